/*
 * An activity that shows a tabbed document list for one of two document group ids (3 or 10) taken
 * from the launch intent, and keeps a separate filter for each tab. onCreate finishes with a toast
 * for any other id; otherwise it builds one DocFilter and one component-filter JSON slot per tab,
 * and initUI wires up the toolbar, pager adapter and tabs. The filter menu sends the current tab's
 * filter to FilterDocActivity. onActivityResult parses the filter that comes back, posts it on the
 * default EventBus and stores it in the slot chosen by the filter's first doc type or effect
 * status id. The selected tab position, mPosTab, also serves as the index into both filter lists.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.mores.TCVNPagerAdapter;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TCVNActivity extends AppCompatActivity {
    private TabLayout tabs;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TCVNPagerAdapter pagerAdapter;
    private int mPosTab = 0;
    /**
     * Group 3 gets one tab per entry, in this order; onActivityResult maps 61 to slot 0 through 64
     * to slot 3.
     */
    private int[] TCVN_DocTypeIds = {61, 62, 63, 64};
    /**
     * Group 10 slots: 0 stands for no effect-status filter in slot 0, while 11 and 12 fill slots 1
     * and 2.
     */
    private int[] DuThao_EffectStatusIds = {0, 11, 12};
    private int mDocGroupId = 0;
    /**
     * Runs parallel to tcvnDocFilters, one entry per tab; "" means no component filters yet, and
     * only non-empty values are ever sent or stored.
     */
    private List<String> lJSONConponentFilters;
    /**
     * Current DocFilter per tab, serialized with Gson when the filter screen opens.
     */
    private List<DocFilter> tcvnDocFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcvn);

        Intent intent = getIntent();
        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_ID)) {
            // Read as a byte extra, so the caller must store a byte; zero or negative values leave
            // mDocGroupId at 0, which the check below rejects.
            Byte docgroup_id = intent.getByteExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) 0);
            if (docgroup_id > 0) {
                mDocGroupId = docgroup_id;
            }
        }
        // Only groups 10 and 3 are supported; the return stops setup after finish() so the lists
        // and UI are never built for other ids.
        if (mDocGroupId != 10 && mDocGroupId != 3) {
            Toast.makeText(this, getString(R.string.empty_docgroup), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        tcvnDocFilters = new ArrayList<>();
        lJSONConponentFilters = new ArrayList<>();
        if (mDocGroupId == 3) {
            for (int i = 0; i < TCVN_DocTypeIds.length; i++) {
                DocFilter item = new DocFilter();
                List<Integer> docTypeIds = new ArrayList<>();
                docTypeIds.add(TCVN_DocTypeIds[i]);
                item.setDocTypeId(docTypeIds);
                tcvnDocFilters.add(item);
                lJSONConponentFilters.add("");
            }
        } else if (mDocGroupId == 10) {
            for (int i = 0; i < DuThao_EffectStatusIds.length; i++) {
                DocFilter item = new DocFilter();
                List<Integer> effectIds = new ArrayList<>();
                // The 0 entry adds nothing, so slot 0's filter has an empty effect-status list.
                if (DuThao_EffectStatusIds[i] > 0) {
                    effectIds.add(DuThao_EffectStatusIds[i]);
                }
                item.setEffectStatusId(effectIds);
                tcvnDocFilters.add(item);
                lJSONConponentFilters.add("");
            }
        }
        initUI();
    }

    private void initUI() {
        // Unregistering first keeps a repeat initUI from registering twice, which EventBus rejects
        // with an exception.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mDocGroupId == 3) {
            setTitle(R.string.title_tcvn);
        } else if (mDocGroupId == 10) {
            setTitle(R.string.title_duthao);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        pagerAdapter = new TCVNPagerAdapter(getSupportFragmentManager(), mDocGroupId);
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setElevation(6);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored so onOptionsItemSelected opens the filter screen with the filter of the
                // visible tab.
                mPosTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDocGroupId == 3) {
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_docgroups_cate_tcvn));
        } else if (mDocGroupId == 10) {
            UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_docgroups_cate_duthao));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_docgroup_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.filterDocGroup: {
                Intent intent = new Intent(this, FilterDocActivity.class);
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, mDocGroupId);
                // Sends the current tab's filter as JSON; request code 1 is the one
                // onActivityResult handles.
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(tcvnDocFilters.get(mPosTab)));
                // Component filters are attached only when this tab has saved some earlier.
                String componentFiltersJson = lJSONConponentFilters.get(mPosTab);
                if (componentFiltersJson != null && !componentFiltersJson.isEmpty()) {
                    intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, componentFiltersJson);
                }
                startActivityForResult(intent, 1);
                break;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // get String data from Intent
            if (resultCode == RESULT_OK) {
                try {
                    // The filter extra is required. The component JSON is optional, and when it is
                    // empty the slot keeps its earlier component filters.
                    if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                        String filterJson = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                        String componentFiltersJson = "";
                        if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS)) {
                            componentFiltersJson = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS);
                        }
                        try {
                            DocFilter docFilter = new Gson().fromJson(filterJson, DocFilter.class);
                            if (mDocGroupId == 3) {
                                // Event id 116 is posted with the parsed filter before the slot is
                                // updated. If the doc type list is null or empty, the next line
                                // throws into the catch below, so the slot is not updated.
                                EventBus.getDefault().post(new MessageEventObj(116, "", docFilter));

                                int docTypeId = docFilter.getDocTypeId().get(0);
                                // The first doc type picks the slot, e.g. a returned filter for 63
                                // replaces slot 2; an id outside 61–64 changes nothing.
                                switch (docTypeId) {
                                    case 61: {
                                        tcvnDocFilters.set(0, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(0, componentFiltersJson);
                                        }
                                        break;
                                    }
                                    case 62: {
                                        tcvnDocFilters.set(1, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(1, componentFiltersJson);
                                        }
                                        break;
                                    }
                                    case 63: {
                                        tcvnDocFilters.set(2, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(2, componentFiltersJson);
                                        }
                                        break;
                                    }
                                    case 64: {
                                        tcvnDocFilters.set(3, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(3, componentFiltersJson);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else if (mDocGroupId == 10) {
                                // Group 10 posts event id 117 and then chooses the slot: a null or
                                // empty effect list goes to slot 0, 11 to slot 1, 12 to slot 2,
                                // and any other first id changes nothing.
                                EventBus.getDefault().post(new MessageEventObj(117, "", docFilter));

                                if (docFilter.getEffectStatusId() != null && docFilter.getEffectStatusId().size() > 0) {

                                    int effectStatusId = docFilter.getEffectStatusId().get(0);
                                    if (effectStatusId == 11) {
                                        tcvnDocFilters.set(1, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(1, componentFiltersJson);
                                        }
                                    } else if (effectStatusId == 12) {
                                        tcvnDocFilters.set(2, docFilter);
                                        if (!componentFiltersJson.isEmpty()) {
                                            lJSONConponentFilters.set(2, componentFiltersJson);
                                        }
                                    }
                                } else {
                                    tcvnDocFilters.set(0, docFilter);
                                    if (!componentFiltersJson.isEmpty()) {
                                        lJSONConponentFilters.set(0, componentFiltersJson);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj event) {
        try {
            event.getMessageEventId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Paired with the registration in initUI.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
