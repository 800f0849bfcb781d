/*
 * Settings screen for followed documents, showing the user's chosen fields and provinces. On
 * create it reads the Customer extra and the session user id, and first fills both text views from
 * the stored preferences "EXTRA_LINH_VUC" and "EXTRA_TINH". It then requests both lists from the
 * customer service and overwrites each view with the joined names. Tapping a row opens a list
 * screen, with request code 1 for fields and 2 for provinces, and the string that screen returns
 * replaces the matching text.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaiDatVanBanQuanTamActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RelativeLayout linhvuc_layout;
    private RelativeLayout location_layout;
    private TextView linhvuc_txt;
    private TextView txt_vi_tri;
    private Customer customer;
    /**
     * Holds the last successful field response and is rebuilt on each fetch.
     */
    private List<Field> listData;
    private List<Province> listDataProvince;
    private int userId;
    /**
     * Passed unchanged as the second argument to both getField and getProvince.
     */
    private int IsSelectByUser = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_vanban_quantam);

        toolbar = findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customer = (Customer) getIntent().getSerializableExtra("Customer");
        initUI();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must be parsed before the two fetches below, because both send it. A non-numeric session
        // value throws NumberFormatException.
        userId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));
        // The two requests run concurrently, and only the field request shows a progress dialog.
        // Each callback writes only its own text view, so the order in which they finish does not
        // matter.
        getListProvince();
        getListFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_caidatvanbanquantam));
    }

    private void initUI() {
        linhvuc_layout = findViewById(R.id.linhvuc_layout);
        location_layout = findViewById(R.id.location_layout);
        linhvuc_txt = findViewById(R.id.txt_linhvuc);
        txt_vi_tri = findViewById(R.id.txt_vi_tri);
        this.linhvuc_layout.setOnClickListener(this);
        this.location_layout.setOnClickListener(this);
        // Stored text is shown immediately, or an empty string if nothing is stored, until the
        // server lists arrive and replace it.
        this.txt_vi_tri.setText(PreferenceUtility.readString(this, "EXTRA_TINH", ""));
        this.linhvuc_txt.setText(PreferenceUtility.readString(this, "EXTRA_LINH_VUC", ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linhvuc_layout:
                Intent changeProfile = new Intent(this, ListVanBanQuanTamActivity.class);
                changeProfile.putExtra("Customer", this.customer);
                // The request codes 1 and 2 must match the checks in onActivityResult, or the
                // returned text is ignored.
                startActivityForResult(changeProfile, 1);
                break;
            case R.id.location_layout:
                Intent changeProfile2 = new Intent(this, ListProvinceQTActivity.class);
                changeProfile2.putExtra("Customer", this.customer);
                startActivityForResult(changeProfile2, 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text is updated only on RESULT_OK, so a cancelled child screen leaves the current
        // text in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The child screens return their text under the same keys used for the stored
                // preferences.
                String linhvuc = data.getStringExtra("EXTRA_LINH_VUC");
                this.linhvuc_txt.setText(linhvuc);
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String vitri = data.getStringExtra("EXTRA_TINH");
                this.txt_vi_tri.setText(vitri);
            }
        }
    }

    private void getListFields() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        APIService.getCustomerService(this).getField(userId, IsSelectByUser).enqueue(new Callback<ResponseObj<List<Field>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Field>>> call, Response<ResponseObj<List<Field>>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<List<Field>> obj = response.body();
                    listData = obj.getData();
                    String linhvuc = "";
                    // Every name is followed by a comma, so fields "A" and "B" give "A,B,". A null
                    // or empty list gives "", which clears the stored text shown earlier.
                    if (listData != null && listData.size() > 0) {
                        for (int i = 0; i < listData.size(); i++) {
                            linhvuc += listData.get(i).getFieldName() + ",";
                        }
                    }
                    linhvuc_txt.setText(linhvuc);
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Field>>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    private void getListProvince() {

        // Runs without a progress dialog. A failure is only logged and leaves the stored province
        // text showing.
        APIService.getCustomerService(this).getProvince(userId, IsSelectByUser).enqueue(new Callback<ResponseObj<List<Province>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Province>>> call, Response<ResponseObj<List<Province>>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<List<Province>> obj = response.body();
                    listDataProvince = obj.getData();
                    String linhvuc = "";
                    if (listDataProvince != null && listDataProvince.size() > 0) {
                        for (int i = 0; i < listDataProvince.size(); i++) {
                            // The province's description, not its name, is joined in the same
                            // comma-terminated way as the fields.
                            linhvuc += listDataProvince.get(i).getProvinceDesc() + ",";
                        }
                    }
                    txt_vi_tri.setText(linhvuc);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Province>>> call, Throwable t) {
                Log.d("BBB", t.toString());
            }
        });
    }
}
