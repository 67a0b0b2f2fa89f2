/*
 * Binds NewsListItem objects to list rows. getView takes a recycled row or builds a new one from
 * the layout given to the constructor, then writes the item's title and date into that row's two
 * text views.
 */
package no.mitalix.offroadfinnmark.Items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import no.mitalix.offroadfinnmark.R;

/**
 * Shows one news item a row: the title, then its date.
 */
public class NewsListItemAdapter extends ArrayAdapter<NewsListItem> {

	/**
	 * The layout id from the constructor, inflated into every new row.
	 */
	int resource;

	public NewsListItemAdapter(Context _context, int _resource, List<NewsListItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		NewsListItem item = getItem(position);

		// A new row wraps the inflated layout in a fresh LinearLayout, so every row handed back,
		// new or recycled, can be cast to LinearLayout on reuse.
		if (convertView == null) {
			itemView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		((TextView) itemView.findViewById(R.id.newslistitem_title)).setText(item.getTitle());
		((TextView) itemView.findViewById(R.id.newslistitem_text)).setText(item.getDate());
		// The same view object goes back to the list, which may pass it in again later as
		// convertView.
		return itemView;
	}
}
