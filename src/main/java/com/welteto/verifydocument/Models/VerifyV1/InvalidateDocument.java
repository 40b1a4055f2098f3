/*
 * Nested in the VerifyV1 Result; holds an invalidateDate kept as raw text and an invalidateReason
 * string, each null when its key is absent.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvalidateDocument implements Serializable {

    @SerializedName("invalidateDate")
    @Expose
    public String invalidateDate;
    @SerializedName("invalidateReason")
    @Expose
    public String invalidateReason;

}
