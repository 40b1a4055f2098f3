/*
 * Gson model wrapping one mobile number string.
 */
package com.welteto.verifydocument.Models.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Verifymobile {

    @SerializedName("mobile")
    @Expose
    public String mobile;
}
