/*
 * Represents one item of a document. It is keyed by DocId and DocItemId and holds a level id, the
 * content text and the detail text. It can be filled by Gson from JSON and can also be sent
 * through an Android Parcel. Two public flags, expanded and showArrow, carry no @Expose and are
 * not written to the Parcel, so they live only in one instance. clone copies these flags, while
 * createFromParcel resets them to false and true.
 */
package com.torberel.luatvietnam.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocItem implements Parcelable {
    @Expose
    @SerializedName("DocId")
    private int DocId;

    @Expose
    @SerializedName("DocItemId")
    private int DocItemId;

    /**
     * Content and detail start as empty strings. createFromParcel can still set them to null when
     * a null String was written.
     */
    @Expose
    @SerializedName("DocItemContent")
    private String DocItemContent = "";

    @Expose
    @SerializedName("DocItemLevelId")
    private int DocItemLevelId;

    @Expose
    @SerializedName("DocItemDetail")
    private String DocItemDetail = "";

    // [Start] - Variable child
    public boolean expanded = false;
    public boolean showArrow = true;
    // [End] - Variable child

    public int getDocItemId() {
        return DocItemId;
    }

    public void setDocItemId(int docItemId) {
        DocItemId = docItemId;
    }

    public int getDocId() {
        return DocId;
    }

    public void setDocId(int docId) {
        this.DocId = docId;
    }

    public String getDocItemContent() {
        return DocItemContent;
    }

    public void setDocItemContent(String docItemContent) {
        this.DocItemContent = docItemContent;
    }

    public int getDocItemLevelId() {
        return DocItemLevelId;
    }

    public void setDocItemLevelId(int docItemLevelId) {
        this.DocItemLevelId = docItemLevelId;
    }

    public String getDocItemDetail() {
        return DocItemDetail;
    }

    public void setDocItemDetail(String docItemDetail) {
        this.DocItemDetail = docItemDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is DocItemId, DocId, content, level, then detail. createFromParcel reads
        // in exactly this order, so a change made in only one place would put values into the
        // wrong fields.
        dest.writeInt(DocItemId);
        dest.writeInt(DocId);
        dest.writeString(DocItemContent);
        dest.writeInt(DocItemLevelId);
        dest.writeString(DocItemDetail);
    }

    public static final Parcelable.Creator<DocItem> CREATOR = new Parcelable.Creator<DocItem>() {
        @Override
        public DocItem createFromParcel(final Parcel source) {
            // Builds the item with the no-arg constructor and assigns the fields directly, so
            // expanded comes back false and showArrow comes back true.
            DocItem docItem = new DocItem();
            docItem.DocItemId = source.readInt();
            docItem.DocId = source.readInt();
            docItem.DocItemContent = source.readString();
            docItem.DocItemLevelId = source.readInt();
            docItem.DocItemDetail = source.readString();
            return docItem;
        }

        @Override
        public DocItem[] newArray(final int size) {
            return new DocItem[size];
        }
    };

    /**
     * Builds a new item and copies the five data fields through getters and setters, then copies
     * both view flags. The String references are shared between the copies, and String is
     * immutable. super.clone is never called, so the Cloneable check does not run.
     */
    @Override
    public DocItem clone(){
        DocItem docItem = new DocItem();
        docItem.setDocId(getDocId());
        docItem.setDocItemId(getDocItemId());
        docItem.setDocItemContent(getDocItemContent());
        docItem.setDocItemLevelId(getDocItemLevelId());
        docItem.setDocItemDetail(getDocItemDetail());

        docItem.expanded = this.expanded;
        docItem.showArrow = this.showArrow;
        return docItem;
    }
}
