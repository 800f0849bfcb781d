/*
 * Shows one mailbox message: its subject, formatted creation time and HTML body. The launching
 * Intent supplies a JSON-encoded Message, a list position and a flag asking for a read update. A
 * message with a body is bound straight away; one with an id but no body is first fetched through
 * MessageService; with no usable message a toast is shown and the screen closes. After binding,
 * and only when the flag was passed, the server is told the message was read, and on success a
 * MessageEventObj is posted on the default EventBus. The clear menu item posts another
 * MessageEventObj with the list position and closes; the activity registers with the bus in initUI
 * and unregisters in onDestroy.
 */
package com.torberel.luatvietnam.activities.mailbox;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.MessageService;
import com.torberel.luatvietnam.objects.Message;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MailBoxDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvTitle,tvTime,tvContent;
    /**
     * Starts as the copy parsed from the Intent and is replaced by the server copy when the detail
     * is fetched; both network calls take their id from it.
     */
    Message mMessage;
    /**
     * Created in initUI, so initUI must run before getDetail or updateHasRead can use it.
     */
    MessageService messageService;

    //position of message
    private int pos = -1;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Stays false unless the launcher passed the flag; when true, bindData reports the message as
     * read.
     */
    private boolean updateHasRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_box_detail);
        // Runs first because binding and fetching below rely on the views and the service it sets
        // up.
        initUI();
        Intent intent = getIntent();
        if(intent.hasExtra(ConstantHelper.KEY_POSITION_MAILBOX)){
            pos = intent.getIntExtra(ConstantHelper.KEY_POSITION_MAILBOX,-1);
        }
        if(intent.hasExtra(ConstantHelper.KEY_MESSAGE_DETAIL)){
            // Malformed JSON is caught here and leaves mMessage null, so the check below shows the
            // toast and closes the screen.
            try {
                String json = intent.getStringExtra(ConstantHelper.KEY_MESSAGE_DETAIL);
                if(json != null && !json.isEmpty())
                    mMessage = new Gson().fromJson(json, Message.class);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        if(intent.hasExtra(ConstantHelper.KEY_MESSAGE_UPDATEHASREAD)){
            updateHasRead = intent.getBooleanExtra(ConstantHelper.KEY_MESSAGE_UPDATEHASREAD,false);
        }

        // A message whose id is 0 or less counts as missing; for example, an Intent carrying only
        // a position ends at the toast and finish.
        if(mMessage != null && mMessage.getMessageId() > 0) {
            // Whether a body is present decides the path: a list entry that already carries its
            // content skips the network round trip.
            if (mMessage.getMsgContent() != null && !mMessage.getMsgContent().isEmpty())
            {
                bindData();
            }
            else
            {
                getDetail();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.empty_docgroup), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void bindData(){
        try{
            tvTitle.setText(mMessage.getSubject());
            tvTime.setText(mMessage.getCrDateTimeFormat());
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions fall back to the
            // one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(mMessage.getMsgContent(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvContent.setText(Html.fromHtml(mMessage.getMsgContent()));
            }
            // Both the direct path and the fetch path end here, so the read update is sent only
            // after the content is on screen.
            if(updateHasRead)
                updateHasRead();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_mailbox_detail));
    }

    private void getDetail()
    {
        try{
            if(UIViewHelper.checkNetwork(this))
            {
                // Retrofit's enqueue runs the request in the background and, on Android, delivers
                // both callbacks on the main thread, so they can touch the views.
                Call<ResponseObj<Message>> call = messageService.GetDetail(mMessage.getMessageId());
                call.enqueue(new Callback<ResponseObj<Message>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<Message>> call, Response<ResponseObj<Message>> response) {
                        try{
                            // A successful HTTP code is not enough; the body's status must also
                            // equal RES_STATUS_TRUE before its data replaces mMessage.
                            if(response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE){ //success
                                mMessage = response.body().getData();
                                bindData();
                            }
                            else{
                                // When the server declines, its own message text is shown and the
                                // screen closes.
                                Toast.makeText(MailBoxDetailActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                                finish();
                            }

                        }catch (Exception ex){
                            // Any exception while reading the response falls back to the generic
                            // toast and closes the screen.
                            ex.printStackTrace();
                            Toast.makeText(MailBoxDetailActivity.this,getString(R.string.empty_docgroup),Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<Message>> call, Throwable t) {
                        Toast.makeText(MailBoxDetailActivity.this,getString(R.string.empty_docgroup),Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
            else
            {
                // Without a connection there is no body to show, so the screen closes instead of
                // staying blank.
                Toast.makeText(this,getString(R.string.msg_no_internet),Toast.LENGTH_LONG).show();
                finish();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateHasRead()
    {
        try{
            // When offline, the read update is simply skipped and nothing retries it later.
            if(UIViewHelper.checkNetwork(this))
            {
                Call<ResponseObj<String>> call = messageService.UpdateHasRead(mMessage.getMessageId());
                call.enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        try{
                            if(response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE){ //success
                                // Posted only after the server confirms the update.
                                eventBus.post(new MessageEventObj(1,"",null));
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    // A network failure is ignored, so the message stays unread on the server.
                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initUI()
    {
        try{
            // The guard prevents EventBus from throwing when the same subscriber is registered
            // twice.
            if(!eventBus.isRegistered(this)) eventBus.register(this);
            messageService = APIService.getMessageService(this);

            /*-------------------------Initial Toolbar---------------------------------*/
            toolbar = (Toolbar) findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.title_nav_mailbox));
            /*-------------------------------------------------------------------------*/

            tvTitle = (TextView)findViewById(R.id.tvTitle);
            tvTime = (TextView)findViewById(R.id.tvTime);
            tvContent = (TextView)findViewById(R.id.tvContent);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mailbox_menu_clear, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.actionClearMailBox) {
            // Sends the position received from the list, or -1 if none was passed, and closes
            // without waiting for any reply.
            eventBus.post(new MessageEventObj(3,"",pos));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initUI.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent( MessageEventObj result) {

    }
}
