/*
 * Lets the signed-in user choose fields of interest from a server list and saves the choice.
 * onCreate reads the user id from the session and calls getListFields. That method converts each
 * Field into a checkable item and seeds listFields with the ones the server reports as already
 * chosen. Row taps toggle items in and out of listFields, and the search view filters the adapter.
 * Save posts the comma-joined field ids. On success it returns the comma-joined field names under
 * EXTRA_LINH_VUC, writes them to preferences with that same key, and finishes.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.account.ListViewItemCheckboxBaseAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerField;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.ItemVBQuanTam;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListVanBanQuanTamActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Doubles as the result extra key and the preference key for the comma-joined names of the
     * chosen fields.
     */
    public static final String EXTRA_LINH_VUC = "EXTRA_LINH_VUC";
    private ListView listViewWithCheckbox;

    private SearchView seachDataView;
    private TextView save_btn;

    private ListViewItemCheckboxBaseAdapter listViewDataAdapter;
    private Toolbar toolbar;
    /**
     * Parsed from the session's "UserId" in onCreate; it is used as the user argument for getField
     * and as the customer id in fieldSave.
     */
    private int userId;
    /**
     * Second argument to getField; no shown code assigns anything other than 0.
     */
    private int IsSelectByUser = 0;

    private List<Field> listData;

    /**
     * Starts empty so the adapter can be created in initUI; a successful fetch replaces it and
     * passes it to setData.
     */
    private List<ItemVBQuanTam> initItemList = new ArrayList<ItemVBQuanTam>();
    private String listFieldId = "";

    /**
     * The chosen items, with server-preselected ones first and later taps appended; this order
     * fixes the order of ids sent and names returned.
     */
    private List<ItemVBQuanTam> listFields = new ArrayList<ItemVBQuanTam>();
    private Customer customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_vanban_quantam);
        toolbar = (Toolbar) findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customer = (Customer) getIntent().getSerializableExtra("Customer");

        // initUI creates the adapter that the getListFields callback later fills.
        initUI();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        SessionHelper session = new SessionHelper(ListVanBanQuanTamActivity.this);
        // NumberFormatException is thrown here if "UserId" is missing or not numeric.
        userId = Integer.parseInt(session.getStringData("UserId"));
        getListFields();
    }

    private void initUI() {
        save_btn = (TextView) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(ListVanBanQuanTamActivity.this);
        this.seachDataView = findViewById(R.id.seachDataView);
        this.listViewWithCheckbox = (ListView) this.findViewById(R.id.list_view_with_checkbox);

        this.listViewDataAdapter = new ListViewItemCheckboxBaseAdapter(this, initItemList);
        this.listViewWithCheckbox.setAdapter(this.listViewDataAdapter);

        // When user click on the ListView item.
        this.listViewWithCheckbox.setOnItemClickListener(new AdapterView.OnItemClickListener()  {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // The item is fetched through the adapter, so the position maps onto the adapter's
                // current list, not onto initItemList.
                ItemVBQuanTam itemVBQuanTam = (ItemVBQuanTam) adapterview.getAdapter().getItem(i);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_view_item_checkbox);

                // Update item checked exists in binding data.
                if(itemVBQuanTam.isChecked()) {
                    // Unchecking removes the item from listFields and checking adds it, so
                    // listFields always matches the checked rows that are saved.
                    listFields.remove(itemVBQuanTam);
                    checkBox.setChecked(false);
                    itemVBQuanTam.setChecked(false);
                }else {
                    listFields.add(itemVBQuanTam);
                    checkBox.setChecked(true);
                    itemVBQuanTam.setChecked(true);
                }
            }});

        seachDataView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("onQueryTextSubmit",query);
                // Submit and each keystroke both filter, and returning false leaves the
                // SearchView's own default behaviour active.
                listViewDataAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("onQueryTextChange",newText);
                listViewDataAdapter.getFilter().filter(newText);
                return false;
            }
        });

        UIViewHelper.setupUI(findViewById(android.R.id.content), ListVanBanQuanTamActivity.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // save_btn is the only view wired to this listener.
        if (id == R.id.save_btn) {
            this.updateField();
        }
    }

    /**
     * Returns one ItemVBQuanTam per Field, checked when getIsSelectByUser() is 1, and appends
     * those checked items to listFields. For example, fields X(1), Y(0) give two items, and
     * listFields gains X.
     */
    private List<ItemVBQuanTam> getInitViewItemDtoList(List<Field> listData) {
        List<ItemVBQuanTam> ret = new ArrayList<ItemVBQuanTam>();
        int len = listData.size();
        for(int i=0;i<len ;i++) {
            Field field = listData.get(i);

            String itemText = field.getFieldName();
            ItemVBQuanTam vbQuanTam = new ItemVBQuanTam();
            vbQuanTam.setChecked(field.getIsSelectByUser() == 1);
            vbQuanTam.setItemText(itemText);
            vbQuanTam.setFieldId(field.getFieldId());
            vbQuanTam.setIsSelectByUser(field.getIsSelectByUser());
            ret.add(vbQuanTam);
            if(field.getIsSelectByUser() == 1) this.listFields.add(vbQuanTam);
        }

        return ret;
    }

    private void getListFields() {

        final ProgressDialog pd = new ProgressDialog(ListVanBanQuanTamActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        // The dialog is dismissed on success, on an error status and on a transport failure.
        APIService.getCustomerService(ListVanBanQuanTamActivity.this).getField(userId, IsSelectByUser).enqueue(new Callback<ResponseObj<List<Field>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Field>>> call, Response<ResponseObj<List<Field>>> response) {
                if(response.isSuccessful()){
                    ResponseObj<List<Field>> responseObj = response.body();
                    // On a success status the body is used without a null check.
                    listData = responseObj.getData();
                    // The conversion also preselects the server's chosen fields in listFields.
                    initItemList = getInitViewItemDtoList(listData);
                    listViewDataAdapter.setData(initItemList);
                    listViewDataAdapter.notifyDataSetChanged();
                    pd.dismiss();
                } else {
                    pd.dismiss();
                    // Unlike the province screen, this shows only the status message without the
                    // code.
                    Toast.makeText(ListVanBanQuanTamActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Field>>> call, Throwable t) {
                // Only logged; no toast is shown on a network failure.
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    private void updateField() {
        final ProgressDialog pd = new ProgressDialog(ListVanBanQuanTamActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        // The ids are built from listFields at the moment Save is pressed. For example, fields 2
        // and 15 checked send "2,15", and nothing checked sends "".
        listFieldId = getListFieldIdString(this.listFields);

        CustomerField cf = new CustomerField();
        cf.setCustomerId(userId);
        cf.setListFieldId(listFieldId);
        APIService.getCustomerService(ListVanBanQuanTamActivity.this).fieldSave(cf).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                if(response.isSuccessful()){
                    ResponseObj<String> responseObj = response.body();

                    pd.dismiss();
                    Intent intent = new Intent();
                    // The names come from listFields when the reply arrives and match the order of
                    // the ids sent.
                    String resultData = getListFieldName(listFields);
                    intent.putExtra(EXTRA_LINH_VUC, resultData);
                    PreferenceUtility.writeString(ListVanBanQuanTamActivity.this, EXTRA_LINH_VUC, resultData);
                    ListVanBanQuanTamActivity.this.setResult(RESULT_OK, intent);
                    // The query is reset to empty without submitting it before the activity
                    // closes.
                    seachDataView.setQuery("",false);
                    // The toast text is the server's data string.
                    Toast.makeText(ListVanBanQuanTamActivity.this, responseObj.getData(),Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    pd.dismiss();
                    Toast.makeText(ListVanBanQuanTamActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    /**
     * Comma-joins the field ids with no trailing separator: [1, 8] gives "1,8", a single id gives
     * "1", and null or empty gives "".
     */
    private String getListFieldIdString(List<ItemVBQuanTam> listData){
        String result = "";
        if(listData != null && listData.size() > 0 ) {
            for(int i = 0; i < listData.size(); i++) {
                if(i ==  listData.size() - 1) result += listData.get(i).getFieldId();
                else result += (listData.get(i).getFieldId() + ",");
            }
        }
        return result;
    }

    /**
     * Joins item texts the same way; the result is the EXTRA_LINH_VUC value handed back and
     * persisted.
     */
    private String getListFieldName(List<ItemVBQuanTam> listData){
        String result = "";
        if(listData != null && listData.size() > 0 ) {
            for(int i = 0; i < listData.size(); i++) {
                if(i ==  listData.size() - 1) result += listData.get(i).getItemText();
                else result += (listData.get(i).getItemText() + ",");
            }
        }
        return result;
    }

}
