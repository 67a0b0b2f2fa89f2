/*
 * Binds StagesItem objects to list rows using the same recycle-or-inflate pattern as
 * NewsListItemAdapter. It writes a title built from the stage label, track order and name, and a
 * line built from the distance label and the distance followed by "km".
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
 * Shows one stage a row, as the stage block of CheckpointStageItemAdapter does: "Stage 2. Name",
 * then its distance.
 */
public class StagesItemAdapter extends ArrayAdapter<StagesItem> {

	int resource;
	/**
	 * Kept from the constructor and used only to look up the two label strings.
	 */
	Context context;

	public StagesItemAdapter(Context _context, int _resource, List<StagesItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		StagesItem item = getItem(position);

		if (convertView == null) {
			itemView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		// Both ids must exist in the layout given as resource, or findViewById returns null and
		// setText throws.
		TextView titleView = (TextView) itemView.findViewById(R.id.stagesitem_title);
		TextView textView = (TextView) itemView.findViewById(R.id.stagesitem_text);
		// With track order 4 and name "Tana - Alta", this produces the stage label, a space, then
		// "4. Tana - Alta"; StagesTest expects "Stage 4. Tana - Alta".
		titleView.setText(context.getString(R.string.stage) + " " + item.getTrackOrder() + ". " + item.getName());
		// No space goes between the number and the unit, so 220 becomes "Distance: 220km", with
		// the space coming from the label string.
		textView.setText(context.getString(R.string.distance_) + item.getDistance() + "km");
		return itemView;
	}
}
