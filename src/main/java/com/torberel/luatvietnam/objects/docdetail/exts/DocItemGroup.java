/*
 * Wraps a titled list of DocItem as an ExpandableGroup, so the expandable RecyclerView library can
 * show them as one collapsible section.
 */
package com.torberel.luatvietnam.objects.docdetail.exts;

import com.torberel.luatvietnam.objects.DocItem;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DocItemGroup extends ExpandableGroup<DocItem> {
    public DocItemGroup(String title, List<DocItem> items) {
        super(title, items);
    }
}
