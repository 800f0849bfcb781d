/*
 * Renders one document section as styled HTML in a WebView inside an expandable list's child row.
 * onBind reads the saved font size, builds a stylesheet and a jQuery click script, and rewrites
 * the section's HTML. It then wraps the three into one page and loads it. A section whose HTML
 * carries the client-format-cancel marker skips the styling and script and is shown as sent. The
 * row itself is shown or hidden from a different field, the section's content text.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocItem;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * Child holder for the thoughtbot expandable list; the view references are found once here and
 * reused by every later onBind on this recycled row.
 */
public class DocItemHolder extends ChildViewHolder {
    public TextView tvTitle;
    public View bottomBorderView;
    public WebView wvContent;
    public LinearLayout layout_root, layout_content;

    /**
     * Kept for onBind, which needs it to read the font-size preference and to resolve the WebView
     * background color.
     */
    Context mContext;

    public DocItemHolder(View itemView,Context context) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        bottomBorderView = itemView.findViewById(R.id.bottomBorderView);
        layout_root = itemView.findViewById(R.id.layout_root);
        layout_content = itemView.findViewById(R.id.layout_content);
        wvContent = itemView.findViewById(R.id.wvContent);
        mContext = context;
    }

    /**
     * Each call rebuilds the whole page from scratch and reloads the WebView, so a recycled row
     * never shows the previous section's markup.
     */
    public void onBind(DocItem docItem) {
        // Falls back to 16 px when no font size has been saved.
        int font_size = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16);
        // The [FONT_SIZE] and [LINE_HEIGHT] placeholders are filled below, with line height at one
        // and a half times the font size using integer division: 16 gives 16 + 8 = 24, and 15
        // gives 15 + 7 = 22. The last replace swaps the body's background and padding by matching
        // the exact start of the body rule. If that rule's opening text is edited, the swap
        // silently stops matching.
        String css = ("<style type='text/css'>" +
                        "body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}" +
                        "*{word-wrap: break-word; font-family:arial !important;}" +
                        "a{color:#90622A !important; text-decoration:none;}" +
                        "h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}" +
                        "table{width: 100% !important;}" +
                        "img{max-width: 100% !important;}" +
                        "p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}" +
                        ".docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}" +
                        ".popupRelate{cursor:pointer}" +
                        ".docitem-1,.docitem-2,.docitem-3{text-align:center!important}" +
                        ".docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}" +
                        ".docitem-51{background:#b2a1c7;color:#222!important}" +
                        ".docitemadd .docitem-53{color:#fff!important}" +
                        ".docitemadd .popupRelate{margin-right:10px}" +
                        ".mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}" +
                        ".docitem-49{background:#fff88f;color:#222!important}" +
                        ".docitem-57{background:#fff88f;color:#222!important}" +
                        ".docitem-61{background:#fff88f;color:#222!important}" +
                        ".bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}" +
                        ".docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}" +
                        ".docitem-45:before{content:\"Hướng dẫn\"}" +
                        ".docitem-52{background:#ffc}" +
                        ".docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}" +
                        ".bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}" +
                        ".docitemadd{margin:5px 0}" +
                        ".docitem-5{margin-top:8px}" +
                        ".docitem-52{color:#8100dd!important;text-decoration:line-through}" +
                        ".docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}" +
                        ".docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}" +
                        ".docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}" +
                        ".docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}" +
                     "</style>")
                     .replace("[FONT_SIZE]", font_size + "")
                     .replace("[LINE_HEIGHT]", (font_size + (font_size / 2)) + "")
                     .replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#FAFAFA; margin:0px; padding:0px;");
        // The script pulls jQuery from a remote host and defines scrollTo for smooth scrolling to
        // an element id. It binds clicks on .popupRelate2 and .popupRelate, where each takes
        // data-title (falling back to title when empty), data-href and href, and calls a method on
        // a global Android object. A .popupRelate link whose class contains text-link goes to
        // showNoiDungThamChieuDialog, and the others go to showSuaDoiDialog. Without an Android
        // object the click shows an alert. Returning false keeps the link from navigating.
        String js = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script>" +
                "<script type='text/javascript'>function scrollTo(elementId){document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script>" +
                "<script type='text/javascript'>" +
                "$( document ).ready(function() {" +
                   "$('.popupRelate2').click(function(){" +
                       "if(typeof Android !== 'undefined' && Android !== null) {" +
                           "var data_title='', data_href='', href='';" +
                           "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');" +
                           "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');" +
                           "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');" +
                           "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');" +
                           "Android.showHuongDanDialog(data_title, data_href, href);" +
                        "} else {" +
                            "alert('Not viewing in webview');" +
                        "}" +
                        "return false;" +
                    "});" +

                    "$('.popupRelate').click(function(){" +
                        "if(typeof Android !== 'undefined' && Android !== null) {" +
                            "var data_title_2=''; var data_href_2=''; var href_2='';" +
                            "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');" +
                            "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');" +
                            "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');" +
                            "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');" +
                            "if($(this).attr('class').indexOf('text-link') >= 0){" +
                            "Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);"+
                            "} else {" +
                            "Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);"+
                            "}" +
                         "} else {" +
                            "alert('Not viewing in webview');" +
                         "}" +
                         "return false;" +
                     "});" +
                   "" +
                "});" +
                "</script>";
        String docItemDetail = "";
        // The marker tag inside the detail HTML decides the mode: without it the HTML is restyled
        // and scripted, and with it the HTML is used as is.
        if(!docItem.getDocItemDetail().contains("<client-format-cancel/>")){
            docItemDetail = docItem.getDocItemDetail();
            // Renaming font-size and text-indent turns inline declarations into unknown properties
            // that the browser ignores, so the stylesheet's size and indent apply. Root-relative
            // image paths and hrefs are made absolute because the page is loaded with an empty
            // base URL and has no host for them.
            docItemDetail = docItemDetail
                    .replace("font-size", "fontSize")
                    .replace("text-indent", "textIndent")
                    .replace("/assets/images/", "https://lawdocs.example/assets/images/")
                    .replace(" href=\"/", " href=\"https://lawdocs.example/");
        }
        else{
            // The marker is stripped so it does not reach the page, and clearing both css and js
            // leaves an empty head.
            docItemDetail = docItem.getDocItemDetail().replace("<client-format-cancel/>", "");
            css = js = "";
        }
        // JavaScript must be on for the jQuery handlers and scrollTo to run at all.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setBackgroundColor(mContext.getResources().getColor(R.color.doc_property_bg));
        // A WebChromeClient lets JavaScript dialogs such as the alert() fallback appear.
        wvContent.setWebChromeClient(new WebChromeClient());
        String htmlContent = "<!DOCTYPE html><html><head>" + css + js +"</head><body>" + docItemDetail +"</body></html>";
        // The empty base URL means any relative link other than the root-relative ones rewritten
        // above has nothing to resolve against.
        wvContent.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
        // The row is hidden based on DocItemContent, not on the detail HTML that was just loaded.
        // A recycled holder that was hidden is made visible again here when its content is present.
        if(docItem.getDocItemContent() == null || docItem.getDocItemContent().length() == 0)
            layout_root.setVisibility(View.GONE);
        else
            layout_root.setVisibility(View.VISIBLE);
    }


}
