/*
 * Top-level VerifyV1 reply: result holds the Result body, errors holds a list of Error entries,
 * and statusCode and success report the outcome. Boxed success is null when absent, so test it
 * with Boolean.TRUE.equals rather than unboxing it.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Verifyv1Response implements Serializable {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("errors")
    @Expose
    public List<Error> errors = null;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("success")
    @Expose
    public Boolean success;

}
