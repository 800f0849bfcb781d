/*
 * Shows each DocItem as a collapsible row built from two WebViews: a title page made from the
 * item's content and, when the item has detail text, a detail page with a fuller stylesheet and
 * jQuery click handlers. Those handlers pass link attributes to a JavaScript bridge named
 * "Android", backed by a WebAppInterface that carries the document ids. Font size comes from
 * preferences, and background colors switch on isDuocHuongDan. Expansion state is kept on each
 * DocItem's expanded field. Binding applies it, and a tap on the title toggles the content and
 * writes the new state back, so recycled rows are restored correctly.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocItem;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.WebAppInterface;

import java.util.List;

public class HuongDanTheoChuongAdapter extends RecyclerView.Adapter {

    private List<DocItem> l_Items;
    /**
     * Picks darker backgrounds (#E5E5E5 and colorSearchView) when true and lighter ones (#FAFAFA
     * and color_bg_regist) when false.
     */
    boolean isDuocHuongDan = false;
    private Context mContext;
    /**
     * These four ids are used only to build the WebAppInterface on each bind that has detail text.
     */
    int docId;
    int docGroupId;
    int docTypeId;
    int docLanguageId;

    public HuongDanTheoChuongAdapter(Context context, List<DocItem> docItems, boolean isDuocHuongDan, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        mContext = context;
        l_Items = docItems;
        this.isDuocHuongDan = isDuocHuongDan;
        this.docId = docId;
        this.docGroupId = docGroupId;
        this.docTypeId = docTypeId;
        this.docLanguageId = docLanguageId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_huongdan_chuong_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            ItemViewHolder mHolder = (ItemViewHolder) holder;
            DocItem item = l_Items.get(position);

            // Falls back to 16 when no font size has been saved.
            int font_size = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16);
            String docItemDetail = StringHelper.reformatDocContent(item.getDocItemDetail());
            // Full stylesheet for the detail page. [LINE_HEIGHT] is 1.5 times the font size using
            // integer division: 16 gives 16/2+16 = 24, and 15 gives 7+15 = 22.
            String codeStyle = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>"
                    .replace("[FONT_SIZE]", "" + font_size)
                    .replace("[LINE_HEIGHT]", "" + (font_size / 2 + font_size));
            // Reduced stylesheet for the title page. The sum is written in the other order but
            // yields the same line height.
            String codeStyle2 = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}</style>"
                    .replace("[FONT_SIZE]", "" + font_size)
                    .replace("[LINE_HEIGHT]", "" + (font_size + font_size / 2));


            // Visibility is set in both branches so recycled holders get reset. The dropdown set
            // here can still be hidden below when the item has no detail.
            if (item.showArrow) {
                mHolder.imgArrowTop.setVisibility(View.VISIBLE);
                mHolder.imgDropdown.setVisibility(View.VISIBLE);
                mHolder.borderBottom.setVisibility(View.VISIBLE);
            } else {
                mHolder.imgArrowTop.setVisibility(View.GONE);
                mHolder.imgDropdown.setVisibility(View.GONE);
                mHolder.borderBottom.setVisibility(View.GONE);
            }

            // The background and padding swaps depend on the exact text
            // "body{background-color:#F5F5F6; margin:0px; padding:10px;" at the start of the
            // template. If the template changes, replace() matches nothing and the default 10px
            // padding and grey stay.
            String codeStyleOrg = codeStyle2;
            if (isDuocHuongDan)
                codeStyleOrg = codeStyle2.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#E5E5E5; margin:0px; padding:0px;");
            else codeStyleOrg = codeStyle2.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#FAFAFA; margin:0px; padding:0px;");

            // The last row gets extra bottom space on its title only when it has no detail page.
            // When it does have one, the detail page gets 100px instead.
            if (position == l_Items.size() - 1 && (item.getDocItemDetail() == null || item.getDocItemDetail().length() <= 0)) {
                codeStyleOrg = codeStyleOrg.replace("</style>", "body{padding-bottom:80px;}</style>");
            }
            // Item content is passed through reformatDocContent like the detail text and loaded
            // with an empty base URL.
            mHolder.tvTitle.loadDataWithBaseURL("", "<!DOCTYPE html><html><head>" + codeStyleOrg + "</head><body>" + StringHelper.reformatDocContent(item.getDocItemContent()) + "</body></html>", "text/html", "UTF-8", "");

            // A null or empty detail skips building the second WebView entirely.
            if (item.getDocItemDetail() != null && item.getDocItemDetail().length() > 0) {
                String codeStyleCommon = codeStyle;

                if (position == l_Items.size() - 1) {
                    codeStyleCommon = codeStyleCommon.replace("</style>", "body{padding-bottom:100px;}</style>");
                }

                if (isDuocHuongDan){
                    codeStyleCommon = codeStyleCommon.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#E5E5E5; margin:0px; padding:0px;");
                } else {
                    // This visibility was set just above from showArrow, so it reads the same
                    // flag. Rows with arrows get a grey background and 5px side padding.
                    if (mHolder.imgArrowTop.getVisibility() == View.VISIBLE) {
                        codeStyleCommon = codeStyleCommon.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#E5E5E5; margin:0px; padding:0px 5px;");
                    } else
                        codeStyleCommon = codeStyleCommon.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#FAFAFA; margin:0px; padding:0px;");
                }

                // JavaScript must be on for the jQuery handlers to run. The bridge is registered
                // under the name "Android", which the page script checks with typeof before
                // calling it.
                mHolder.wvContent.getSettings().setJavaScriptEnabled(true);
                // A new bridge object is made and registered on every bind of a row with detail.
                WebAppInterface webAppInterface = new WebAppInterface(mContext, docId, docGroupId, docTypeId, docLanguageId);
                mHolder.wvContent.addJavascriptInterface(webAppInterface, "Android");
                mHolder.wvContent.setVerticalScrollBarEnabled(false);
                mHolder.wvContent.setHorizontalScrollBarEnabled(false);
                mHolder.wvContent.setBackgroundColor(mContext.getResources().getColor(R.color.doc_property_bg));
                mHolder.wvContent.setWebChromeClient(new WebChromeClient());
                // jQuery is loaded from its public CDN. A click on .popupRelate2 calls
                // showHuongDanDialog. A click on .popupRelate calls showNoiDungThamChieuDialog
                // when the class contains "text-link", and showSuaDoiDialog otherwise. The title
                // comes from data-title, falling back to title. Each handler returns false so the
                // link's default navigation is cancelled. scrollTo(id) is also defined for
                // scrolling smoothly to an element.
                String content = "<!DOCTYPE html><html><head>" + codeStyleCommon + "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script><script type='text/javascript'>function scrollTo(elementId){document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script>" +
                        "<script type='text/javascript'>" +
                        "$( document ).ready(function() {" +
                        "$('.popupRelate2').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title='', data_href='', href='';" +
                        "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');" +
                        "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');" +
                        "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');" +
                        "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');" +
                        "Android.showHuongDanDialog(data_title, data_href, href);" +
                        "} else {alert('Not viewing in webview');}" +
                        "return false;" +
                        "});" +
                        "$('.popupRelate').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title_2=''; var data_href_2=''; var href_2='';" +
                        "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');" +
                        "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');" +
                        "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');" +
                        "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');" +
                        "if($(this).attr('class').indexOf('text-link') >= 0){Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);} else {Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}" +
                        "} else {alert('Not viewing in webview');}" +
                        "return false;});" +
                        "});</script>" +
                        "</head><body>" + docItemDetail + "</body></html>";
                mHolder.wvContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");

                // Only shown again when showArrow is set. Otherwise it stays hidden from the
                // earlier branch.
                if (item.showArrow) {
                    mHolder.imgDropdown.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a dropdown the title tap does nothing, because the click handler
                // requires the dropdown to be visible.
                mHolder.imgDropdown.setVisibility(View.GONE);
                mHolder.layout_content.setVisibility(View.GONE);
            }

            if (isDuocHuongDan) {
                mHolder.layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.colorSearchView));
            } else {
                mHolder.layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg_regist));

            }

            // Applied last, so the stored expanded flag decides final content visibility and
            // overrides the GONE set for rows without detail.
            if (item.expanded) {
                mHolder.layout_content.setVisibility(View.VISIBLE);
                mHolder.imgDropdown.setImageResource(R.drawable.ic_arror_top);
            } else {
                mHolder.layout_content.setVisibility(View.GONE);
                mHolder.imgDropdown.setImageResource(R.drawable.ic_arror_bottom);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return l_Items != null ? l_Items.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout_root;
        public final LinearLayout layout_content;
        public final WebView tvTitle;
        public final ImageView imgDropdown;
        public final WebView wvContent;
        public final RelativeLayout layout_title;
        public final ImageView imgArrowTop;
        public final View borderBottom;

        public ItemViewHolder(View view) {
            super(view);
            layout_root = view.findViewById(R.id.layout_root);
            layout_content = view.findViewById(R.id.layout_content);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgDropdown = view.findViewById(R.id.imgDropdown);
            imgArrowTop = view.findViewById(R.id.imgArrowTop);
            wvContent = view.findViewById(R.id.wvContent);
            layout_title = view.findViewById(R.id.layout_title);
            borderBottom = view.findViewById(R.id.borderBottom);

            // Toggling only happens when there is more than one item and the dropdown is showing,
            // so a single-item list can't be collapsed by a tap.
            layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (l_Items.size() > 1 && imgDropdown.getVisibility() == View.VISIBLE) {
                        if (layout_content.getVisibility() == View.GONE) {
                            layout_content.setVisibility(View.VISIBLE);
                            imgDropdown.setImageResource(R.drawable.ic_arror_top);
                        } else {
                            layout_content.setVisibility(View.GONE);
                            imgDropdown.setImageResource(R.drawable.ic_arror_bottom);
                        }
                        // During layout changes the position can be NO_POSITION. The view still
                        // toggles, but the state is not saved, so a rebind restores the previous
                        // expanded value.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            l_Items.get(pos).expanded = layout_content.getVisibility() == View.VISIBLE;
                    }
                }
            });
        }
    }
}
