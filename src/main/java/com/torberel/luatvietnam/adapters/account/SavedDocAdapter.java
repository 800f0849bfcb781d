/*
 * Shows saved documents in a RecyclerView, or a single placeholder row when the empty-filter flag
 * is set. The caller supplies the list through setlDocs and switches the placeholder and checkbox
 * modes with setters. None of these setters notify the RecyclerView, so the caller must refresh it
 * afterwards. Each document row picks its date value and label texts from a group id, which is the
 * adapter's own id when positive and otherwise the document's. Row taps go to OnClickHandler;
 * checkbox taps mark the document selected and then go to OnClickDeleteHandler.
 */
package com.torberel.luatvietnam.adapters.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.util.List;

public class SavedDocAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_DOC = 2;

    private Context mContext;
    private List<Docs> lDocs;
    /**
     * When true, the adapter shows exactly one placeholder row whatever lDocs holds (see
     * getItemCount and getItemViewType).
     */
    private boolean showEmptyFilter = false;
    private OnClickHandler mClickHandler;
    /**
     * A positive value overrides every document's own group id when choosing labels; zero or
     * negative leaves each document's id in use.
     */
    private int mDocGroupId;
    private SessionHelper mSessionHelper;
    private OnClickDeleteHandler mClickDeleteHandler;
    /**
     * Read during binding, so rows already on screen keep their old checkbox visibility until they
     * are rebound.
     */
    private boolean isCheckBox = false;

    public SavedDocAdapter(Context context, int docGroupId, OnClickHandler handler, OnClickDeleteHandler clickDeleteHandler) {
        this.mContext = context;
        this.mClickHandler = handler;
        this.mDocGroupId = docGroupId;
        this.mSessionHelper = new SessionHelper(context);
        this.mClickDeleteHandler = clickDeleteHandler;
    }

    public List<Docs> getlDocs() {
        return lDocs;
    }

    public void setlDocs(List<Docs> lDocs) {
        this.lDocs = lDocs;
    }

    public void setlIsCheckBox(boolean isChk) {
        this.isCheckBox = isChk;
    }

    public boolean isShowEmptyFilter() {
        return showEmptyFilter;
    }

    public void setShowEmptyFilter(boolean showEmptyFilter) {
        this.showEmptyFilter = showEmptyFilter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the placeholder type gets the empty-filter layout; any other type gets the document
        // row.
        if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_empty_doc_filter, parent, false);
            return new EmptyDocFilterHolder(view);
        }
        View view = inflater.inflate(R.layout.savedoc_item, parent, false);
        return new ItemDocHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever it showed before.
        try {

            // Only document rows need data; the placeholder has nothing to fill.
            if (getItemViewType(position) == TYPE_DOC) {
                Docs docs = lDocs.get(position);
                ((ItemDocHolder) holder).setupContent(position, docs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the flag and not on the position, so placeholder and document
        // rows never appear together.
        if (showEmptyFilter) {
            return TYPE_EMPTY;
        }
        return TYPE_DOC;
    }

    @Override
    public int getItemCount() {
        // With the flag set the count is 1 even when lDocs is null or empty; without it, a null
        // list counts as 0.
        if (showEmptyFilter) {
            return 1;
        }
        return lDocs == null ? 0 : lDocs.size();
    }

    public class ItemDocHolder extends RecyclerView.ViewHolder {
        TextView tvDocTitle;
        TextView tvTitleBanHanh;
        TextView tvDateBanHanh;
        TextView tvTitleHieuLuc;
        TextView tvHieuLuc;
        public CheckBox chkSelected;

        public ItemDocHolder(@NonNull View itemView) {
            super(itemView);
            tvDocTitle = itemView.findViewById(R.id.tvDocTitle);
            tvDateBanHanh = itemView.findViewById(R.id.tvDateBanHanh);
            tvHieuLuc = itemView.findViewById(R.id.tvHieuLuc);
            tvTitleHieuLuc = itemView.findViewById(R.id.tvTitleHieuLuc);
            tvTitleBanHanh = itemView.findViewById(R.id.tvTitleBanHanh);
            chkSelected = itemView.findViewById(R.id.chk_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, so the
                    // lookup matches the row's current place. Clicks while the position is
                    // NO_POSITION are ignored.
                    int pos = getAdapterPosition();
                    if (mClickHandler != null && pos != RecyclerView.NO_POSITION)
                        mClickHandler.onClickDoc(lDocs.get(pos));
                }
            });
        }

        public void setupContent(final int position, Docs docs) {
            try {
                int grouodId = docs.getDocGroupId();
                // For example, a document of group 3 shown by an adapter built with docGroupId 10
                // is treated as group 10; with docGroupId 0 it stays group 3.
                if (mDocGroupId > 0) grouodId = mDocGroupId;

                String title = docs.getDocName() != null ? docs.getDocName() : "";
                String banhanh = "";
                String hieuluc = "";

                if (docs.getEffectStatusName() != null) hieuluc = docs.getEffectStatusName();

                // Group 3 falls back to the issue year when no date text results, e.g. a null date
                // with year 2015 shows "2015". Group 10 uses the creation time, and every other
                // group uses the issue date alone.
                if (grouodId == 3) {

                    banhanh = docs.getIssueDate() != null ? docs.getIssueDateFormat() : "";
                    if (docs.getIssueYear() > 0 && banhanh.isEmpty())
                        banhanh = docs.getIssueYear() + "";

                } else if (grouodId == 10) {
                    banhanh = docs.getCrDateTime() != null ? docs.getCrDateTimeFormat() : "";
                } else {
                    banhanh = docs.getIssueDate() != null ? docs.getIssueDateFormat() : "";

                }

                // The labels are chosen apart from the value: group 10 and group 5 each get their
                // own date label, group 10 also its own status label, and all other groups the
                // default pair.
                if (grouodId == 10) {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_capnhat));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_tinhtrang));
                } else if (grouodId == 5) {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_xacthuc));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                } else {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_banhanh));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                }

                tvDocTitle.setText(title);
                tvDateBanHanh.setText(banhanh);
                // Outside group 10 the status name is mapped through
                // SessionHelper.getHieuLucInList; group 10 shows the raw name.
                tvHieuLuc.setText(grouodId != 10 ? mSessionHelper.getHieuLucInList(hieuluc) : hieuluc);

                // Checked state and visibility are reset on every bind because holders are
                // recycled; otherwise one document's state would show on another row.
                chkSelected.setChecked(docs.isSelected());
                chkSelected.setVisibility(isCheckBox ? View.VISIBLE : View.GONE);
                // The tag carries the bound document, so the listener reads the document this
                // holder currently shows.
                chkSelected.setTag(docs);
                chkSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        Docs d = (Docs) checkBox.getTag();
                        d.setSelected(checkBox.isChecked());

                        // Also writes the flag into lDocs at the position captured when this row
                        // was bound.
                        Docs docs1 = lDocs.get(position);
                        docs1.setSelected(checkBox.isChecked());

                        // The handler gets the document after its flag is updated, for both
                        // checking and unchecking.
                        if (mClickDeleteHandler != null) {
                            mClickDeleteHandler.onClickDeleteDoc(d);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class EmptyDocFilterHolder extends RecyclerView.ViewHolder {

        public EmptyDocFilterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnClickHandler {
        void onClickDoc(Docs doc);
    }

    public interface OnClickDeleteHandler {
        void onClickDeleteDoc(Docs doc);
    }
}
