/*
 * Gson model carrying the old, new and confirmation passwords under the capitalized JSON keys
 * OldPassword, NewPassword and ConfirmPassword.
 */
package com.welteto.verifydocument.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Changpassmodel {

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
