/*
 * Gson model for one page of history: four boxed paging counters plus the page's Item entries,
 * each null when its key is missing.
 */
package com.welteto.verifydocument.Models.History;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Historyfile {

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
     * Stays null, not empty, when the JSON has no items key.
     */
    @SerializedName("items")
    @Expose
    public ArrayList<Item> items = null;

}
