/*
 * Shows either the privacy policy or the terms of use as a web page inside a WebView. The int
 * extra KEY_CS_DK decides which. 2 loads the policy page with the policy title; any other value,
 * including the default 1 when the extra is absent, loads the terms page. The same value chooses
 * the screen name reported in onResume.
 */
package com.torberel.luatvietnam.activities.mores;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

public class PolicyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView contentWebView;
    private int type = 1; // 1 : khoan chung, 2: chính sách bảo mật

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        Intent intent = getIntent();
        // Read before initUI because the title and the page to load depend on it.
        if(intent.hasExtra(ConstantHelper.KEY_CS_DK))//get type
            type = intent.getIntExtra(ConstantHelper.KEY_CS_DK,1);

        initUI();
    }

    private void initUI(){
        /*-------------------------Initial Toolbar---------------------------------*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*-------------------------------------------------------------*/

        contentWebView = (WebView) findViewById(R.id.content_wv);
        // For example, CommonTermActivity's policy entry passes 2 and lands here, while its terms
        // entry passes 1 and takes the else branch.
        if(type == 2){
            setTitle(R.string.title_more_policy);
            contentWebView.loadUrl("https://legal-docs.example/chinh-sach-bao-mat.htm");
        }
        else {
            setTitle(R.string.title_more_term);
            contentWebView.loadUrl("https://legal-docs.example/quy-uoc-su-dung.htm");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay in step with the check in initUI so the reported screen matches the page
        // loaded.
        if(type == 2)
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_policy));
        else
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_term));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back and returns to the launching screen.
        onBackPressed();
        return true;
    }
}
