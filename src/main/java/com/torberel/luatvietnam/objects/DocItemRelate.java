/*
 * Describes a link from one document item to another. From JSON it holds a relation id, the item
 * id, the referenced item id, a reference name and an effect date string. It also holds a LevelId
 * that has no JSON mapping. clone builds a field-by-field copy through the setters.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocItemRelate {

    @SerializedName("DocItemRelateId")
    @Expose
    private int DocItemRelateId;

    @SerializedName("DocItemId")
    @Expose
    private int DocItemId;

    @SerializedName("DocItemRefId")
    @Expose
    private int DocItemRefId;

    @SerializedName("ReferenceName")
    @Expose
    private String ReferenceName;

    /**
     * The effect date is kept as the raw String from the JSON and is not parsed here, unlike the
     * date helpers in DocRelate.
     */
    @SerializedName("EffectDateRef")
    @Expose
    private String EffectDateRef;

    private int LevelId;

    /**
     * Copies all six fields, including LevelId, into a new object made with new rather than
     * super.clone, so no Cloneable check takes place.
     */
    @Override
    public DocItemRelate clone(){
        DocItemRelate docItemRelate = new DocItemRelate();
        docItemRelate.setLevelId(getLevelId());
        docItemRelate.setDocItemId(getDocItemId());
        docItemRelate.setDocItemRefId(getDocItemRefId());
        docItemRelate.setDocItemRelateId(getDocItemRelateId());
        docItemRelate.setEffectDateRef(getEffectDateRef());
        docItemRelate.setReferenceName(getReferenceName());
        return docItemRelate;
    }
    public int getDocItemRelateId() {
        return DocItemRelateId;
    }

    public void setDocItemRelateId(int docItemRelateId) {
        this.DocItemRelateId = docItemRelateId;
    }

    public int getDocItemId() {
        return DocItemId;
    }

    public void setDocItemId(int docItemId) {
        this.DocItemId = docItemId;
    }

    public int getDocItemRefId() {
        return DocItemRefId;
    }

    public void setDocItemRefId(int docItemRefId) {
        this.DocItemRefId = docItemRefId;
    }

    public String getReferenceName() {
        return ReferenceName;
    }

    public void setReferenceName(String referenceName) {
        this.ReferenceName = referenceName;
    }

    public String getEffectDateRef() {
        return EffectDateRef;
    }

    public void setEffectDateRef(String effectDateRef) {
        this.EffectDateRef = effectDateRef;
    }

    public int getLevelId() {
        return LevelId;
    }

    public void setLevelId(int levelId) {
        this.LevelId = levelId;
    }
}
