/*
 * Bottom sheet that lists related items in a RecyclerView through HuongDanAdapter, passing the
 * active id and forwarding item clicks to the caller's handler. The handler, list and active id
 * come only through the three-argument constructor and are kept only in fields, so onCreate
 * dismisses a sheet that was rebuilt without them. Views are bound in onCreateView, and the
 * adapter is attached in onViewCreated once the RecyclerView exists.
 */
package com.torberel.luatvietnam.fragments.docdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.docdetail.HuongDanAdapter;
import com.torberel.luatvietnam.objects.DocItemRelate;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class HuongDanIndexFragment extends BottomSheetDialogFragment {
    RecyclerView rvIndexs;
    TextView tvSheetTitle;
    private AppCompatActivity myAppCompatActivity;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    ImageButton btnClose;

    private HuongDanAdapter.OnHuongDanClickHandler menuClickHandler;
    List<DocItemRelate> l_Items;
    /**
     * Passed unchanged to the adapter; it stays 0 when the sheet is built with the empty
     * constructor.
     */
    private int activeId=0;
    private HuongDanAdapter m_HuongDanAdapter ;
    public  HuongDanIndexFragment () {
    }
    /**
     * Nothing here is put into arguments, so all three values are lost whenever the system
     * recreates the fragment.
     */
    public HuongDanIndexFragment (HuongDanAdapter.OnHuongDanClickHandler handler, List<DocItemRelate> lItems, int currentid) {
        menuClickHandler = handler;
        l_Items = lItems;
        activeId = currentid;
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
        View rootView = inflater.inflate(R.layout.fragment_huong_dan_index, container, false);
        // mContext is set in onAttach, which runs before this.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_danhmucchidan));
        rvIndexs = (RecyclerView)rootView.findViewById(R.id.rvIndexs);
        tvSheetTitle = (TextView)rootView.findViewById(R.id.tvSheetTitle);
        btnClose = (ImageButton)rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Vertical and not reversed, so items appear in list order from the top.
        layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);

        //Set recyclerview
        rvIndexs.setLayoutManager(layoutManager);
        // The caller's list and handler go to the adapter as given, so a tapped item is reported
        // straight to the screen that opened the sheet.
        m_HuongDanAdapter = new HuongDanAdapter(mContext,menuClickHandler,l_Items,activeId);
        rvIndexs.setAdapter(m_HuongDanAdapter);
    }

    //region MARK -- Override methods --
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws a
        // ClassCastException on attach.
        myAppCompatActivity = (AppCompatActivity)context;
    }

}
