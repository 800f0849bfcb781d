package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.fragments.homes.TCVNFragment;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One document group (Văn bản mới, Công văn mới, Văn bản UBND, Văn bản hợp nhất...): the group's
 * name as title and a single TCVNFragment list of its documents, with TCVNActivity's filter menu.
 */
public class DocGroupActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private int mDocGroupId = 0;
    private DocFilter mDocFilter;
    private String mJSONConponentFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_group);

        Intent intent = getIntent();
        mDocGroupId = intent.getByteExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) 0);
        if (mDocGroupId <= 0) {
            Toast.makeText(this, getString(R.string.empty_docgroup), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The filter screen hands back the filter it was given, so it carries the group id.
        mDocFilter = new DocFilter();
        List<Integer> docGroupIds = new ArrayList<>();
        docGroupIds.add(mDocGroupId);
        mDocFilter.setDocGroupId(docGroupIds);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(intent.getStringExtra(ConstantHelper.KEY_DOCGROUP_NAME));

        if (savedInstanceState == null) {
            // Neither doc type nor effect status: the list takes any filter of event 117, statuses included.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.viewDocGroup, TCVNFragment.newInstance(mDocGroupId, -1, -1)).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_docgroup_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.filterDocGroup) {
            Intent intent = new Intent(this, FilterDocActivity.class);
            intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, mDocGroupId);
            intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(mDocFilter));
            if (!mJSONConponentFilter.isEmpty()) {
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, mJSONConponentFilter);
            }
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
            try {
                mDocFilter = new Gson().fromJson(data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER), DocFilter.class);
                if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS)) {
                    mJSONConponentFilter = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS);
                }
                EventBus.getDefault().post(new MessageEventObj(117, "", mDocFilter));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
