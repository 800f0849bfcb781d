/*
 * An Android activity that captures one spoken phrase with the platform SpeechRecognizer and hands
 * the recognized candidates back to the activity that started it. onCreate builds the recognizer
 * and a free-form recognition intent, then calls actionSpeech(true), which shows the listening UI
 * and asks for RECORD_AUDIO. Listening itself starts in onRequestPermissionsResult, and only when
 * that permission is granted. The RecognitionListener callbacks then drive the progress bar and
 * result text: end of speech and errors return the UI to idle through actionSpeech(false), while
 * onResults shows the top match and finishes with RESULT_OK. The recognizer is destroyed in onStop
 * and rebuilt in onResume, so speech can be null between those two calls.
 */
package com.torberel.luatvietnam.activities.homes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechToTextActivity extends AppCompatActivity implements RecognitionListener {

    /**
     * Request code checked in onRequestPermissionsResult, so startListening runs only in response
     * to this activity's RECORD_AUDIO request.
     */
    private static final int REQUEST_RECORD_PERMISSION = 100;

    private TextView returnedText;
    private ProgressBar progressBar;
    private SpeechRecognizer speech = null;
    private Intent recognizerIntent;

    private String LOG_TAG = "VoiceRecognitionActivity";

    private LinearLayout btnSpeechToText;
    private LinearLayout btnSpeechVoice;
    /**
     * Mirrors whether the UI is in the listening state; actionSpeech compares the requested state
     * with it, so a repeated call with the same value does nothing.
     */
    private boolean isOnListen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_to_text);
        // Makes the window span the full width but only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        returnedText = (TextView) findViewById(R.id.tvResult);
        progressBar = (ProgressBar) findViewById(R.id.prgListening);
        btnSpeechToText = (LinearLayout) findViewById(R.id.viewButtonVoice);
        btnSpeechVoice = (LinearLayout) findViewById(R.id.btnSpeechVoice);

        progressBar.setVisibility(View.INVISIBLE);
        // First creation of the recognizer; onResume creates a new one only after onStop has
        // destroyed this one and set the field to null.
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        Log.i(LOG_TAG, "isRecognitionAvailable: " + SpeechRecognizer.isRecognitionAvailable(this));
        speech.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The preference is fixed to "vi", while EXTRA_LANGUAGE follows the device locale, e.g.
        // "vi-VN" or "en-US" from toLanguageTag.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,"vi");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for up to three candidates; onResults shows only the first but returns the whole
        // list to the caller.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        // Starts listening as soon as the screen opens: isOnListen is still false, so the guard
        // lets this call through.
        actionSpeech(true);

        btnSpeechVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between listening and idle based on the current flag.
                actionSpeech(!isOnListen);
            }
        });
    }

    private void actionSpeech(boolean isOn){
        try{
            if (isOn == isOnListen){
                return;
            }
            isOnListen = isOn;
            if (isOn){
                returnedText.setText(getString(R.string.speech_text_listening));
                btnSpeechToText.setBackground(getDrawable(R.drawable.bg_voice_listening));
                progressBar.setVisibility(View.VISIBLE);

                progressBar.setIndeterminate(true);
                // startListening is deliberately not called here; it runs from
                // onRequestPermissionsResult after the grant, so the request callback must arrive
                // before any audio is captured.
                ActivityCompat.requestPermissions
                        (SpeechToTextActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_RECORD_PERMISSION);
            }else{
                btnSpeechToText.setBackground(getDrawable(R.drawable.bg_voice_normal));
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                // Restores the intro text only while the listening placeholder is still shown, so
                // an error message written by onError just before this call stays visible.
                if (returnedText.getText().toString().equals(getString(R.string.speech_text_listening))){
                    returnedText.setText(getString(R.string.speech_text_intro));
                }
                speech.stopListening();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_RECORD_PERMISSION:
                // An empty grantResults array is handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    speech.startListening(recognizerIntent);
                } else {
                    Toast.makeText(SpeechToTextActivity.this, "Quyền bị từ chối!", Toast.LENGTH_SHORT).show();
                    // Resets the UI to idle so the user can tap the button to request permission
                    // again.
                    actionSpeech(false);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_search_speech_to_text));
        // Null here means onStop destroyed the recognizer while the activity was in the
        // background.
        if (speech == null) {
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The recognizer is released here and rebuilt in onResume if the activity returns from
        // the background.
        if (speech != null) {
            speech.destroy();
            speech = null;
            Log.i(LOG_TAG, "destroy");
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i(LOG_TAG, "onBeginningOfSpeech");
        // Switches the bar from spinner to determinate with max 10, so onRmsChanged levels fill
        // it; e.g. rmsdB 6.7 becomes progress 6 of 10.
        progressBar.setIndeterminate(false);
        progressBar.setMax(10);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i(LOG_TAG, "onBufferReceived: " + buffer);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i(LOG_TAG, "onEndOfSpeech");
        progressBar.setIndeterminate(true);
        // Ends the listening UI while the recognizer works; its outcome still arrives later
        // through onResults or onError.
        actionSpeech(false);
    }

    @Override
    public void onError(int errorCode) {
        String errorMessage = getErrorText(errorCode);
        Log.d(LOG_TAG, "FAILED " + errorMessage);
        returnedText.setText(errorMessage);
        // Because the text was just replaced with the error, actionSpeech(false) leaves this
        // message on screen instead of restoring the intro.
        actionSpeech(false);
    }

    @Override
    public void onEvent(int arg0, Bundle arg1) {
        Log.i(LOG_TAG, "onEvent");
    }

    @Override
    public void onPartialResults(Bundle arg0) {
        Log.i(LOG_TAG, "onPartialResults");
    }

    @Override
    public void onReadyForSpeech(Bundle arg0) {
        Log.i(LOG_TAG, "onReadyForSpeech");
    }

    @Override
    public void onResults(final Bundle results) {
        Log.i(LOG_TAG, "onResults");
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String text = "";
        // Only the highest-ranked candidate is displayed.
        text = matches.get(0);
        returnedText.setTextColor(Color.parseColor("#222222"));
        returnedText.setText(text);
        //Gửi giọng nói đã nhận diện và đóng cửa sổ nhận diện

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent returnedIntent = new Intent();
                returnedIntent.putExtra(RecognizerIntent.EXTRA_RESULTS,
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
                setResult(Activity.RESULT_OK, returnedIntent);
                finish();
            }
        }, 500);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.i(LOG_TAG, "onRmsChanged: " + rmsdB);
        progressBar.setProgress((int) rmsdB);
    }

    /**
     * Maps SpeechRecognizer error codes to user-facing messages. Codes without a case, such as
     * ERROR_TOO_MANY_REQUESTS, get the default text; the method is static and reads no activity
     * state.
     */
    public static String getErrorText(int errorCode) {
        String message;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "Lỗi ghi âm";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                message = "Chạm vào biểu tượng Mirco để thử lại";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "Không đủ quyền";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                message = "Lỗi mạng internet";
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "Mạng internet không ổn định";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "Dịch vụ đang bận";
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "Không tìm thấy nội dung nào phù hợp. Chạm vào biểu tượng Mirco để thử lại.";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                message = "Lỗi từ máy chủ";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "Không có đầu vào giọng nói";
                break;

            default:
                message = "Không hiểu, vui lòng thử lại.";
                break;
        }
        return message;
    }
}
