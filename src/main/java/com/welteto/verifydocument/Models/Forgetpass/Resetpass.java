/*
 * Gson model carrying a username, a token and a new password, each under a lower-camel JSON key.
 */
package com.welteto.verifydocument.Models.Forgetpass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Resetpass {

    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("newPassword")
    @Expose
    public String newPassword;

}
