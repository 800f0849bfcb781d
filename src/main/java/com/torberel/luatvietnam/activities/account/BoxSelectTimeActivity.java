/*
 * Lets the user pick one preset time range for a document filter and returns it to the calling
 * screen. The intent extras give the filter type, the currently selected TimeObject, the filter
 * row position and a title. For type 14, getTimes builds four ranges that all end today and shows
 * them through SelectAdapter. Taps reported by the adapter replace the selection, and the Done
 * menu item sends the selection back with the type and position unchanged, so the caller knows
 * which filter row to update.
 */
package com.torberel.luatvietnam.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.homes.SelectAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DictionaryService;
import com.torberel.luatvietnam.objects.locals.TimeObject;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the adapter's EventHandler, so row taps arrive here through onClick(position, type).
 */
public class BoxSelectTimeActivity extends AppCompatActivity implements SelectAdapter.EventHandler {
    RecyclerView rvContents;
    SelectAdapter adapter;
    List<TimeObject> timeObjectList;
    /**
     * The selected range. It starts as the caller's value, which may be null, is replaced on each
     * tap and is returned on Done.
     */
    TimeObject timeObject;
    LinearLayoutManager layoutManager;
    Toolbar toolbar;
    Boolean isLoading = false;
    DictionaryService dictionaryService;
    String title;
    /**
     * Stays -1 when the caller sends no position, and is echoed back unchanged in the result.
     */
    int position = -1;

    // Type_Select = 14: chọn khoảng thời gian
    int typeSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_select);
        rvContents = findViewById(R.id.rvContents);
        // The default title, which the caller can override through KEY_FILTER_NAME further down.
        title =  getString(R.string.title_box_autocomplete_default);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        dictionaryService = APIService.getDictionaryService(this);
        //Setup data
        Intent intent = getIntent();
        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE))
            typeSelect = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, 0);
        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA))
            timeObject = (TimeObject) intent.getSerializableExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA);
        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION))
            position = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1);
        if(intent.hasExtra(ConstantHelper.KEY_FILTER_NAME))
            title = intent.getStringExtra(ConstantHelper.KEY_FILTER_NAME);


        // Set after the extras are read so that a caller-supplied name replaces the default given
        // to the action bar above.
        toolbar.setTitle(title);
        rvContents.setFocusable(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContents.setLayoutManager(layoutManager);

        // Only type 14 builds a list. For any other type no adapter is attached, the screen stays
        // empty and onClick ignores taps.
        if (typeSelect == 14){
            getTimes();
        }
    }

    private void getTimes(){
        try {

            Date currentTime = new Date();
            // One Calendar is reused, and setTime is called again before each add so every offset
            // counts back from now instead of stacking on the one before.
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentTime);
            cal.add(Calendar.YEAR,  - 1);
            Date oneYear = cal.getTime();

            cal.setTime(currentTime);
            // Calendar clamps the day when a month is subtracted, so going back one month from the
            // 31st lands on the last day of a shorter month.
            cal.add(Calendar.MONTH,  - 1);
            Date oneMonth = cal.getTime();

            cal.setTime(currentTime);
            cal.add(Calendar.DATE,  - 7);
            Date onWeek = cal.getTime();

            timeObjectList = new ArrayList<>();
            // The first entry has an empty start string, and the others start at the computed past
            // date. Every end is today formatted as dd-MM-yyyy.
            timeObjectList.add(new TimeObject("Từ trước đến nay", "", DateTimeHelper.getCurrDateStr("dd-MM-yyyy")));
            timeObjectList.add(new TimeObject("Năm qua", DateTimeHelper.getDateTimeString(oneYear, "dd-MM-yyyy"), DateTimeHelper.getCurrDateStr("dd-MM-yyyy")));
            timeObjectList.add(new TimeObject("Tháng qua", DateTimeHelper.getDateTimeString(oneMonth, "dd-MM-yyyy"), DateTimeHelper.getCurrDateStr("dd-MM-yyyy")));
            timeObjectList.add(new TimeObject("Tuần qua", DateTimeHelper.getDateTimeString(onWeek, "dd-MM-yyyy"), DateTimeHelper.getCurrDateStr("dd-MM-yyyy")));
            bindDataLanguage();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void bindDataLanguage(){
        try{
            // The current selection is passed in so the adapter can mark it, and this activity is
            // passed as the tap handler.
            adapter = new SelectAdapter<>(this, timeObject, timeObjectList, typeSelect, this);
            rvContents.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_filter_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionDone) {
            Intent data = new Intent();
            // The range is only added for type 14 with a non-null selection. Type and position are
            // always returned.
            if (typeSelect == 14 && timeObject != null)
                data.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_DATE, timeObject);
            data.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, typeSelect);
            data.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, position);
            // RESULT_OK is sent even when nothing was selected, so the caller must handle a
            // missing date extra.
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(int position, int type) {
        if (type == 14) {
            try {
                // position indexes timeObjectList, and a bad index is caught and printed rather
                // than crashing.
                timeObject = timeObjectList.get(position);
                // Every row is redrawn so that the old selection loses its mark and the new one
                // gains it.
                adapter.setmObjectSelected(timeObject);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, and no result is set, so the caller receives RESULT_CANCELED.
        onBackPressed();
        return true;
    }
}
