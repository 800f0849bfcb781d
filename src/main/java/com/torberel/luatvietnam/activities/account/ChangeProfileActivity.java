/*
 * Edits the profile of a customer passed in as the serializable "Customer" extra and sends it to
 * the server. onCreate builds the views, starts an asynchronous fetch of occupations, then copies
 * the customer's values into the fields. The province, gender and job spinners write the user's
 * choice into shared fields (ids and names), and each ignores its first selection callback so the
 * values loaded from the customer are kept. Saving checks the name and phone, copies every field
 * into the customer and posts it. On success the customer is stored in preferences as JSON and the
 * screen closes.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.Occupation;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private TextInputEditText
            edit_birthday,
            edt_gender,
            edt_fullname,
            edt_phone;

    private Spinner spnProvince, spnGender, spnJobs;
    private TextView save_btn;

    /**
     * Date picker whose callback writes the chosen day into birthdate and the birthday field.
     */
    private DatePickerDialog ChooseDate;
    private SimpleDateFormat dateFormatter;
    private Customer customer;
    private int userId;
    /**
     * Holds dd/MM/yyyy while editing, and is turned into yyyy-MM-dd (or left empty) in checkValid
     * just before sending.
     */
    private String birthdate = "01/01/1990";
    /**
     * These three flags make each spinner skip its first onItemSelected call, which reports the
     * initial selection rather than a user choice.
     */
    private boolean isFirstProvine = true;
    private boolean isFirtGender = true;
    private boolean isFirtJob = true;
    /**
     * Loaded from the customer in bindData and then replaced by spinner choices; genderId is the
     * gender spinner position itself.
     */
    private int proviceId, genderId;
    private String provinceName, genderName;
    /**
     * Runs parallel to the arrProvinceName resource, so spinner position i has the id
     * arrProvinceId[i].
     */
    private String[] arrProvinceId;
    /**
     * Defaults used when there is no customer to load them from.
     */
    private int occupationId = 0;
    private String occupationName = "";

    /**
     * Replaced by the server list in getJobs; its indexes match the job spinner positions.
     */
    private List<Occupation> listJob = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_profile);
        toolbar = findViewById(R.id.toolbarLogin);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.account_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.account_txt));
        // May be null when the extra is absent; bindData then returns early and checkValid creates
        // a new Customer.
        customer = (Customer) getIntent().getSerializableExtra("Customer");
        // Must run before bindData, which uses these views and arrProvinceId.
        initUI();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Integer.parseInt throws NumberFormatException if the stored value is null or not a
        // number, which stops onCreate here.
        userId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));
        // Asynchronous; its callback may arrive after bindData and then selects the customer's
        // occupation in the job spinner.
        getJobs();
        bindData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_edit));
    }

    private void initUI() {
        // Loaded before the listeners because the province listener indexes into it.
        arrProvinceId = getResources().getStringArray(R.array.arrProvinceId);
        edit_birthday = findViewById(R.id.edt_birthday);
        edt_gender = findViewById(R.id.edt_gender);
        edt_fullname = findViewById(R.id.edt_fullname);
        edt_phone = findViewById(R.id.edt_phone);
        spnProvince = findViewById(R.id.spnProvince);
        spnGender = findViewById(R.id.spnGender);
        spnJobs = findViewById(R.id.spnJobs);
        save_btn = findViewById(R.id.save_btn);
        //set list province to spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arrProvinceName, R.layout.spinner_custom_textcolor);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProvince.setAdapter(adapter);
        //set gender to spinner
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.arrGender, R.layout.spinner_custom_textcolor);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnGender.setAdapter(adapter1);
        edit_birthday.setOnClickListener(this);
        edt_gender.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // The dialog opens on today's date.
        ChooseDate = new DatePickerDialog(ChangeProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Picking 5 March 2000 gives monthOfYear 2, so birthdate becomes "05/03/2000".
                birthdate = dateFormatter.format(newDate.getTime());
                String[] datearr = birthdate.split("/");
                final int tag_day = Integer.parseInt(datearr[0].trim());
                // Subtracts 1 to return to Calendar's zero-based month, e.g. "03" gives 2.
                final int tag_month = Integer.parseInt(datearr[1].trim()) - 1;
                final int tag_year = Integer.parseInt(datearr[2].trim());
                edit_birthday.setText(birthdate);
                // Each confirmed date replaces the Cancel button, so cancelling resets the picker
                // to the last confirmed day, e.g. updateDate(2000, 2, 5).
                ChooseDate.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            ChooseDate.updateDate(tag_year, tag_month, tag_day);

                        }
                    }
                });

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isFirstProvine) {
                    // Position 3, for example, gives proviceId = parseInt(arrProvinceId[3]).
                    proviceId = Integer.parseInt(arrProvinceId[spnProvince.getSelectedItemPosition()]);
                    provinceName = adapterView.getItemAtPosition(i).toString();
                } else {
                    isFirstProvine = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isFirtGender) {
                    // The id is the position in arrGender, so item 0 maps to id 0.
                    genderId = i;
                    genderName = adapterView.getItemAtPosition(i).toString();
                    // Mirrors the choice into the read-only-style gender field the user taps.
                    edt_gender.setText(adapterView.getItemAtPosition(i).toString());
                } else {
                    isFirtGender = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_birthday:
                ChooseDate.show();
                break;
            case R.id.edt_gender:
                // The gender text field works as a trigger: it opens the spinner, whose listener
                // writes the choice back into the field.
                spnGender.performClick();
                break;
            case R.id.save_btn:
                // Validation also builds and sends the request.
                checkValid();
                break;
        }
    }

    private void bindData() {
        if (customer == null) {
            return;
        }
        edt_fullname.setText(customer.getCustomerFullName());
        // The server's empty date "0001-01-01T00:00:00" becomes "", while "1995-07-20T00:00:00"
        // becomes "20/07/1995".
        String dateBirth = "0001-01-01T00:00:00".equals(customer.getDateOfBirth()) ? "" :
                DateTimeHelper.convertDateTimeFormatforString(customer.getDateOfBirth().replace("T00:00:00", ""), "yyyy-MM-dd", "dd/MM/yyyy");
        // Also clears a converted empty date.
        dateBirth = dateBirth.equals("01/01/0001") ? "" : dateBirth;
        spnJobs.setSelection(3);
        edit_birthday.setText(dateBirth);
        edt_phone.setText(customer.getCustomerMobile());
        genderId = customer.getGenderId();
        proviceId = customer.getProvinceId();
        // Null names become "" so the gender field and later request get an empty string.
        provinceName = customer.getProvinceName() == null ? "" : customer.getProvinceName();
        genderName = customer.getGenderName() == null ? "" : customer.getGenderName();
        edt_gender.setText(genderName);
        occupationId = customer.getOccupationId();
        occupationName = customer.getOccupationName();
        int count = 0;
        // Linear search for the position of the customer's province id; if none matches, the
        // spinner keeps its current selection.
        for (String item : arrProvinceId) {
            if (customer.getProvinceId() == Integer.parseInt(item)) {
                spnProvince.setSelection(count);
                break;
            } else {
                count++;
            }
        }
    }

    private void checkValid() {
        try {
            // Without an incoming customer a new one is filled from the form.
            if (customer == null) {
                customer = new Customer();
            }
            String fullname = edt_fullname.getText().toString().trim();
            // An empty name stops the save with a toast and focus on the field; nothing is sent.
            if (fullname.equals("")) {
                Toast.makeText(this, getString(R.string.fullname_req), Toast.LENGTH_LONG).show();
                edt_fullname.requestFocus();
                return;
            } else {
                customer.setCustomerFullName(fullname);
            }
            // Re-read from the field so a date bound by bindData is also converted: "20/07/1995"
            // becomes "1995-07-20", and empty stays empty.
            birthdate = edit_birthday.getText().toString().trim();
            if (!birthdate.equals("")) {
                birthdate = DateTimeHelper.convertDateTimeFormatforString(birthdate, "dd/MM/yyyy", "yyyy-MM-dd");
            }

            String phone = edt_phone.getText().toString().trim();
            // An empty phone is allowed; a non-empty one must pass isValidPhone or the save stops.
            if (phone.length() > 0 && !StringHelper.isValidPhone(phone)) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.phone_req),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                customer.setCustomerMobile(phone);
            }
            // genderId is narrowed to byte for the setter.
            customer.setGenderId((byte) genderId);
            customer.setGenderName(genderName);
            customer.setProvinceId(proviceId);
            customer.setProvinceName(provinceName);
            customer.setDateOfBirth(birthdate);
            customer.setOccupationId(occupationId);
            customer.setOccupationName(occupationName);

            // Reached only after both checks pass.
            updateProfile();

        } catch (Exception ex) {
            // Any exception is printed and swallowed, so the save silently stops.
            ex.printStackTrace();
        }
    }

    private void updateProfile() {
        final ProgressDialog pd = new ProgressDialog(ChangeProfileActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        // The dialog stays up until one of the callbacks dismisses it.
        pd.show();
        // Sends the whole customer object as filled in by checkValid.
        Call<ResponseObj<String>> call = APIService.getCustomerService(ChangeProfileActivity.this).updateProfile(customer);
        call.enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                // On an unsuccessful HTTP status the progress dialog is closed and the activity
                // stays on screen.
                if (response.isSuccessful()) {
                    ResponseObj<String> res = response.body();
                    pd.dismiss();
                    //cập nhật vào sharepresence
                    PreferenceUtility.saveUserString(ChangeProfileActivity.this, new Gson().toJson(customer));
                    // The server's data string is shown as the message.
                    Toast.makeText(ChangeProfileActivity.this, res.getData(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                // On network failure the error is only logged; the form stays open with its input.
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    private void getJobs() {
        final ProgressDialog pd = new ProgressDialog(ChangeProfileActivity.this);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        Call<ResponseObj<List<Occupation>>> call = APIService.getDictionaryService(ChangeProfileActivity.this).GetOccupations();
        call.enqueue(new Callback<ResponseObj<List<Occupation>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Occupation>>> call, Response<ResponseObj<List<Occupation>>> response) {
                // A non-2xx status leaves the job spinner without an adapter.
                if (response.isSuccessful()) {
                    ResponseObj<List<Occupation>> res = response.body();
                    // A null list also leaves the spinner empty.
                    listJob = res.getData();
                    if (listJob != null) {
                        // Descriptions are built in listJob order, so adapter position i matches
                        // listJob.get(i).
                        List<String> list = getJobs(listJob);
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                                (ChangeProfileActivity.this, R.layout.spinner_custom_textcolor, list);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnJobs.setAdapter(adapter1);
                        spnJobs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (!isFirtJob) {
                                    // Position 2, for example, takes the id of listJob.get(2) and
                                    // the text shown at that position.
                                    occupationId = listJob.get(i).getOccupationId();
                                    occupationName = adapterView.getItemAtPosition(i).toString();
                                } else {
                                    isFirtJob = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // Finds the position of the customer's occupation to preselect it.
                        int count = 0;
                        for (Occupation item : listJob) {
                            // Without a "Customer" extra nothing is matched and the first item
                            // stays selected.
                            if (customer != null && customer.getOccupationId() == item.getOccupationId()) {
                                spnJobs.setSelection(count);
                                break;
                            } else {
                                count++;
                            }
                        }

                    }
                }
                // The dialog is closed for any status.
                pd.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseObj<List<Occupation>>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();

            }
        });
    }

    /**
     * Maps each occupation to its description in list order; an empty list gives an empty list.
     */
    private List<String> getJobs(List<Occupation> listJob) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < listJob.size(); i++) {
            list.add(listJob.get(i).getOccupationDesc());
        }
        return list;
    }
}
