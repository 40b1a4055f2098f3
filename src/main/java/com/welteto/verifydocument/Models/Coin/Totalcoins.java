/*
 * Serializable Gson model whose two fields are typed Object, so each holds whatever JSON value
 * type arrives.
 */
package com.welteto.verifydocument.Models.Coin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Totalcoins implements Serializable {

    @SerializedName("description")
    @Expose
    public Object description;
    /**
     * Under Gson's Object handling, a JSON number lands here as a Double.
     */
    @SerializedName("acqrCodeId")
    @Expose
    public Object acqrCodeId;

}
