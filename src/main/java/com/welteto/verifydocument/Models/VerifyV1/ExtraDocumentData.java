/*
 * Gson model of one extraDocumentData entry in the VerifyV1 Result: a string metadata map, a
 * creation time kept as text, untyped attachment entries and a status.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExtraDocumentData implements Serializable {

    @SerializedName("documentMetaData")
    @Expose
    public   Map<String,String> documentMetaData ;
    @SerializedName("createdDateTime")
    @Expose
    public String createdDateTime;
    @SerializedName("attachements")
    @Expose
    public List<Object> attachements;
    /**
     * Primitive int, so status reads as 0 both when the key is missing and when its JSON value is
     * null.
     */
    @SerializedName("status")
    @Expose
    public int status;
}
