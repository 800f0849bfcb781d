/*
 * Stateless UI helpers: a network check, keyboard hiding over a view tree, dp/px conversion,
 * opening the store page, and sizing a ListView to fit its rows. Each method works only on the
 * Context or view passed in.
 */
package com.torberel.luatvietnam.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torberel.luatvietnam.R;

public class UIViewHelper {

    /**
     * Screen-tracking hook; this build has no analytics service, so it records nothing.
     */
    public static void startScreenUserExperior(String screenName) {
    }

    public static boolean checkNetwork(Context context) {
        // getActiveNetworkInfo returns null when no network is active; that case and a missing
        // service both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // isConnected is true only when the connection is up and able to carry data, not while it
        // is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard when the user touches any view outside an EditText.
     */
    public static void setupUI(View view, final Context context) {
        // EditTexts get no listener, so touching a field does not close the keyboard it needs.
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }
        // The recursion gives every non-EditText descendant the listener, ViewGroups included.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), context);
            }
        }
    }

    public static float pxFromDp(Context context, int dp) {
        // density is the scale factor, so on a density of 2.0, 16 dp gives 32.0 px; dpFromPx
        // divides to go the other way.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpFromPx(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the store page of the package; an empty name means this app.
     */
    public static void openUpgrade(Context context, String packageName) {
        // A null or empty name falls back to this app's own package.
        String appPackage = (packageName == null || packageName.isEmpty()) ? context.getPackageName() : packageName;
        try {
            // The market: scheme opens the Play Store app. If nothing handles it, the web page is
            // opened instead; if that also has no handler, the exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    public static int getIconCateById(Context context, int categoryId) {
        return R.drawable.ic_menu_news;
    }

    /**
     * Sizes a ListView to show all its rows, for lists placed inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // AT_MOST with the list's current width lets each row be at most as wide as the list.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // every row is measured, not only the visible ones.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED lets each row take its natural height.
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with a 1 px divider give 150 + 2 = 152.
        // Math.max keeps an empty adapter at 0 instead of subtracting one divider.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
