/*
 * Bottom sheet that lists relate types in a RecyclerView so one can be picked. The list, the click
 * handler and the selected type id come through the constructor and are handed to the adapter once
 * the view exists. onAttach stores the context that onCreateView and onViewCreated use, and the
 * close button dismisses the sheet.
 */
package com.torberel.luatvietnam.fragments.docdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.docdetail.DocRelateTypeBottomMenuAdapter;
import com.torberel.luatvietnam.objects.DocRelateType;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class DocRelateTypeBottomMenuFragment extends BottomSheetDialogFragment {

    private Context mContext;
    RecyclerView rvRelateTypes;
    TextView tvSheetTitle;
    ImageButton btnClose;
    private DocRelateTypeBottomMenuAdapter.OnClickRelateTypeHandler menuClickHandler;
    List<DocRelateType> lDocRelateType;
    private DocRelateTypeBottomMenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AppCompatActivity myAppCompatActivity;
    /**
     * Defaults to 0 and is passed to the adapter with the list.
     */
    private int selectedTypeId = 0;

    public DocRelateTypeBottomMenuFragment() {
    }
    @SuppressLint("ValidFragment")
    public DocRelateTypeBottomMenuFragment(List<DocRelateType> lDocRelateType, DocRelateTypeBottomMenuAdapter.OnClickRelateTypeHandler menuClickHandler, int selectedTypeId) {
        this.lDocRelateType = lDocRelateType;
        this.menuClickHandler = menuClickHandler;
        this.selectedTypeId = selectedTypeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system through the empty constructor, the sheet has no handler or list
        // to show, so it closes; the screen opens it again.
        if (menuClickHandler == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.docdetail_fragment_relatetype, container, false);
        // Reports this sheet's screen name each time the view is created.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_danhmucvanbanlienquan));
        rvRelateTypes = v.findViewById(R.id.rvRelateTypes);
        tvSheetTitle = v.findViewById(R.id.tvSheetTitle);
        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells RecyclerView that its own size does not change with the adapter's contents.
        rvRelateTypes.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvRelateTypes.setLayoutManager(layoutManager);
        // Clicks on rows go to the handler given by the caller, not to this sheet.
        adapter = new DocRelateTypeBottomMenuAdapter(mContext, menuClickHandler, lDocRelateType, selectedTypeId);
        rvRelateTypes.setAdapter(adapter);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host is not an AppCompatActivity.
        myAppCompatActivity = (AppCompatActivity) context;
    }
}
