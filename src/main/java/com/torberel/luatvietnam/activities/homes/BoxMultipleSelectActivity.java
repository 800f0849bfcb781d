/*
 * Shows a searchable list of one kind of filter value (document group, document type, effect
 * status, field, organ, province or year), lets the user tick several entries, and returns the
 * ticked ids to the calling activity. The caller picks the kind with an integer type code in the
 * intent. It may also pass the ids already chosen as a JSON list, plus a group id that decides
 * which server endpoint is used. onCreate sets up the views, reads the intent, attaches the search
 * listeners and then loads one list: from a Retrofit call, or built locally for years. Typing
 * narrows the list, tapping a row adds or removes its id in lObjectIdSelects, and the Done menu
 * item matches those ids against the full list, sets RESULT_OK with the ids and a display text,
 * and finishes.
 */
package com.torberel.luatvietnam.activities.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.homes.SelectMultipleAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DictionaryService;
import com.torberel.luatvietnam.objects.DocGroup;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Organ;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's EventHandler so that row taps come back through onClick. All state sits
 * in fields of this one activity instance. The Retrofit callbacks used here run on Android's main
 * thread, so they update views and fields directly.
 */
public class BoxMultipleSelectActivity extends AppCompatActivity implements SelectMultipleAdapter.EventHandler {

    EditText etSearch;
    RecyclerView rvContents;
    ProgressBar pdLoading;
    LinearLayoutManager layoutManager;
    /**
     * Load guard. It is set before a request is queued and cleared in both Retrofit callbacks.
     * While it is true, a further get call returns without queuing another request.
     */
    Boolean isLoading = false;
    /**
     * Replaced by a new instance on each bind and null until a list is bound. Most filter methods
     * check it for null before using it.
     */
    SelectMultipleAdapter adapter;

    Toolbar toolbar;
    /**
     * Starts as a default string resource in initUI and is replaced by the intent's filter name
     * when that extra is present.
     */
    String title;
    DictionaryService dictionaryService;
    /**
     * Echoed back unchanged in the result intent. It is -1 when the intent carries no position.
     */
    int position = -1;
    /**
     * Type code chosen by the caller. The values 2, 3, 4, 6, 7, 9 and 10 each pick one of the
     * lists below. Any other value, including the default 0, gives no hint, no load and no
     * adapter.
     */
    int typeSelect = 0;
    /**
     * Ticked ids, in the order they were ticked. Null until the intent supplies a JSON list or the
     * first row is ticked. It is passed to each adapter the bind methods build and sent again
     * after every tap.
     */
    List<Integer> lObjectIdSelects;

    /**
     * Full lists as loaded from the server. The filter methods read them and hand the adapter a
     * new subset, so the full list stays intact for later searches and for matching ids on Done.
     * Each stays null until its load succeeds.
     */
    List<DocType> lDocTypes;
    List<EffectStatus> lEffectStatuss;
    List<Organ> lOrgans;
    List<Field> lFields;
    List<Province> lProvinces;
    List<DocGroup> lDocGroups;
    /**
     * Built locally by getYears, newest year first.
     */
    List<Integer> lYears;
    /**
     * Picks which endpoint getDocTypes, getEffectStatuss and getOrgans call. The default 0 falls
     * through to each switch's default branch.
     */
    private int docGroupId = 0;

    /**
     * Last search text that was applied. Because it starts empty, an empty first text event does
     * nothing. A search-key press right after typing the same text also does nothing.
     */
    String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_multiple_select);
        // Must run first: every later step uses the views, toolbar or dictionaryService that
        // initUI sets.
        initUI();
        // Reads the type code and title before they are needed: initEventUI sets the toolbar title
        // and getData switches on typeSelect.
        getDataIntent();
        initEventUI();
        // Starts the single load for this screen. For type 10 the list is built and bound here,
        // synchronously. For the other types it arrives later in a Retrofit callback.
        getData();
        // Runs last, after the content view and the listeners exist.
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    /**
     * Finds the views, installs the toolbar as the action bar with an up arrow, gets the
     * dictionary service and gives the list a vertical layout. Any exception is printed and
     * swallowed, so the later steps run regardless.
     */
    private void initUI() {
        try {
            pdLoading = findViewById(R.id.pdLoading);
            rvContents = findViewById(R.id.rvContents);
            etSearch = findViewById(R.id.etSearch);
            title = getString(R.string.title_box_autocomplete_default);

            toolbar = this.findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Shows the default title. initEventUI later sets the toolbar title again, using the
            // intent's name when one was given.
            getSupportActionBar().setTitle(title);

            dictionaryService = APIService.getDictionaryService(this);

            rvContents.setFocusable(false);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContents.setLayoutManager(layoutManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each extra is read only when it is present. Absent keys keep the field defaults: docGroupId
     * 0, typeSelect 0, position -1, a null selection and the default title.
     */
    private void getDataIntent() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_ID)) {
                docGroupId = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_ID, 0);
            }

            if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE)) {
                typeSelect = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, 0);
            }

            if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA)) {
                String json = intent.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA);
                // An empty string is skipped before parsing. A malformed or non-list JSON string
                // is caught below. In both cases lObjectIdSelects stays null, the same as having
                // no selection.
                if (json != null && json.length() > 0) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds a List<Integer> rather than a raw list.
                        Type type = new TypeToken<List<Integer>>() {
                        }.getType();
                        lObjectIdSelects = new Gson().fromJson(json, type);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION)) {
                position = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1);
            }

            if (intent.hasExtra(ConstantHelper.KEY_FILTER_NAME)) {
                title = intent.getStringExtra(ConstantHelper.KEY_FILTER_NAME);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both listeners dispatch on typeSelect to the same filter methods. The keyWord check inside
     * each filter turns a repeated call with unchanged text into a no-op.
     */
    private void initEventUI() {
        try {
            toolbar.setTitle(title);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action triggers filtering. Other editor actions skip the
                    // switch.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        switch (typeSelect) {
                            case 3:
                                filterDocGroup(v.getText().toString());
                                break;
                            case 4:
                                filterDocType(v.getText().toString());
                                break;
                            case 2:
                                filterEffectStatus(v.getText().toString());
                                break;
                            case 6:
                                filterField(v.getText().toString());
                                break;
                            case 7:
                                filterOrgan(v.getText().toString());
                                break;
                            case 9:
                                filterProvince(v.getText().toString());
                                break;
                            case 10:
                                filterYear(v.getText().toString());
                                break;
                        }
                    }
                    // Returning false leaves the editor action unconsumed, so the default handling
                    // still runs.
                    return false;
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Filters after every edit, so each keystroke rebuilds the shown rows from the
                // full list of the current type.
                @Override
                public void afterTextChanged(Editable s) {
                    switch (typeSelect) {
                        case 3:
                            filterDocGroup(s.toString());
                            break;
                        case 4:
                            filterDocType(s.toString());
                            break;
                        case 2:
                            filterEffectStatus(s.toString());
                            break;
                        case 6:
                            filterField(s.toString());
                            break;
                        case 7:
                            filterOrgan(s.toString());
                            break;
                        case 9:
                            filterProvince(s.toString());
                            break;
                        case 10:
                            filterYear(s.toString());
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the search hint for the type and starts its load. The keyboard type is applied once,
     * after the switch: it stays plain text for every type except years, which get the number
     * keyboard. An unknown type sets no hint and leaves the adapter null.
     */
    private void getData() {
        try {
            int inputType = InputType.TYPE_CLASS_TEXT;
            switch (typeSelect) {
                case 3:
                    etSearch.setHint(getString(R.string.hint_filter_docgroup));
                    getDocGroups();
                    break;
                case 4:
                    etSearch.setHint(getString(R.string.hint_filter_doctype));
                    getDocTypes();
                    break;
                case 2:
                    etSearch.setHint(getString(R.string.hint_filter_effect_status));
                    getEffectStatuss();
                    break;
                case 6:
                    etSearch.setHint(getString(R.string.hint_filter_field));
                    getFields();
                    break;
                case 7:
                    etSearch.setHint(getString(R.string.hint_filter_organ));
                    getOrgans();
                    break;
                case 9:
                    etSearch.setHint(getString(R.string.hint_filter_province));
                    getProvinces();
                    break;
                case 10:
                    inputType = InputType.TYPE_CLASS_NUMBER;
                    etSearch.setHint(getString(R.string.hint_filter_year));
                    getYears();
                    break;
            }
            etSearch.setInputType(inputType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Field*/
    private void filterField(String keySearch) {
        // Runs only when the text changed and both the full list and the adapter exist. Text typed
        // before the load finishes is therefore ignored, and keyWord is not updated for it.
        if (!keyWord.equals(keySearch) && lFields != null && adapter != null) {
            keyWord = keySearch;
            List<Field> lTemps = new ArrayList<>();
            // Only the search text is trimmed. Both sides then go through
            // StringHelper.removeAccent and lowercasing before a substring test. For example, '
            // abc ' becomes 'abc' and matches a name 'XAbCy'. Empty or all-space text matches
            // every item, because any string contains the empty string.
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (Field item : lFields) {
                if (StringHelper.removeAccent(item.getFieldName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            // The adapter gets a new list object, so lFields itself is never reduced. From now on,
            // row positions index this subset, which onClick relies on.
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getFields() {
        try {
            // Does nothing while another load is running. It also does nothing when checkNetwork
            // returns false; then no spinner appears and the list stays empty.
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    // Fields come from one endpoint, whatever docGroupId is.
                    Call<ResponseObj<List<Field>>> call = dictionaryService.GetFields_VBPQ();
                    call.enqueue(new Callback<ResponseObj<List<Field>>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<List<Field>>> call, Response<ResponseObj<List<Field>>> response) {
                            // The guard and spinner are reset before the body is examined, so they
                            // clear on every response path: an unsuccessful code, a null body, a
                            // false status or an exception while binding.
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<List<Field>> res = response.body();
                                    if (res != null) {
                                        // Only a body whose status equals RES_STATUS_TRUE is used.
                                        // Any other status leaves lFields null and sets no
                                        // adapter, so the screen stays empty and search does
                                        // nothing.
                                        if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                            lFields = res.getData();
                                            bindDataField();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<List<Field>>> call, Throwable t) {
                            // On a transport or conversion failure, only the guard and spinner are
                            // reset. Nothing is retried and no message is shown.
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataField() {
        try {
            // Builds a new adapter over the full list, with the current selection, the type code
            // and this activity as the event handler. It replaces any earlier adapter.
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lFields, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*DocType*/
    private void filterDocType(String keySearch) {
        // Same rules as filterField, matched against getDocTypeName.
        if (!keyWord.equals(keySearch) && lDocTypes != null && adapter != null) {
            keyWord = keySearch;
            List<DocType> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (DocType item : lDocTypes) {
                if (StringHelper.removeAccent(item.getDocTypeName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getDocTypes() {
        try {
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    Call<ResponseObj<List<DocType>>> call = null;
                    // Group ids 1, 2, 3, 6 and 10 each pick their own document-type endpoint. Any
                    // other value, including 0 when the intent has no group id, uses the general
                    // GetDocTypes.
                    switch (docGroupId) {
                        case 1:
                            call = dictionaryService.GetDocTypes_VBPQ();
                            break;
                        case 2:
                            call = dictionaryService.GetDocTypes_VBUBND();
                            break;
                        case 3:
                            call = dictionaryService.GetDocTypes_TCVN();
                            break;
                        case 6:
                            call = dictionaryService.GetDocTypes_CongVan();
                            break;
                        case 10:
                            call = dictionaryService.GetDocTypes_DuThao();
                            break;
                        default:
                            call = dictionaryService.GetDocTypes();
                            break;
                    }
                    if (call != null) {
                        call.enqueue(new Callback<ResponseObj<List<DocType>>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<List<DocType>>> call, Response<ResponseObj<List<DocType>>> response) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                                try {
                                    if (response.isSuccessful()) {
                                        ResponseObj<List<DocType>> res = response.body();
                                        if (res != null) {
                                            if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                                // Replaces any earlier list. bindDataDocType then
                                                // rebuilds the adapter from it.
                                                lDocTypes = res.getData();
                                                bindDataDocType();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<List<DocType>>> call, Throwable t) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataDocType() {
        try {
            // The ids in lObjectIdSelects are later matched against getDocTypeId on Done, so ids
            // missing from this list are dropped there.
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lDocTypes, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*EffectStatus*/
    private void filterEffectStatus(String keySearch) {
        // Same rules as filterField, matched against getEffectStatusName.
        if (!keyWord.equals(keySearch) && lEffectStatuss != null && adapter != null) {
            keyWord = keySearch;
            List<EffectStatus> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (EffectStatus item : lEffectStatuss) {
                if (StringHelper.removeAccent(item.getEffectStatusName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getEffectStatuss() {
        try {
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    Call<ResponseObj<List<EffectStatus>>> call = null;
                    // Only groups 1 and 10 have their own effect-status endpoints. Every other
                    // group id uses GetEffectStatus.
                    switch (docGroupId) {
                        case 1:
                            call = dictionaryService.GetEffectStatus_VBPQ();
                            break;
                        case 10:
                            call = dictionaryService.GetEffectStatus_DuThao();
                            break;
                        default:
                            call = dictionaryService.GetEffectStatus();
                            break;
                    }
                    if (call != null) {
                        call.enqueue(new Callback<ResponseObj<List<EffectStatus>>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<List<EffectStatus>>> call, Response<ResponseObj<List<EffectStatus>>> response) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                                try {
                                    if (response.isSuccessful()) {
                                        ResponseObj<List<EffectStatus>> res = response.body();
                                        if (res != null) {
                                            if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                                // Replaces any earlier list before the adapter is
                                                // rebuilt, so a later Done matches ids against this
                                                // response.
                                                lEffectStatuss = res.getData();
                                                bindDataEffectStatus();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<List<EffectStatus>>> call, Throwable t) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataEffectStatus() {
        try {
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lEffectStatuss, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*DocGroup*/
    private void filterDocGroup(String keySearch) {
        // Same rules as filterField, matched against getDocGroupName.
        if (!keyWord.equals(keySearch) && lDocGroups != null && adapter != null) {
            keyWord = keySearch;
            List<DocGroup> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (DocGroup item : lDocGroups) {
                if (StringHelper.removeAccent(item.getDocGroupName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getDocGroups() {
        try {
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    // Document groups come from one endpoint, whatever docGroupId is.
                    Call<ResponseObj<List<DocGroup>>> call = dictionaryService.GetDocGroups();
                    call.enqueue(new Callback<ResponseObj<List<DocGroup>>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<List<DocGroup>>> call, Response<ResponseObj<List<DocGroup>>> response) {
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<List<DocGroup>> res = response.body();
                                    if (res != null) {
                                        if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                            lDocGroups = res.getData();
                                            bindDataDocGroup();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<List<DocGroup>>> call, Throwable t) {
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                        }
                    });

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataDocGroup() {
        try {
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lDocGroups, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Organ*/
    private void filterOrgan(String keySearch) {
        // Same rules as filterField, matched against getOrganName.
        if (!keyWord.equals(keySearch) && lOrgans != null && adapter != null) {
            keyWord = keySearch;
            List<Organ> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (Organ item : lOrgans) {
                if (StringHelper.removeAccent(item.getOrganName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getOrgans() {
        try {
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    Call<ResponseObj<List<Organ>>> call = null;
                    // Group 2 reads organs from GetOrgans_UBNDTinh. Every other group, including
                    // 0, uses GetOrgans.
                    switch (docGroupId) {
                        case 2:
                            call = dictionaryService.GetOrgans_UBNDTinh();
                            break;
                        default:
                            call = dictionaryService.GetOrgans();
                            break;
                    }
                    if (call != null) {
                        call.enqueue(new Callback<ResponseObj<List<Organ>>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<List<Organ>>> call, Response<ResponseObj<List<Organ>>> response) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                                try {
                                    if (response.isSuccessful()) {
                                        ResponseObj<List<Organ>> res = response.body();
                                        if (res != null) {
                                            if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                                lOrgans = res.getData();
                                                bindDataOrgan();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<List<Organ>>> call, Throwable t) {
                                isLoading = false;
                                pdLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataOrgan() {
        try {
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lOrgans, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Province*/
    private void filterProvince(String keySearch) {
        // Same rules as filterField, matched against getProvinceName.
        if (!keyWord.equals(keySearch) && lProvinces != null && adapter != null) {
            keyWord = keySearch;
            List<Province> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (Province item : lProvinces) {
                if (StringHelper.removeAccent(item.getProvinceName()).toLowerCase().contains(keySearchSub.toLowerCase())) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getProvinces() {
        try {
            if (!isLoading) {
                if (UIViewHelper.checkNetwork(this)) {
                    isLoading = true;
                    pdLoading.setVisibility(View.VISIBLE);
                    // Provinces come from one endpoint, whatever docGroupId is.
                    Call<ResponseObj<List<Province>>> call = dictionaryService.GetProvinces();
                    call.enqueue(new Callback<ResponseObj<List<Province>>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<List<Province>>> call, Response<ResponseObj<List<Province>>> response) {
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<List<Province>> res = response.body();
                                    if (res != null) {
                                        if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                            lProvinces = res.getData();
                                            bindDataProvince();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<List<Province>>> call, Throwable t) {
                            isLoading = false;
                            pdLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataProvince() {
        try {
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lProvinces, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Year*/
    private void filterYear(String keySearch) {
        // Unlike the other filters, this one does not check lYears or adapter for null. For type
        // 10 both are set synchronously inside onCreate, before the search box can deliver any
        // text.
        if (!keyWord.equals(keySearch)) {
            keyWord = keySearch;
            List<Integer> lTemps = new ArrayList<>();
            String keySearchSub = StringHelper.removeAccent(keySearch).trim();
            for (Integer item : lYears) {
                // Years match only on exact equality with the trimmed text, so a partial entry
                // such as the first three digits of a year gives an empty list. Clearing the box
                // restores the full list.
                if (keySearchSub.isEmpty() || ("" + item).equals(keySearchSub)) {
                    lTemps.add(item);
                }
            }
            adapter.setlObjects(lTemps);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the years without a network call: from the device calendar's current year Y down to
     * 2010 inclusive, newest first, giving Y − 2010 + 1 entries. If Y were below 2010, the loop
     * would not run and the list would be empty.
     */
    private void getYears() {
        try {
            lYears = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            int yearNow = c.get(Calendar.YEAR);
            for (int i = yearNow; i >= 2010; i--) {
                lYears.add(i);
            }
            // Bound right away, so the adapter exists before onCreate returns.
            bindDataYear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataYear() {
        try {
            adapter = new SelectMultipleAdapter<>(this, lObjectIdSelects, lYears, typeSelect, this);
            rvContents.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu whose actionDone item is handled below. Returning true makes the menu
        // show.
        getMenuInflater().inflate(R.menu.nav_filter_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Done builds the result from lObjectIdSelects and the full loaded list. The search
            // box text plays no part.
            case R.id.actionDone:
                Intent intent = new Intent();
                // Fixed default text, kept when there is no selection or the type code is unknown.
                // Each listed case replaces it with its own text.
                String content = "Tất cả";
                // Collects only the ids that matched a loaded item. Ids the loaded list lacks,
                // such as ones passed in by the intent, are dropped.
                List<Integer> lCodeSelectA = new ArrayList<>();
                // With a null selection the result is an empty JSON list and the fixed default
                // text.
                if (lObjectIdSelects != null) {
                    switch (typeSelect) {
                        case 3:
                            List<DocGroup> lObjectTempDGs = new ArrayList<>();
                            // A list that never loaded counts as empty, so every selected id is
                            // dropped and the helper receives an empty list.
                            List<DocGroup> lObjectsDGs = lDocGroups != null ? lDocGroups : new ArrayList<DocGroup>();
                            // The outer loop keeps selection order, and the inner scan stops at
                            // the first item with that id. Example: selection [5, 99, 2] against
                            // loaded ids 2, 5, 7 gives [5, 2]. An id that appears twice in the
                            // selection is kept twice.
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (DocGroup item1 : lObjectsDGs) {
                                    if (codeSelectA.intValue() == item1.getDocGroupId()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempDGs.add(item1);
                                        break;
                                    }
                                }
                            }
                            // The row text comes from a static helper on FilterDocActivity, given
                            // the matched objects in selection order.
                            content = FilterDocActivity.getContentDocGroupByIds(this, lObjectTempDGs);
                            break;
                        case 4:
                            List<DocType> lObjectTempDocType = new ArrayList<>();
                            List<DocType> lObjectsDocTypes = lDocTypes != null ? lDocTypes : new ArrayList<DocType>();
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (DocType item1 : lObjectsDocTypes) {
                                    if (item1.getDocTypeId().intValue() == codeSelectA.intValue()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempDocType.add(item1);
                                        break;
                                    }
                                }
                            }
                            // Same matching as the group case, using the unboxed getDocTypeId
                            // value.
                            content = FilterDocActivity.getContentDocTypeByIds(this, lObjectTempDocType);
                            break;
                        case 2:
                            List<EffectStatus> lObjectTempEfs = new ArrayList<>();
                            List<EffectStatus> lObjectsEfs = lEffectStatuss != null ? lEffectStatuss : new ArrayList<EffectStatus>();
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (EffectStatus item1 : lObjectsEfs) {
                                    if (item1.getEffectStatusId() == codeSelectA.intValue()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempEfs.add(item1);
                                        break;
                                    }
                                }
                            }
                            content = FilterDocActivity.getContentEffectStatusByIds(this, lObjectTempEfs);
                            break;
                        case 6:
                            List<Field> lObjectTempFields = new ArrayList<>();
                            List<Field> lObjectsFields = lFields != null ? lFields : new ArrayList<Field>();
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (Field item1 : lObjectsFields) {
                                    if (item1.getFieldId() == codeSelectA.intValue()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempFields.add(item1);
                                        break;
                                    }
                                }
                            }
                            content = FilterDocActivity.getContentFieldByIds(this, lObjectTempFields);
                            break;
                        case 7:
                            List<Organ> lObjectTempORs = new ArrayList<>();
                            List<Organ> lObjectsORs = lOrgans != null ? lOrgans : new ArrayList<Organ>();
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (Organ item1 : lObjectsORs) {
                                    if (codeSelectA.intValue() == item1.getOrganId()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempORs.add(item1);
                                        break;
                                    }
                                }
                            }
                            content = FilterDocActivity.getContentOrganByIds(this, lObjectTempORs);
                            break;
                        case 9:
                            List<Province> lObjectTempPrs = new ArrayList<>();
                            List<Province> lObjectsPRs = lProvinces != null ? lProvinces : new ArrayList<Province>();
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (Province item1 : lObjectsPRs) {
                                    if (codeSelectA.intValue() == item1.getProvinceId()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempPrs.add(item1);
                                        break;
                                    }
                                }
                            }
                            content = FilterDocActivity.getContentProvinceByIds(this, lObjectTempPrs);
                            break;
                        case 10:
                            List<Integer> lObjectTempYrs = new ArrayList<>();
                            // lYears is assigned on the first line of getYears, which getData runs
                            // for type 10, so no empty-list fallback is used here.
                            List<Integer> lObjectsYrs = lYears;
                            for (Integer codeSelectA : lObjectIdSelects) {
                                for (Integer item1 : lObjectsYrs) {
                                    if (item1.intValue() == codeSelectA.intValue()) {
                                        lCodeSelectA.add(codeSelectA);
                                        lObjectTempYrs.add(item1);
                                        break;
                                    }
                                }
                            }
                            // Years are shown as their numbers joined by a comma and space, for
                            // example 'Y, Y-2'. With no match, the select-default string resource
                            // is used instead of the fixed text.
                            if (lObjectTempYrs.size() > 0) {
                                content = TextUtils.join(", ", lObjectTempYrs);
                            } else {
                                content = getString(R.string.content_default_select);
                            }
                            break;
                    }
                }

                // The result carries only ids that matched an item in the full loaded list, in
                // the order they were selected. An active search filter does not remove selected
                // ids from the returned id list or the row content.
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, new Gson().toJson(lCodeSelectA));
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ROW_CONTENT, content);
                // The group id, type code and position read in getDataIntent are echoed back
                // unchanged, alongside the ids and the row text.
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, docGroupId);
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, typeSelect);
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, position);

                // Only this path sets a result. Leaving through back or up finishes with Android's
                // default RESULT_CANCELED and no data.
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handled like back, so the up arrow returns no extras and discards the ticks.
        onBackPressed();
        return true;
    }

    /**
     * Counts reported by the adapter are not used. The selection is tracked in onClick instead.
     */
    @Override
    public void onSelected(int selectedCount, int totalCount) {

    }

    /**
     * position indexes the adapter's current list, which may be a filtered subset, so the id is
     * read from that list and not from the full one.
     */
    @Override
    public void onClick(int position, int type, boolean isSelect) {
        try {
            // Stays 0 for a type code outside the switch. Ticking a row would then add 0 to the
            // selection.
            int valueSelect = 0;
            switch (type) {
                case 3:
                    // Each cast must match the item type the adapter was built with for this code.
                    // A mismatch throws and is caught below, leaving the selection unchanged.
                    valueSelect = ((DocGroup) adapter.getlObjects().get(position)).getDocGroupId();
                    break;
                case 4:
                    valueSelect = ((DocType) adapter.getlObjects().get(position)).getDocTypeId();
                    break;
                case 2:
                    valueSelect = ((EffectStatus) adapter.getlObjects().get(position)).getEffectStatusId();
                    break;
                case 6:
                    valueSelect = ((Field) adapter.getlObjects().get(position)).getFieldId();
                    break;
                case 7:
                    valueSelect = ((Organ) adapter.getlObjects().get(position)).getOrganId();
                    break;
                case 9:
                    valueSelect = ((Province) adapter.getlObjects().get(position)).getProvinceId();
                    break;
                case 10:
                    // Year rows hold the year itself, so the value is used directly as the id.
                    valueSelect = (Integer) adapter.getlObjects().get(position);
                    break;
            }
            if (isSelect) {
                if (lObjectIdSelects == null) {
                    lObjectIdSelects = new ArrayList<>();
                }
                // Added without a duplicate check, so ticking an id that is already present adds
                // it again.
                lObjectIdSelects.add(valueSelect);
            } else {
                if (lObjectIdSelects != null) {
                    if (lObjectIdSelects.size() > 0) {
                        // Removes only the first equal entry. get(i) is an Integer compared with
                        // an int, so it unboxes and the values are compared.
                        for (int i = 0; i < lObjectIdSelects.size(); i++) {
                            if (lObjectIdSelects.get(i) == valueSelect) {
                                // remove(int) drops by index, not by value, which is why the loop
                                // finds the index first.
                                lObjectIdSelects.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            // Hands the adapter the current selection and redraws only the tapped row, not the
            // whole list.
            adapter.setlObjectIdSelects(lObjectIdSelects);
            adapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
