/*
 * One verification history entry: product and company names, a nested Verifyrespons and the
 * verification time string, made Serializable.
 */
package com.welteto.verifydocument.Models.History;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welteto.verifydocument.Models.Verify.Verifyrespons;

import java.io.Serializable;

public class HistoryResponse implements Serializable {

    @SerializedName("productName")
    @Expose
    public String productName;
    @SerializedName("company")
    @Expose
    public String company;
    /**
     * Gson deserializes this nested object recursively into a Verifyrespons.
     */
    @SerializedName("productInfo")
    @Expose
    public Verifyrespons productInfo;
    /**
     * The key's spelling must match the JSON exactly, or the field stays null.
     */
    @SerializedName("verifcationDateTime")
    @Expose
    public String verifcationDateTime;


}
