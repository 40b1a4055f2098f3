/*
 * Gson model for one page of coin entries: four boxed paging counters plus the page's CoinsLis
 * items, each left null when its key is missing.
 */
package com.welteto.verifydocument.Models.Coin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Allcoins {

    @SerializedName("totalCount")
    @Expose
    public Integer totalCount;
    @SerializedName("page")
    @Expose
    public Integer page;
    @SerializedName("totalPages")
    @Expose
    public Integer totalPages;
    @SerializedName("count")
    @Expose
    public Integer count;
    /**
     * Stays null, not empty, when the JSON has no items key, so check it before iterating.
     */
    @SerializedName("items")
    @Expose
    public ArrayList<CoinsLis> items = null;

}
