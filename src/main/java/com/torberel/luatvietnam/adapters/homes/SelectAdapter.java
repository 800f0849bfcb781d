/*
 * Renders a single-choice list as radio-button rows, where every row shares one view type taken
 * from mTypeObject: 1 treats items as Language, 14 as TimeObject. onBindViewHolder checks the
 * radio of the row whose item matches mObjectSelected, by language id or by time name, and shows
 * that item's name. Taps on a row or on its radio both go to the EventHandler with the current
 * adapter position and the type. The adapter itself never changes mObjectSelected, so a caller
 * calls setmObjectSelected and refreshes the list to move the check.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.locals.TimeObject;

import java.util.List;

public class SelectAdapter<T> extends RecyclerView.Adapter {

    public interface EventHandler {
        void onClick(int position, int typeObject);
    }

    public class ItemSelectRadioHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RadioButton rdBtn;

        public ItemSelectRadioHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            rdBtn = view.findViewById(R.id.rdBtn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventHandler != null) {
                        // getAdapterPosition is read at tap time, so it follows moves since
                        // binding; it can be RecyclerView.NO_POSITION while the row is being
                        // removed.
                        mEventHandler.onClick(getAdapterPosition(), mTypeObject);
                    }
                }
            });
            // The radio consumes its own clicks, so it needs its own listener to report the same
            // event as a tap on the row.
            rdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventHandler != null) {
                        mEventHandler.onClick(getAdapterPosition(), mTypeObject);
                    }
                }
            });
        }
    }

    private Context mContext;
    /**
     * Current choice, compared against each item on bind; null means no row is checked.
     */
    private T mObjectSelected;
    private List<T> lObjects;
    private int mTypeObject;
    private EventHandler mEventHandler;

    public SelectAdapter(Context mContext, T mObjectSelected, List<T> lObjects, int mTypeObject, EventHandler mEventHandler) {
        this.mContext = mContext;
        this.mObjectSelected = mObjectSelected;
        this.lObjects = lObjects;
        this.mTypeObject = mTypeObject;
        this.mEventHandler = mEventHandler;
    }

    public Object getmObjectSelected() {
        return mObjectSelected;
    }

    /**
     * Only replaces the reference; rows keep their old check state until the adapter is notified.
     */
    public void setmObjectSelected(T mObjectSelected) {
        this.mObjectSelected = mObjectSelected;
    }

    public List<T> getlObjects() {
        return lObjects;
    }

    public void setlObjects(List<T> lObjects) {
        this.lObjects = lObjects;
    }

    public int getmTypeObject() {
        return mTypeObject;
    }

    public void setmTypeObject(int mTypeObject) {
        this.mTypeObject = mTypeObject;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            // language
            case 1:
                // Types 1 and 14 share this layout and holder; only binding differs.
                view = layoutInflater.inflate(R.layout.item_select_radio, parent, false);
                viewHolder = new ItemSelectRadioHolder(view);
                break;
            // time
            case 14:
                view = layoutInflater.inflate(R.layout.item_select_radio, parent, false);
                viewHolder = new ItemSelectRadioHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            boolean isSelect = false;
            switch (viewType) {
                case 1:
                    ItemSelectRadioHolder itemSelectRadioHolder = (ItemSelectRadioHolder) holder;
                    Language mLanguage = (Language) lObjects.get(position);
                    // Languages match by id, so a selected language with id 2 checks only the row
                    // whose item has id 2, even when the two are different objects.
                    if (mObjectSelected != null && ((Language) mObjectSelected).getLanguageId() ==  mLanguage.getLanguageId()) {
                        isSelect = true;
                    }
                    // setChecked runs on every bind with true or false, so a recycled holder never
                    // keeps the check from an item it showed before.
                    itemSelectRadioHolder.rdBtn.setChecked(isSelect);
                    itemSelectRadioHolder.tvTitle.setText(mLanguage.getLanguageName());
                    break;
                case 14:
                    // thời gian
                    ItemSelectRadioHolder itemSelectRadioHolderTime = (ItemSelectRadioHolder) holder;
                    TimeObject mTimeObject = (TimeObject) lObjects.get(position);
                    // Time options match by name with equals, so two TimeObject instances with the
                    // same name count as the same choice.
                    if (mObjectSelected != null && ((TimeObject) mObjectSelected).getName().equals(mTimeObject.getName())) {
                        isSelect = true;
                    }
                    itemSelectRadioHolderTime.rdBtn.setChecked(isSelect);
                    itemSelectRadioHolderTime.tvTitle.setText(mTimeObject.getName());
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so the whole list binds through one branch, and
        // setmTypeObject switches which one.
        return mTypeObject;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lObjects != null ? lObjects.size() : 0;
    }
}
