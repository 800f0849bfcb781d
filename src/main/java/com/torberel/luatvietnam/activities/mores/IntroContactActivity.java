/*
 * Shows a tabbed ViewPager whose pages come from a PagerAdapter built for either the introduction
 * or the contact variant. The variant comes from the int extra KEY_INTRO_CONTACT, defaulting to
 * 818. It chooses the toolbar title, is passed to the adapter and chooses the screen name reported
 * on resume. The extra KEY_INTRO_CONTACT_PAGE picks which tab is shown first.
 */
package com.torberel.luatvietnam.activities.mores;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.mores.PagerAdapter;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

public class IntroContactActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabs;
    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;
    // 818: introduction view, otherwise contact view
    private int TypeView = 818;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_contact);

        Intent intent = getIntent();
        if(intent.hasExtra(ConstantHelper.KEY_INTRO_CONTACT)){
            // Read before initUI because both the title and the adapter depend on it.
            TypeView = intent.getIntExtra(ConstantHelper.KEY_INTRO_CONTACT,818);
        }

        initUI();
    }

    private void initUI() {
        /*-------------------------Initial Toolbar---------------------------------*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only exactly 818 gives the introduction title; any other value, for example 1, gives the
        // contact title.
        if(TypeView == 818)
            setTitle(R.string.title_more_gt);
        else
            setTitle(R.string.title_more_lh);
        /*-------------------------------------------------------------*/

        /*------------------Initial Tabview ----------------------------*/
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        tabs = (TabLayout) findViewById(R.id.tabs);

        // The adapter receives the same variant value, so the pages match the title chosen above.
        pagerAdapter = new PagerAdapter(this,getSupportFragmentManager(),TypeView);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and their titles, so it must
        // come after setAdapter.
        tabs.setupWithViewPager(viewPager);
        // With no page extra the first page, index 0, is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra(ConstantHelper.KEY_INTRO_CONTACT_PAGE, 0));
        tabs.setElevation(6f);
        /*-------------------------------------------------------------*/
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must use the same 818 test as initUI so the reported screen matches the title shown.
        if(TypeView == 818)
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_gt));
        else
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_lh));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
