/*
 * Gson model for the document body of a verification reply: its name, language, PDF string, image
 * and a list of key/value Document entries.
 */
package com.welteto.verifydocument.Models.VerificationD;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {

    @SerializedName("docName")
    @Expose
    public String docName;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a string, map, list, Double
     * or null.
     */
    @SerializedName("image")
    @Expose
    public Object image = null;
    @SerializedName("document")
    @Expose
    public ArrayList<Document> document = null;
    @SerializedName("docLang")
    @Expose
    public Integer docLang;
    @SerializedName("pdf")
    @Expose
    public String pdf;

}
