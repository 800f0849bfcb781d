/*
 * Lets a user report an error in a document by sending a free-text comment to the server as
 * feedback. The views are bound first, then the extras fill in the document title and the session
 * supplies the user id. Pressing send runs a check on the text and then makes an asynchronous API
 * call. On success the screen switches to a confirmation in place. The send button stays visible
 * with a new label, and the next press closes the activity.
 */
package com.torberel.luatvietnam.activities.docdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.objects.FeedBack;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportErrorActivity extends AppCompatActivity implements View.OnClickListener {

    private CustomerService customerService;
    private TextView tvTitle, tvErrorTitle;
    private Button btnSend, btnCancel;
    private EditText txtErrorContent;
    private String docName = "";
    /**
     * Stays 0 when no user id is stored or the stored value cannot be parsed.
     */
    private int CustomerId = 0, docId;
    SessionHelper sessionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run before getParamValue, which writes the document name into tvErrorTitle.
        initComponents();
        getParamValue();
    }

    private void initComponents() {
        tvTitle = findViewById(R.id.tvTitle);
        tvErrorTitle = findViewById(R.id.tvErrorTitle);
        txtErrorContent = findViewById(R.id.txtErrorContent);
        btnSend = findViewById(R.id.btnSend);
        btnCancel = findViewById(R.id.btnCancel);

        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        UIViewHelper.setupUI(findViewById(android.R.id.content),this);
    }

    private void getParamValue() {
        try {
            // Get bundle
            Bundle data =  getIntent().getExtras();
            if(data != null){
                docId = data.getInt("DocId", 0);
                docName = data.getString("DocName", "");
                tvErrorTitle.setText(docName);
            }

            // The helper is created inline here. The stored user id is parsed only when it is
            // non-empty. A NumberFormatException is caught below, which leaves CustomerId at 0.
            if((sessionHelper = new SessionHelper(this)).getStringData("UserId").length() > 0){
                CustomerId = Integer.parseInt(sessionHelper.getStringData("UserId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getParams", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // The button label shows which state the screen is in. It reads "send" until a
                // report succeeds, and after that the same button just closes the screen.
                if(btnSend.getText().toString().equals(getString(R.string.send))){
                    // Text that is empty or only whitespace is rejected with a toast, and no
                    // request is made.
                    if(txtErrorContent.getText().toString().trim().length() <= 0) {
                        Toast.makeText(this, getString(R.string.eror_report_content_required), Toast.LENGTH_LONG).show();
                        return;
                    }
                    sendReport();
                } else {
                    finish();
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    private void sendReport() {
        try {
            FeedBack feedBack = new FeedBack();
            // The report is filed under a fixed feedback group id. The document name is used as
            // its title.
            feedBack.setFeedBackGroupId(74);
            feedBack.setUserId(CustomerId);
            feedBack.setComment(txtErrorContent.getText().toString().trim());
            feedBack.setTitle(docName);
            // Send to server api
            customerService = APIService.getCustomerService(this);
            // The call is asynchronous. Retrofit delivers these callbacks on the main thread on
            // Android, so they can update the views directly.
            customerService.sendFeedBackDocError(feedBack).enqueue(new Callback<ResponseObj<String>>() {
                @Override
                public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                    // isSuccessful only checks for an HTTP 2xx status. The ResponseObj body is not
                    // inspected.
                    if (response.isSuccessful()) {
                        tvTitle.setText(getString(R.string.send_error_report_success_title));
                        tvErrorTitle.setText(getString(R.string.send_error_report_success_message));
                        btnSend.setText(getString(R.string.send_error_report_success_close));

                        // The input and cancel button are hidden, leaving only the relabelled send
                        // button as the way to close.
                        txtErrorContent.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                    } else {
                        // On any failure the input stays visible, so the user can press send again
                        // to retry.
                        Toast.makeText(ReportErrorActivity.this, getString(R.string.eror_report_error), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                    Log.e("docSave", t.toString());
                    Toast.makeText(ReportErrorActivity.this, getString(R.string.eror_report_error), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            Log.e("loadDocContent", String.valueOf(e.getMessage()));
        }
    }
}
