/*
 * Renders a multi-choice list as checkbox rows for one kind of item chosen by mTypeObject, which
 * every row returns as its view type. onBindViewHolder casts each item to the class for that type,
 * pulls an id and a title from it, and checks the box when the id appears in lObjectIdSelects.
 * Checkbox changes and row taps report to EventHandler.onClick with the new state, while type 600
 * hides the box and turns a row tap into onSelected instead. The adapter never edits
 * lObjectIdSelects itself, so the handler keeps the selection and the caller refreshes rows.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocGroup;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Organ;
import com.torberel.luatvietnam.objects.Province;

import java.util.List;

public class SelectMultipleAdapter<T> extends RecyclerView.Adapter {

    public interface EventHandler {
        /**
         * onClick reports a checkbox change with its new state; onSelected reports a tap on a row
         * of the type 600 list, where no checkbox is shown.
         */
        void onClick(int position, int typeObject, boolean isSelect);
        void onSelected(int position, int typeObject);
    }

    public class ItemSelectCheckBoxHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        CheckBox ckBtn;

        public ItemSelectCheckBoxHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ckBtn = view.findViewById(R.id.ckBtn);
        }
    }

    private Context mContext;
    /**
     * Ids of the items that should appear checked, compared against each row's id on bind.
     */
    private List<Integer> lObjectIdSelects;
    private List<T> lObjects;
    private int mTypeObject;
    private EventHandler mEventHandler;

    public SelectMultipleAdapter(Context mContext, List<Integer> lObjectIdSelects, List<T> lObjects, int mTypeObject, EventHandler mEventHandler) {
        this.mContext = mContext;
        this.lObjectIdSelects = lObjectIdSelects;
        this.lObjects = lObjects;
        this.mTypeObject = mTypeObject;
        this.mEventHandler = mEventHandler;
    }

    /**
     * Leaves lObjectIdSelects null, which binding treats as nothing selected until
     * setlObjectIdSelects is called.
     */
    public SelectMultipleAdapter(Context mContext, List<T> lObjects, int mTypeObject, EventHandler mEventHandler) {
        this.mContext = mContext;
        this.lObjects = lObjects;
        this.mTypeObject = mTypeObject;
        this.mEventHandler = mEventHandler;
    }

    public List<Integer> getlObjectIdSelects() {
        return lObjectIdSelects;
    }

    public void setlObjectIdSelects(List<Integer> lObjectIdSelects) {
        this.lObjectIdSelects = lObjectIdSelects;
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
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // One layout serves every type, so viewType is not consulted here.
        View view = layoutInflater.inflate(R.layout.item_select_checkbox, parent, false);
        return new ItemSelectCheckBoxHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            int viewType = getItemViewType(position);
            final ItemSelectCheckBoxHolder itemHolder = (ItemSelectCheckBoxHolder)holder;
            // Removes the listener a recycled holder carries from its previous row before
            // setChecked below; otherwise that call would fire the old listener and report a
            // change for the wrong position.
            itemHolder.ckBtn.setOnCheckedChangeListener(null);

            // Defaults kept when the type matches no case: the row shows an empty title and id -1
            // is looked up in the selection.
            int objId = -1;
            String objTitle = "";
            switch (viewType) {
                case 7:
                    Organ mOrgan = (Organ) lObjects.get(position);
                    objId = mOrgan.getOrganId();
                    objTitle = mOrgan.getOrganName();
                    break;
                case 2:
                    EffectStatus mEffectStatus = (EffectStatus) lObjects.get(position);
                    objId = mEffectStatus.getEffectStatusId();
                    objTitle = mEffectStatus.getEffectStatusName();
                    break;
                case 3:
                    DocGroup mDocGroup = (DocGroup) lObjects.get(position);
                    objId = mDocGroup.getDocGroupId();
                    objTitle = mDocGroup.getDocGroupName();
                    break;
                case 4:
                    DocType mDocType = (DocType) lObjects.get(position);
                    objId = mDocType.getDocTypeId();
                    objTitle = mDocType.getDocTypeName();
                    break;
                case 6:
                    Field mField = (Field) lObjects.get(position);
                    objId = mField.getFieldId();
                    objTitle = mField.getFieldName();
                    break;
                case 9:
                    Province mProvince = (Province) lObjects.get(position);
                    objId = mProvince.getProvinceId();
                    objTitle = mProvince.getProvinceDesc();
                    break;
                // year
                case 10:
                    // Year items are plain Integer values used both as id and as label, so 7 gives
                    // id 7 and title "7".
                    objId = (Integer) lObjects.get(position);
                    objTitle = objId + "";
                    break;
                // single-select field list
                case 600:
                    Field mField1 = (Field) lObjects.get(position);
                    objId = mField1.getFieldId();
                    objTitle = mField1.getFieldName();
                    break;
            }

            itemHolder.tvTitle.setText(objTitle);
            if (viewType == 600) {
                // The hidden checkbox keeps the null listener set above, so in this list only the
                // row tap reports anything.
                itemHolder.ckBtn.setVisibility(View.GONE);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEventHandler != null) {
                            mEventHandler.onSelected(position, mTypeObject);
                        }
                    }
                });
            }
            else {
                itemHolder.ckBtn.setVisibility(View.VISIBLE);
                boolean ckSelect = false;
                // Linear scan where == unboxes each Integer, so ids compare by value: with
                // selected ids 5 and 9, a row with id 9 binds checked and one with id 4 unchecked.
                if (lObjectIdSelects != null && lObjectIdSelects.size() > 0) {
                    for (int i = 0; i < lObjectIdSelects.size(); i++) {
                        if (objId == lObjectIdSelects.get(i)) {
                            ckSelect = true;
                            break;
                        }
                    }
                }

                itemHolder.ckBtn.setChecked(ckSelect);
                // Attached only after setChecked so the bind itself reports nothing; from here
                // each toggle reports this row's position and the new state.
                itemHolder.ckBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mEventHandler != null) {
                            // position is the value captured at this bind, not read at tap time.
                            mEventHandler.onClick(position, mTypeObject, isChecked);
                        }
                    }
                });

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap toggles the box, which fires the listener above, so row and
                        // box taps both report through the same onClick path.
                        itemHolder.ckBtn.toggle();
                    }
                });
            }
        }
        catch (Exception e) {
            // A cast failure, such as items not of the class the type expects, is only printed,
            // leaving the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same value for every position, so all rows go through the one branch that mTypeObject
        // selects.
        return mTypeObject;
    }

    @Override
    public int getItemCount() {
        return lObjects != null ? lObjects.size() : 0;
    }
}
