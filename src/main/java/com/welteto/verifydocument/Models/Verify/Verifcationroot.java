/*
 * Top-level Gson reply that wraps a Verifyrespons under productInfo, alongside a message, a
 * status, a timestamp kept as text and a coin count.
 */
package com.welteto.verifydocument.Models.Verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Verifcationroot implements Serializable {

    @SerializedName("productInfo")
    @Expose
    public Verifyrespons productInfo;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("dateTime")
    @Expose
    public String dateTime;
    /**
     * Boxed Integer, so an absent coin value stays null rather than 0; unboxing it without a null
     * check throws.
     */
    @SerializedName("coin")
    @Expose
    public Integer coin;

}
