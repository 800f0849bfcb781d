/*
 * Gathers the criteria of a document search into one object that Gson maps. Language, effect
 * status, group, type, field, organ, signer, province and issue year are lists of ids. It also
 * holds a keyword, an exact-match flag, a signer name, a SearchByDate string, a date range and
 * paging values. Each list starts as null and each unset primitive stays 0; by default Gson leaves
 * null fields out of its output, so criteria that were never set are not sent. The setters store
 * the given list references directly, so later changes to a passed list show up in the filter.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DocFilter {

    /**
     * The field is a boxed Integer so it can be null, but the setter takes a primitive int. Once
     * it has been set, it cannot be put back to null through this class.
     */
    @SerializedName("LanguageId")
    @Expose
    private Integer languageId;

    @SerializedName("EffectStatusId")
    @Expose
    private List<Integer> effectStatusId = null;

    @SerializedName("DocGroupId")
    @Expose
    private List<Integer> docGroupId = null;

    @SerializedName("DocTypeId")
    @Expose
    private List<Integer> docTypeId = null;

    /**
     * RowAmount and PageIndex are primitives that default to 0 when never set, so they are always
     * serialized. Nothing here checks that they are positive or that they fit the number of
     * results.
     */
    @SerializedName("RowAmount")
    @Expose
    private int rowAmount;

    @SerializedName("PageIndex")
    @Expose
    private int pageIndex;

    @SerializedName("SearchKeyword")
    @Expose
    private String searchKeyword;

    /**
     * This flag is kept as an int rather than a boolean, so the JSON carries a number; the setter
     * enforces no range.
     */
    @SerializedName("IsSearchExact")
    @Expose
    private int isSearchExact;

    @SerializedName("FieldId")
    @Expose
    private List<Integer> fieldId = null;

    @SerializedName("OrganId")
    @Expose
    private List<Integer> organId = null;

    @SerializedName("SignerId")
    @Expose
    private List<Integer> signerId = null;

    @SerializedName("SignerName")
    @Expose
    private String signerName;

    @SerializedName("ProvinceId")
    @Expose
    private List<Integer> provinceId = null;

    @SerializedName("IsueYear")
    @Expose
    private List<Integer> isueYear = null;

    @SerializedName("SearchByDate")
    @Expose
    private String searchByDate;

    /**
     * DateFrom and DateTo are set on their own; nothing here checks that DateFrom falls before
     * DateTo or that both are set together.
     */
    @SerializedName("DateFrom")
    @Expose
    private Date dateFrom;

    @SerializedName("DateTo")
    @Expose
    private Date dateTo;

    /**
     * Returns the boxed value, which is null until setLanguageId is called, so unboxing it before
     * then throws NullPointerException.
     */
    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public List<Integer> getEffectStatusId() {
        return effectStatusId;
    }

    public void setEffectStatusId(List<Integer> effectStatusId) {
        this.effectStatusId = effectStatusId;
    }

    public List<Integer> getDocGroupId() {
        return docGroupId;
    }

    public void setDocGroupId(List<Integer> docGroupId) {
        this.docGroupId = docGroupId;
    }

    public List<Integer> getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(List<Integer> docTypeId) {
        this.docTypeId = docTypeId;
    }

    public int getRowAmount() {
        return rowAmount;
    }

    public void setRowAmount(int rowAmount) {
        this.rowAmount = rowAmount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getIsSearchExact() {
        return isSearchExact;
    }

    public void setIsSearchExact(int isSearchExact) {
        this.isSearchExact = isSearchExact;
    }

    public List<Integer> getFieldId() {
        return fieldId;
    }

    public void setFieldId(List<Integer> fieldId) {
        this.fieldId = fieldId;
    }

    public List<Integer> getOrganId() {
        return organId;
    }

    public void setOrganId(List<Integer> organId) {
        this.organId = organId;
    }

    public List<Integer> getSignerId() {
        return signerId;
    }

    public void setSignerId(List<Integer> signerId) {
        this.signerId = signerId;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public List<Integer> getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(List<Integer> provinceId) {
        this.provinceId = provinceId;
    }

    public List<Integer> getIsueYear() {
        return isueYear;
    }

    public void setIsueYear(List<Integer> isueYear) {
        this.isueYear = isueYear;
    }

    public String getSearchByDate() {
        return searchByDate;
    }

    public void setSearchByDate(String searchByDate) {
        this.searchByDate = searchByDate;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

}
