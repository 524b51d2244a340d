/*
 * Backs an autocomplete field with plain strings, shown through a layout and TextView id chosen by
 * the caller. The full list sits in items, while the superclass list starts empty. Only
 * SugguestFilter fills it, so nothing is shown until the first filter pass publishes. Filtering
 * keeps the strings that contain the typed text, ignoring case, and a null or empty input keeps
 * all of them.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SugguestAdapter extends ArrayAdapter<String> {

	private LayoutInflater	inflater;

	private List<String> items = new ArrayList<>();
	private int layoutResource, textViewId;


    public SugguestAdapter(Context context
			,int resource, int textViewResourceId
			, List<String> objects) {
        // The superclass gets a fresh empty list; the inherited getCount and getItem read it, so
        // it holds only the current filter result.
        super(context, resource, textViewResourceId, new ArrayList<String>());
		this.layoutResource = resource;
		this.textViewId = textViewResourceId;
        this.items = objects;

		inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View cell, ViewGroup parent)
	{
        String item = getItem(position);
        SugguestViewHolder holder;

        if (cell == null)
		{
            // With a null parent, the layout parameters declared on the XML root are not applied
            // to the row.
            cell = inflater.inflate(layoutResource, null);

			holder = new SugguestViewHolder();
            holder.text = (TextView) cell.findViewById(textViewId);
			cell.setTag(holder);
        }
		else holder = (SugguestViewHolder) cell.getTag();

        holder.text.setText(item);
		return cell;
    }

    @Override
    public Filter getFilter() { return filter; }


    static class SugguestViewHolder
	{
        TextView text;
    }

	/**
	 * getFilter returns this same instance on every call.
	 */
	private Filter filter = new SugguestFilter();

    class SugguestFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return (CharSequence) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The copy lets the loop below read a snapshot of items instead of the caller's list.
            ArrayList<String> filteredItems = new ArrayList<String>(items);

            if (constraint != null && constraint.length() != 0)
			{
				String filterString = constraint.toString().toLowerCase();

				ArrayList<String> filterableStringList = new ArrayList<>();
				for (String item : filteredItems)
				{
					// For example, typed "Go" becomes "go", which keeps "Golf" and drops "Tennis".
					if (item.toLowerCase().contains(filterString))
						filterableStringList.add(item);
				}

                results.values = filterableStringList;
                results.count = filterableStringList.size();
            }
			else
			{
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
		{
            // ArrayAdapter's clear and addAll notify observers by default; when nothing matches,
            // the list stays empty and the view is told its data is invalid.
            clear();

			if (results.count > 0)
			{
				ArrayList<String> filterList = (ArrayList<String>) results.values;
                addAll(filterList);

			} else notifyDataSetInvalidated();
		}
    }


}
