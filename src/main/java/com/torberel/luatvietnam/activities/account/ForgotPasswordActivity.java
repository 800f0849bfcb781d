/*
 * Asks the server to reset the password for an email address. The button checks the typed text
 * with StringHelper.isValidEmail, then calls forgotPassword asynchronously behind a progress
 * dialog. When the reply status equals ConstantHelper.RES_STATUS_TRUE, a MessageEvent with code
 * 106 is posted on the default EventBus and the screen closes. An invalid email only shows a
 * toast, and cancel just closes the screen.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends Activity {
    private TextInputEditText edt_user;
    private TextView btn_cancel, getPassBtn;
    /**
     * The process-wide default bus, so any subscriber registered on it receives the event posted
     * here.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        edt_user = findViewById(R.id.edt_userName);
        getPassBtn = findViewById(R.id.get_pass_btn);
        btn_cancel = findViewById(R.id.btn_cancel);
        getPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is checked and sent as typed, without trimming.
                if (StringHelper.isValidEmail(edt_user.getText().toString())) {
                    final ProgressDialog pd = new ProgressDialog(ForgotPasswordActivity.this);
                    pd.setMessage(getResources().getString(R.string.loading_txt));
                    pd.show();
                    Call<ResponseObj<String>> call = APIService.getCustomerService(ForgotPasswordActivity.this)
                            .forgotPassword(edt_user.getText().toString());
                    call.enqueue(new Callback<ResponseObj<String>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                            // For a non-2xx status, the dialog is closed and nothing is shown.
                            pd.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                ResponseObj<String> res = response.body();
                                // A null message is logged as "null".
                                Log.d("BBB", String.valueOf(res.getMessage()));
                                // Any other status leaves the screen open with no message to the
                                // user.
                                if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    // Posted before finish so subscribers learn of the successful
                                    // request.
                                    eventBus.post(new MessageEvent(106, "", null, 0, 0));
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                            // On network failure only a log entry is written and the dialog is
                            // closed.
                            Log.d("BBB", t.toString());
                            pd.dismiss();
                        }
                    });
                } else {
                    // No request is made for an invalid address.
                    Toast.makeText(ForgotPasswordActivity.this, "Email không hợp lệ!", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_forgotpassword));
    }
}
