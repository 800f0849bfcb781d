/*
 * Shows an editable form of document filters for one document group and hands the edited filter
 * back to the calling screen. The group id, the filter and the list of form rows arrive as intent
 * extras, with the filter and rows as JSON; when no rows arrive, they are built from a template
 * for that group. Row taps from FilterFormAdapter either open a date dialog or start a picker
 * screen, each with its own request code, and onActivityResult uses that code to choose which
 * DocFilter property takes the returned value. One DocFilter object and one row list are shared
 * with the adapter, which is refreshed after every change. Submitting returns both as JSON under
 * the same keys that are read at start-up, and static helpers build the short summary labels for
 * selected items.
 */
package com.torberel.luatvietnam.activities.homes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.BoxSelectTimeActivity;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.adapters.homes.FilterFormAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocGroup;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Organ;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.locals.FilterObject;
import com.torberel.luatvietnam.objects.locals.TimeObject;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the adapter's FilterFormAdapter.EventHandler, so row taps, in-place edits and submit all
 * call back into the methods below.
 */
public class FilterDocActivity extends AppCompatActivity implements FilterFormAdapter.EventHandler {
    Toolbar toolbar;
    private boolean isLoading = false;
    /**
     * Stays 0 when the intent has no group id. It selects the toolbar title and the row template,
     * and it goes back to the caller on submit.
     */
    private int docGroupId = 0;
    private RecyclerView rvFilterDoc;
    LinearLayoutManager layoutManager;
    /**
     * Empty until onCreate resolves it from docGroupId. onResume also appends it to the reported
     * screen name.
     */
    private String titleToolBar="";
    /**
     * Rows shown by the adapter, in display order. The item positions that picker screens receive
     * and return index straight into this list.
     */
    private List<FilterObject> lConponentFilters;
    /**
     * Created in onCreate and handed to every date dialog; it reads typeChoiseDate and
     * choiseDatePos to know which date and row to update.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Seeded from the filter's dates when they are set, otherwise from the current moment. They
     * keep the last picked date, so the dialog reopens on that date.
     */
    private Calendar calendarDateFrom,calendarDateTo;
    /**
     * Copies of the chosen calendar's fields, used only as the dialog's starting date. The month
     * is 0-based, as Calendar returns it.
     */
    private int year=0;
    private int month=0;
    private int day=0;
    /**
     * 1 means the from-date is being picked and 2 the to-date. The listener treats any value other
     * than 1 as the to-date.
     */
    private int  typeChoiseDate=0;
    /**
     * Adapter position of the date row that opened the dialog. It stays -1 until a date row is
     * tapped.
     */
    private int  choiseDatePos=-1;
    /**
     * Always non-null after onCreate. It is the same object the adapter holds, and setDocFilter is
     * called again after each replacement or change.
     */
    private DocFilter docFilter;
    private FilterFormAdapter filterFormAdapter;
    private DocService docService;
    private SessionHelper mSessionHelper;
    /**
     * Current choice for the time row. Its later value comes from BoxSelectTimeActivity and is
     * sent back to that screen the next time it opens.
     */
    TimeObject timeObject;
    /**
     * Builds the screen in a fixed order. initUI runs first because later steps use toolbar and
     * rvFilterDoc. The filter and rows are then read from the intent. docFilter must be non-null
     * before initFilterComponent, which reads its search-by-date value. The adapter is created
     * last, once both the filter and the rows exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_docgroup);
        initUI();
        // Starts with a display label, an empty from-date and today's date in dd-MM-yyyy, which is
        // the same pattern onActivityResult later uses to parse returned times.
        timeObject = new TimeObject("Từ trước đến nay", "", DateTimeHelper.getCurrDateStr("dd-MM-yyyy"));
        Intent intent = getIntent();
        if(intent.hasExtra(ConstantHelper.KEY_DOCGROUP_ID)){
            docGroupId = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_ID,0);
        }
        // A malformed JSON extra is caught and printed, leaving docFilter null so the empty filter
        // created below takes over.
        if(intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)){
            try
            {
                String sData = intent.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                if(!sData.isEmpty())
                {
                    docFilter = new Gson().fromJson(sData, DocFilter.class);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Rows that onSubmitFilterForm saved on an earlier visit come back here, so the form
        // reopens with the labels the user last saw.
        if(intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS)){
            try
            {
                String sData = intent.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS);
                if(!sData.isEmpty())
                {
                    // A TypeToken keeps the element type at runtime. With a plain List class, Gson
                    // would build map objects instead of FilterObject items.
                    Type listType = new TypeToken<List<FilterObject>>(){}.getType();
                    lConponentFilters = new Gson().fromJson(sData, listType);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (docFilter == null){
            docFilter = new DocFilter();
        }
        // Group ids without a case, including 0, get the generic title.
        switch (docGroupId){
            case 1:titleToolBar = getString(R.string.title_filter_activity_vanbanmoi);break;
            case 2:titleToolBar = getString(R.string.title_filter_activity_ubnd);break;
            case 3:titleToolBar = getString(R.string.title_filter_activity_tcvn);break;
            case 5:titleToolBar = getString(R.string.title_filter_activity_vanbanhopnhat);break;
            case 6:titleToolBar = getString(R.string.title_filter_activity_congvanmoi);break;
            case 10:titleToolBar = getString(R.string.title_filter_activity_duthao);break;
            case 11:titleToolBar = getString(R.string.title_filter_activity_vanbandaluu);break;
            case 12:titleToolBar = getString(R.string.title_filter_activity_vanbantheodoi);break;
            default:titleToolBar = getString(R.string.title_filter_activity_all);break;
        }
        // Set after the switch because initUI ran while the title was still empty.
        toolbar.setTitle(titleToolBar);
        calendarDateFrom = Calendar.getInstance();
        calendarDateTo = Calendar.getInstance();
        if(docFilter != null){
            if(docFilter.getDateFrom() != null){
                calendarDateFrom.setTime(docFilter.getDateFrom());
            }
            if(docFilter.getDateTo() != null){
                calendarDateTo.setTime(docFilter.getDateTo());
            }
        }
        // Runs when the user confirms the date dialog. typeChoiseDate and choiseDatePos were set
        // just before the dialog opened. DatePicker and Calendar both count months from 0, so the
        // third month arrives as m = 2 and is stored without adjustment.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                if(typeChoiseDate == 1){
                    calendarDateFrom.set(Calendar.DAY_OF_MONTH,d);
                    calendarDateFrom.set(Calendar.MONTH,m);
                    calendarDateFrom.set(Calendar.YEAR,y);
                    docFilter.setDateFrom(calendarDateFrom.getTime());
                }else {
                    calendarDateTo.set(Calendar.DAY_OF_MONTH,d);
                    calendarDateTo.set(Calendar.MONTH,m);
                    calendarDateTo.set(Calendar.YEAR,y);
                    docFilter.setDateTo(calendarDateTo.getTime());
                }
                // The adapter receives the updated filter before the row is redrawn, and only the
                // picked row is refreshed.
                filterFormAdapter.setDocFilter(docFilter);
                // choiseDatePos was saved by onClickFilterRow from the tapped row, so it indexes
                // the row that opened this dialog.
                FilterObject filterObject = lConponentFilters.get(choiseDatePos);
                // Only the row's display text changes here, formatted as dd/MM/yyyy; the filter
                // date itself was set above.
                filterObject.setContentDefault( DateTimeHelper.getDateTimeString(typeChoiseDate == 1? docFilter.getDateFrom() : docFilter.getDateTo(),"dd/MM/yyyy"));
                lConponentFilters.set(choiseDatePos, filterObject);
                filterFormAdapter.setlConponentFilters(lConponentFilters);
                filterFormAdapter.notifyItemChanged(choiseDatePos);
            }
        };
        // Passing false keeps any rows restored from the intent, so the template is built only
        // when none arrived.
        initFilterComponent(false);
        // The activity is passed in three argument positions, as the context and as the adapter's
        // callback targets.
        filterFormAdapter = new FilterFormAdapter(lConponentFilters, docFilter,this,
                this,this);
        rvFilterDoc.setAdapter(filterFormAdapter);
    }
    /**
     * Reports the screen on every resume, passing the screen-name resource followed by the group
     * title resolved in onCreate.
     */
    @Override
    protected void onResume(){
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_filter_docgroups_cate)+titleToolBar);
    }
    /**
     * Fills lConponentFilters with the row template for docGroupId when no rows exist yet or
     * _reload is true. In each template, codes 12 and 13 sit on the from-date and to-date rows,
     * matching the date cases of onClickFilterRow, and every template ends with an apply row. A
     * group id with no case leaves a new empty list.
     */
    private void initFilterComponent(Boolean _reload)
    {
        try {
            if(lConponentFilters == null || _reload) {
                    lConponentFilters = new ArrayList<>();
                    switch (docGroupId) {
                        case 1: {
                            // Sets effectDate when no value is set and keeps any other value. For
                            // example, a restored filter holding issueDate stays issueDate, while
                            // null becomes effectDate.
                            if(docFilter.getSearchByDate() == null || docFilter.getSearchByDate().equals("effectDate")){
                                docFilter.setSearchByDate("effectDate");
                            }
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(2,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(3,4,4,"","Loại văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(4,2,12,"Ngày ban hành","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(5,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(6,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        case 2: {
                            if(docFilter.getSearchByDate() == null || docFilter.getSearchByDate().equals("effectDate")){
                                docFilter.setSearchByDate("effectDate");
                            }
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(5,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(3,4,4,"","Loại văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(4,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,2,12,"Ngày ban hành","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(7,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(8,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        // Groups 3 and 6 share one template.
                        case 3:
                        case 6:{
                            if(docFilter.getSearchByDate() == null || docFilter.getSearchByDate().equals("effectDate")){
                                docFilter.setSearchByDate("effectDate");
                            }
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(2,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(3,2,12,"Ngày ban hành","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(4,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(5,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        case 5:{
                            if(docFilter.getSearchByDate() == null || docFilter.getSearchByDate().equals("effectDate")){
                                docFilter.setSearchByDate("effectDate");
                            }
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(3,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(4,2,12,"Ngày ban hành","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(5,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(6,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(7,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        case 10: {
                            if(docFilter.getSearchByDate() == null || docFilter.getSearchByDate().equals("effectDate")){
                                docFilter.setSearchByDate("effectDate");
                            }
                            lConponentFilters.add(new FilterObject(1,2,12,"Ngày ban hành","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(2,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(3,4,4,"","Loại dự thảo","Tất cả"));
                            lConponentFilters.add(new FilterObject(4,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(5,4,7,"","Cơ quan soạn thảo","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        // Groups 11 and 12 leave searchByDate untouched, so onSubmitFilterForm
                        // decides it whenever a date is present.
                        case 11: {
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(5,4,4,"","Loại văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(3,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(7,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        case 12: {
                            lConponentFilters.add(new FilterObject(1,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            // This group has a time row with code 14 instead of separate date
                            // rows. Its result sets both filter dates at once in onActivityResult.
                            lConponentFilters.add(new FilterObject(3,4,14,"","Thời gian","Tất cả"));
                            lConponentFilters.add(new FilterObject(7,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        // Group 600 includes a document-group row. It and group 0 both start with
                        // a row whose header and labels are empty.
                        case 600: {
                            lConponentFilters.add(new FilterObject(1,5,11,"","",""));
                            lConponentFilters.add(new FilterObject(2,2,12,"","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(3,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(4,4,3,"","Nhóm văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(5,4,4,"","Loại văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(7,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(8,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        // Group 0 has the widest set of rows, including language and signer rows,
                        // which are the only rows that lead to request codes 3 and 2 from a
                        // single-value editor.
                        case 0:{
                            lConponentFilters.add(new FilterObject(1,5,11,"","",""));
                            lConponentFilters.add(new FilterObject(2,2,12,"","Từ ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(3,2,13,"","Đến ngày","Ngày/Tháng/Năm"));
                            lConponentFilters.add(new FilterObject(4,4,6,"","Lĩnh vực hoạt động","Tất cả"));
                            lConponentFilters.add(new FilterObject(5,4,4,"","Loại văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(6,4,2,"","Tình trạng hiệu lực","Tất cả"));
                            lConponentFilters.add(new FilterObject(7,4,3,"","Nhóm văn bản","Tất cả"));
                            lConponentFilters.add(new FilterObject(8,4,7,"","Cơ quan ban hành","Tất cả"));
                            lConponentFilters.add(new FilterObject(9,4,1,"","Ngôn ngữ","Tất cả"));
                            lConponentFilters.add(new FilterObject(10,3,8,"","Người ký","Nhập tên người ký"));
                            lConponentFilters.add(new FilterObject(11,1,0,"","ÁP DỤNG",""));
                            break;
                        }
                        default:break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates the session and API helpers and wires up the toolbar and the vertical list. The
     * title set here is still empty, because onCreate resolves it afterwards. Any failure is
     * printed and leaves the remaining views unset.
     */
    private void initUI() {
        try {
            mSessionHelper = new SessionHelper(this);
            docService = APIService.getDocService(this);
            toolbar = findViewById(R.id.toolBarFilterDoc);
            // The support action bar calls below act on this toolbar only after it is installed
            // here.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(titleToolBar);
            // Replaces the default up arrow with a close icon; tapping it calls
            // onSupportNavigateUp.
            toolbar.setNavigationIcon(getDrawable(R.drawable.ic_close));
            rvFilterDoc = (RecyclerView) findViewById(R.id.rvDocFilters);
            // Stops the list itself from taking focus.
            rvFilterDoc.setFocusable(false);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvFilterDoc.setLayoutManager(layoutManager);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a date dialog for the from-date when the argument is 1 and the to-date when it is 2,
     * starting on the matching calendar's current date. Storing typeChoiseDate here tells
     * mDateSetListener which calendar and filter date to update when the user confirms.
     */
    private void showChoiseDate(int _typeChoiseDate){
        try {
            // Any value other than 2 falls back to the from calendar.
            Calendar calendar = calendarDateFrom;
            if (_typeChoiseDate == 2){
                calendar = calendarDateTo;
            }
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day =  calendar.get(Calendar.DAY_OF_MONTH);
            typeChoiseDate = _typeChoiseDate;
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,R.style.DialogTheme,
                    mDateSetListener,
                    year,month,day);
            // A custom title view replaces the dialog's default header so the from or to label can
            // be shown.
            View view = getLayoutInflater().inflate(R.layout.title_dialogdate, null);
            TextView title =  (TextView) view.findViewById(R.id.tvTitleDateDialog);
            title.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            title.setText(_typeChoiseDate ==2?"Đến ngày":"Từ ngày");
            datePickerDialog.setCustomTitle(view);
            // getButton returns the buttons only after show has created them, so all the button
            // styling must follow this call.
            datePickerDialog.show();
            // Makes both button backgrounds fully transparent.
            datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setBackgroundColor(Color.argb(00, 00, 00, 00));
            datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.argb(00, 00, 00, 00));
            // Context.getColor(int) exists from API 23, so older devices get a literal hex colour
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.colorAccentCalendar));
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.colorAccentCalendar));
            }else {
                datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#90622A"));
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#90622A"));
            }
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * Treats the close icon like the back button. The activity finishes without calling setResult,
     * so the caller receives RESULT_CANCELED and no filter.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Routes each picker result by its request code: 10 is the login screen, 2 the signer name, 3
     * the language or the time row, and 4 to 9 plus 11 are id lists. After the filter is updated,
     * the row at the returned position gets the returned label. If the data intent is null, the
     * first hasExtra call throws, the catch swallows it, and the form stays unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       try {
       // After login, the effect-status picker opens only if the role check now passes; a failed
       // check shows the role dialog again.
       if(requestCode == 10){
           if (resultCode != RESULT_OK)
           {
               return;
           }
           int lItemPosition = -1;
           if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION))
           {
               lItemPosition = data.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,-1);
           }

           // -1 means the login result carried no position, so nothing reopens.
           if (lItemPosition > -1){
               if(checkRoleEffectStatus(lItemPosition))
                   goFromEffectStatus(lItemPosition);
           }
       }else {
           if (resultCode == RESULT_OK)
           {
               int lItemPosition = -1;
               String rowContent = "";
               if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION))
               {
                   lItemPosition = data.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,-1);
               }
               if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ROW_CONTENT))
               {
                   rowContent = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ROW_CONTENT);
               }
               if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA))
               {
                   // Signer and language are single values rather than id lists. An empty label
                   // falls back to the row's default text.
                   if(requestCode == 2){
                       docFilter.setSignerName(data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA));
                       if(rowContent.isEmpty()) rowContent = "Nhập tên người ký";
                   }else if(requestCode == 3) {
                       docFilter.setLanguageId(data.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, 0));
                       if(rowContent.isEmpty()) rowContent = "Tất cả";
                   }
                   else {
                       // Other pickers return a JSON list of ids, and a null or empty string
                       // stores an empty list. For example, "[3,7]" becomes [3, 7], and with
                       // request code 4 it becomes the field ids.
                       String listIdstr = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA);
                       List<Integer> lofIds = new ArrayList<>();
                       if (listIdstr != null && listIdstr.length() > 0) {
                           Type listType = new TypeToken<List<Integer>>() {
                           }.getType();
                           lofIds = new Gson().fromJson(listIdstr, listType);
                       }
                       // These codes match those passed to startActivityForResult in
                       // onClickFilterRow and goFromEffectStatus: 4 fields, 5 document types, 6
                       // effect statuses, 7 document groups, 8 organs, 9 provinces and 11 issue
                       // years.
                       switch (requestCode) {
                           case 4:
                               docFilter.setFieldId(lofIds);
                               break;
                           case 5:
                               docFilter.setDocTypeId(lofIds);
                               break;
                           case 6:
                               docFilter.setEffectStatusId(lofIds);
                               break;
                           case 7:
                               docFilter.setDocGroupId(lofIds);
                               break;
                           case 8:
                               docFilter.setOrganId(lofIds);
                               break;
                           case 9:
                               docFilter.setProvinceId(lofIds);
                               break;
                           case 11:
                               docFilter.setIsueYear(lofIds);
                               break;
                       }
                   }
               }
                 // A time choice is recognised by this extra whatever the request code. It sets
                 // both dates from dd-MM-yyyy strings, becomes the timeObject sent on the next
                 // open, and its name replaces the row label.
                 if(data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_DATE)){
                     TimeObject tObject = (TimeObject) data.getSerializableExtra(ConstantHelper.KEY_DOCGROUP_FILTER_DATE);
                     timeObject = tObject;
                     docFilter.setDateFrom(DateTimeHelper.stringToDate(tObject.getDateFrom(), "dd-MM-yyyy"));
                     docFilter.setDateTo(DateTimeHelper.stringToDate(tObject.getDateTo(), "dd-MM-yyyy"));
                     rowContent = tObject.getName();
                 }
               // The filter is pushed to the adapter before any redraw. -1 means no position came
               // back, so every row is redrawn; otherwise only the edited row's label and view
               // change.
               filterFormAdapter.setDocFilter(docFilter);
               if (lItemPosition == -1){
                   filterFormAdapter.notifyDataSetChanged();
                   return;
               }
               FilterObject filterObject = lConponentFilters.get(lItemPosition);
               filterObject.setContentDefault(rowContent);
               filterFormAdapter.setlConponentFilters(lConponentFilters);
               filterFormAdapter.notifyItemChanged(lItemPosition);
           }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
    /**
     * Called by the adapter when a row is tapped; _typeComponent picks the editor. Date types open
     * the dialog in place and the effect-status type goes through the role check. The rest start a
     * picker with the current selection (as JSON when it is a list), the row type, the row
     * position and the row name. onActivityResult uses the request code chosen here to store the
     * answer, so the two switches must stay in step.
     */
    @Override
    public void onClickFilterRow(int _typeComponent, DocFilter _docFilter,int _itemposition){
        try {
            Intent i = null;
            switch (_typeComponent) {
                // Language sends the current id only when one is set, and the answer comes back on
                // request code 3 as a single int.
                case 1:
                    i = new Intent(this, BoxSelectActivity.class);
                    if (_docFilter.getLanguageId() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, _docFilter.getLanguageId());
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 3);
                    break;
                // 13 edits the to-date and 12 the from-date. The position is saved first so the
                // date listener can update this row.
                case 13:{
                    choiseDatePos = _itemposition;
                    showChoiseDate(2);
                    break;
                }
                case 12:{
                    choiseDatePos = _itemposition;
                    showChoiseDate(1);
                    break;
                }
                // The time row also uses request code 3. onActivityResult recognises a time result
                // by the KEY_DOCGROUP_FILTER_DATE extra rather than by the code.
                case 14: {
                    i = new Intent(this, BoxSelectTimeActivity.class);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, this.timeObject);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME, lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 3);
                    break;
                }
                // Effect status needs an account role; without one, the role dialog is shown and
                // no picker opens.
                case 2:{
                        if (checkRoleEffectStatus(_itemposition))
                            goFromEffectStatus(_itemposition);
                    break;
                }
                // Document groups are edited with type 3 and answer on request code 7.
                case 3:{
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if (_docFilter.getDocGroupId() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(_docFilter.getDocGroupId()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 7);
                    break;
                }
                // Document types and organs also pass docGroupId to the picker, unlike the other
                // list rows.
                case 4:{
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if (_docFilter.getDocTypeId() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(_docFilter.getDocTypeId()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_ID, docGroupId);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 5);
                    break;
                }
                case 6:{
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if (_docFilter.getFieldId() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(_docFilter.getFieldId()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 4);
                    break;
                }
                case 7:{
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if (_docFilter.getOrganId() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(_docFilter.getOrganId()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_ID, docGroupId);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 8);
                    break;
                }
                // The signer editor always receives a string, empty when no name is set, and
                // answers on request code 2.
                case 8:{
                    i = new Intent(this, BoxAutocompleteActivity.class);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, _docFilter.getSignerName() != null ? _docFilter.getSignerName() : "");
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME, lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 2);
                    break;
                }
                case 9:{
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if(_docFilter.getProvinceId() != null){
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA,new Gson().toJson(_docFilter.getProvinceId()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE,_typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,_itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i,9);
                    break;
                }
                // Sent as type 10 but answered on request code 11, which the result switch maps to
                // setIsueYear.
                case 10: { // Năm ban hành
                    i = new Intent(this, BoxMultipleSelectActivity.class);
                    if (_docFilter.getIsueYear() != null) {
                        i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(_docFilter.getIsueYear()));
                    }
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, _typeComponent);
                    i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, _itemposition);
                    i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_itemposition).getName());
                    startActivityForResult(i, 11);
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the session's Roles string, trimmed and upper-cased, contains any of the
     * four codes. Matching is by substring, so for example "tc, xy" passes. Otherwise it shows a
     * dialog and returns false at once, before the user answers. Choosing login starts
     * LoginActivity with the row position, and onActivityResult repeats this check afterwards.
     */
    private boolean checkRoleEffectStatus( final int _pos){
        boolean isHaveRole = false;
        try {
            String acceptRole = mSessionHelper.getStringData("Roles");
            // A missing Roles entry counts as having no role.
            if(acceptRole != null){
                acceptRole = acceptRole.trim().toUpperCase();
                if(acceptRole.contains("MP") || acceptRole.contains("TC") || acceptRole.contains("TA") || acceptRole.contains("NC")){
                    isHaveRole = true;
                }
            }
            if(!isHaveRole){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                alertDialogBuilder.setTitle(getString(R.string.alert_title_role));
                alertDialogBuilder.setMessage(Html.fromHtml(getString(R.string.alert_message_role)));
                alertDialogBuilder.setCancelable(true)
                        .setPositiveButton(getString(R.string.alert_role_login),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                showLoginForm(_pos);
                            }
                        })
                        .setNegativeButton(getString(R.string.alert_role_close),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // The buttons exist only once the dialog is shown, so their colours are set in the
                // show listener.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.argb(00, 00, 00, 00));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.argb(00, 00, 00, 00));
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#90622A"));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#90622A"));
                    }
                });
                alertDialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isHaveRole;
    }
    /**
     * Opens the multi-select picker for effect statuses with the current selection as JSON, using
     * request code 6. The row type is fixed at 2 because this method is reached both from a row
     * tap and from the login result, which carries no type.
     */
    public void goFromEffectStatus(int _pos){
        try {
            Intent i = new Intent(this, BoxMultipleSelectActivity.class);
            if(docFilter.getEffectStatusId() != null){
                i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA,new Gson().toJson(docFilter.getEffectStatusId()));
            }
            i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE,2);
            i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,_pos);
            i.putExtra(ConstantHelper.KEY_FILTER_NAME,lConponentFilters.get(_pos).getName());
            startActivityForResult(i,6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts login with request code 10. The value passed is the row position and travels under
     * the position key, which onActivityResult reads back to reopen that row's picker.
     */
    public void showLoginForm(int _docGroupId){
        try {
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,_docGroupId);
            startActivityForResult(i, 10);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the finished filter to the caller and closes. When a date is set but no
     * search-by-date is chosen, it defaults to issueDate; for example, group 0 with only a to-date
     * submits issueDate, while groups whose template set effectDate keep it. The filter and rows
     * go back as JSON under the keys onCreate reads, so passing them in again restores this form.
     */
    @Override
    public void onSubmitFilterForm(DocFilter _docFilter){
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, docGroupId);
            if ((_docFilter.getDateFrom() != null || _docFilter.getDateTo() != null) &&
                    (_docFilter.getSearchByDate() == null || _docFilter.getSearchByDate().isEmpty())) {
                _docFilter.setSearchByDate("issueDate");
            }
            returnIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(_docFilter));
            returnIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, new Gson().toJson(lConponentFilters));
            // The result is set before finish so the caller receives RESULT_OK with these extras.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Called by the adapter after it changes the filter. The activity adopts that object so later
     * pickers and the submit step see the change, and it redraws only the given row.
     */
    @Override
    public void onUpdate(DocFilter _docFilter, int _position){
        try {
            docFilter = _docFilter;
            filterFormAdapter.setDocFilter(docFilter);
            filterFormAdapter.notifyItemChanged(_position);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a one-line summary of the selected fields. Null or empty input gives the default
     * resource text, and one or two items are joined by a comma. With more than two items it shows
     * the first two and a count, or only the first when either of the first two names is longer
     * than 20 characters. For example, short names A, B, C give "A, B và 1 mục khác...", and if A
     * has 25 characters the result is "A và 2 mục khác...".
     */
    public static String getContentFieldByIds(Context _context, List<Field> _lFields){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lFields != null){
            // A failure, such as a null name, is caught and leaves the default text in place.
            try {
                if(_lFields.size()>2){
                    if(_lFields.get(0).getFieldName().length() > 20 || _lFields.get(1).getFieldName().length()>20) contentFilter = _lFields.get(0).getFieldName()+" và "+(_lFields.size()-1)+" mục khác...";
                    else contentFilter = _lFields.get(0).getFieldName()+", "+_lFields.get(1).getFieldName()+" và "+(_lFields.size()-2)+" mục khác...";
                }else if(_lFields.size()>0){
                    contentFilter = _lFields.get(0).getFieldName()+(_lFields.size()>1? ", "+_lFields.get(1).getFieldName():"");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
    /**
     * Same summary rules as getContentFieldByIds, applied to document type names; for example, two
     * types give just "X, Y" with no count.
     */
    public static String getContentDocTypeByIds(Context _context, List<DocType> _lDocType){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lDocType != null){
            try {
                if(_lDocType.size()>2){
                    if(_lDocType.get(0).getDocTypeName().length() > 20 || _lDocType.get(1).getDocTypeName().length()>20) contentFilter = _lDocType.get(0).getDocTypeName()+" và "+(_lDocType.size()-1)+" mục khác...";
                    else contentFilter = _lDocType.get(0).getDocTypeName()+", "+_lDocType.get(1).getDocTypeName()+" và "+(_lDocType.size()-2)+" mục khác...";
                }else if(_lDocType.size()>0){
                    contentFilter = _lDocType.get(0).getDocTypeName()+(_lDocType.size()>1? ", "+_lDocType.get(1).getDocTypeName():"");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
    /**
     * Same summary rules as getContentFieldByIds, applied to effect status names.
     */
    public static String getContentEffectStatusByIds(Context _context, List<EffectStatus> _lEffectStatus){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lEffectStatus != null){
            try {
                if(_lEffectStatus.size()>2){
                    if(_lEffectStatus.get(0).getEffectStatusName().length() > 20 || _lEffectStatus.get(1).getEffectStatusName().length()>20) contentFilter = _lEffectStatus.get(0).getEffectStatusName()+" và "+(_lEffectStatus.size()-1)+" mục khác...";
                    else contentFilter = _lEffectStatus.get(0).getEffectStatusName()+", "+_lEffectStatus.get(1).getEffectStatusName()+" và "+(_lEffectStatus.size()-2)+" mục khác...";
                }else if(_lEffectStatus.size()>0){
                    contentFilter = _lEffectStatus.get(0).getEffectStatusName()+(_lEffectStatus.size()>1? ", "+_lEffectStatus.get(1).getEffectStatusName():"");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
    /**
     * Same summary rules as getContentFieldByIds, applied to document group names.
     */
    public static String getContentDocGroupByIds(Context _context, List<DocGroup> _lDocGroup){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lDocGroup != null){
            try {
                if(_lDocGroup.size()>2){
                    if(_lDocGroup.get(0).getDocGroupName().length() > 20 || _lDocGroup.get(1).getDocGroupName().length()>20) contentFilter = _lDocGroup.get(0).getDocGroupName()+" và "+(_lDocGroup.size()-1)+" mục khác...";
                    else contentFilter = _lDocGroup.get(0).getDocGroupName()+", "+_lDocGroup.get(1).getDocGroupName()+" và "+(_lDocGroup.size()-2)+" mục khác...";
                }else if(_lDocGroup.size()>0){
                    contentFilter = _lDocGroup.get(0).getDocGroupName()+(_lDocGroup.size()>1? ", "+_lDocGroup.get(1).getDocGroupName():"");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
    /**
     * Same summary rules as getContentFieldByIds, applied to organ names; a null list or an empty
     * list both return the default text.
     */
    public static String getContentOrganByIds(Context _context, List<Organ> _lOrgan){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lOrgan != null){
            try {
                if(_lOrgan.size()>2){
                    if(_lOrgan.get(0).getOrganName().length() > 20 || _lOrgan.get(1).getOrganName().length()>20) contentFilter = _lOrgan.get(0).getOrganName()+" và "+(_lOrgan.size()-1)+" mục khác...";
                    else contentFilter = _lOrgan.get(0).getOrganName()+", "+_lOrgan.get(1).getOrganName()+" và "+(_lOrgan.size()-2)+" mục khác...";
                }else if(_lOrgan.size()>0){
                    contentFilter = _lOrgan.get(0).getOrganName()+(_lOrgan.size()>1? ", "+_lOrgan.get(1).getOrganName():"");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
    /**
     * Same rules as the other summaries but with a province-specific suffix after the count; for
     * example, four provinces with short names show the first two followed by 2 and that suffix.
     */
    public static String getContentProvinceByIds(Context _context, List<Province> _lOrgan){
        String contentFilter = _context.getResources().getString(R.string.content_default_select);
        if(_lOrgan != null){
            try {
                if(_lOrgan.size()>2){
                    if(_lOrgan.get(0).getProvinceDesc().length() > 20 || _lOrgan.get(1).getProvinceDesc().length()>20) contentFilter = _lOrgan.get(0).getProvinceDesc()+" và "+(_lOrgan.size()-1)+" Tỉnh/Thành Phố khác...";
                    else contentFilter = _lOrgan.get(0).getProvinceDesc()+", "+_lOrgan.get(1).getProvinceDesc()+" và "+(_lOrgan.size()-2)+" Tỉnh/Thành Phố khác...";
                }else if(_lOrgan.size()>0){
                    contentFilter = _lOrgan.get(0).getProvinceDesc()+(_lOrgan.size()>1? ", "+_lOrgan.get(1).getProvinceDesc():"");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentFilter;
    }
}
