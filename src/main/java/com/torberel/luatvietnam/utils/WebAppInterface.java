package com.torberel.luatvietnam.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.torberel.luatvietnam.activities.docdetail.HuongDanPopupActivity;
import com.torberel.luatvietnam.activities.docdetail.SuaDoiActivity;

/**
 * The "Android" object of the document WebViews: the page script hands it the title and links of a
 * guidance or amendment mark, and it opens the popup screen for it.
 */
public class WebAppInterface {
    private Context mContext;
    private int docId, docGroupId, docTypeId, docLanguageId;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    public WebAppInterface(Context context, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        mContext = context;
        this.docId = docId;
        this.docGroupId = docGroupId;
        this.docTypeId = docTypeId;
        this.docLanguageId = docLanguageId;
    }

    // Guidance marks (class popupRelate2).
    @JavascriptInterface
    public void showHuongDanDialog(String data_title, String data_href, String href) {
        openPopup(HuongDanPopupActivity.class, data_title, data_href, href, 0);
    }

    // Links in the text (popupRelate with text-link): the referenced content, shown as an addition.
    @JavascriptInterface
    public void showNoiDungThamChieuDialog(String data_title, String data_href, String href) {
        openPopup(HuongDanPopupActivity.class, data_title, data_href, href, 1);
    }

    // Amendment marks (class popupRelate).
    @JavascriptInterface
    public void showSuaDoiDialog(String data_title, String data_href, String href) {
        openPopup(SuaDoiActivity.class, data_title, data_href, href, 0);
    }

    private void openPopup(Class<?> screen, String data_title, String data_href, String href, int boXung) {
        try {
            Intent intent = new Intent(mContext, screen);
            Bundle bundle = new Bundle();
            bundle.putString("data_title", data_title == null ? "" : data_title);
            bundle.putString("data_href", data_href == null ? "" : data_href);
            bundle.putString("href", href == null ? "" : href);
            bundle.putInt("boXung", boXung);
            bundle.putInt("docId", docId);
            bundle.putInt("docGroupId", docGroupId);
            bundle.putInt("docTypeId", docTypeId);
            bundle.putInt("docLanguageId", docLanguageId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
