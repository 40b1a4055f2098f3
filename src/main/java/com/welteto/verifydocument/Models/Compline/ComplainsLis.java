/*
 * One complaint record filled by Gson and made Serializable so it can be passed whole through Java
 * serialization.
 */
package com.welteto.verifydocument.Models.Compline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplainsLis implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Kept as the raw JSON string and never parsed into a date here.
     */
    @SerializedName("dateTime")
    @Expose
    public String dateTime;
    @SerializedName("acqrCodeId")
    @Expose
    public String acqrCodeId;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("coins")
    @Expose
    public Integer coins;
    /**
     * Raw integer status code; this class gives its values no meaning.
     */
    @SerializedName("status")
    @Expose
    public Integer status;

}
