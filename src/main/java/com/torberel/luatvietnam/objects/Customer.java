/*
 * Carries a customer profile between Gson and the app: fields map from the JSON keys in each
 * SerializedName, setters let code fill or change a profile, and Serializable lets it travel in a
 * Bundle. Some fields are write-only here (password, open-auth type and open id) and some
 * read-only (id, avatar, both counts and service status).
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;

    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    @SerializedName("CustomerFullName")
    @Expose
    private String customerFullName;

    @SerializedName("CustomerMail")
    @Expose
    private String customerMail;

    @SerializedName("CustomerMobile")
    @Expose
    private String customerMobile;

    /**
     * Settable but never read back through this class; if the object is serialised, Gson writes
     * this field directly.
     */
    @SerializedName("CustomerPass")
    @Expose
    private String customerPass;

    /**
     * Kept in a byte like genderId, so an int value must be cast when calling the setter.
     */
    @SerializedName("OpenAuthTypeId")
    @Expose
    private byte openAuthTypeId;

    @SerializedName("OpenId")
    @Expose
    private String openId;

    @SerializedName("Avatar")
    @Expose
    private String avatar;

    /**
     * Both counts are only read, and they stay 0 when the JSON omits them.
     */
    @SerializedName("DocFavoriteCount")
    @Expose
    private int docFavoriteCount;

    @SerializedName("DocFollowEffectCount")
    @Expose
    private int docFollowEffectCount;

    @SerializedName("ServiceUsingStatus")
    @Expose
    private String serviceUsingStatus;

    /**
     * Kept as the raw String from JSON; this class does no date parsing.
     */
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;

    /**
     * Ids and names are set independently, so nothing here keeps genderId and genderName in step;
     * the same holds for the province and occupation pairs.
     */
    @SerializedName("GenderId")
    @Expose
    private byte genderId;

    @SerializedName("GenderName")
    @Expose
    private String genderName;

    @SerializedName("ProvinceId")
    @Expose
    private int provinceId;

    @SerializedName("ProvinceName")
    @Expose
    private String provinceName;

    @SerializedName("OccupationId")
    @Expose
    private int occupationId;

    @SerializedName("OccupationName")
    @Expose
    private String occupationName;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public String getCustomerMail() {
        return customerMail;
    }

    public void setCustomerMail(String customerMail) {
        this.customerMail = customerMail;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerPass(String customerPass) {
        this.customerPass = customerPass;
    }

    public void setOpenAuthTypeId(byte openAuthTypeId) {
        this.openAuthTypeId = openAuthTypeId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDocFavoriteCount() {
        return docFavoriteCount;
    }

    public int getDocFollowEffectCount() {
        return docFollowEffectCount;
    }

    public String getServiceUsingStatus() {
        return serviceUsingStatus;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public byte getGenderId() {
        return genderId;
    }

    public void setGenderId(byte genderId) {
        this.genderId = genderId;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(int occupationId) {
        this.occupationId = occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }
}
