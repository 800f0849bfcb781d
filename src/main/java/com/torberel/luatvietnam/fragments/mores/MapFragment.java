/*
 * Shows a map with one marker at a fixed position, and below it a card whose HTML text comes from
 * a single article fetched with GetLienHe. initUI gets the ArticleService and the views. It then
 * asks the child SupportMapFragment for its map, with this fragment as the callback, and starts
 * getData. onMapReady and the network reply arrive separately and in either order, because they
 * touch different views. A reply with status RES_STATUS_TRUE goes to bindDataArticle, which fills
 * a JavaScript-enabled WebView.
 */
package com.torberel.luatvietnam.fragments.mores;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    private Context mContext;

    /* / define objects here / */
    private ArticleService articleService;

    /**
     * Set only inside onMapReady, so it stays null until the map has loaded.
     */
    private GoogleMap mMap;

    /**
     * The article from the last successful GetLienHe reply; its content is the HTML body shown in
     * the card.
     */
    private Article mArticle;

    /* / define UI here / */
    private CardView viewInfor;
    private WebView webviewContent;

    public static MapFragment newInstance() {
        Bundle args = new Bundle();
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_map, container, false);

        /* / init UI here / */
        initUI(currentView);

        return currentView;
    }

    private void initUI(View view) {
        try {
            // init api
            articleService  = APIService.getArticleService(mContext);

            // get current view id
            viewInfor       = (CardView) view.findViewById(R.id.viewInfor);
            webviewContent  = (WebView) view.findViewById(R.id.webviewContent);

            // init map content
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map is declared as a child of this fragment's layout, so it is looked up with
            // the child fragment manager. getMapAsync calls onMapReady on the main thread once the
            // map is ready.
            mapFragment.getMapAsync(this);

            // get detail data
            getData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try{
            mMap = googleMap;

            // Add a marker at the office and move the camera
            LatLng latLngLuatVietNam = new LatLng(21.0312024, 105.7822579);
            mMap.addMarker(new MarkerOptions().position(latLngLuatVietNam).title("Example Office"));
            // The camera is first centred on the marker at once and then zoomed to level 15 with
            // an animation.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLngLuatVietNam));
            mMap.animateCamera( CameraUpdateFactory.zoomTo( 15.0f ) );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getData() {
        try {
            // Without a network no request is sent and nothing is bound, so the card keeps the
            // visibility set in the layout.
            if (UIViewHelper.checkNetwork(mContext)) {
                // start get data
                articleService.GetLienHe().enqueue(new Callback<ResponseObj<Article>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<Article>> call, Response<ResponseObj<Article>> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<Article> resObj = response.body();

                                // Both a null body and a status other than RES_STATUS_TRUE leave
                                // mArticle and the card as they were.
                                if (resObj != null && resObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    mArticle = resObj.getData();

                                    // bind data
                                    bindDataArticle();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<Article>> call, Throwable t) {
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // bind data
    private void bindDataArticle() {
        // A non-null article shows the card. The WebView is filled only when the content has at
        // least one character, so empty content gives a visible card with an unfilled WebView.
        if (mArticle != null) {
            // show detail view
            viewInfor.setVisibility(View.VISIBLE);

            // check article contetn
            String articleContent = mArticle.getArticleContent();

            if (articleContent.length() > 0) {
                // bind data into webview
                webviewContent.getSettings().setJavaScriptEnabled(true);
                // Page scripts can call AndroidErrorReporter.onError(message), which reaches
                // WebViewInterface.onError and is written to the log.
                webviewContent.addJavascriptInterface(new WebViewInterface(), "AndroidErrorReporter");
                webviewContent.setVerticalScrollBarEnabled(false);
                webviewContent.setHorizontalScrollBarEnabled(false);

                // The styles cap every element at the WebView's width and let long words wrap, so
                // wide tables and images fit without horizontal scrolling. Paragraphs get fixed
                // padding and colour in place of their own indents.
                String webContent =  "<!DOCTYPE html><html><head> " +
                        "<style type='text/css'>body{margin:0px; padding:5px 15px;}*{word-wrap: break-word;}table{width: 100% !important;}" +
                        "*{max-width: 100% !important;}" +
                        ".content-about-entry{padding:0px !important;}" +
                        "p{padding: 8px 0; color: #333!important; text-indent: 0!important; margin: 0;}</style></head>" +
                        "<body>" + articleContent + "</body></html>";

                // The article HTML is placed inside the body as is, and is read as UTF-8
                // text/html.
                webviewContent.loadDataWithBaseURL("", webContent, "text/html", "UTF-8", "");
                webviewContent.setVisibility(View.VISIBLE);
            }
        } else {
            // hide detail view
            viewInfor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    private class WebViewInterface {
        @JavascriptInterface
        public void onError(String error)
        {
            // String.valueOf turns a null error into the text "null", so the log call always gets
            // a string.
            Log.e("AndroidErrorReporter", String.valueOf(error));
        }
    };
}
