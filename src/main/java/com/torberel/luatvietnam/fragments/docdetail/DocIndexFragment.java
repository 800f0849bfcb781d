/*
 * Shows a document's index entries as a vertical list in a bottom sheet. The click handler and the
 * entry list come in through the two-argument constructor, and onAttach keeps the context.
 * onCreateView finds the views, then onViewCreated builds the adapter from those three. The close
 * button dismisses the sheet.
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
import com.torberel.luatvietnam.adapters.docdetail.DocDetailIndexAdapter;
import com.torberel.luatvietnam.objects.DocIndex;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class DocIndexFragment extends BottomSheetDialogFragment {
    /**
     * Passed unchanged to the adapter, so the handler decides what a tap on an entry does; it is
     * null when the empty constructor was used.
     */
    private DocDetailIndexAdapter.OnClickHandler menuClickHandler;
    private DocDetailIndexAdapter m_DocDetailIndexAdapter;
    private LinearLayoutManager layoutManager;
    List<DocIndex> l_DocIndex;
    RecyclerView rvIndexs;
    TextView tvSheetTitle;
    ImageButton btnClose;
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;

    public DocIndexFragment() {
    }

    /**
     * Both values are kept only in fields and not in the arguments bundle, so they exist only on
     * an instance made through this constructor.
     */
    public DocIndexFragment(DocDetailIndexAdapter.OnClickHandler handler, List<DocIndex> l_DocIndex) {
        this.menuClickHandler = handler;
        this.l_DocIndex = l_DocIndex;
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
        View mView = inflater.inflate(R.layout.docdetail_fragment_index, container, false);
        // mContext is set in onAttach, which the fragment lifecycle runs before onCreateView, so
        // it is non-null here.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_mucluc));

        rvIndexs = (RecyclerView)mView.findViewById(R.id.rvIndexs);
        tvSheetTitle = (TextView)mView.findViewById(R.id.tvSheetTitle);
        btnClose = (ImageButton)mView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvIndexs.setLayoutManager(layoutManager);
        // Built here rather than in onCreateView so that rvIndexs has already been found; the
        // adapter gets the same handler and list given to the constructor.
        m_DocDetailIndexAdapter = new DocDetailIndexAdapter(mContext, menuClickHandler, l_DocIndex);
        rvIndexs.setAdapter(m_DocDetailIndexAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the hosting context is not an AppCompatActivity.
        myAppCompatActivity = ((AppCompatActivity)context);
    }
}
