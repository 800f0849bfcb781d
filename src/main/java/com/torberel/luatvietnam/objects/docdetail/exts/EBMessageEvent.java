/*
 * Public-field message holder with no constructor or methods: MessageTypeId and Title identify the
 * message, and the other fields hold whichever document data a sender fills in.
 */
package com.torberel.luatvietnam.objects.docdetail.exts;

import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.DocIndex;
import com.torberel.luatvietnam.objects.DocRelateType;
import com.torberel.luatvietnam.objects.Docs;

import java.util.List;

public class EBMessageEvent{

    public int MessageTypeId;
    public String Title;
    /**
     * Any field the sender does not assign stays null, or 0 for MessageTypeId, so a reader must
     * check before using it.
     */
    public List<DocIndex> lDocIndexs;
    public DocIndex mDocIndex;
    public Docs mDocs;
    public DocRelateType mDocRelateType;
    public List<DocRelateType> lDocRelateTypes;
    public List<DocFile> lDocFiles;

}
