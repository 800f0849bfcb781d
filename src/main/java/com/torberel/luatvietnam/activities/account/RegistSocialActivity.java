/*
 * Completes account registration for a user whose email, full name, id and type arrive as intent
 * extras. Focus-loss listeners check each field as the user leaves it, and the create button runs
 * checkValid before registerFBGoogle sends a Customer to registerOpenAuth. Several fields are
 * shared across callbacks: userName holds the username seen at the last focus loss,
 * isValid_userName is written by getUserData's callbacks and read by checkValid, and email is
 * rewritten from the field before it is sent. After a successful registration, tapping OK in the
 * dialog posts a MessageEvent with code 110 on the default EventBus and then closes the activity.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerRegisterResult;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so that the create button, registered in initUI, is handled by
 * onClick.
 */
public class RegistSocialActivity extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout username_layout;
    private TextInputLayout email_layout;
    private TextInputLayout fullname_layout;
    private TextInputEditText edt_user;
    private TextInputEditText edt_fullname;
    private TextInputEditText edt_Password;
    private TextInputEditText edt_RePassword;
    private Toolbar toolbar;
    private ProgressBar prgLoading;
    private int userId;
    private Timer timer = new Timer();
    private final long DELAY = 1000;
    /**
     * Holds the username text recorded when edt_user last lost focus. getUserData compares the
     * field against it to skip a lookup for a name that has not changed.
     */
    private String userName="";
    /**
     * Starts true and changes only when a successful lookup returns non-null data: false when the
     * name is taken, true otherwise. A failed or non-2xx lookup leaves the previous value in
     * place.
     */
    private boolean isValid_userName=true;

    private TextInputEditText edt_email;
    private TextInputLayout pass_layout;
    private TextInputLayout repass_layout;
    /**
     * Set first from the intent and then replaced with the field text by the email focus listener
     * and checkValid; this is the value sent as customerMail.
     */
    private String email="";

    private AppCompatButton create_account_btn;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Used when the intent has no KEY_TYPE_SOCIAL extra, and cast to byte as the open auth type
     * id.
     */
    private int typeSocial = 1;
    /**
     * Sent as the openId of the new Customer.
     */
    private String id="";
    /**
     * Only pre-fills edt_fullname; the full name actually sent is read back from that field.
     */
    private String name="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_social);
        toolbar = (Toolbar) findViewById(R.id.toolbarLogin);
        // Must come before getSupportActionBar, which has no bar to return until the toolbar is
        // installed.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs before the intent is read because edt_email and edt_fullname must be bound before
        // setText.
        initUI();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing string extra gives null, and a missing type extra falls back to 1.
        if(intent != null){
            typeSocial = intent.getIntExtra("KEY_TYPE_SOCIAL", 1);
            email = intent.getStringExtra("KEY_MAIL_SOCIAL");
            name = intent.getStringExtra("KEY_NAME_SOCIAL");
            id = intent.getStringExtra("KEY_ID_SOCIAL");
        }

        edt_email.setText(email);
        edt_fullname.setText(name);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before the activity is torn down so its thread does not outlive it.
        timer.cancel();
        super.onDestroy();
    }

    private void initUI() {
        username_layout = (TextInputLayout) findViewById(R.id.username_layout);
        pass_layout = (TextInputLayout) findViewById(R.id.pass_layout);
        repass_layout = (TextInputLayout) findViewById(R.id.repass_layout);
        email_layout = (TextInputLayout) findViewById(R.id.email_layout);
        edt_email = (TextInputEditText) findViewById(R.id.edt_email);
        fullname_layout = (TextInputLayout) findViewById(R.id.fullname_layout);
        edt_fullname = (TextInputEditText) findViewById(R.id.edt_fullname);
        edt_user = (TextInputEditText) findViewById(R.id.edt_user);
        prgLoading = (ProgressBar) findViewById(R.id.prgLoad);
        edt_Password = (TextInputEditText) findViewById(R.id.edt_Password);
        edt_RePassword = (TextInputEditText) findViewById(R.id.edt_RePassword);

        create_account_btn = (AppCompatButton) findViewById(R.id.create_account_btn);
        create_account_btn.setOnClickListener(this);

        // On leaving the username field, a badly formed name gets the orange error. A well-formed
        // name that differs from the last one recorded starts an availability lookup.
        edt_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String textCheck = edt_user.getText().toString();
                    if(!StringHelper.isValidUserName(textCheck)){
                        username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        username_layout.setError("Tên đăng nhập không bao gồm khoảng trắng và ký tự đặc biệt, chỉ bao gồm chữ cái và số.");
                        username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                        username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    }else{
                        if(!textCheck.equals(userName)) {
                            getUserData(edt_user.getText().toString());
                        }
                    }
                    // Recorded after the check so leaving the field again with the same text skips
                    // the lookup. For example, typing abc and leaving with userName empty starts a
                    // lookup; leaving again with abc makes no request.
                    userName = edt_user.getText().toString();
                }
            }
        });

        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    email = edt_email.getText().toString();
                    // An empty email and a malformed email get different messages; only a valid
                    // address clears the error.
                    if(email.length() == 0){
                        email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        email_layout.setError("Vui lòng nhập địa chỉ Email");
                        email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else if(email.length() > 0 && !StringHelper.isValidEmail(email)){
                        email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        email_layout.setError("Email không hợp lệ");
                        email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    }else {
                        email_layout.setErrorEnabled(false);
                    }
                }
            }
        });

        edt_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Only the length is checked here. The match between the two password fields
                    // is checked on the confirmation field.
                    if(edt_Password.getText().toString().length() < 6){
                        pass_layout.setError("Mật khẩu xác nhận bao gồm từ 6 ký tự trở lên.");

                    } else {
                        pass_layout.setErrorEnabled(false);
                    }
                }
            }
        });

        edt_RePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if(edt_RePassword.getText().toString().length() < 6){
                        repass_layout.setError("Mật khẩu xác nhận bao gồm từ 6 ký tự trở lên.");

                    } else {
                        // The match is tested only after the length passes, so a short
                        // confirmation always shows the length message.
                        if(!edt_RePassword.getText().toString().equals(edt_Password.getText().toString())){
                            repass_layout.setError("Mật khẩu xác nhận không đúng.");
                        }else{
                            repass_layout.setErrorEnabled(false);
                        }
                    }
                }
            }
        });

        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    @Override
    public void onClick(View v) {
        // The create button is the only view id handled.
        switch (v.getId()) {
            case R.id.create_account_btn:
                if (checkValid()) {
                    // This sends the name currently in the field. It also sends the email and id
                    // taken from the intent or the email field.
                    registerFBGoogle(edt_user.getText().toString(), email, id, name, typeSocial);
                }
                break;
        }
    }

    /**
     * Checks run in this order: username format, availability flag, empty email, email format,
     * confirmation length, confirmation match. The first failure returns false, so errors on later
     * fields are not refreshed.
     */
    private boolean checkValid() {
        if(!StringHelper.isValidUserName(edt_user.getText().toString())){
            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            username_layout.setError("Tên đăng nhập không bao gồm khoảng trắng và ký tự đặc biệt, chỉ bao gồm chữ cái và số.");
            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        }else{
            // The availability lookup runs asynchronously. This method uses the result of the
            // last completed lookup.
            getUserData(edt_user.getText().toString());
            if(!isValid_userName){
                return false;
            }
        }

        // Re-reads the field, so onClick sends what is typed now rather than the intent value.
        email = edt_email.getText().toString();
        if(email.length() == 0){
            email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            email_layout.setError("Vui lòng nhập địa chỉ Email");
            email_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        } else {
            // Cleared here, but the format check just below can set the error again.
            email_layout.setErrorEnabled(false);
        }

        if(email.length() > 0 && !StringHelper.isValidEmail(email)){
            email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            email_layout.setError("Email không hợp lệ");
            email_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        }else{
            email_layout.setErrorEnabled(false);
        }

        // The password itself is not length-checked here, but the equality test covers it. For
        // example, abc12 in both fields fails at length 5, and a six-character confirmation can
        // only pass if the password is identical.
        if(edt_RePassword.getText().toString().length() < 6){
            repass_layout.setError("Mật khẩu xác nhận bao gồm từ 6 ký tự trở lên.");
            return false;
        } else {
            if(!edt_RePassword.getText().toString().equals(edt_Password.getText().toString())){
                repass_layout.setError("Mật khẩu xác nhận không đúng.");
                return false;
            }else{
                repass_layout.setErrorEnabled(false);

            }
        }
        return true;
    }

    /**
     * Hides the button and shows the progress bar while the request is in flight, so the button
     * cannot be tapped again. Every response and failure path restores both views.
     */
    private void registerFBGoogle(String customerName, String customerMail, String openId, String customerFullName, int authType) {
        prgLoading.setVisibility(View.VISIBLE);
        create_account_btn.setVisibility(View.INVISIBLE);
        Customer customer = new Customer();
        // The byte cast keeps only the low 8 bits, so the default 1 stays 1.
        customer.setOpenAuthTypeId((byte) authType);
        // Concatenating with an empty string turns a null id into the text "null" instead of
        // passing null.
        customer.setOpenId(openId+"");
        customer.setCustomerName(customerName);
        // Takes the full name from the field, so edits made after pre-fill are sent.
        customer.setCustomerFullName(edt_fullname.getText().toString());
        customer.setCustomerMail(customerMail);
        customer.setCustomerPass(edt_Password.getText().toString());

        // The request is enqueued asynchronously. Retrofit on Android runs these callbacks on the
        // main thread, which is why they can touch views directly.
        APIService.getCustomerService(this).registerOpenAuth(customer).enqueue(new Callback<ResponseObj<CustomerRegisterResult>>() {
            @Override
            public void onResponse(Call<ResponseObj<CustomerRegisterResult>> call, Response<ResponseObj<CustomerRegisterResult>> response) {
                // Only an HTTP 2xx response leads to the dialog; any other status just restores
                // the button without a message.
                if (response.isSuccessful()) {
                    ResponseObj<CustomerRegisterResult> res = response.body();
                    Log.d("BBB", String.valueOf(res.getMessage()));
                    prgLoading.setVisibility(View.GONE);
                    create_account_btn.setVisibility(View.VISIBLE);

                    // The dialog cannot be cancelled, so OK is the only way out. It always posts
                    // the event before finishing.
                    new AlertDialog.Builder(RegistSocialActivity.this).setTitle("Thông báo").setMessage(res.getData().getActionMessage()).setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    eventBus.post(new MessageEvent(110, "", null, 0, 0));
                                    finish();
                                }
                            }).show();
                } else {
                    prgLoading.setVisibility(View.GONE);
                    create_account_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<CustomerRegisterResult>> call, Throwable t) {
                Log.d("BBB", t.toString());
                prgLoading.setVisibility(View.GONE);
                create_account_btn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up a customer by name to find out whether the username is taken. A returned customer
     * id above 0 means taken (orange error, flag false); any other id means usable (green message,
     * flag true). A ProgressDialog blocks the screen until the callback dismisses it.
     */
    private void getUserData(String customerName) {
        // Compares the current field text, not the customerName argument, with the recorded
        // userName.
        if(edt_user.getText().toString().equals(userName)){
            return;
        }

        ProgressDialog pd = new ProgressDialog(RegistSocialActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();

        APIService.getCustomerService(this).getProfileByName(customerName).enqueue(new Callback<ResponseObj<Customer>>() {
            @Override
            public void onResponse(Call<ResponseObj<Customer>> call, Response<ResponseObj<Customer>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<Customer> jsRs = response.body();
                    Customer customer = jsRs.getData();
                    // Dismissed before branching, so every successful response closes the dialog,
                    // including when the data is null.
                    pd.dismiss();
                    if (customer != null) {
                        if (customer.getCustomerId() > 0) {
                            // This re-entry runs only when the field has changed since this
                            // lookup began.
                            if (!edt_user.getText().toString().equals(customerName)) {
                                // The re-entry passes through the same guard at the top, so no
                                // request is made if the new text equals userName.
                                getUserData(edt_user.getText().toString());
                            }

                            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                            username_layout.setError("Tài khoản: " + customerName + " đã được sử dụng.");
                            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                            isValid_userName = false;
                        }else{
                            // The error slot is reused in green to report that the name is usable.
                            isValid_userName = true;
                            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
                            username_layout.setError("Có thể sử dụng");
                            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_valid));
                            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
                        }
                    }
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<Customer>> call, Throwable t) {
                Log.d("BBB", t.toString());
                // On a network failure only the dialog is closed, and isValid_userName keeps its
                // previous value.
                pd.dismiss();
            }
        });
    }
}
