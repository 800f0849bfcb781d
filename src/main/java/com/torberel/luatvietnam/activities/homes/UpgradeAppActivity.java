/*
 * A window-sized prompt that asks the user to upgrade the app, with its text and mode taken from
 * intent extras. When require_upgrade is 1 the prompt is mandatory: touches outside and the back
 * button do not close it, and both buttons finish with RESULT_OK and KEY_DATA_UPGRADE set to 100
 * so the caller can react. In any other mode, Cancel just closes the prompt and OK opens the
 * upgrade without closing it.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

public class UpgradeAppActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvMessage;
    TextView btnCancel;
    TextView btnOk;
    String versionName = "";
    String versionMessage = "";
    /**
     * 1 marks the upgrade as required; any other value, including the default 0, makes it
     * optional.
     */
    byte require_upgrade = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_app);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Stops touches outside the window from dismissing it, so only the buttons, or back in
        // optional mode, can close it.
        setFinishOnTouchOutside(false);
        tvMessage = findViewById(R.id.tvMessage);
        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra(ConstantHelper.KEY_VERSION_NAME)) {
            versionName = intent.getStringExtra(ConstantHelper.KEY_VERSION_NAME);
        }
        if (intent.hasExtra(ConstantHelper.KEY_REQUIRE_UPGRADE)) {
            require_upgrade = intent.getByteExtra(ConstantHelper.KEY_REQUIRE_UPGRADE, (byte) 0);
        }
        if (intent.hasExtra(ConstantHelper.KEY_VERSION_MESSAGE)) {
            versionMessage = intent.getStringExtra(ConstantHelper.KEY_VERSION_MESSAGE);
        }
        // Falls back to the update_message string, formatted with versionName, when the caller
        // sends no message or an empty one.
        if (versionMessage == null || versionMessage.isEmpty()) {
            versionMessage = getString(R.string.update_message, versionName);
        }
        tvMessage.setText(versionMessage);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnCancel: {
                    if (require_upgrade == 1) {
                        Intent returnedIntent = new Intent();
                        // In mandatory mode Cancel returns the same result as OK, so the caller
                        // cannot tell the two buttons apart.
                        returnedIntent.putExtra(ConstantHelper.KEY_DATA_UPGRADE, 100);
                        setResult(RESULT_OK, returnedIntent);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                }
                case R.id.btnOk: {
                    // Passes an empty string to the helper; in optional mode the prompt stays open
                    // after this call.
                    UIViewHelper.openUpgrade(UpgradeAppActivity.this, "");
                    if (require_upgrade == 1) {
                        Intent returnedIntent = new Intent();
                        returnedIntent.putExtra(ConstantHelper.KEY_DATA_UPGRADE, 100);
                        setResult(RESULT_OK, returnedIntent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in mandatory mode, leaving the two buttons as the only way out.
        if (require_upgrade != 1) {
            super.onBackPressed();
        }
    }
}
