/*
 * Wraps a titled list of DocRelate as an ExpandableGroup, so the expandable RecyclerView library
 * can show them as one collapsible section.
 */
package com.torberel.luatvietnam.objects.docdetail.exts;

import com.torberel.luatvietnam.objects.DocRelate;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DocRelateTypeGroup extends ExpandableGroup<DocRelate> {
    public DocRelateTypeGroup(String title, List<DocRelate> items) {
        super(title, items);
    }
}
