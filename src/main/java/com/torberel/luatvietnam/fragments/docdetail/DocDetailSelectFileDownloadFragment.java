/*
 * Lists a document's files in a bottom sheet, one row per file, and passes the caller's click
 * handler to the list adapter. The handler and file list come in through the constructor. onAttach
 * keeps the context, which onCreateView needs to inflate the sheet, set its title and wire the
 * close button. onViewCreated then turns each DocFile into a MenuBottom row and hands the rows and
 * the handler to DocDetailBottomMenuAdapter.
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
import com.torberel.luatvietnam.adapters.docdetail.DocDetailBottomMenuAdapter;
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.docdetail.exts.MenuBottom;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class DocDetailSelectFileDownloadFragment extends BottomSheetDialogFragment {
    RecyclerView rvRelateTypes;
    TextView tvSheetTitle;
    ImageButton btnClose;
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;

    private LinearLayoutManager layoutManager;
    private DocDetailBottomMenuAdapter articleBottomAdapter;
    private DocDetailBottomMenuAdapter.OnClickHandler menuClickHandler;

    List<DocFile> lDocFiles;

    public DocDetailSelectFileDownloadFragment(){}

    public DocDetailSelectFileDownloadFragment(DocDetailBottomMenuAdapter.OnClickHandler menuClickHandler) {
        this.menuClickHandler = menuClickHandler;
    }

    /**
     * The list is held by reference, not stored in arguments, so a sheet rebuilt by the system
     * after recreation has a null list and closes in onCreate.
     */
    public DocDetailSelectFileDownloadFragment(DocDetailBottomMenuAdapter.OnClickHandler menuClickHandler, List<DocFile> l) {
        this.menuClickHandler = menuClickHandler;
        this.lDocFiles = l;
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
        // mContext is read here without a null check; it is set in onAttach, which the fragment
        // lifecycle runs before onCreateView.
        String screenName = mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_chonfiledownload);
        UIViewHelper.startScreenUserExperior(screenName);

        rvRelateTypes = v.findViewById(R.id.rvRelateTypes);
        tvSheetTitle = v.findViewById(R.id.tvSheetTitle);
        btnClose = v.findViewById(R.id.btnClose);

        tvSheetTitle.setText(getString(R.string.select_file_download));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MenuBottom> l = new ArrayList<>();

        // Rows keep the order of lDocFiles, so row i always describes file i.
        for (int i=0; i<lDocFiles.size(); i++){
            DocFile file = lDocFiles.get(i);
            // Only languageId 1 gives "(Vi)"; every other value, including 0, is labelled "(En)".
            String languageTitle = file.getLanguageId() == 1 ? "(Vi)" : "(En)";
            // The row id is 1000 plus the list index, so the third file gets 1002. The label is
            // the file name with the tag appended and no space, e.g. "a.doc(Vi)". The icon is the
            // PDF one whenever ".pdf" appears anywhere in the path, not only at its end.
            MenuBottom item = new MenuBottom(1000+i, file.getFileName() + languageTitle, (file.getFilePath().contains(".pdf") ? R.drawable.ic_pdf : R.drawable.ic_word));
            l.add(item);
        }

        rvRelateTypes.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvRelateTypes.setLayoutManager(layoutManager);
        articleBottomAdapter = new DocDetailBottomMenuAdapter(mContext, menuClickHandler, l);
        rvRelateTypes.setAdapter(articleBottomAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException during attach.
        myAppCompatActivity = (AppCompatActivity) mContext;
    }
}
