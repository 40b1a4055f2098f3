/*
 * Gson model with the same three capitalized password keys as Changpassmodel: OldPassword,
 * NewPassword and ConfirmPassword.
 */
package com.welteto.verifydocument.Models.Forgetpass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Changepassm {

    @SerializedName("OldPassword")
    @Expose
    public String oldPassword;
    @SerializedName("NewPassword")
    @Expose
    public String newPassword;
    /**
     * No check here that this equals newPassword.
     */
    @SerializedName("ConfirmPassword")
    @Expose
    public String confirmPassword;

}
