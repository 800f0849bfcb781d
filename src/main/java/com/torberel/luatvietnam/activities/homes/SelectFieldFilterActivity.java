/*
 * Fetches the list of fields from DictionaryService and shows them through SelectMultipleAdapter,
 * with a search box that filters the loaded list locally as the user types or presses search.
 * Tapping a field opens SearchByFieldActivity with that field's id and name. The adapter only
 * exists after the fetch succeeds, and filtering does nothing until then.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.homes.SelectMultipleAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DictionaryService;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectFieldFilterActivity extends AppCompatActivity implements SelectMultipleAdapter.EventHandler {

    Toolbar toolbar;
    ProgressBar pdLoading;
    DictionaryService dictionaryService;

    LinearLayoutManager layoutManager;
    RecyclerView rvContents;
    EditText etSearch;

    SelectMultipleAdapter adapter;
    /**
     * Full list from the server. Filtering builds new lists from it and never changes it.
     */
    List<Field> lFields;

    Boolean isLoading = false;
    String title;
    int typeSelect = 600;

    /**
     * Last keyword applied, so the text watcher and the search action do not filter twice for the
     * same text.
     */
    String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_field_filter);
        initUI();
        initEventUI();
        getData();
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    private void initUI() {
        try {
            pdLoading = (ProgressBar) findViewById(R.id.pdLoading);
            rvContents = (RecyclerView) findViewById(R.id.rvContents);
            etSearch = (EditText) findViewById(R.id.etSearch);
            title = getString(R.string.title_a_tracuutheolinhvuc);
            toolbar = (Toolbar) findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            dictionaryService = APIService.getDictionaryService(this);
            rvContents.setFocusable(false);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContents.setLayoutManager(layoutManager);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initEventUI() {
        try {
            toolbar.setTitle(title);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String key = v.getText().toString();
                        filterField(key);
                    }
                    // Returning false leaves the keyboard's default handling of the search action
                    // in place.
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

                @Override
                public void afterTextChanged(Editable s) {
                    String key = s.toString();
                    filterField(key);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getData() {
        try {
            etSearch.setHint(getString(R.string.hint_filter_field));
            getFields();
            etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // match field names accent- and case-insensitively
    private void filterField(String key) {
        if (lFields == null || adapter == null) {
            return;
        }
        // The early return above leaves keyWord unchanged, so text typed before the fields load is
        // applied on the next edit.
        if (!keyWord.equals(key)) {
            keyWord = key;
            List<Field> tmps = new ArrayList<>();
            // The key is trimmed but field names are not, and both are lowercased before the
            // substring test. An empty or blank key matches every field, which restores the full
            // list.
            String keynomark = StringHelper.removeAccent(key).trim();
            for (Field field : lFields) {
                String tmp = StringHelper.removeAccent(field.getFieldName()).toLowerCase();
                if (tmp.contains(keynomark.toLowerCase())) {
                    tmps.add(field);
                }
            }
            adapter.setlObjects(tmps);
            adapter.notifyDataSetChanged();
        }
    }

    private void getFields() {
        try {
            // No request without a network or while one is running. After a failure nothing is
            // shown and no retry is made here.
            if (!isLoading && UIViewHelper.checkNetwork(this)) {
                isLoading = true;
                pdLoading.setVisibility(View.VISIBLE);
                dictionaryService.GetFields_VBPQ().enqueue(new Callback<ResponseObj<List<Field>>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<List<Field>>> call, Response<ResponseObj<List<Field>>> response) {
                        isLoading = false;
                        pdLoading.setVisibility(View.GONE);
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<List<Field>> data = response.body();
                                // Only a successful status creates the adapter. Any other answer
                                // leaves lFields and adapter null, so the list stays empty.
                                if (data != null && data.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    lFields = data.getData();
                                    bindDataField();
                                }
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<List<Field>>> call, Throwable t) {
                        isLoading = false;
                        pdLoading.setVisibility(View.GONE);
                    }
                });
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataField() {
        try {
            // A new adapter is built over the full list, so earlier filtering is not carried over.
            adapter = new SelectMultipleAdapter(this, lFields, typeSelect, this);
            rvContents.setAdapter(adapter);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onSelected(int index, int typeSelect) {
        try {
            Intent intent = new Intent(SelectFieldFilterActivity.this, SearchByFieldActivity.class);
            // The index refers to the adapter's current, possibly filtered list, so the field is
            // read from the adapter rather than from lFields.
            Field field = (Field) adapter.getlObjects().get(index);
            Bundle bundle = new Bundle();
            bundle.putInt(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, field.getFieldId());
            bundle.putString(ConstantHelper.KEY_DOCGROUP_FILTER_OBJECT, field.getFieldName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(int index, int typeClick, boolean isSelect) {

    }
}
