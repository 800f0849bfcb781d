/*
 * The constructor starts the download at once. OkHttp runs the GET on its own thread, and the
 * whole response body is written to the target file. The result is then posted to the main looper
 * through callBack, so the caller's Callables run on the UI thread. onSuccess is posted after the
 * file is written. onFail is posted on an HTTP error, a write error, a network failure or a
 * request that cannot be built.
 */
package com.torberel.luatvietnam.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a document file from filePath (its URL) to the app's "LuatVietNam" files folder under
 * fileName, then calls onSuccess, or onFail, on the main thread.
 */
public class PDFHelper {
    /**
     * This Handler is bound to the main looper, so posted callbacks run on the UI thread whichever
     * thread OkHttp calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PDFHelper(Context context, final String fileName, String filePath, final Callable<Void> onSuccess, final Callable<Void> onFail) {
        // FileOutputStream overwrites any existing file with the same name in that folder.
        final File file = new File(context.getExternalFilesDir("LuatVietNam"), fileName);
        try {
            // Building the request throws for a malformed URL, and the outer catch turns that into
            // onFail.
            new OkHttpClient().newCall(new Request.Builder().url(filePath).build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response and its body on every path, including
                    // the failure path.
                    try (Response res = response) {
                        // A non-2xx status becomes an exception, so it takes the same onFail path
                        // as a write failure.
                        if (!res.isSuccessful()) throw new IOException("HTTP " + res.code());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // bytes() reads the whole body into memory before anything is written.
                            out.write(res.body().bytes());
                        }
                        callBack(onSuccess);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callBack(onFail);
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    ex.printStackTrace();
                    callBack(onFail);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            callBack(onFail);
        }
    }

    private void callBack(final Callable<Void> callable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the caller's callable are logged here and do not reach the
                    // looper.
                    callable.call();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
