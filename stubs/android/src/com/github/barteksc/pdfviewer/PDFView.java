// Stand-in for android-pdf-viewer's PDFView: takes the file to show and draws a plain placeholder (a light page with the file name), no PDF rendering.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File mFile;
    private int mPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file last loaded, or null. */
    public File getFile() {
        return mFile;
    }

    public int getCurrentPage() {
        return mPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xF2, 0xF2));
        if (mFile != null) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(mFile.getName(), getPaddingLeft() + 16, getPaddingTop() + 48, mPaint);
        }
    }

    public class Configurator {
        private final File mSource;
        private int mDefaultPage;

        private Configurator(File source) {
            mSource = source;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        /**
         * Ignores the flag; android-pdf-viewer uses it to turn on rendering of PDF annotations.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * Applies the file and page at once; the library decodes the document in the background
         * first.
         */
        public void load() {
            mFile = mSource;
            mPage = mDefaultPage;
            invalidate();
        }
    }
}
