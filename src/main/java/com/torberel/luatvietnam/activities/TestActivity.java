/*
 * Provides a screen of buttons, each of which sends one request to the customer, dictionary or
 * document services with fixed sample inputs. initButton registers the activity as click listener
 * on ten buttons, and onClick dispatches on the clicked view's id. Every request is enqueued with
 * Retrofit, so onClick returns at once and the callback handles the reply later on the main
 * thread. Only successful HTTP replies are read; they are reported through log lines tagged "BBB"
 * and short toasts, and failures are only logged.
 */
package com.torberel.luatvietnam.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.ChangePass;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerRegisterResult;
import com.torberel.luatvietnam.objects.DocByGroup;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.TokenAuth;
import com.torberel.luatvietnam.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reassigned by each case that uses it just before the request, so no case depends on an
     * earlier click.
     */
    CustomerService customerService;
    DocService docService;
    /**
     * Filled once in initButton; holds one entry per id, in the same order as the id array.
     */
    List<Button> buttons;
    /**
     * Rebuilt by each register case, so fields from an earlier click never carry over.
     */
    Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torberel.luatvietnam.R.layout.activity_test);
        initButton();
    }

    private void initButton() {
        // Each id must exist in activity_test; a missing view makes findViewById return null and
        // setOnClickListener throw during onCreate.
        int[] ids = { com.torberel.luatvietnam.R.id.btnToken, com.torberel.luatvietnam.R.id.btnGetLanguage,
                com.torberel.luatvietnam.R.id.btnRegister, com.torberel.luatvietnam.R.id.btnRegisterOpenAuth,
                com.torberel.luatvietnam.R.id.btnForgotPass, com.torberel.luatvietnam.R.id.btnChangePass,
                com.torberel.luatvietnam.R.id.btnVBQT, com.torberel.luatvietnam.R.id.btnDocByGroup,
                com.torberel.luatvietnam.R.id.btnDocSearch, com.torberel.luatvietnam.R.id.btnDocSearchKeyword };
        buttons = new ArrayList<>();
        Button button;
        for (int id:ids){
            button = (Button) findViewById(id);
            button.setOnClickListener(this);
            buttons.add(button);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the forgot-password and change-password cases, whose calls both answer with
        // ResponseObj<String>.
        Call<ResponseObj<String>> responseObj1 ;
        switch (v.getId()){
            case com.torberel.luatvietnam.R.id.btnToken:
                customerService = APIService.getCustomerService(getApplicationContext());
                // Asks for a token with the "password" grant type and fixed credentials; this is
                // the same call SplashActivity makes at startup.
                customerService.getToken("password", "testuser01", "PASSWORD_PLACEHOLDER").enqueue(new Callback<TokenAuth>() {
                    @Override
                    public void onResponse(Call<TokenAuth> call, Response<TokenAuth> response) {
                        if(response.isSuccessful()){
                            // Both lines read the body again, so they rely on a successful reply
                            // having one.
                            Log.d("BBB", response.body().access_token);
                            Toast.makeText(getApplicationContext(), response.body().userName, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenAuth> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnGetLanguage:
                // Fetches the language list; the log shows only the first entry's languageDesc,
                // with + "" making it text even when null.
                APIService.getDictionaryService(getApplicationContext()).GetLanguages().enqueue(new Callback<ResponseObj<List<Language>>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<List<Language>>> call, Response<ResponseObj<List<Language>>> response) {
                        if(response.isSuccessful()){
                            Log.d("BBB", response.body().getData().get(0).languageDesc +"");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<List<Language>>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnRegister:
                // Plain registration sends name, full name, mail, mobile and password; the toast
                // shows the action message inside the result data.
                customer = new Customer();
                customer.setCustomerName("testuser01");
                customer.setCustomerFullName("Test User");
                customer.setCustomerMail("test.user@mail.example");
                customer.setCustomerMobile("0900000000");
                customer.setCustomerPass("PASSWORD_PLACEHOLDER");
                customerService = APIService.getCustomerService(getApplicationContext());
                customerService.register(customer).enqueue(new Callback<ResponseObj<CustomerRegisterResult>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<CustomerRegisterResult>> call, Response<ResponseObj<CustomerRegisterResult>> response) {
                        if(response.isSuccessful()){
                            ResponseObj<CustomerRegisterResult> rs = response.body();
                            // String.valueOf keeps the log call from receiving a null message
                            // directly.
                            Log.d("BBB", String.valueOf(rs.getMessage()));
                            Toast.makeText(getApplicationContext(), rs.getData().getActionMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<CustomerRegisterResult>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnRegisterOpenAuth:
                customer = new Customer();
                // Sends the same fields as plain registration plus an auth type byte and an open
                // id, to registerOpenAuth instead of register.
                customer.setOpenAuthTypeId((byte)1);
                customer.setOpenId("112233445566");
                customer.setCustomerName("testuser01");
                customer.setCustomerFullName("Test User");
                customer.setCustomerMail("test.user@mail.example");
                customer.setCustomerMobile("0900000000");
                customer.setCustomerPass("PASSWORD_PLACEHOLDER");
                customerService = APIService.getCustomerService(getApplicationContext());
                customerService.registerOpenAuth(customer).enqueue(new Callback<ResponseObj<CustomerRegisterResult>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<CustomerRegisterResult>> call, Response<ResponseObj<CustomerRegisterResult>> response) {
                        if(response.isSuccessful()){
                            ResponseObj<CustomerRegisterResult> rs = response.body();
                            Log.d("BBB", String.valueOf(rs.getMessage()));
                            Toast.makeText(getApplicationContext(), rs.getData().getActionMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<CustomerRegisterResult>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnForgotPass:
                customerService = APIService.getCustomerService(getApplicationContext());
                // Needs only the customer name; the reply's data is a String that is shown as-is
                // in the toast.
                responseObj1 =  customerService.forgotPassword("testuser01");
                responseObj1.enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        if(response.isSuccessful()){
                            ResponseObj<String> rs = response.body();
                            Log.d("BBB", String.valueOf(rs.getMessage()));
                            Toast.makeText(getApplicationContext(), rs.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnChangePass:
                // ChangePass carries the customer name, the old password and the new one; as with
                // forgot-password, the reply's String data is toasted.
                ChangePass changePass = new ChangePass();
                changePass.setCustomerName("testuser0111");
                changePass.setCustomerPassOld("PASSWORD_PLACEHOLDER");
                changePass.setCustomerPass("PASSWORD_PLACEHOLDER");
                customerService = APIService.getCustomerService(getApplicationContext());
                responseObj1 =  customerService.changePass(changePass);
                responseObj1.enqueue(new Callback<ResponseObj<String>>()
                {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        if(response.isSuccessful()){
                            ResponseObj<String> rs = response.body();
                            Log.d("BBB", String.valueOf(rs.getMessage()));
                            Toast.makeText(getApplicationContext(), rs.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnVBQT:
                customerService = APIService.getCustomerService(getApplicationContext());
                // Three constant arguments are passed through unchanged; the log reads the first
                // document's formatted issue date and the toast shows how many documents came
                // back.
                Call<ResponseObj<List<Docs>> > responseObj =  customerService.getDocEffect(653537,0,10);
                responseObj.enqueue(new Callback<ResponseObj<List<Docs>>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<List<Docs>>> call, Response<ResponseObj<List<Docs>>> response) {
                        if(response.isSuccessful()){
                            ResponseObj<List<Docs>> rs = response.body();
                            Log.d("BBB", rs.getData().get(0).getIssueDateFormat());
                            Toast.makeText(getApplicationContext(), rs.getData().size() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<List<Docs>>> call, Throwable t) {
                        Log.d("BBB", t.toString());
                    }
                });
                break;
            case com.torberel.luatvietnam.R.id.btnDocByGroup:
                docService = APIService.getDocService(getApplicationContext());
                // Asks for group 1 with the same trailing arguments 0 and 10 used elsewhere; the
                // log shows the group's name and the toast the size of its document list.
                docService.GetByDocGroup(1,0,10)
                        .enqueue(new Callback<ResponseObj<DocByGroup>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<DocByGroup>> call, Response<ResponseObj<DocByGroup>> response) {
                                if (response.isSuccessful()){
                                    ResponseObj<DocByGroup> rs = response.body();
                                    Log.d("BBB", rs.getData().getDocGroupName());
                                    Toast.makeText(getApplicationContext(), rs.getData().getDocList().size() + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<DocByGroup>> call, Throwable t) {
                                Log.d("BBB", t.toString());
                            }
                        });
                break;
            case com.torberel.luatvietnam.R.id.btnDocSearch:
                DocFilter filter = new DocFilter();
                // The group filter is a mutable list holding the single id 1; fields not set here
                // keep the defaults of a new DocFilter.
                filter.setDocGroupId(new ArrayList<Integer>(Arrays.asList(1)));
                filter.setRowAmount(10);
                // The date text is parsed with the dd/MM/yyyy pattern through DateTimeHelper
                // before being sent as the lower date bound.
                filter.setDateFrom(DateTimeHelper.stringToDate("1/1/2019","dd/MM/yyyy"));
                docService = APIService.getDocService(getApplicationContext());
                docService.Search(filter)
                        .enqueue(new Callback<ResponseObj<DocSearchResult>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                                if (response.isSuccessful()){
                                    ResponseObj<DocSearchResult> rs = response.body();
                                    // Only the total row count of the result is shown; the
                                    // document list itself is not read.
                                    Toast.makeText(getApplicationContext(), rs.getData().getRowCount() +"", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                                Log.d("BBB", t.toString());
                            }
                        });
                break;
            case com.torberel.luatvietnam.R.id.btnDocSearchKeyword:
                docService = APIService.getDocService(getApplicationContext());
                // Searches by a fixed Vietnamese keyword with arguments 0 and 10; the log reads
                // the first document's name, so the result list is read at index 0.
                docService.SearchByKeyword(0,10,"Luật doanh nghiệp")
                        .enqueue(new Callback<ResponseObj<DocSearchResult>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                                if (response.isSuccessful()){
                                    ResponseObj<DocSearchResult> rs = response.body();
                                    Log.d("BBB", rs.getData().getDocList().get(0).getDocName());
                                    // The toast shows the result's row count, taken from the
                                    // search result rather than from the list size.
                                    Toast.makeText(getApplicationContext(), rs.getData().getRowCount() +"", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                                Log.d("BBB", t.toString());
                            }
                        });
                break;
            // Clicks on any other view do nothing.
            default:
                break;
        }
    }
}
