/*
 * Shows a bottom sheet with a colour legend: a vertical RecyclerView in which each entry pairs a
 * colour resource with a label and a text colour. The list comes from the caller through the
 * one-argument constructor, or the no-argument constructor fills in six fixed entries. onAttach
 * stores the context first. onCreateView then inflates the sheet, reports the screen name and
 * makes the close button dismiss the sheet. onViewCreated binds the adapter to the list.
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
import com.torberel.luatvietnam.adapters.docdetail.ChuThichMauAdapter;
import com.torberel.luatvietnam.objects.docdetail.exts.ChuThichMauItem;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChuThichMauFragment extends BottomSheetDialogFragment {
    RecyclerView rvIndexs;
    TextView tvSheetTitle;
    ImageButton btnClose;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private AppCompatActivity myAppCompatActivity;
    private ChuThichMauAdapter m_ChuThichMauAdapter;
    List<ChuThichMauItem> l_ChuThichMauItems = new ArrayList<>();

    /**
     * The given list replaces the field's initial empty list, so the adapter later shows this
     * exact list object rather than a copy.
     */
    public ChuThichMauFragment(List<ChuThichMauItem> l_ChuThichMauItems) {
        this.l_ChuThichMauItems = l_ChuThichMauItems;
    }

    /**
     * Fills the default list in display order. Only the fifth entry has a non-empty third value,
     * and it uses its own colour as its text colour instead of colorText.
     */
    public ChuThichMauFragment() {
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_SuaDoi, "Sửa đổi, bổ sung, đính chính", "", R.color.colorText));
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_ThayThe, "Thay thế", "", R.color.colorText));
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_HuongDan, "Hướng dẫn", "", R.color.colorText));
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_BaiBo, "Bãi bỏ", "", R.color.colorText));
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_CumTuBaiBo, "Cụm từ bãi bỏ", "ml", R.color.chuThich_CumTuBaiBo));
        l_ChuThichMauItems.add(new ChuThichMauItem(R.color.chuThich_BinhLuan, "Bình luận", "", R.color.colorText));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chu_thich_mau, container, false);

        // mContext is set in onAttach, which runs before onCreateView, so it is not null here.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_chuthichmau));

        rvIndexs = rootView.findViewById(R.id.rvIndexs);
        tvSheetTitle = rootView.findViewById(R.id.tvSheetTitle);
        btnClose = rootView.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A vertical, non-reversed layout shows the entries top to bottom in list order.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvIndexs.setLayoutManager(layoutManager);
        m_ChuThichMauAdapter = new ChuThichMauAdapter(mContext, l_ChuThichMauItems);
        rvIndexs.setAdapter(m_ChuThichMauAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException when the fragment attaches.
        myAppCompatActivity = (AppCompatActivity) context;
    }
}
