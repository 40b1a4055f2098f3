/*
 * Gson model for extra data attached to a document: a string-to-string metadata map, a creation
 * time kept as raw text, a list of untyped attachment entries and a numeric status.
 */
package com.welteto.verifydocument.Models.VerificationD;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExtraDocumentData implements Serializable {

    @SerializedName("documentMetaData")
    @Expose
    public Map<String,String> documentMetaData ;
    @SerializedName("createdDateTime")
    @Expose
    public String createdDateTime;
    @SerializedName("attachements")
    @Expose
    public List<Object> attachements;
    /**
     * Primitive int, so a missing or null status reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("status")
    @Expose
    public int status;
}
