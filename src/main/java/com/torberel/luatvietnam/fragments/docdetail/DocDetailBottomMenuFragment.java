/*
 * Shows a bottom sheet of document actions (download, follow validity, save, share, report error)
 * and passes taps to a handler supplied by the caller. The handler and document group id come
 * through the constructor, the list is built in onViewCreated, and DocDetailBottomMenuAdapter
 * renders it with that handler.
 */
package com.torberel.luatvietnam.fragments.docdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.docdetail.DocDetailBottomMenuAdapter;
import com.torberel.luatvietnam.objects.docdetail.exts.MenuBottom;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class DocDetailBottomMenuFragment extends BottomSheetDialogFragment {
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;

    private LinearLayoutManager layoutManager;
    private DocDetailBottomMenuAdapter articleBottomAdapter;
    List<MenuBottom> lMenuBottoms;

    /**
     * Receives menu taps through the adapter; it is null when the sheet is recreated through the
     * empty constructor, which onCreate handles by dismissing.
     */
    private DocDetailBottomMenuAdapter.OnClickHandler menuClickHandler;
    private int docGroupId;
    RecyclerView rvMenus;

    public DocDetailBottomMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Both values are kept only in fields, not in arguments, so recreation loses them.
     */
    public DocDetailBottomMenuFragment(DocDetailBottomMenuAdapter.OnClickHandler menuClickHandler, int docGroupId) {
        this.menuClickHandler = menuClickHandler;
        this.docGroupId = docGroupId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system through the empty constructor, the sheet has no handler or group
        // id, so it closes; the screen opens it again.
        if (menuClickHandler == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.docdetail_fragment_bottom_menu, container, false);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_option));

        rvMenus = view.findViewById(R.id.rvMenus);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lMenuBottoms = new ArrayList<>();
        // Ids 1 to 5 identify the actions for the handler; for group 10 the list holds ids 1, 3, 4
        // and 5, so there a position and its id differ.
        lMenuBottoms.add(new MenuBottom(1, "Tải về", R.drawable.ic_download));

        // no follow option for document group 10
        if (docGroupId != 10)
            lMenuBottoms.add(new MenuBottom(2, "Theo dõi hiệu lực Văn bản", R.drawable.ic_follow));
        lMenuBottoms.add(new MenuBottom(3, "Lưu Văn bản", R.drawable.ic_save));
        lMenuBottoms.add(new MenuBottom(4, "Chia sẻ", R.drawable.ic_share));
        lMenuBottoms.add(new MenuBottom(5, "Báo lỗi", R.drawable.ic_warming));

        // config recyclerView
        rvMenus.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvMenus.setLayoutManager(layoutManager);

        articleBottomAdapter = new DocDetailBottomMenuAdapter(mContext, menuClickHandler, lMenuBottoms);
        rvMenus.setAdapter(articleBottomAdapter);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // mContext must be set here, before onCreateView reads resources from it; the cast throws
        // if the host is not an AppCompatActivity.
        myAppCompatActivity = (AppCompatActivity) context;
    }

}
