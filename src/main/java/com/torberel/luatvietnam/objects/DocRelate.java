/*
 * Describes a document that is related to another one. It holds the document's id and name, the
 * relation type id and name, the issue and effect dates as raw Strings, the issue year, and an
 * effect status id and name. Gson fills it from JSON, and as a Parcelable it is rebuilt from an
 * Android Parcel through CREATOR and the private Parcel constructor. Two helpers turn the stored
 * date strings into dd/MM/yyyy text.
 */
package com.torberel.luatvietnam.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DocRelate implements Parcelable {
    @SerializedName("DocId")
    @Expose
    private int docId;
    @SerializedName("DocName")
    @Expose
    private String docName;
    @SerializedName("RelateTypeId")
    @Expose
    private int relateTypeId;
    @SerializedName("RelateTypeName")
    @Expose
    private String relateTypeName;
    @SerializedName("IssueDate")
    @Expose
    private String issueDate;
    @SerializedName("EffectDate")
    @Expose
    private String effectDate;
    @SerializedName("IssueYear")
    @Expose
    private int issueYear;
    /**
     * The status id is held as a byte both in memory and in the Parcel, so its value stays within
     * -128 to 127.
     */
    @SerializedName("EffectStatusId")
    @Expose
    private byte effectStatusId;
    @SerializedName("EffectStatusName")
    @Expose
    private String effectStatusName;

    /**
     * The class declares a private Parcel constructor, which removes the implicit default
     * constructor, so this public no-arg constructor is what lets other code create an empty
     * instance.
     */
    public DocRelate() {}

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

    public int getRelateTypeId() {
        return relateTypeId;
    }

    public void setRelateTypeId(int relateTypeId) {
        this.relateTypeId = relateTypeId;
    }

    public String getRelateTypeName() {
        return relateTypeName;
    }

    public void setRelateTypeName(String relateTypeName) {
        this.relateTypeName = relateTypeName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getEffectDate() { return effectDate; }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public int getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(int issueYear) {
        this.issueYear = issueYear;
    }

    public byte getEffectStatusId() {
        return effectStatusId;
    }

    public void setEffectStatusId(byte effectStatusId) {
        this.effectStatusId = effectStatusId;
    }

    public String getEffectStatusName() {
        return effectStatusName;
    }

    public void setEffectStatusName(String effectStatusName) {
        this.effectStatusName = effectStatusName;
    }

    /**
     * Parses issueDate with the pattern yyyy-MM-dd'T'hh:mm:ss and writes it back as dd/MM/yyyy, so
     * the day and month move to the front and the time is dropped. Null or empty input gives an
     * empty string. When parsing fails, the stack trace is printed and the raw issueDate is
     * returned unchanged. Text after the seconds is ignored, because DateFormat.parse(String) does
     * not need to consume the whole string.
     */
    public String ggetIssueDateFormat() {
        // A new SimpleDateFormat is built on every call, and the same variable is then reused for
        // the output pattern.
        SimpleDateFormat date_original_format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if (issueDate != null && issueDate.length() != 0) {
                Date newDate = date_original_format.parse(issueDate);
                date_original_format = new SimpleDateFormat("dd/MM/yyyy");
                return date_original_format.format(newDate);
            } else return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return issueDate;
    }

    /**
     * Runs the same steps as ggetIssueDateFormat on effectDate. It gives an empty string for null
     * or empty input, dd/MM/yyyy on success, and the raw effectDate string after a ParseException.
     */
    public String getEffectDateFormat() {
        SimpleDateFormat date_original_format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            if (effectDate != null && effectDate.length() != 0) {
                Date newDate = date_original_format.parse(effectDate);
                date_original_format = new SimpleDateFormat("dd/MM/yyyy");
                return date_original_format.format(newDate);
            } else return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return effectDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the fields in declaration order, with effectStatusId as a single byte. The
        // private constructor reads them back in the same order and with the same types, so the
        // two must change together.
        dest.writeInt(docId);
        dest.writeString(docName);
        dest.writeInt(relateTypeId);
        dest.writeString(relateTypeName);
        dest.writeString(issueDate);
        dest.writeString(effectDate);
        dest.writeInt(issueYear);
        dest.writeByte(effectStatusId);
        dest.writeString(effectStatusName);
    }

    /**
     * Only CREATOR.createFromParcel calls this constructor, which keeps all Parcel decoding inside
     * this class.
     */
    private DocRelate(final Parcel in) {
        docId = in.readInt();
        docName = in.readString();
        relateTypeId = in.readInt();
        relateTypeName = in.readString();
        issueDate = in.readString();
        effectDate = in.readString();
        issueYear = in.readInt();
        effectStatusId = in.readByte();
        effectStatusName = in.readString();
    }

    public static final Parcelable.Creator<DocRelate> CREATOR = new Parcelable.Creator<DocRelate>() {
        @Override
        public DocRelate createFromParcel(final Parcel in) {
            return new DocRelate(in);
        }

        @Override
        public DocRelate[] newArray(final int size) {
            return new DocRelate[size];
        }
    };
}
