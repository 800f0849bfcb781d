/*
 * Shows a "more" screen: a toolbar and a vertical list of menu entries that open other activities
 * when tapped. onAttach keeps the host context, which the later lifecycle steps read. onCreateView
 * inflates the layout, records the screen name and sets up the toolbar and RecyclerView.
 * onViewCreated then builds the entry list and attaches the adapter. Taps come back through the
 * adapter's EventHandler into onClick, which picks an activity from the entry's code.
 */
package com.torberel.luatvietnam.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.homes.DocGroupActivity;
import com.torberel.luatvietnam.activities.mores.CommonTermActivity;
import com.torberel.luatvietnam.activities.mores.IntroContactActivity;
import com.torberel.luatvietnam.activities.mores.PolicyActivity;
import com.torberel.luatvietnam.adapters.mores.MoreViewAdapter;
import com.torberel.luatvietnam.objects.locals.ItemMore;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MainMoreViewFragment extends Fragment implements MoreViewAdapter.EventHandler {
    private Context mContext;
    private RecyclerView rvViews;
    private Toolbar toolBarMore;
    private MoreViewAdapter adapter;
    private List<ItemMore> lItemMores;
    private AppCompatActivity mAppCompatActivity;

    public MainMoreViewFragment() {
    }

    /**
     * The arguments bundle is empty; it is attached so the fragment can be recreated like any
     * other argument-carrying fragment.
     */
    public static MainMoreViewFragment newInstance() {
        Bundle args = new Bundle();
        MainMoreViewFragment fragment = new MainMoreViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main_more_view, container, false);
        // mContext is already set here, because the fragment lifecycle runs onAttach before
        // onCreateView.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_more));
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        // Any lookup or setup failure is only printed, so the view is still returned with whatever
        // setup succeeded.
        try {
            this.toolBarMore = v.findViewById(R.id.toolBarMore);
            this.toolBarMore.setTitle(mContext.getResources().getString(R.string.title_nav_more));
            this.rvViews = v.findViewById(R.id.rvViews);
            // Keeping the list unfocusable stops it from taking initial focus away from the rest
            // of the layout.
            this.rvViews.setFocusable(false);
            this.rvViews.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is rebuilt every time the view is created, so entries never accumulate across
        // view recreation. The add order is the display order: the entry with code "GIOITHIEU"
        // first, then "QUYDINH", then "LIENHE".
        this.lItemMores = new ArrayList<>();
        ItemMore item = new ItemMore(4, mContext.getResources().getString(R.string.title_more_gt), "GIOITHIEU", R.drawable.ic_gioithieu);
        this.lItemMores.add(item);
        item = new ItemMore(2, mContext.getResources().getString(R.string.title_more_regulations), "QUYDINH", R.drawable.ic_common_regulations);
        this.lItemMores.add(item);
        item = new ItemMore(5, mContext.getResources().getString(R.string.title_more_lh), "LIENHE", R.drawable.ic_lienhe);
        this.lItemMores.add(item);

        //set adapter
        this.adapter = new MoreViewAdapter(mContext, lItemMores, this);
        // Passing this as the handler routes each item tap back to onClick below.
        this.rvViews.setAdapter(this.adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the host is not an AppCompatActivity; the
        // reference is used to start activities from onClick.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(ItemMore itemMore) {
        try {
            String code = itemMore.getItemMoreCode();
            // A null code would make the String switch throw NullPointerException, which the catch
            // below absorbs.
            switch (code) {
                case "VBHN":
                    Intent intent = new Intent(mContext, DocGroupActivity.class);
                    // The id is stored as a byte extra, so the receiving side must read it as a
                    // byte for the value to match.
                    intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) 5);
                    intent.putExtra(ConstantHelper.KEY_DOCGROUP_NAME, itemMore.getItemMoreName());
                    mAppCompatActivity.startActivity(intent);
                    break;
                case "GIOITHIEU":
                    intent = new Intent(mContext, IntroContactActivity.class);
                    // The "GIOITHIEU" and "LIENHE" entries open the same activity and differ only
                    // in this integer extra.
                    intent.putExtra(ConstantHelper.KEY_INTRO_CONTACT, 818);
                    mAppCompatActivity.startActivity(intent);
                    break;
                case "LIENHE":
                    intent = new Intent(mContext, IntroContactActivity.class);
                    intent.putExtra(ConstantHelper.KEY_INTRO_CONTACT, 886);
                    mAppCompatActivity.startActivity(intent);
                    break;
                case "QUYDINH":
                    intent = new Intent(mContext, CommonTermActivity.class);
                    // This entry passes no extras.
                    mAppCompatActivity.startActivity(intent);
                    break;
                case "CHINHSACH":
                    intent = new Intent(mContext, PolicyActivity.class);
                    intent.putExtra(ConstantHelper.KEY_CS_DK, 2);
                    mAppCompatActivity.startActivity(intent);
                    break;
                // Codes not listed here are ignored, so the tap does nothing.
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
