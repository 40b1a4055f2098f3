/*
 * Gson model sending a user name and a password for login.
 */
package com.welteto.verifydocument.Models.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequist {

    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("password")
    @Expose
    public String password;

}
