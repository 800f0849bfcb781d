/*
 * Feeds a RecyclerView filter form in which each FilterObject's filterTypeId picks the row layout
 * and holder, and rows show the object's name and default content. All rows share one DocFilter.
 * Tapping a date, text or show-other row reports that row's docFilterTypeId, the shared filter and
 * the position through EventHandler. The submit button hands the filter to onSubmitFilterForm, and
 * the search-by-date buttons write a date field key into the filter before calling onUpdate. Click
 * listeners read the list and filter at tap time, so setter changes reach the next tap or bind,
 * but the adapter never calls a notify method itself.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.locals.FilterObject;

import java.util.List;

public class FilterFormAdapter extends RecyclerView.Adapter {
    /**
     * Row specs in display order; a null list gives an empty form, since getItemCount returns 0
     * and getItemViewType falls back to 0.
     */
    private List<FilterObject> lConponentFilters;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private EventHandler mEventHandler;
    /**
     * One filter object shared by every row and passed to each EventHandler callback; the
     * search-by-date buttons change it in place rather than creating a new one.
     */
    private DocFilter docFilter;

    /**
     * Callbacks the host implements; every call site skips them when the handler is null, so a
     * null handler makes the form display-only.
     */
    public interface EventHandler {
        void onClickFilterRow(int filterTypeId, DocFilter mDocFilter, int position);
        void onSubmitFilterForm(DocFilter mDocFilter);
        void onUpdate(DocFilter mDocFilter, int position);
    }

    public DocFilter getDocFilter() {
        return docFilter;
    }

    public void setDocFilter(DocFilter docFilter) {
        this.docFilter = docFilter;
    }

    public List<FilterObject> getlConponentFilters() {
        return lConponentFilters;
    }

    public void setlConponentFilters(List<FilterObject> lConponentFilters) {
        this.lConponentFilters = lConponentFilters;
    }

    public FilterFormAdapter(List<FilterObject> lConponentFilters, DocFilter docFilter, Context mContext, AppCompatActivity mAppCompatActivity, EventHandler mEventHandler) {
        this.lConponentFilters = lConponentFilters;
        this.docFilter = docFilter;
        this.mContext = mContext;
        this.mAppCompatActivity = mAppCompatActivity;
        this.mEventHandler = mEventHandler;
    }

    @Override
    public int getItemCount() {
        if(lConponentFilters != null) {
            return lConponentFilters.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view types: 1 submit, 2 date, 3 text, 4 text show other, 5 search-by-date type, 6 time
        switch (viewType){
            case 2:
            {
                View itemView = inflater.inflate(R.layout.item_filter_date, parent, false);
                return new ItemFilterDateHolder(itemView);
            }
            case 3:
            {
                View itemView = inflater.inflate(R.layout.item_filter_text, parent, false);
                return new ItemFilterTextHolder(itemView);
            }
            case 4:
            {
                View itemView = inflater.inflate(R.layout.item_filter_show_text_other, parent, false);
                return new ItemFilterShowTextOtherHolder(itemView);
            }
            case 1: {
                View itemView = inflater.inflate(R.layout.item_filter_btn_submit, parent, false);
                return new ItemFilterSubmitFormHolder(itemView);
            }
            case 5: {
                View itemView = inflater.inflate(R.layout.item_filter_searchbydate_type, parent, false);
                return new ItemFilterSearchByDateHolder(itemView);
            }
            // Type 6 inflates the time layout but reuses the text holder, so it gets the same
            // tvName and tvContent lookups and row click; onBindViewHolder has no case 6, so its
            // labels are not filled from the FilterObject.
            case 6: {
                View itemView = inflater.inflate(R.layout.item_filter_time, parent, false);
                return new ItemFilterTextHolder(itemView);
            }
        }
        // Only types 1 to 6 get a holder; any other type id, including the 0 fallback, ends here.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The FilterObject's own filterTypeId doubles as the RecyclerView view type, so it must be
        // one of the values onCreateViewHolder handles.
        return  (lConponentFilters != null)? lConponentFilters.get(position).getFilterTypeId() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a holder of an unexpected class, is printed and the
        // row keeps whatever it showed before.
        try{
            int viewType = getItemViewType(position);
            FilterObject mFilter = lConponentFilters.get(position);
            // Default text shown as the row's current value in the date, text and show-other
            // layouts.
            String contentValue = mFilter.getContentDefault();
            switch (viewType){
                case 2:
                {
                    ItemFilterDateHolder itemFilterDateHolder = (ItemFilterDateHolder) holder;
                    String name = mFilter.getName();
                    // doc filter type 12: year
                    if(mFilter.getDocFilterTypeId() == 12 && !mFilter.getTitle().isEmpty()) {
                        itemFilterDateHolder.tvTitle.setText(mFilter.getTitle());
                        itemFilterDateHolder.tvTitle.setVisibility(View.VISIBLE);
                    }else {
                        // Hiding explicitly matters because holders are recycled: a holder last
                        // used for a year row would otherwise keep its visible title.
                        itemFilterDateHolder.tvTitle.setVisibility(View.GONE);
                    }
                    itemFilterDateHolder.tvName.setText(name);
                    itemFilterDateHolder.tvContent.setText(contentValue);
                    break;
                }
                case 3:
                {
                    ItemFilterTextHolder itemFilterTextHolder = (ItemFilterTextHolder) holder;
                    String name = mFilter.getName();
                    itemFilterTextHolder.tvName.setText(name);
                    itemFilterTextHolder.tvContent.setText(contentValue);
                    break;
                }
                case 4:
                {
                    ItemFilterShowTextOtherHolder itemFilterTextHolder = (ItemFilterShowTextOtherHolder) holder;
                    String name = mFilter.getName();
                    itemFilterTextHolder.tvName.setText(name);
                    itemFilterTextHolder.tvContent.setText(contentValue);
                    break;
                }
                case 5: {
                    ItemFilterSearchByDateHolder itemFilterSearchByDateHolder = (ItemFilterSearchByDateHolder) holder;
                    // doc filter type 11: search by date
                    if(mFilter.getDocFilterTypeId() == 11) {
                        // Buttons are refreshed only for doc filter type 11; other type-5 rows
                        // keep the enabled states their recycled holder last had.
                        itemFilterSearchByDateHolder.setupView();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Date row holder; tapping anywhere on the row reports it.
     */
    public class ItemFilterDateHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvName, tvContent;

        public ItemFilterDateHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mEventHandler != null){
                        // Position and filter type are read at tap time rather than bind time, so
                        // the callback reflects the list as it is when tapped.
                        int mFilterTypeId = lConponentFilters.get(getAdapterPosition()).getDocFilterTypeId();
                        mEventHandler.onClickFilterRow(mFilterTypeId, docFilter, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Shared by text rows (type 3) and time rows (type 6); clicks behave exactly as in the date
     * holder.
     */
    public class ItemFilterTextHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvContent;

        public ItemFilterTextHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mEventHandler != null){
                        int mFilterTypeId = lConponentFilters.get(getAdapterPosition()).getDocFilterTypeId();
                        mEventHandler.onClickFilterRow(mFilterTypeId, docFilter, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Show-other-text row holder; clicks behave like the text holder, and its own class lets the
     * type-4 cast in onBindViewHolder match.
     */
    public class ItemFilterShowTextOtherHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvContent;

        public ItemFilterShowTextOtherHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mEventHandler != null){
                        int mFilterTypeId = lConponentFilters.get(getAdapterPosition()).getDocFilterTypeId();
                        mEventHandler.onClickFilterRow(mFilterTypeId, docFilter, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * The submit row listens only on its button, not the whole row, and passes the shared filter
     * as it currently stands.
     */
    public class ItemFilterSubmitFormHolder extends RecyclerView.ViewHolder {
        MaterialButton btnSubmit;
        public ItemFilterSubmitFormHolder(@NonNull View itemView) {
            super(itemView);
            btnSubmit = (MaterialButton) itemView.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mEventHandler != null) {
                        mEventHandler.onSubmitFilterForm(docFilter);
                    }
                }
            });
        }
    }

    /**
     * Three buttons choosing which date field a date search applies to; each writes a different
     * key into the shared filter.
     */
    public class ItemFilterSearchByDateHolder extends RecyclerView.ViewHolder {

        Button btnNgayBanHanh, btnNgayCapNhat, btnNgayApDung;

        public ItemFilterSearchByDateHolder(@NonNull View itemView) {
            super(itemView);
            btnNgayBanHanh = itemView.findViewById(R.id.btnNgayBanHanh);
            btnNgayCapNhat = itemView.findViewById(R.id.btnNgayCapNhat);
            btnNgayApDung = itemView.findViewById(R.id.btnNgayApDung);
            // search by ban hanh
            btnNgayBanHanh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventHandler != null) {
                        // The key is written into the shared filter before notifying, so the
                        // handler already sees the new choice; with no handler the filter is left
                        // unchanged.
                        docFilter.setSearchByDate("issueDate");
                        mEventHandler.onUpdate(docFilter, getAdapterPosition());
                    }
                }
            });
            // search by cap nhat
            btnNgayCapNhat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventHandler != null) {
                        docFilter.setSearchByDate("crDateTime");
                        mEventHandler.onUpdate(docFilter, getAdapterPosition());
                    }
                }
            });
            // search by ap dung
            btnNgayApDung.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventHandler != null) {
                        docFilter.setSearchByDate("effectDate");
                        mEventHandler.onUpdate(docFilter, getAdapterPosition());
                    }
                }
            });
        }
        /**
         * Marks the current choice by disabling its button and enabling the other two. Example:
         * searchByDate "crDateTime" disables btnNgayCapNhat only; null, empty or "issueDate"
         * disables btnNgayBanHanh, making issue date the default; an unrecognised key leaves all
         * three enabled. A null filter leaves the buttons untouched.
         */
        public void setupView() {
            if(docFilter != null) {
                boolean btnIssueDate = true, btnEffectDate = true, btnUpdateDate = true;
                if (docFilter.getSearchByDate() == null || docFilter.getSearchByDate().isEmpty() ||
                        docFilter.getSearchByDate().equals("issueDate")) {
                    btnIssueDate = false;
                } else if (docFilter.getSearchByDate().equals("crDateTime")) {
                    btnUpdateDate = false;
                } else if (docFilter.getSearchByDate().equals("effectDate")) {
                    btnEffectDate = false;
                }
                btnNgayBanHanh.setEnabled(btnIssueDate);
                btnNgayCapNhat.setEnabled(btnUpdateDate);
                btnNgayApDung.setEnabled(btnEffectDate);
            }
        }
    }
}
