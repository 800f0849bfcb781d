/*
 * Supplies signer suggestions to an autocomplete text field by matching names against a snapshot
 * of the full signer list. The constructor hands the list to ArrayAdapter and keeps a shallow
 * copy, itemsAll, so each filter pass searches all signers even after earlier results have
 * replaced the displayed list. performFiltering returns a prefix-matched list, publishResults
 * swaps it into the adapter, and getView draws each name from items.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Signer;

import java.util.ArrayList;

public class AutoCompleteTextAdapter extends ArrayAdapter<Signer> {

    private final String MY_DEBUG_TAG = "SignerAutoCompleteTextAdapter";
    private ArrayList<Signer> items;
    private ArrayList<Signer> itemsAll;
    private int viewResourceId;

    public AutoCompleteTextAdapter(Context context, int viewResourceId, ArrayList<Signer> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // Shallow copy made before any filtering. The Signer objects are shared, and only the list
        // itself is separate.
        this.itemsAll = (ArrayList<Signer>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; otherwise inflates viewResourceId without a
        // parent.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }
        Signer signer = items.get(position);
        if (signer != null) {
            TextView nameSigner = (TextView) v.findViewById(R.id.tvTitleACTV);
            if (nameSigner != null) {
                nameSigner.setText(signer.getSignerName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Choosing a suggestion puts the signer name into the text field, not the object's
            // toString.
            Signer mModel = (Signer) resultValue;
            return mModel.getSignerName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                // A fresh list is built for every new query, so results already handed out are
                // never changed while they are published.
                ArrayList<Signer> suggestions = new ArrayList<Signer>();
                // An empty query lists every signer. Otherwise the match is a case-insensitive
                // prefix test, so the query "ab" keeps a name starting with "Abc".
                if(constraint.toString().isEmpty()){
                    suggestions.addAll(itemsAll);
                }else{
                    for (Signer item : itemsAll) {
                        if(item.getSignerName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                            suggestions.add(item);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                FilterResults _filterResults = new FilterResults();
                _filterResults.values = itemsAll;
                _filterResults.count = itemsAll.size();
                return _filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing matches, the adapter keeps its previous suggestions. Otherwise clear()
            // and add() rewrite the list given to the base class, which is the same list getView
            // reads through items.
            ArrayList<Signer> filteredList = (ArrayList<Signer>) results.values;
            if(results != null && results.count > 0) {
                clear();
                for (Signer c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
