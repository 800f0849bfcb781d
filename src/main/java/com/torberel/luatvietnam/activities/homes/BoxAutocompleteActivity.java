/*
 * Lets the user type a signer filter value with suggestions from the server, then hands the typed
 * text back to the caller. onCreate reads the starting text, the row position and a title from the
 * launching intent. It then attaches a TextWatcher whose every edit calls getData. getData sends
 * an asynchronous autocomplete request, and its callback stores the returned signers and calls
 * bindData, which rebuilds the adapter and opens the drop-down. The Done action returns the field
 * text and the position with RESULT_OK.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.homes.AutoCompleteTextAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DictionaryService;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.Signer;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoxAutocompleteActivity extends AppCompatActivity {

    AppCompatAutoCompleteTextView tvContent;

    Toolbar toolbar;

    AutoCompleteTextAdapter                      textAdapter;
    String                                       title;
    DictionaryService                            dictionaryService;
    /**
     * Defaults to an empty string so setText gets a non-null value when the intent carries no
     * starting text.
     */
    String                                       strText       = "";
    /**
     * True only between enqueue and the callback; getData reads it and both callbacks clear it.
     */
    Boolean                                      isLoading     = false;
    ArrayList<Signer>                            lSigners;
    /**
     * Row position passed by the caller and returned unchanged in the result; stays -1 when the
     * intent has none.
     */
    int position = -1;
                        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_autocomplete);
        // Default title, replaced below when the intent carries a filter name.
        title = getString(R.string.title_box_autocomplete_default);
        tvContent = (AppCompatAutoCompleteTextView) findViewById(R.id.tvContent);
        toolbar = (Toolbar) findViewById(R.id.toolBar);

        // Set tool bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // Init API service
        dictionaryService = APIService.getDictionaryService(this);

        // Get data is filter
        Intent intent = getIntent();

        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA)) {
            strText = intent.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA);
        }
        if (intent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION)) {
            position = intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1);
        }
        if (intent.hasExtra(ConstantHelper.KEY_FILTER_NAME)) {
            title = intent.getStringExtra(ConstantHelper.KEY_FILTER_NAME);
        }

        // Applied again here because the intent may have replaced the title after the action bar
        // was set up.
        toolbar.setTitle(title);
        // Set before the watcher is added on the next statement, so the prefilled text does not
        // fire a request.
        tvContent.setText(strText);

        // Sự kiện nhập liệu trên text search
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field to empty, sends the whole current
                // text.
                getData(s.toString());
            }
        });

        // Xử lý sự kiện Touch bên ngoài
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }


    private void bindData(){
        // A response whose data is null gives an empty list, so the adapter always gets a non-null
        // list.
        if (lSigners == null){lSigners = new ArrayList<>();}

        // A new adapter is built for every successful response instead of updating the old one,
        // and the drop-down is opened explicitly.
        textAdapter = new AutoCompleteTextAdapter(this, R.layout.item_autocomplete, lSigners);
        tvContent.setAdapter(textAdapter);
        tvContent.showDropDown();
    }

    private void getData(String strText){

        try {

            // Offline edits, or edits made while a request is pending, are dropped rather than
            // queued. For example, if "a" sends a request and "ab" is typed before it returns, the
            // suggestions match "a" until the next edit.
            if(!UIViewHelper.checkNetwork(this) || isLoading){
                return;
            }

            // Set before enqueue; onResponse and onFailure both reset it.
            isLoading = true;

            dictionaryService.GetSignerAutoComplete(strText).enqueue(new Callback<ResponseObj<ArrayList<Signer>>>() {
                @Override
                public void onResponse(Call<ResponseObj<ArrayList<Signer>>> call, Response<ResponseObj<ArrayList<Signer>>> response) {

                    // Cleared before the body is read, so a later edit can fetch again even if the
                    // parsing below throws.
                    isLoading = false;

                    try {
                        if (response.isSuccessful()) {

                            ResponseObj<ArrayList<Signer>> mResponseObj = response.body();

                            if(mResponseObj != null){
                                // Only RES_STATUS_TRUE replaces the list; any other status leaves
                                // the previous suggestions in place.
                                if (mResponseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {

                                    lSigners = mResponseObj.getData();

                                    bindData();
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseObj<ArrayList<Signer>>> call, Throwable t) {
                    // A failed call only clears the flag; the current suggestions are kept.
                    isLoading = false;
                }
            });

        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater ();
        menuInflater.inflate (R.menu.nav_filter_done, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.actionDone:

                Intent mIntent = new Intent();
                // The same field text is sent twice, once as the item data and once as the row
                // content.
                mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, tvContent.getText().toString());
                mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ROW_CONTENT, tvContent.getText().toString());
                // Echoed back so the caller can match the result to its row; -1 if none was given.
                mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, position);

                setResult(RESULT_OK, mIntent);
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going up acts as back without setResult, so the caller gets the default cancelled
        // result.
        onBackPressed();
        return true;
    }
}
