/*
 * Gson model holding a single boxed count, null when the JSON omits it.
 */
package com.welteto.verifydocument.Models.Coin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coincount {

    @SerializedName("count")
    @Expose
    public Integer count;

}
