/*
 * Serializable Gson model for registration, carrying names, country, email and the password with
 * its confirmation, all under capitalized JSON keys.
 */
package com.welteto.verifydocument.Models.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RgisterRequest implements Serializable {
    @SerializedName("FirstName")
    @Expose
    public String firstName;
    @SerializedName("LastName")
    @Expose
    public String lastName;
    @SerializedName("Country")
    @Expose
    public String country;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("Password")
    @Expose
    public String password;
    /**
     * No check here that this equals password.
     */
    @SerializedName("ConfirmPassword")
    @Expose
    public String confirmPassword;
}
