/*
 * Builds the pages of a document detail pager, one per entry in the title array, in that array's
 * order. getItem picks the fragment type by matching the page's title string and passes it one of
 * three Docs objects (origin, marked or mixed content), plus the file list and the document's id,
 * group, type and language ids. The same titles feed getPageTitle and getCount, so the array alone
 * decides how many tabs there are, their labels and what each one shows.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torberel.luatvietnam.fragments.docdetail.DocContentFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocContentMixFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocEnglishFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocOriginContentFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocPropertiesFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocRelateFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocSchemaFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocValidityFragment;
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.Docs;

import java.util.List;

public class DocDetailPaperAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private int docLanguageId;
    private String[] Titles;
    /**
     * Only mixDoc gets an initial object here, but the constructor overwrites all three with its
     * arguments, which may be null.
     */
    private Docs originDoc, markDoc, mixDoc = new Docs();
    private List<DocFile> l_DocFiles;
    private int docId;
    private int docGroupId;
    private int docTypeId;

    public DocDetailPaperAdapter(Context context, FragmentManager fm, int languageId, int doc_id, int docGroupId, int docTypeId, Docs originDoc, Docs markDoc, Docs mixDoc, List<DocFile> l_File, String[] strings) {
        super(fm);
        mContext = context;
        docLanguageId = languageId;
        this.originDoc = originDoc;
        this.markDoc = markDoc;
        this.mixDoc = mixDoc;
        Titles = strings;
        docId = doc_id;
        l_DocFiles = l_File;
        this.docGroupId = docGroupId;
        this.docTypeId = docTypeId;
    }

    /**
     * getItem reads this field only when it builds the mixed-content page, so a new value reaches
     * only a page built after this call, not one the pager already holds.
     */
    public void setMixDoc(Docs mixDoc) {
        this.mixDoc = mixDoc;
    }

    @Override
    public Fragment getItem(int position) {
        // Titles must match these constants exactly, including case and diacritics; a title with a
        // different spelling falls through to the default page.
        switch (Titles[position]) {
            case "TOÀN VĂN DỰ THẢO":
                return DocContentFragment.newInstance(markDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
            case "VĂN BẢN GỐC":
                return DocOriginContentFragment.newInstance(originDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
            case "NỘI DUNG":
                // Shares the marked document and fragment type with the draft full-text title
                // above, so either label shows the same kind of content page.
                return DocContentFragment.newInstance(markDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
            case "THUỘC TÍNH":
                return DocPropertiesFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "TÓM TẮT":
                // The properties and summary titles both open the properties fragment on the
                // origin document; the four related-document titles below likewise all open the
                // same related fragment.
                return DocPropertiesFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "LIÊN QUAN":
                return DocRelateFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "CV LIÊN QUAN":
                return DocRelateFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "VB LIÊN QUAN":
                return DocRelateFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "TC LIÊN QUAN":
                return DocRelateFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "HIỆU LỰC":
                return DocValidityFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "LƯỢC ĐỒ":
                return DocSchemaFragment.newInstance(originDoc, docId, docGroupId, docTypeId, docLanguageId);
            case "TIẾNG ANH":
                return DocEnglishFragment.newInstance(originDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
            case "NỘI DUNG MIX":
                return DocContentMixFragment.newInstance(mixDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
            // An unmatched title still gets a content page, built from the origin document rather
            // than the marked one.
            default:
                return DocContentFragment.newInstance(originDoc, l_DocFiles, docId, docGroupId, docTypeId, docLanguageId);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return Titles[position];
    }

    @Override
    public int getCount() {
        // Page count equals the title array length, so duplicate titles produce duplicate pages.
        return Titles.length;
    }

}
