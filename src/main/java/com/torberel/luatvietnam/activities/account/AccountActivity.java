/*
 * Shows the signed-in customer's profile and links to the edit-profile and change-password
 * screens. onCreate takes the Customer passed in the intent, using it for the avatar and to pass
 * on to the other screens, and parses the user id from session storage. Every onResume fetches the
 * profile again from the customer service, and bindData copies its fields into the text views. The
 * successful response replaces the customer field, so later button taps pass on the freshest copy
 * rather than the one the activity started with.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_username;
    private TextView txt_email;

    private TextView txt_user;
    private TextView txt_fullname;
    private TextView txt_birthday;
    private TextView txt_gender;
    private TextView txt_phone;
    private TextView txt_province;
    private TextView txt_job;
    private TextView edit_btn;
    private TextView change_pass_btn;
    private Toolbar toolbar;
    /**
     * Starts as the intent extra, then is replaced by whatever data each successful fetch returns.
     */
    private Customer customer;
    private int userId;
    private CircleImageView profile_image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbarLogin);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.account_txt));
        setSupportActionBar(toolbar);
        // The title is set both on the custom TextView inside the toolbar and on the support
        // action bar, so it shows whichever of the two the layout displays.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getResources().getString(R.string.account_txt));

        initUI();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        customer = (Customer) getIntent().getSerializableExtra("Customer");
        // The session stores the id as a string, and parseInt throws NumberFormatException if it
        // is missing or not numeric.
        userId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));

        // The avatar loads only when the URL is non-empty. Picasso fetches it asynchronously and
        // draws it into the circular view. It is loaded once here and not again on resume.
        if(customer.getAvatar() != null && customer.getAvatar().length() > 0){
            Picasso.get().load(customer.getAvatar()).into(profile_image);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account));
        // This runs on the first resume after onCreate and on every later return to the screen, so
        // edits made in ChangeProfileActivity appear without reading an activity result.
        getUserData(userId);
    }

    private void initUI() {
        this.txt_username = findViewById(R.id.txt_username);
        this.txt_email = findViewById(R.id.txt_email);


        this.txt_user = findViewById(R.id.txt_user);
        this.txt_fullname = findViewById(R.id.txt_fullname);
        this.txt_birthday = findViewById(R.id.txt_birthday);
        this.txt_gender = findViewById(R.id.txt_gender);

        this.txt_phone = findViewById(R.id.txt_phone);
        this.txt_province = findViewById(R.id.txt_province);
        this.txt_job = findViewById(R.id.txt_job);
        this.edit_btn = findViewById(R.id.edit_btn);

        this.profile_image = findViewById(R.id.profile_image);
        this.change_pass_btn = findViewById(R.id.change_pass_btn);

        this.edit_btn.setOnClickListener(this);
        this.change_pass_btn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_btn:
                Intent changeProfile = new Intent(this, ChangeProfileActivity.class);
                changeProfile.putExtra("Customer", this.customer);
                // Request code 1 is not checked anywhere in this class, and the refresh comes from
                // onResume instead.
                startActivityForResult(changeProfile, 1);
                break;
            case R.id.change_pass_btn:
                Intent changePass = new Intent(this, ChangePassWordActivity.class);
                changePass.putExtra("Customer", this.customer);
                startActivity(changePass);
                break;
        }
    }

    private void getUserData(int userId) {
        // A new dialog is made for each fetch, and it is dismissed on any status and in
        // onFailure.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        APIService.getCustomerService(this).getProfileById(userId).enqueue(new Callback<ResponseObj<Customer>>() {
            @Override
            public void onResponse(Call<ResponseObj<Customer>> call, Response<ResponseObj<Customer>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<Customer> obj = response.body();
                    customer = obj.getData();
                    if (customer != null) {
                        bindData(customer);
                    }
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseObj<Customer>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    private void bindData(Customer customer) {
        String customerFullname = customer.getCustomerFullName();
        String birth = "";
        // If the full name is null or empty, the header shows the account name instead.
        if(customerFullname == null || customerFullname.length() <= 0){
            this.txt_username.setText(customer.getCustomerName());
        }else{
            this.txt_username.setText(customerFullname);
        }
        this.txt_email.setText(customer.getCustomerMail());


        this.txt_user.setText(customer.getCustomerName());
        this.txt_fullname.setText(customer.getCustomerFullName());
        String dateOfBirth = customer.getDateOfBirth();
        if(dateOfBirth != "0001-01-01T00:00:00"){
            // Strips the midnight time part from the server timestamp, so "yyyy-MM-ddT00:00:00"
            // becomes "yyyy-MM-dd" before being reformatted as "dd-MM-yyyy".
            String dateofBirth = customer.getDateOfBirth().replace("T00:00:00", "");
            birth = DateTimeHelper.convertDateTimeFormatforString(dateofBirth, "yyyy-MM-dd", "dd-MM-yyyy");
        }
        // The year-one placeholder "0001-01-01T00:00:00" reformats to "01-01-0001", and it is
        // blanked so an unset birthday shows as an empty field.
        if(birth.equals("01-01-0001")){
            birth = "";
        }
        this.txt_birthday.setText(birth);
        // Gender and province names are null-guarded to an empty string, while the other fields
        // are passed to setText as they are.
        this.txt_gender.setText(customer.getGenderName() == null ? "" : customer.getGenderName());

        this.txt_phone.setText(customer.getCustomerMobile());
        this.txt_province.setText(customer.getProvinceName() == null ? "" : customer.getProvinceName());
        this.txt_job.setText(customer.getOccupationName());

    }
}
