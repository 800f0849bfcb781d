/*
 * Describes one filter entry with three int ids, a title, a name and a default content string.
 * Gson reads and writes it under the key names given in the annotations.
 */
package com.torberel.luatvietnam.objects.locals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterObject {

    @SerializedName("FilterId")
    @Expose
    private int FilterId;

    @SerializedName("FilterTypeId")
    @Expose
    private int FilterTypeId;

    @SerializedName("DocFilterTypeId")
    @Expose
    private int DocFilterTypeId;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * Left null when the key is absent from parsed JSON; nothing in this class supplies a default.
     */
    @SerializedName("ContentDefault")
    @Expose
    private String ContentDefault;

    /**
     * There is no no-argument constructor, so Gson does not run this one when parsing. It
     * allocates the object without a constructor and sets fields from the JSON, so missing int
     * keys give 0 and missing strings give null. The FilterId parameter shares the field's name,
     * hence the explicit this.
     */
    public FilterObject(int FilterId, int filterTypeId,int docFilterTypeId, String title, String name, String contentDefault){
        this.FilterId = FilterId;
        this.FilterTypeId = filterTypeId;
        this.DocFilterTypeId = docFilterTypeId;
        this.Title = title;
        this.Name = name;
        this.ContentDefault = contentDefault;
    }

    public int getFilterId() {
        return FilterId;
    }

    public void setFilterId(int filterId) {
        FilterId = filterId;
    }

    public int getFilterTypeId() {
        return FilterTypeId;
    }

    public void setFilterTypeId(int filterTypeId) {
        FilterTypeId = filterTypeId;
    }

    public int getDocFilterTypeId() {
        return DocFilterTypeId;
    }

    public void setDocFilterTypeId(int docFilterTypeId) {
        DocFilterTypeId = docFilterTypeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContentDefault() {
        return ContentDefault;
    }

    public void setContentDefault(String contentDefault) {
        ContentDefault = contentDefault;
    }
}
