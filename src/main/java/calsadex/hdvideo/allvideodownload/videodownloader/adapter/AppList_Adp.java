/*
 * Shows a JSON array of apps as list rows, each with an icon fetched over the network and a title.
 * getView reuses inflated rows through a holder kept in the view tag. It reads "icon_link" and
 * "name" from the object at the row's position and loads the icon with the shared Volley
 * ImageLoader from CustomVolleyRequest. The context must be an Activity, because rows are inflated
 * through its layout inflater.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calsadex.hdvideo.allvideodownload.videodownloader.R;
import calsadex.hdvideo.allvideodownload.videodownloader.model.CustomVolleyRequest;

public class AppList_Adp extends BaseAdapter {
    Context context;
    JSONArray items;
    private ImageLoader imageLoader;

    public AppList_Adp(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    class AppListHolder {
        NetworkImageView thumbnail;
        TextView title;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the index, not the JSON object, so anyone wanting a row's data has to read it
        // from items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppListHolder appListHolder;
        if (view == null) {
            // The cast throws ClassCastException unless the adapter was built with an Activity
            // context.
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.item_app_list, parent, false);
            appListHolder = new AppListHolder();
            appListHolder.thumbnail = (NetworkImageView) view
                    .findViewById(R.id.imageView);

            appListHolder.title = (TextView) view
                    .findViewById(R.id.textView);

            view.setTag(appListHolder);
        } else {
            appListHolder = (AppListHolder) view.getTag();
        }

        // If either key is missing, the exception is only logged, and a recycled row keeps
        // whatever it showed before.
        try {
            JSONObject jo     = items.getJSONObject(position);
            String     imgURL = jo.getString("icon_link");

            String titleStr = jo.getString("name");

            imageLoader = CustomVolleyRequest.getInstance(context)
                    .getImageLoader();
            // The thumbnail shows the launcher icon while the request runs and the alert drawable
            // if the request fails.
            imageLoader.get(imgURL, ImageLoader.getImageListener(
                    appListHolder.thumbnail, R.mipmap.ic_launcher,
                    android.R.drawable.ic_dialog_alert
            ));

            appListHolder.thumbnail.setImageUrl(imgURL, imageLoader);

            appListHolder.title.setText(titleStr);
            // A TextView has to be selected before a marquee ellipsize in its layout will scroll a
            // long title.
            appListHolder.title.setSelected(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }
}
