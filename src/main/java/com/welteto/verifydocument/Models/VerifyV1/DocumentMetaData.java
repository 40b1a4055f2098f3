/*
 * Gson model with three fixed optional string slots, additionalProp1 to additionalProp3. Gson
 * ignores any other JSON keys on read, whereas the Result and ExtraDocumentData classes keep
 * metadata in an open map.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentMetaData implements Serializable {

    @SerializedName("additionalProp1")
    @Expose
    public String additionalProp1;
    @SerializedName("additionalProp2")
    @Expose
    public String additionalProp2;
    @SerializedName("additionalProp3")
    @Expose
    public String additionalProp3;

}
