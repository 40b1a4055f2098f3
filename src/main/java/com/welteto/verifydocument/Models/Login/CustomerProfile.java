/*
 * Gson model holding a customer's full name as one string.
 */
package com.welteto.verifydocument.Models.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfile {

    @SerializedName("fullName")
    @Expose
    public String fullName;

}
