/*
 * Gson model wrapping one email string under the capitalized key Email.
 */
package com.welteto.verifydocument.Models.Forgetpass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Emailmodele {

    @SerializedName("Email")
    @Expose
    public String email;

}
