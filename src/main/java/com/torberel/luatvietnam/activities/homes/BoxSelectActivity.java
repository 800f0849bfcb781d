/*
 * Shows a single-choice list for a filter row and returns the chosen item to the caller. onCreate
 * reads the select type, a preselected language id, the row position and a title from the intent,
 * and only type 1 (languages) loads data. getLanguages fetches the list asynchronously, and
 * bindDataLanguage installs a SelectAdapter that marks mLanguage as selected and reports taps
 * through onClick. onClick replaces mLanguage. The Done action packs its id and name, the type and
 * the position into a RESULT_OK intent.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.homes.SelectAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DictionaryService;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoxSelectActivity extends AppCompatActivity implements SelectAdapter.EventHandler{

    RecyclerView rvContents;

    Toolbar toolbar;

    LinearLayoutManager           layoutManager;
    SelectAdapter                 adapter;
    DictionaryService             dictionaryService;

    String                        title;
    List<Language>                lLanguages;
    Boolean                       isLoading       = false;
    /**
     * typeSelect keeps 0 when the intent has no type; then no list loads and Done returns only the
     * type and the position.
     */
    int                           position        = -1, typeSelect = 0;
    /**
     * Current choice: built in onCreate with only an id, or replaced by a full list item when a
     * row is tapped.
     */
    Language                      mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_select);

        rvContents = (RecyclerView) findViewById(R.id.rvContents);

        // Shares the autocomplete screen's default title string until the intent supplies a name.
        title = getString(R.string.title_box_autocomplete_default);

        // Set tool bar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // Init API service
        dictionaryService = APIService.getDictionaryService(this);

        // Get data is filter
        Intent mIntent = getIntent();

        if(mIntent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE)){
            typeSelect = mIntent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, 0);
        }

        if (mIntent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA)) {
            // Only the id is set here, so its name stays null until a row is tapped or Done looks
            // it up.
            mLanguage = new Language();
            mLanguage.setLanguageId(mIntent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, 0));
        }

        if (mIntent.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION)) {
            position = mIntent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1);
        }
        if (mIntent.hasExtra(ConstantHelper.KEY_FILTER_NAME)) {
            title = mIntent.getStringExtra(ConstantHelper.KEY_FILTER_NAME);
        }
        toolbar.setTitle(title);

        rvContents.setFocusable(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContents.setLayoutManager(layoutManager);

        // Type 1: language
        if(typeSelect == 1){
            // For any other type the RecyclerView is left without an adapter.
            getLanguages();
        }
    }

    private void getLanguages(){

        try {

            // When offline, no request is made and the list stays empty.
            if (isLoading || !UIViewHelper.checkNetwork(this)) {
                return;
            }

            dictionaryService.GetLanguages().enqueue(new Callback<ResponseObj<List<Language>>>() {
                @Override
                public void onResponse(Call<ResponseObj<List<Language>>> call, Response<ResponseObj<List<Language>>> response) {

                    // Cleared before the body is read, so an exception while parsing does not
                    // leave the flag set.
                    isLoading = false;

                    try {
                        if (response.isSuccessful()) {

                            ResponseObj<List<Language>> mResponseObj = response.body();

                            if (mResponseObj != null) {
                                // A null body or any status other than RES_STATUS_TRUE leaves no
                                // adapter set.
                                if (mResponseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {

                                    lLanguages = mResponseObj.getData();

                                    bindDataLanguage();
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<List<Language>>> call, Throwable t) {
                    isLoading = false;
                }
            });

        }
        catch (Exception ex){ex.printStackTrace();}
    }

    private void bindDataLanguage(){
        try {
            // The activity is passed twice, once as the context and once as the EventHandler that
            // receives onClick.
            adapter = new SelectAdapter<>(this, mLanguage, lLanguages, typeSelect, this);
            rvContents.setAdapter(adapter);
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    // Tạo menu trên actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater ();
        menuInflater.inflate (R.menu.nav_filter_done, menu);

        return true;
    }

    // Sự kiện chọn menu trên action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.actionDone:

                Intent mIntent = new Intent();

                if(typeSelect == 1){
                    // With no selection, or an id of 0, neither the id nor the name is added, and
                    // the caller gets only the type and the position.
                    if(mLanguage != null && mLanguage.getLanguageId() > 0) {
                        mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, mLanguage.getLanguageId());
                        // If the user never tapped a row, the name is looked up in the loaded list
                        // by the id built in onCreate.
                        String languageName = mLanguage.getLanguageName();
                        if (languageName == null && lLanguages != null) {
                            int languageId = mLanguage.getLanguageId();
                            for (Language language : lLanguages) {
                                if (language != null && language.getLanguageId() == languageId) {
                                    languageName = language.getLanguageName();
                                    break;
                                }
                            }
                        }
                        // If the list never loaded, the name stays null and is stored as null. For
                        // example, with intent id 5 while offline, the result carries 5 and a null
                        // name.
                        mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ROW_CONTENT, languageName);
                    }
                }

                // The type and the position are returned for every type, not only for languages.
                mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, typeSelect);
                mIntent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, position);

                setResult(RESULT_OK, mIntent);
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(int position, int action) {

        try{
            // Action 1: select item
            if(action == 1){

                // The index comes from the adapter. If it is out of range or the list is null, get
                // throws before the assignment, the catch below handles it, and the selection
                // stays unchanged.
                mLanguage = lLanguages.get(position);

                // The adapter gets the new selection, then notifyDataSetChanged rebinds every row
                // so all rows can reflect it.
                adapter.setmObjectSelected(mLanguage);

                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back without setResult, so the caller receives the default cancelled result.
        onBackPressed();
        return true;
    }
}
