/*
 * Lists related documents in a RecyclerView, showing each one's name, formatted issue date and
 * effect-status name. The list is given by setlDocs and grown by addDocs, and neither of them
 * notifies the adapter, so the caller must do that. A tap on a row hands the document at the row's
 * current adapter position to the OnClickHandler given at construction.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocRelate;

import java.util.List;

public class DocRelateAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnClickHandler mClickHandler;
    /**
     * Null until setlDocs is called; getItemCount treats null as an empty list.
     */
    private List<DocRelate> lDocs;

    public DocRelateAdapter(Context context, OnClickHandler handler){
        mContext = context;
        mClickHandler = handler;
    }

    public List<DocRelate> getlDocs() {
        return lDocs;
    }

    public void setlDocs(List<DocRelate> lDocs) {
        this.lDocs = lDocs;
    }

    /**
     * Appends in order to the list held from setlDocs, which must be non-null and allow add.
     */
    public void addDocs(List<DocRelate> lDocs){
        for (int i = 0; i < lDocs.size(); i++){
            this.lDocs.add(lDocs.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        try{
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_relatedoc_item, parent, false);
            viewHolder = new ItemDocHolder(view);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            DocRelate mDocRelate = lDocs.get(position);
            ((ItemDocHolder) holder).setupContent(position, mDocRelate);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lDocs == null ? 0 : lDocs.size();
    }

    public interface OnClickHandler{
        void onClickDoc(DocRelate mDocRelate);
    }

    public class ItemDocHolder extends RecyclerView.ViewHolder{
        TextView tvDocTitle, tvDateBanHanh, tvHieuLuc;

        public ItemDocHolder(View view){
            super(view);
            tvDocTitle = view.findViewById(R.id.tvDocTitle);
            tvDateBanHanh = view.findViewById(R.id.tvDateBanHanh);
            tvHieuLuc = view.findViewById(R.id.tvHieuLuc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the row is detached or
                    // mid-update, and the check avoids calling get with -1.
                    int position = getAdapterPosition();
                    if (mClickHandler != null && position != RecyclerView.NO_POSITION) {
                        mClickHandler.onClickDoc(lDocs.get(position));
                    }
                }
            });
        }

        public void setupContent(int position, DocRelate mDocRelate){
            try{
                // Null fields become empty strings so a recycled row never keeps the previous
                // document's text. The date text comes from ggetIssueDateFormat but only when
                // getIssueDate is non-null.
                String docTitle = mDocRelate.getDocName() != null ? mDocRelate.getDocName() : "";
                String hieuLuc = mDocRelate.getEffectStatusName() != null ? mDocRelate.getEffectStatusName() : "";
                String dateBanHanh = mDocRelate.getIssueDate() != null ? mDocRelate.ggetIssueDateFormat() : "";

                tvDocTitle.setText(docTitle);
                tvDateBanHanh.setText(dateBanHanh);
                tvHieuLuc.setText(hieuLuc);

            }catch (Exception ex){ ex.printStackTrace(); }
        }
    }
}
