/*
 * Supplies site suggestions to an autocomplete field, showing each site's name, URL and thumbnail
 * and matching what is typed against the URL. The constructor keeps two copies of the given list.
 * allSuggestions is the fixed source that filtering reads, and displayed is what getCount, getItem
 * and getView expose. The framework runs SuggestionFilter.performFiltering on a worker thread and
 * publishResults on the UI thread, which refills displayed and refreshes the view.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.R;
import calsadex.hdvideo.allvideodownload.videodownloader.db.SugguestSite;

public class CustomAutoCompleteAdapter extends ArrayAdapter<SugguestSite> {

    private final Context context;
    private final int layoutResource;
    /**
     * Refilled in place by publishResults; it starts as the full list, so every suggestion is
     * shown before the first filter pass.
     */
    private final List<SugguestSite> displayed;
    /**
     * Never changed after construction, so each filter pass matches against the complete set,
     * whatever earlier passes produced.
     */
    private final List<SugguestSite> allSuggestions;
    LayoutInflater inflater;

    public CustomAutoCompleteAdapter(
            Context context, int layoutResource,
            List<SugguestSite> allSuggestions) {
        // getCount and getItem are overridden, so the list handed to the superclass does not
        // decide which rows are shown.
        super(context, layoutResource, allSuggestions);
        this.context = context;
        this.layoutResource = layoutResource;
        this.displayed = new ArrayList<SugguestSite>(allSuggestions);
        this.allSuggestions = new ArrayList<SugguestSite>(allSuggestions);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return displayed.size();
    }

    @Override
    public SugguestSite getItem(int position) {
        return displayed.get(position);
    }

    static class SuggestionViewHolder {
        protected ImageView thumb;
        protected TextView name;
        protected TextView url;

        public SuggestionViewHolder(View view) {
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position,
                        View view, ViewGroup parent) {
        final SuggestionViewHolder holder;
        final SugguestSite site = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.custom_sugguest, parent, false);
            holder = new SuggestionViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) view.getTag();
        }
        // Views are looked up on every call, for new and recycled rows alike, before the text and
        // image are bound.
        holder.thumb = (ImageView) view
                .findViewById(R.id.ivThumb);
        holder.name = (TextView) view
                .findViewById(R.id.tvName);
        holder.url = (TextView) view
                .findViewById(R.id.tvUrl);
        holder.name.setText(site.getName());
        holder.url.setText(site.getUrl());
        // Picasso shows the launcher icon until the image at site.getImage() has loaded.
        Picasso.with(context).load(site.getImage()).placeholder(R.mipmap.ic_launcher)
                .into(holder.thumb);


        return view;
    }


    @Override
    public Filter getFilter() {
        return new SuggestionFilter();
    }


    // Matches suggestions whose URL contains the typed text
    class SuggestionFilter extends Filter {

        /**
         * Choosing a suggestion puts its URL, not its name, into the text field.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return getSuggestionUrl(resultValue);
        }

        public String getSuggestionUrl(Object suggestion) {

            return ((SugguestSite) suggestion).getUrl();
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // With null input the results carry null values, so publishResults only empties the
            // displayed list.
            if (constraint == null) {
                return new FilterResults();
            }

            // A new list each run, so a pass on the worker thread never changes results that the
            // UI thread is still publishing.
            List<SugguestSite> filtered = new ArrayList<SugguestSite>();

            for (SugguestSite suggestion : allSuggestions) {
                // The match ignores case and may fall anywhere in the URL: typed "NeWs" lowercases
                // to "news" and matches any URL that contains "news" in any case.
                if (suggestion.getUrl().toLowerCase()
                        .contains(constraint.toString().toLowerCase())) {
                    filtered.add(suggestion);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Clearing first means a pass with no matches shows nothing, rather than the rows from
            // the previous pass.
            displayed.clear();
            if (results.values != null) {
                displayed.addAll((List<SugguestSite>) results.values);
            }
            notifyDataSetChanged();
        }

    }
}
