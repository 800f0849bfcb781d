/*
 * Lists documents in a RecyclerView, with an empty-result row and load-more rows. getItemViewType
 * maps a null entry to a load-more row and any other entry to a document row, unless
 * showEmptyFilter turns the whole list into one empty row. The constructor picks the item_doc_2
 * layout when the system font scale exceeds 1.1. ItemDocHolder labels dates and status by a
 * document group id, taken from the adapter when a positive one was given or from each document
 * otherwise. Clicks are wired once per holder and resolve the document from the current adapter
 * position.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.util.List;

public class DocAdapter extends  RecyclerView.Adapter{
    private List<Docs> lDocs;

    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_DOC = 2;
    private static final int TYPE_LOADMORE = 3;
    private boolean showEmptyFilter = false;

    private OnClickHandler mClickHandler;
    private Context mContext;

    private SessionHelper mSessionHelper;
    private int mDocGroupId;
    /**
     * A value of 1 selects item_doc and 2 selects item_doc_2. It is set only in the constructors,
     * so a later font-scale change needs a new adapter to take effect.
     */
    private int TypeItem = 1;
    public DocAdapter(Context mContext, int mDocGroupId, OnClickHandler mClickHandler) {
        this.mContext = mContext;
        this.mDocGroupId = mDocGroupId;
        this.mClickHandler = mClickHandler;
        // For example, a fontScale of 1.15 gives 2, and the default 1.0 gives 1.
        TypeItem = mContext.getResources().getConfiguration().fontScale > 1.1f ? 2 : 1;
        mSessionHelper = new SessionHelper(this.mContext);
    }

    /**
     * Leaves mDocGroupId at 0, so setupContent falls back to each document's own group id. In both
     * constructors lDocs starts null, so the list shows nothing until setlDocs is called.
     */
    public DocAdapter(Context mContext, OnClickHandler mClickHandler) {
        this.mContext = mContext;
        this.mClickHandler = mClickHandler;
        TypeItem = mContext.getResources().getConfiguration().fontScale > 1.1f ? 2 : 1;
        mSessionHelper = new SessionHelper(this.mContext);
    }

    /**
     * Handle click
     */
    public interface OnClickHandler {
        void onClickDoc(Docs doc);
    }

    public List<Docs> getlDocs() {
        return lDocs;
    }

    /**
     * The list is stored by reference without notifying the adapter, and null entries in it are
     * load-more markers.
     */
    public void setlDocs(List<Docs> lDocs) {
        this.lDocs = lDocs;
    }

    public boolean isShowEmptyFilter() {
        return showEmptyFilter;
    }

    public void setShowEmptyFilter(boolean showEmptyFilter) {
        this.showEmptyFilter = showEmptyFilter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == TYPE_EMPTY){
            View view = inflater.inflate(R.layout.item_empty_doc_filter, parent, false);
            return new EmptyDocFilterHolder(view);
        }else if(viewType == TYPE_LOADMORE) {
            View view = inflater.inflate(R.layout.item_loadmore, parent, false);
            return new ItemLoadMore(view);
        }else {
            View view = inflater.inflate(TypeItem == 1 ? R.layout.item_doc : R.layout.item_doc_2, parent, false);
            return new ItemDocHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int type = getItemViewType(position);
            // The empty row has no views to fill, and load-more rows match neither branch.
            if(type==TYPE_EMPTY) return;
            if(type ==  TYPE_DOC){
                Docs doc = lDocs.get(position);
                ((ItemDocHolder) holder).setupContent(position, doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public int getItemViewType(final int  position){
        if(showEmptyFilter) return TYPE_EMPTY;

        // lDocs cannot be null here, because getItemCount reports zero rows for a null list.
        if(lDocs.get(position) == null) return  TYPE_LOADMORE;
        else return TYPE_DOC;
    }

    @Override
    public int getItemCount()
    {
        // Exactly one row exists while the empty state is on, regardless of the list.
        if(showEmptyFilter) return 1;
        return lDocs == null ? 0 : lDocs.size();
    }

    public class ItemDocHolder extends RecyclerView.ViewHolder {
        LinearLayout viewPadding;
        TextView tvDocTitle, tvDateBanHanh, tvHieuLuc, tvTitleBanHanh, tvTitleHieuLuc;

        public ItemDocHolder(View view) {
            super(view);
            viewPadding = (LinearLayout) view.findViewById(R.id.viewPadding);
            tvDocTitle = (TextView) view.findViewById(R.id.tvDocTitle);
            tvDateBanHanh = (TextView) view.findViewById(R.id.tvDateBanHanh);
            tvHieuLuc = (TextView) view.findViewById(R.id.tvHieuLuc);
            tvTitleHieuLuc = (TextView)view.findViewById(R.id.tvTitleHieuLuc);
            tvTitleBanHanh = (TextView)  view.findViewById(R.id.tvTitleBanHanh);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time so recycled rows report their current item;
                    // NO_POSITION (-1) is ignored.
                    int pos  = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Load-more markers do nothing when clicked.
                    if(lDocs.get(pos) != null) {
                        if (mClickHandler != null) {
                            mClickHandler.onClickDoc(lDocs.get(pos));
                        }
                    }
                }
            });
        }

        public void setupContent(final int all, final Docs doc) {
            try {
                // A positive adapter-level group id overrides the one on each document.
                int groupId = mDocGroupId > 0 ? mDocGroupId : doc.getDocGroupId();
                String mTitle = doc.getDocName() != null ? doc.getDocName() : "";
                String mHieuLuc =  doc.getEffectStatusName() != null ? doc.getEffectStatusName() :"";
                String mIssueDate = "";

                // Group 3 shows the formatted issue date, or only the issue year when no issue
                // date is set and the year is positive. If neither is available, the cell stays
                // empty.
                if(groupId == 3) { //Show issueYear
                    String issueDate = doc.getIssueDate() != null ? doc.getIssueDateFormat() : "";
                    if(doc.getIssueYear() > 0 && issueDate.isEmpty()) mIssueDate  = mIssueDate + doc.getIssueYear();
                    else mIssueDate = issueDate;
                }else if(groupId == 10) { //Show create Date Time
                    // Group 10 shows the formatted creation time instead, and a null creation time
                    // leaves the cell empty.
                    if(doc.getCrDateTime() != null) mIssueDate = doc.getCrDateTimeFormat();
                }else {
                    if ((doc.getIssueDate()) != null){
                        mIssueDate = doc.getIssueDateFormat();
                    }
                }

                // Groups 10 and 5 get their own caption strings, and all other groups use
                // title_banhanh with title_hieuluc.
                if(groupId == 10) { // cac duong su can cap nhat
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_capnhat));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_tinhtrang));
                }else if(groupId == 5) { // Niem yet HOKD
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_xacthuc));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                }else {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_banhanh));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                }

                viewPadding.setVisibility(View.VISIBLE);

                tvDocTitle.setText(mTitle);
                tvDateBanHanh.setText(mIssueDate);
                // Group 10 shows the raw status name, and every other group passes it through
                // mSessionHelper.getHieuLucInList.
                tvHieuLuc.setText(groupId == 10 ? mHieuLuc : mSessionHelper.getHieuLucInList(mHieuLuc));
            } catch (Exception e) {
                // A failing bind is printed and the row keeps whatever was set before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds no views, so its layout is shown as inflated without binding.
     */
    public class EmptyDocFilterHolder extends RecyclerView.ViewHolder {

        public EmptyDocFilterHolder(View view) {
            super(view);
        }
    }
}
