/*
 * Holds one document and its relation-type groups as Gson reads them from JSON, bound by the
 * annotated key names rather than the field names; the class only stores and returns them.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocRelateDiagramData {

    @SerializedName("Doc")
    @Expose
    private Docs doc;
    /**
     * Stays null, not an empty list, when the JSON carries no DocRelateTypeList key, so callers
     * must check before iterating.
     */
    @SerializedName("DocRelateTypeList")
    @Expose
    private List<DocRelateType> docRelateTypeList = null;

    public Docs getDoc() {
        return doc;
    }

    public void setDoc(Docs doc) {
        this.doc = doc;
    }

    public List<DocRelateType> getDocRelateTypeList() {
        return docRelateTypeList;
    }

    public void setDocRelateTypeList(List<DocRelateType> docRelateTypeList) {
        this.docRelateTypeList = docRelateTypeList;
    }

}
