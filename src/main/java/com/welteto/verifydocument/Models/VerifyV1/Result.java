/*
 * Gson model of the result body inside Verifyv1Response: document and type ids, owner fields,
 * status, expiry and language, an optional InvalidateDocument, a metadata map, extra data entries
 * and attachments. Gson fills the nested objects with the same field-to-key mapping.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result implements Serializable {

    @SerializedName("documentId")
    @Expose
    public Integer documentId;
    @SerializedName("documentTypeId")
    @Expose
    public Integer documentTypeId;
    @SerializedName("documentTypeName")
    @Expose
    public String documentTypeName;
    @SerializedName("ownerId")
    @Expose
    public Integer ownerId;
    @SerializedName("ownerName")
    @Expose
    public String ownerName;
    @SerializedName("ownerCode")
    @Expose
    public String ownerCode;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("expiredDate")
    @Expose
    public String expiredDate;
    /**
     * Typed Object, so its runtime class depends on the JSON, for example a String for a date
     * text, a map for an object, or null.
     */
    @SerializedName("expendExpirationDate")
    @Expose
    public Object expendExpirationDate;
    @SerializedName("langId")
    @Expose
    public Integer langId;
    @SerializedName("invalidateDocument")
    @Expose
    public InvalidateDocument invalidateDocument;
    /**
     * Starts as an empty HashMap because Gson builds the object through the implicit no-arg
     * constructor. If the key is missing, the map stays empty; an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("documentMetaData")
    @Expose
    public Map<String,String> documentMetaData = new HashMap<>();
    @SerializedName("extraDocumentData")
    @Expose
    public List<ExtraDocumentData> extraDocumentData;
    /**
     * The explicit null initializer gives the same result as leaving the field unset, so a missing
     * key still leaves null.
     */
    @SerializedName("attachements")
    @Expose
    public List<Object> attachements = null;



}
