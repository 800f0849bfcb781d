/*
 * Shows a splash logo for two seconds, then opens MainHomeActivity and passes on any "Notify"
 * extra the splash was launched with. onCreate picks the logo image, hides the action bar and
 * calls openHome. openHome builds the home intent through getNotifyData and hands it to Handler,
 * which posts a delayed task. When that task runs with a network and a stored user id, it first
 * queues userLogin with the saved username and password, then starts the home screen and finishes.
 * The login reply is written to the session and preferences later, in the Retrofit callback.
 */
package com.torberel.luatvietnam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.TokenAuth;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity{
    /**
     * Assigned in onCreate; its image changes only inside the date windows checked below.
     */
    ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torberel.luatvietnam.R.layout.activity_splashh);

        imgLogo = (ImageView) findViewById(com.torberel.luatvietnam.R.id.imgLogo);
        // Builds a display name from the stored customer as name, "-", full name, falling back to
        // the id when both are empty: name "a" with full name "B" gives "a-B", name "a" alone
        // gives "a". Any exception is printed and startup continues.
        try {
            Customer user = PreferenceUtility.getUser(SplashActivity.this);
            if(user !=null){
               String fullName ="";
               if(user.getCustomerName() != null && user.getCustomerName().length() > 0){
                   fullName += user.getCustomerName();
               }
               if(user.getCustomerFullName() !=null && user.getCustomerFullName().length() > 0){
                   if(fullName.length() > 0){
                       fullName += "-";
                   }
                   fullName += user.getCustomerFullName();
               }
                if(fullName.length() <= 0){
                    fullName = fullName + user.getCustomerId();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        //Check tet
        Date currentDay = Calendar.getInstance().getTime();
        // Both ends of each window are inclusive (compareTo >= 0 and <= 0); inside either window
        // the logo becomes logo_tet, otherwise the layout's image stays.
        if((currentDay.compareTo(DateTimeHelper.stringToDate("02/02/2021","dd/MM/yyyy"))>=0 && currentDay.compareTo(DateTimeHelper.stringToDate("26/02/2021","dd/MM/yyyy"))<=0)
                || (currentDay.compareTo(DateTimeHelper.stringToDate("25/01/2022","dd/MM/yyyy"))>=0 && currentDay.compareTo(DateTimeHelper.stringToDate("16/02/2022","dd/MM/yyyy"))<=0)){
            imgLogo.setImageResource(com.torberel.luatvietnam.R.drawable.logo_tet);
        }
        getSupportActionBar().hide();
        // The last step of onCreate, so the logo is already set when the delay starts.
        openHome();
    }

    /**
     * Returns the value under the "Notify" extra, or null when there are no extras, no such key,
     * or reading them throws.
     */
    private String getNotifyData(){
        String result = null;
        try{
            if(getIntent().getExtras() != null){
                for(String key : getIntent().getExtras().keySet()){
                    if(key.equals("Notify")){
                        // Concatenating with "" turns the value into text, so a null value becomes
                        // the string "null"; the first match ends the loop.
                        result = getIntent().getExtras().get(key) + "";
                        break;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    private void openHome() {
        try {
            final Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
            String notiEntity = getNotifyData();
            // An empty or absent value is not forwarded, so MainHomeActivity sees the extra only
            // when it has content.
            if(notiEntity != null && !notiEntity.isEmpty()){
                intent.putExtra("Notify",notiEntity);
            }
            Handler(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so the task runs on that thread after
     * 2000 ms.
     */
    private void Handler(final Intent intent){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String userId = PreferenceUtility.getUserId(SplashActivity.this);
                // Login needs both a network and a user id of at least two characters; an id such
                // as "7" or "" skips it and goes straight to the home screen.
                if (UIViewHelper.checkNetwork(SplashActivity.this)
                        && userId.length() > 1){
                    String username = PreferenceUtility.readString(SplashActivity.this, "Username", "");
                    String password = PreferenceUtility.readString(SplashActivity.this, "Password", "");
                    // userLogin only queues the request, so the home screen starts below without
                    // waiting for its result.
                    userLogin(username,password);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the home screen
                // does not return here.
                finish();
            }
        },2000);
    }

    /**
     * Requests a token with the "password" grant type and, on a successful HTTP reply, replaces
     * the stored session with the returned values.
     */
    private void userLogin( String userName, String password) {
        CustomerService customerService = APIService.getCustomerService(this);
        customerService.getToken("password", userName, password)
                .enqueue(new Callback<TokenAuth>() {
                    @Override
                    public void onResponse(Call<TokenAuth> call, Response<TokenAuth> response) {
                        if (response.isSuccessful()){
                            TokenAuth tokenAuth = response.body();
                            SessionHelper sessionHelper = new SessionHelper(SplashActivity.this);
                            // All five keys are cleared before writing, so a successful reply with
                            // an empty body leaves no old values behind.
                            sessionHelper.remove("Token");
                            sessionHelper.remove("Username");
                            sessionHelper.remove("Password");
                            sessionHelper.remove("UserId");
                            sessionHelper.remove("Roles");
                            if(tokenAuth != null){
                                sessionHelper.putStringData("Token", tokenAuth.access_token);
                                // The session keeps the server's userName, while preferences below
                                // keep the name that was sent.
                                sessionHelper.putStringData("Username", tokenAuth.userName);
                                sessionHelper.putStringData("Password", password);
                                sessionHelper.putStringData("UserId", tokenAuth.userId);
                                sessionHelper.putStringData("Roles", tokenAuth.roles);
                                PreferenceUtility.writeString(SplashActivity.this,"UserId", tokenAuth.userId);
                                PreferenceUtility.writeString(SplashActivity.this,"Username", userName);
                                PreferenceUtility.writeString(SplashActivity.this,"Password", password);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenAuth> call, Throwable t) {
                        // On failure only a log line is written; stored credentials stay as they
                        // were.
                        Log.d("BBB", t.toString());
                    }
                });
    }
}
