/*
 * Presents a contact form that sends a feedback record through the customer service and reports
 * the outcome. When the view is built, the name, email and mobile fields are prefilled from the
 * stored user, and the session's UserId becomes the sender id. Pressing submit runs validForm,
 * which marks each bad field and focuses the first one. If the form passes, actionSubmit builds a
 * FeedBack and sends it asynchronously while a progress dialog shows. The senting flag blocks a
 * second send until the callback clears it. Success opens a dialog and empties the message field,
 * and failure shows a toast.
 */
package com.torberel.luatvietnam.fragments.mores;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.FeedBack;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactFragment extends Fragment {

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    private TextView tvMessage;
    private CustomerService customerService;

    private TextInputEditText etFullName, etEmail, etMobile, etContent;
    private TextInputLayout tilFullName, tilEmail, tilMobile, tilContent;
    private AppCompatButton btnSubmit;

    /**
     * Sent as the feedback user id; it stays 0 when the session holds no UserId.
     */
    private int CustomerId = 0;
    /**
     * True from the moment a request starts until its callback runs, so repeated taps cannot send
     * twice.
     */
    private boolean senting = false;

    public ContactFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty because the fragment reads no arguments.
     */
    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        initUI(rootView);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lienhe_form));
        UIViewHelper.setupUI(rootView, mAppCompatActivity);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty UserId string leaves CustomerId at 0. A non-empty one is parsed as a decimal
        // integer, so "42" gives 42.
        SessionHelper activeUser = new SessionHelper(mContext);
        if (activeUser.getStringData("UserId").length() > 0) {
            CustomerId = Integer.parseInt(activeUser.getStringData("UserId"));
        }
    }

    private void initUI(View rootView) {
        try {
            // All view lookups and the click listener sit in one try, so the first failure is
            // logged and the rest of the setup is skipped.
            customerService = APIService.getCustomerService(mContext);
            tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
            etFullName = (TextInputEditText) rootView.findViewById(R.id.etFullName);
            etEmail = (TextInputEditText) rootView.findViewById(R.id.etEmail);
            etMobile = (TextInputEditText) rootView.findViewById(R.id.etMobile);
            etContent = (TextInputEditText) rootView.findViewById(R.id.etContent);
            btnSubmit = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
            tilFullName = (TextInputLayout) rootView.findViewById(R.id.tilFullName);
            tilEmail = (TextInputLayout) rootView.findViewById(R.id.tilEmail);
            tilMobile = (TextInputLayout) rootView.findViewById(R.id.tilMobile);
            tilContent = (TextInputLayout) rootView.findViewById(R.id.tilContent);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSubmit();
                }
            });
            // Prefill runs after the fields are found, because it writes into them.
            bindDataByUser();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are filled only for a stored user whose id is above 0. Otherwise all three are set to
     * empty strings, which clears any text. Null values also become empty, and the message field
     * is never touched.
     */
    private void bindDataByUser() {
        try {
            Customer userInfo = PreferenceUtility.getUser(mContext);

            String fullName = "";
            String email = "";
            String mobile = "";

            if (userInfo != null && userInfo.getCustomerId() > 0) {
                fullName = userInfo.getCustomerFullName() == null ? "" : userInfo.getCustomerFullName().trim();
                email = userInfo.getCustomerMail() == null ? "" : userInfo.getCustomerMail().trim();
                mobile = userInfo.getCustomerMobile() == null ? "" : userInfo.getCustomerMobile().trim();
            }
            etFullName.setText(fullName);
            etEmail.setText(email);
            etMobile.setText(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionSubmit() {
        try {

            // validForm runs first on every tap, so field errors appear even while a send is
            // pending. The send also needs senting to be false and a network connection; otherwise
            // the tap does nothing further.
            if (validForm() && !senting && UIViewHelper.checkNetwork(mContext)) {
                // Set before the dialog and the call are created, so a tap during setup cannot
                // start a second request.
                senting = true;

                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage(mContext.getResources().getString(R.string.contact_sentting));
                pd.show();

                String fullName = etFullName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                FeedBack feedBack = new FeedBack();
                feedBack.setUserId(CustomerId);
                feedBack.setFeedBackGroupId(0);
                feedBack.setFullName(fullName);
                feedBack.setEmail(email);
                feedBack.setPhoneNumber(mobile);
                feedBack.setComment(content);
                // The title joins a fixed prefix, the trimmed full name and a fixed suffix.
                feedBack.setTitle("Kh\u00e1ch h\u00e0ng " + feedBack.getFullName() + " g\u1eedi th\u00f4ng tin li\u00ean h\u1ec7");

                Call<ResponseObj<String>> call = customerService.sendFeedBack(feedBack);
                call.enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        // If the activity is finishing or destroyed, only the flag is reset, and
                        // the method returns before touching any views or dialogs.
                        if (mAppCompatActivity.isFinishing() || mAppCompatActivity.isDestroyed()) {
                            senting = false;
                            return;
                        }
                        // isPass becomes true only for a successful HTTP response with a body
                        // whose status is RES_STATUS_TRUE. An unsuccessful code, a null body or a
                        // thrown exception leaves message empty, so the generic send-error text is
                        // used.
                        boolean isPass = false;
                        String message = "";
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<String> result = response.body();
                                if (result != null) {
                                    if (result.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                        isPass = true;
                                        showSuccess();
                                    } else {
                                        // A server message is passed on to the toast. A null one
                                        // becomes empty and falls back to the generic text.
                                        message = result.getMessage() == null ? "" : result.getMessage();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isPass) {
                            showError(2, message);
                        }
                        // The flag and the dialog are reset on every path that gets this far,
                        // success or not.
                        senting = false;
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        if (mAppCompatActivity.isFinishing() || mAppCompatActivity.isDestroyed()) {
                            senting = false;
                            return;
                        }
                        // A transport failure always uses the generic send-error text.
                        showError(2, "");
                        senting = false;
                        pd.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a cancellable dialog with one close button. It then clears focus from every field and
     * empties only the message, so name, email and mobile stay filled for another message.
     */
    public void showSuccess() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogStyle);
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.contact_sent_success_title));
        alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.contact_sent_success_desc));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.contact_sent_success_close_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Button styling waits for onShow because getButton returns the AlertDialog buttons only
        // once the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // An alpha of 0 gives a fully transparent background, leaving only the colored
                // text.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.argb(0, 0, 0, 0));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#90622A"));
            }
        });

        alertDialog.show();

        etFullName.clearFocus();
        etEmail.clearFocus();
        etMobile.clearFocus();
        etContent.clearFocus();
        etContent.setText("");
    }


    /**
     * Type 1 always replaces the message with the no-internet text. Type 2 keeps a non-empty
     * message and replaces an empty one with the generic send-error text, and other types show the
     * message as given. For example, type 2 with "" shows contact_sent_error, while type 2 with a
     * server message shows that message.
     */
    public void showError(int type, String message) {
        if (type == 1) {
            message = mContext.getResources().getString(R.string.msg_no_internet);
        } else if (type == 2 && message.isEmpty()) {
            message = mContext.getResources().getString(R.string.contact_sent_error);
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks all four fields instead of stopping at the first error, so every bad field shows its
     * error at once. Focus goes to the first bad field in the order name, email, mobile, content.
     * If an exception occurs, result keeps its starting value of true.
     */
    private boolean validForm() {
        boolean result = true;

        try {

            String fullName = etFullName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String mobile = etMobile.getText().toString().trim();
            String content = etContent.getText().toString().trim();

            View focusView = null;

            // Check for a valid name
            boolean isValidFullName = true;
            // The name must be at least 2 characters after trimming. "" gets the empty message,
            // "A" (length 1) gets the format message, and "An" passes.
            if (fullName.isEmpty()) {
                isValidFullName = false;
                focusView = etFullName;
                tilFullName.setErrorEnabled(true);
                tilFullName.setError(mContext.getResources().getString(R.string.contact_fullname_empty));
            } else if (!(fullName.length() >= 2)) {
                isValidFullName = false;
                focusView = etFullName;
                tilFullName.setErrorEnabled(true);
                tilFullName.setError(mContext.getResources().getString(R.string.contact_fullname_error));
            }

            // Check for a valid email
            boolean isValidEmail = true;
            if (email.isEmpty()) {
                isValidEmail = false;
                // Focus is taken only if no earlier field claimed it, which keeps the first bad
                // field focused.
                if (focusView == null) {
                    focusView = etEmail;
                }
                tilEmail.setErrorEnabled(true);
                tilEmail.setError(mContext.getResources().getString(R.string.contact_email_empty));
            } else if (!StringHelper.isValidEmail(email)) {
                isValidEmail = false;
                if (focusView == null) {
                    focusView = etEmail;
                }
                tilEmail.setErrorEnabled(true);
                tilEmail.setError(mContext.getResources().getString(R.string.contact_email_error));
            }

            // Check for a valid mobile
            boolean isValidMobile = true;
            if (mobile.isEmpty()) {
                isValidMobile = false;
                if (focusView == null) {
                    focusView = etMobile;
                }
                tilMobile.setErrorEnabled(true);
                tilMobile.setError(mContext.getResources().getString(R.string.contact_mobile_empty));
            } else if (!StringHelper.isValidPhone(mobile)) {
                isValidMobile = false;
                if (focusView == null) {
                    focusView = etMobile;
                }
                tilMobile.setErrorEnabled(true);
                tilMobile.setError(mContext.getResources().getString(R.string.contact_mobile_error));
            }


            // Check for a valid content
            boolean isValidContent = true;
            if (content.isEmpty()) {
                isValidContent = false;
                if (focusView == null) {
                    focusView = etContent;
                }
                tilContent.setErrorEnabled(true);
                tilContent.setError(mContext.getResources().getString(R.string.contact_content_empty));
            }

            // Errors are cleared only for fields that now pass and still show an error, so a
            // corrected field loses its old message on the next submit.
            if (isValidFullName && tilFullName.isErrorEnabled()) {
                tilFullName.setError(null);
                tilFullName.setErrorEnabled(false);
            }
            if (isValidEmail && tilEmail.isErrorEnabled()) {
                tilEmail.setError(null);
                tilEmail.setErrorEnabled(false);
            }
            if (isValidMobile && tilMobile.isErrorEnabled()) {
                tilMobile.setError(null);
                tilMobile.setErrorEnabled(false);
            }
            if (isValidContent && tilContent.isErrorEnabled()) {
                tilContent.setError(null);
                tilContent.setErrorEnabled(false);
            }

            // handle and request focus
            if (focusView != null) {
                focusView.requestFocus();
            }

            // Any single failing field makes the whole form invalid.
            if (!isValidFullName || !isValidEmail || !isValidMobile || !isValidContent) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an AppCompatActivity; mAppCompatActivity is later used
        // by setupUI and by the finishing checks in the send callbacks.
        mAppCompatActivity = (AppCompatActivity) context;
    }
}
