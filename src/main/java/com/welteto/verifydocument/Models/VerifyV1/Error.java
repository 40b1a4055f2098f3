/*
 * One entry of the Verifyv1Response errors list: a description string and a boxed Integer code
 * that stays null when absent.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("code")
    @Expose
    public Integer code;

}
