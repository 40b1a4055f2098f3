/*
 * Serializable page of history: four boxed paging counters and a list of HistoryResponse entries,
 * each null when its key is missing.
 */
package com.welteto.verifydocument.Models.History;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ListHistory implements Serializable {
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
    public ArrayList<HistoryResponse> items = null;
}
