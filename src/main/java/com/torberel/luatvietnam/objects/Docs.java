/*
 * Represents one document as Gson reads it from JSON, with identity, text, dates, status,
 * classification names and nested index and item lists. Dates arrive as strings; for gazette,
 * issue, effect, expire and creation dates a second getter turns the raw timestamp into
 * day/month/year text, while the plain getter returns it untouched. The selection flag lies
 * outside the JSON mapping and changes only through setSelected.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Docs {

    @SerializedName("DocId")
    @Expose
    private int docId;
    @SerializedName("DocName")
    @Expose
    private String docName;
    @SerializedName("DocIdentity")
    @Expose
    private String docIdentity;
    @SerializedName("DocSummary")
    @Expose
    private String docSummary;
    @SerializedName("DocContent")
    @Expose
    private String docContent;
    @SerializedName("GazetteNumber")
    @Expose
    private String gazetteNumber;
    @SerializedName("GazetteDate")
    @Expose
    private String gazetteDate;
    @SerializedName("IssueDate")
    @Expose
    private String issueDate;
    @SerializedName("EffectDate")
    @Expose
    private String effectDate;
    @SerializedName("ExpireDate")
    @Expose
    private String expireDate;
    /**
     * This field and docGroupId, docTypeId and languageId are bytes, so each holds only values
     * from -128 to 127.
     */
    @SerializedName("EffectStatusId")
    @Expose
    private byte effectStatusId;
    @SerializedName("DocUrl")
    @Expose
    private String docUrl;
    @SerializedName("DocGroupId")
    @Expose
    private byte docGroupId;
    @SerializedName("DocTypeId")
    @Expose
    private byte docTypeId;
    /**
     * Primitive, so it reads 0 when IssueYear is absent.
     */
    @SerializedName("IssueYear")
    @Expose
    private int issueYear;
    @SerializedName("EffectStatusName")
    @Expose
    private String effectStatusName;
    @SerializedName("DocTypeName")
    @Expose
    private String docTypeName;
    @SerializedName("OrganName")
    @Expose
    private String organName;
    @SerializedName("SignerName")
    @Expose
    private String signerName;
    @SerializedName("FieldName")
    @Expose
    private String fieldName;
    /**
     * Creation and update stamps stay raw strings; only crDateTime has a formatting getter below.
     */
    @SerializedName("CrDateTime")
    @Expose
    private String crDateTime;
    @SerializedName("UpdDateTime")
    @Expose
    private String updDateTime;
    @SerializedName("LanguageId")
    @Expose
    private byte languageId;
    /**
     * Both nested lists stay null, not empty, when their key is missing from the JSON.
     */
    @SerializedName("DocIndexList")
    @Expose
    private List<DocIndex> docIndexList = null;
    @SerializedName("DocItemList")
    @Expose
    private List<DocItem> docItemList = null;

    private boolean isSelected;

    public byte getLanguageId() {
        return languageId;
    }

    public void setLanguageId(byte languageId) {
        this.languageId = languageId;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocIdentity() {
        return docIdentity;
    }

    public void setDocIdentity(String docIdentity) {
        this.docIdentity = docIdentity;
    }

    public String getDocSummary() {
        return docSummary;
    }

    public void setDocSummary(String docSummary) {
        this.docSummary = docSummary;
    }

    public String getDocContent() {
        return docContent;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    public String getGazetteNumber() {
        return gazetteNumber;
    }

    public void setGazetteNumber(String gazetteNumber) {
        this.gazetteNumber = gazetteNumber;
    }

    public String getGazetteDate() {
        return gazetteDate;
    }

    /**
     * Turns the raw gazetteDate into dd/MM/yyyy. Null or empty gives an empty string; otherwise
     * the text is parsed as yyyy-MM-dd'T'hh:mm:ss and reformatted, so "2019-03-05T10:00:00"
     * becomes "05/03/2019". Parsing and formatting both use the default time zone, so the calendar
     * date matches the text. If parsing fails, the stack trace is printed and the raw string comes
     * back unchanged. The other Format getters follow the same steps on their own field.
     */
    public String getGazetteDateFormat() {
        // Seeded with the raw value so the catch path returns it as is.
        String result = gazetteDate;
        // Built on each call, so no instance is shared; SimpleDateFormat keeps mutable state and
        // its instances are not safe to share across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if(gazetteDate == null || gazetteDate.length() == 0) result = "";
            else {
                // parse(String) needs a match only from the start, so trailing text such as
                // fractional seconds is ignored, while a date-only string like "2019-03-05" fails
                // and falls to the catch.
                Date date = dateFormat.parse(gazetteDate);
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                result = dt.format(date);
            }
        } catch (ParseException e) {
            // Swallowed after printing, so callers get no exception; from outside, a failure shows
            // only as the unchanged raw string.
            e.printStackTrace();
        }
        return result;
    }

    public void setGazetteDate(String gazetteDate) {
        this.gazetteDate = gazetteDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * Same conversion applied to issueDate: null or empty yields "", and a parse failure returns
     * the raw text.
     */
    public String getIssueDateFormat() {
        String result = issueDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if(issueDate == null || issueDate.length() == 0) result = "";
            else {
                Date date = dateFormat.parse(issueDate);
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                result = dt.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getEffectDate() {
        return effectDate;
    }

    /**
     * Same steps on effectDate; for example "2020-01-01T09:00:00" gives "01/01/2020".
     */
    public String getEffectDateFormat() {
        String result = effectDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if(effectDate == null || effectDate.length() == 0) result = "";
            else {
                Date date = dateFormat.parse(effectDate);
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                result = dt.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Same steps on expireDate; a value that cannot be parsed is returned exactly as stored.
     */
    public String getExpireDateFormat() {
        String result = expireDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if(expireDate == null || expireDate.length() == 0) result = "";
            else {
                Date date = dateFormat.parse(expireDate);
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                result = dt.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public byte getEffectStatusId() {
        return effectStatusId;
    }

    public void setEffectStatusId(byte effectStatusId) {
        this.effectStatusId = effectStatusId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public byte getDocGroupId() {
        return docGroupId;
    }

    public void setDocGroupId(byte docGroupId) {
        this.docGroupId = docGroupId;
    }

    public byte getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(byte docTypeId) {
        this.docTypeId = docTypeId;
    }

    public int getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(int issueYear) {
        this.issueYear = issueYear;
    }

    public String getEffectStatusName() {
        return effectStatusName;
    }

    public void setEffectStatusName(String effectStatusName) {
        this.effectStatusName = effectStatusName;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public void setDocTypeName(String docTypeName) {
        this.docTypeName = docTypeName;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getCrDateTime() {
        return crDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        this.crDateTime = crDateTime;
    }

    /**
     * Same steps on crDateTime, so the result keeps only the day and drops the time of day.
     */
    public String getCrDateTimeFormat() {
        String result = crDateTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if(crDateTime == null || crDateTime.length() == 0) result = "";
            else {
                Date date = dateFormat.parse(crDateTime);
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                result = dt.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getUpdDateTime() {
        return updDateTime;
    }

    public void setUpdDateTime(String updDateTime) {
        this.updDateTime = updDateTime;
    }

    public List<DocIndex> getDocIndexList() {
        return docIndexList;
    }

    public void setDocIndexList(List<DocIndex> docIndexList) {
        this.docIndexList = docIndexList;
    }

    public List<DocItem> getDocItemList() {
        return docItemList;
    }

    public void setDocItemList(List<DocItem> docItemList) {
        this.docItemList = docItemList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


}
