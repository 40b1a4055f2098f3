/*
 * Top-level Gson reply for a document verification, wrapping the Result body with a status, a
 * timestamp kept as text and a deactiveReason string. Boxed Integer status stays null when the key
 * is missing.
 */
package com.welteto.verifydocument.Models.VerificationD;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Verifydocument implements Serializable {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("dateTime")
    @Expose
    public String dateTime;
    @SerializedName("deactiveReason")
    @Expose
    public String deactiveReason;

}
