/*
 * Form for changing the account password, with old, new and repeated new password fields. The
 * button runs checkValid, which stops at the first problem with a toast and moves focus to that
 * field. When all checks pass, changePassword sends a ChangePass holding the account name from the
 * intent Customer plus the old and new passwords. On success the fields are cleared and the
 * server's message is shown in a dialog.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.ChangePass;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassWordActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextInputEditText edit_old_pass;
    private TextInputEditText edit_new_pass;
    private TextInputEditText edit_renew_pass;
    private AppCompatButton change_pass_btn;
    /**
     * Taken from the intent, and only its account name is read, so it must be non-null when the
     * form is submitted.
     */
    private Customer customer;
    private int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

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
        userId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_changepass));
    }

    private void initUI() {
        this.edit_old_pass = findViewById(R.id.edt_Old_Password);
        this.edit_new_pass = findViewById(R.id.edt_Password);
        this.edit_renew_pass = findViewById(R.id.edt_ReNewPassword);
        this.change_pass_btn = findViewById(R.id.change_pass_btn);
        this.change_pass_btn.setOnClickListener(this);

        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pass_btn:
                checkValid();
                break;
        }
    }

    private void checkValid() {
        // Input is trimmed, so a field holding only spaces counts as empty. The trimmed values are
        // also the ones sent.
        String edit_current_pass_str = this.edit_old_pass.getText().toString().trim();
        if (edit_current_pass_str.equals("")) {
            Toast.makeText(this, this.getString(R.string.pass_req), Toast.LENGTH_LONG).show();
            this.edit_old_pass.requestFocus();
            return;
        }
        String edit_new_pass_str = this.edit_new_pass.getText().toString().trim();
        if (edit_new_pass_str.equals("")) {
            Toast.makeText(this, this.getString(R.string.new_pass_req), Toast.LENGTH_LONG).show();
            this.edit_new_pass.requestFocus();
            return;
        }
        String edit_re_new_pass_str = this.edit_renew_pass.getText().toString().trim();
        if (edit_re_new_pass_str.equals("")) {
            Toast.makeText(this, this.getString(R.string.re_new_pass_req), Toast.LENGTH_LONG).show();
            this.edit_renew_pass.requestFocus();
            return;
        }
        // The comparison uses trimmed text, so "abc " and "abc" count as matching.
        if (!edit_new_pass_str.equals(edit_re_new_pass_str)) {
            Toast.makeText(this, this.getString(R.string.invalid_new_pass_req), Toast.LENGTH_LONG).show();
            this.edit_renew_pass.requestFocus();
            return;
        }
        // Reached only after all four checks pass, so the request never carries an empty password.
        changePassword();
    }

    private void changePassword() {
        // The dialog is dismissed in both response branches and in onFailure.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();

        ChangePass changePass = new ChangePass();
        changePass.setCustomerName(customer.getCustomerName());
        // The fields are read and trimmed again, which gives the values checkValid just approved
        // because nothing changes in between.
        changePass.setCustomerPass(this.edit_new_pass.getText().toString().trim());
        changePass.setCustomerPassOld(this.edit_old_pass.getText().toString().trim());
        APIService.getCustomerService(this).changePass(changePass).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<String> obj = response.body();
                    // The fields are cleared only after a successful HTTP status, so a failed
                    // attempt keeps the input for a retry.
                    edit_old_pass.setText("");
                    edit_new_pass.setText("");
                    edit_renew_pass.setText("");
                    pd.dismiss();

                    // The title is fixed text, while the body is the message string returned in
                    // the response data.
                    new AlertDialog.Builder(ChangePassWordActivity.this)
                            .setTitle("Đổi mật khẩu thành công")
                            .setMessage(obj.getData())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                } else {
                    pd.dismiss();
                    Toast.makeText(ChangePassWordActivity.this, "Đổi mật khẩu không thành công", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();
                Toast.makeText(ChangePassWordActivity.this, "Đổi mật khẩu không thành công", Toast.LENGTH_LONG).show();
            }
        });
    }
}
