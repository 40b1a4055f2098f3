/*
 * One coin entry filled by Gson; it is Serializable so the whole object can be passed through Java
 * serialization.
 */
package com.welteto.verifydocument.Models.Coin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinsLis implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Kept as the raw JSON string and never parsed into a date here.
     */
    @SerializedName("dateTime")
    @Expose
    public String dateTime;
    @SerializedName("productName")
    @Expose
    public String productName;
    @SerializedName("coins")
    @Expose
    public Integer coins;
    /**
     * A boxed numeric code stored as received; this class gives its values no meaning.
     */
    @SerializedName("type")
    @Expose
    public Integer type;
    @SerializedName("description")
    @Expose
    public String description;

}
