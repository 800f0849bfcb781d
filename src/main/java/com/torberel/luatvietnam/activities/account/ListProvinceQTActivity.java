/*
 * Lets the signed-in user pick provinces from a server-supplied list and saves that choice back to
 * the server. onCreate reads the user id from the session and calls getListProvince. That method
 * turns the fetched provinces into checkable items and seeds listProvinces with those the server
 * marks as already selected. Tapping a row toggles its item in and out of listProvinces, and the
 * search view filters the adapter. The save button sends the comma-joined ids of listProvinces. On
 * success it returns the comma-joined names to the caller under EXTRA_TINH, stores them in
 * preferences under the same key, and finishes.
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
import com.torberel.luatvietnam.adapters.account.ProvinceCheckboxBaseAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerProvince;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.ItemProvince;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListProvinceQTActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used both as the result Intent extra key and as the preference key for the comma-joined
     * names of the chosen provinces.
     */
    public static final String EXTRA_TINH = "EXTRA_TINH";
    private TextView save_btn;
    private SearchView seachDataView;
    private ListView listViewWithCheckbox;
    private ProvinceCheckboxBaseAdapter listViewDataAdapter;
    private Toolbar toolbar;
    /**
     * Set in onCreate from the session's "UserId" string; it is used as the user argument when
     * fetching and as the customer id when saving.
     */
    private int userId;
    /**
     * Passed as the second argument of getProvince; nothing shown changes it from 0.
     */
    private int IsSelectByUser = 0;

    private List<Province> listData;

    /**
     * The adapter is built on this empty list in initUI; after a successful fetch it is replaced
     * and handed to the adapter through setData.
     */
    private List<ItemProvince> initItemList = new ArrayList<ItemProvince>();
    /**
     * Holds the id string built by the most recent save.
     */
    private String listProvinceIds = "";

    /**
     * The current selection, in order: items the server marked selected come first, in server
     * order, then tapped items are appended in tap order. Saved ids and returned names follow this
     * order.
     */
    private List<ItemProvince> listProvinces = new ArrayList<ItemProvince>();
    private Customer customer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_province_quantam);

        toolbar = (Toolbar) findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customer = (Customer) getIntent().getSerializableExtra("Customer");

        // The adapter must exist before getListProvince's callback calls setData on it.
        initUI();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SessionHelper session = new SessionHelper(ListProvinceQTActivity.this);
        // Integer.parseInt throws NumberFormatException if the stored value is null or not a plain
        // integer, which stops the activity during onCreate.
        userId = Integer.parseInt(session.getStringData("UserId"));
        getListProvince();
    }

    private void initUI() {
        save_btn = (TextView) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(ListProvinceQTActivity.this);
        this.seachDataView = findViewById(R.id.seachDataView);
        listViewWithCheckbox = (ListView) this.findViewById(R.id.list_view_with_checkbox);

        // The adapter starts empty; rows appear only once the province fetch succeeds.
        this.listViewDataAdapter = new ProvinceCheckboxBaseAdapter(this, initItemList);
        this.listViewWithCheckbox.setAdapter(this.listViewDataAdapter);

        // When user click on the ListView item.
        this.listViewWithCheckbox.setOnItemClickListener(new AdapterView.OnItemClickListener()  {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // The item comes from the adapter rather than from initItemList, so position i is
                // resolved against whatever list the adapter is currently serving.
                ItemProvince item = (ItemProvince) adapterview.getAdapter().getItem(i);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_view_item_checkbox);

                // Update item checked exists in binding data.
                if(item.isChecked()) {
                    // The row's CheckBox, the item's flag and listProvinces membership are changed
                    // together, so a save sends exactly the items shown as checked.
                    listProvinces.remove(item);
                    checkBox.setChecked(false);
                    item.setChecked(false);
                }else {
                    listProvinces.add(item);
                    checkBox.setChecked(true);
                    item.setChecked(true);
                }
            }});

        seachDataView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("onQueryTextSubmit",query);
                // Filtering runs on submit and on every text change, so the list narrows as the
                // user types; returning false keeps the SearchView's default handling.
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

        UIViewHelper.setupUI(findViewById(android.R.id.content), ListProvinceQTActivity.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only save_btn has this activity registered as its click listener.
        if (id == R.id.save_btn) {
            this.updateProvine();
        }
    }

    /**
     * Builds one ItemProvince per Province and, as a side effect, appends the preselected items to
     * listProvinces. For example, provinces A(selected 1), B(0) and C(1) give three items, with A
     * and C checked, and listProvinces gains A then C. listData must be non-null.
     */
    private List<ItemProvince> getInitViewItemDtoList(List<Province> listData) {
        List<ItemProvince> ret = new ArrayList<ItemProvince>();
        int len = listData.size();
        for(int i=0;i<len ;i++) {
            Province province = listData.get(i);

            String province_desc = province.getProvinceDesc();
            ItemProvince itemProvince = new ItemProvince();
            itemProvince.setChecked(province.getIsSelectByUser() == 1);
            itemProvince.setProvinceName(province_desc);
            itemProvince.setProvinceId(province.getProvinceId());
            itemProvince.setIsSelectByUser(province.getIsSelectByUser());
            ret.add(itemProvince);
            if(province.getIsSelectByUser() == 1) this.listProvinces.add(itemProvince);
        }

        return ret;
    }

    private void getListProvince() {

        final ProgressDialog pd = new ProgressDialog(ListProvinceQTActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        // The dialog is dismissed on failure and on every response; a non-successful HTTP response
        // also shows its status.
        APIService.getCustomerService(ListProvinceQTActivity.this).getProvince(userId, IsSelectByUser).enqueue(new Callback<ResponseObj<List<Province>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Province>>> call, Response<ResponseObj<List<Province>>> response) {
                if(response.isSuccessful()){
                    ResponseObj<List<Province>> responseObj = response.body();
                    // The body is assumed non-null on a successful status; getData() is read from
                    // it directly.
                    listData = responseObj.getData();
                    // Rebuilding the items also fills listProvinces with the server's preselected
                    // provinces.
                    initItemList = getInitViewItemDtoList(listData);
                    listViewDataAdapter.setData(initItemList);
                    listViewDataAdapter.notifyDataSetChanged();
                    pd.dismiss();
                } else {
                    pd.dismiss();
                    // Shows the status code and reason, for example "500 Internal Server Error".
                    Toast.makeText(ListProvinceQTActivity.this, response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Province>>> call, Throwable t) {
                // A transport failure is only logged; the user sees the dialog close with no
                // message.
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }
    /**
     * The selection is read when Save is pressed. For example, checked ids 4 and 9 send "4,9", and
     * an empty selection sends "".
     */
    private void updateProvine() {
        final ProgressDialog pd = new ProgressDialog(ListProvinceQTActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        listProvinceIds = getListFieldIdString(this.listProvinces);

        CustomerProvince cp = new CustomerProvince();
        cp.setCustomerId(userId);
        cp.setListProvinceId(listProvinceIds);
        APIService.getCustomerService(ListProvinceQTActivity.this).provinceSave(cp).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                if(response.isSuccessful()){
                    ResponseObj<String> responseObj = response.body();

                    pd.dismiss();
                    Intent intent = new Intent();
                    // The names are joined from listProvinces when the response arrives, in the
                    // same order as the ids that were sent.
                    String resultData = getListFieldName(listProvinces);
                    intent.putExtra(EXTRA_TINH, resultData);
                    PreferenceUtility.writeString(ListProvinceQTActivity.this, EXTRA_TINH, resultData);
                    ListProvinceQTActivity.this.setResult(RESULT_OK, intent);
                    // The search text is cleared before the activity finishes.
                    seachDataView.setQuery("",false);
                    // The toast shows the message string the server returned as data.
                    Toast.makeText(ListProvinceQTActivity.this, responseObj.getData(),Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    pd.dismiss();
                    Toast.makeText(ListProvinceQTActivity.this, response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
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
     * Joins the province ids with commas and no trailing comma. For example, ids [3, 7, 12] become
     * "3,7,12", one id gives "3", and a null or empty list gives "".
     */
    private String getListFieldIdString(List<ItemProvince> listData){
        String result = "";
        if(listData != null && listData.size() > 0 ) {
            for(int i = 0; i < listData.size(); i++) {
                if(i ==  listData.size() - 1) result += listData.get(i).getProvinceId();
                else result += (listData.get(i).getProvinceId() + ",");
            }
        }
        return result;
    }

    /**
     * Same joining as getListFieldIdString, but over province names; the result becomes both the
     * EXTRA_TINH value and the stored preference.
     */
    private String getListFieldName(List<ItemProvince> listData){
        String result = "";
        if(listData != null && listData.size() > 0 ) {
            for(int i = 0; i < listData.size(); i++) {
                if(i ==  listData.size() - 1) result += listData.get(i).getProvinceName();
                else result += (listData.get(i).getProvinceName() + ",");
            }
        }
        return result;
    }
}
