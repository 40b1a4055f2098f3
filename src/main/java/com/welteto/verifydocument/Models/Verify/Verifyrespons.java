/*
 * Gson model of the details inside Verifcationroot.productInfo: company, license and product data.
 * Dates such as expirationDate, licenseExpirationDate and productionDate are kept as raw strings
 * and never parsed here, so any date comparison needs a separate parse step.
 */
package com.welteto.verifydocument.Models.Verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Verifyrespons implements Serializable {

    /**
     * Numeric ids are boxed Integer, so a missing key yields null instead of 0.
     */
    @SerializedName("companyId")
    @Expose
    public Integer companyId;
    @SerializedName("companyName")
    @Expose
    public String companyName;
    @SerializedName("expirationDate")
    @Expose
    public String expirationDate;
    @SerializedName("licenseExpirationDate")
    @Expose
    public String licenseExpirationDate;
    @SerializedName("licenseId")
    @Expose
    public Integer licenseId;
    @SerializedName("licenseNO")
    @Expose
    public String licenseNO;
    @SerializedName("madeIn")
    @Expose
    public String madeIn;
    @SerializedName("packaging")
    @Expose
    public String packaging;
    /**
     * Boxed Double; a JSON number maps to it directly, and a missing key leaves it null.
     */
    @SerializedName("price")
    @Expose
    public Double price;
    @SerializedName("productionDate")
    @Expose
    public String productionDate;
    @SerializedName("size")
    @Expose
    public String size;
    @SerializedName("acqrCode")
    @Expose
    public String acqrCode;
    @SerializedName("productName")
    @Expose
    public String productName;
    @SerializedName("productDescription")
    @Expose
    public String productDescription;
    /**
     * Kept as a string exactly as received; nothing here decodes or loads it.
     */
    @SerializedName("productPhoto")
    @Expose
    public String productPhoto;
    @SerializedName("dateTime")
    @Expose
    public String dateTime;

}
