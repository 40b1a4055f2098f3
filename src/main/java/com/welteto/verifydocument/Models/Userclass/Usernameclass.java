/*
 * Gson model holding one userName string, read from or written to the JSON key "userName".
 */
package com.welteto.verifydocument.Models.Userclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Usernameclass {
    @SerializedName("userName")
    @Expose
    public String userName;
}
