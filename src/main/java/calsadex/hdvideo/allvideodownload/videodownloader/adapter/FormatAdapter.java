/*
 * Lists downloadable formats as rows of the platform's single-choice dialog layout, each row built
 * from a Format's id and extension. Rows are recycled through a holder stored in the view tag,
 * which caches the row's CheckedTextView.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Format;

public class FormatAdapter extends ArrayAdapter<Format>
{
	private LayoutInflater	inflater;
	private Context context;


	public FormatAdapter(Context context,
						 ArrayList<Format> objects)
	{
		// The resource id is 0 because getView inflates its own layout.
		super(context, 0, objects);

		initInflater(context);
		this.context=context;
	}

	private void initInflater(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View cell, ViewGroup parent)
	{
		Format model = getItem(position);
		FormatViewHolder holder;

		if (cell == null)
		{
			cell = inflater.inflate (
					android.R.layout.select_dialog_singlechoice,
					parent,
					false
			);

			holder = new FormatViewHolder(cell);
			cell.setTag(holder);
		}
		else
		{
			holder = (FormatViewHolder) cell.getTag();
		}

		// A format with id "22" and extension "mp4" is shown as "22(mp4)".
		holder.text.setText(model.getFormat_id()+"("+model.getExt()+")");

		return cell;
	}


	static class FormatViewHolder
	{
		CheckedTextView 	text;

		private FormatViewHolder(View view)
		{
			this.text = (CheckedTextView) view.findViewById(android.R.id.text1);
		}
	}


}
