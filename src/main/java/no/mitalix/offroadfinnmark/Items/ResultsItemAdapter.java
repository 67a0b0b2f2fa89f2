/*
 * Renders each StandingsItem as a standings row. The title shows the standing, team name and team
 * number. Below it come the getKmBiked and getKmNextCheckpoint values with "km." added, then the
 * time-behind and last-GPS-position text as given. getView reuses the recycled row or inflates the
 * constructor's layout into a new LinearLayout before filling the five text views.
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

public class ResultsItemAdapter extends ArrayAdapter<StandingsItem> {

	int resource;
	Context context;

	// Initialize Item Adapter
	public ResultsItemAdapter(Context _context, int _resource, List<StandingsItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		StandingsItem item = getItem(position);

		// Only a missing row is inflated. A reused row is cast to LinearLayout, so it must come
		// from this method.
		if (convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		// For resultitem textviews
		TextView titleView = (TextView) itemView.findViewById(R.id.resultsitem_title);
		TextView distance_textView = (TextView) itemView.findViewById(R.id.resultsitem_distance_text);
		TextView nextcheckpoint_textView = (TextView) itemView.findViewById(R.id.resultsitem_nextcheckpoint_text);
		TextView timebehindleader_textView = (TextView) itemView.findViewById(R.id.resultsitem_timebehindleader_text);
		TextView lastGpsPos_textView = (TextView) itemView.findViewById(R.id.resultsitem_lastGpsPos_text);

		// For example, standing 3, team "Nord" and number 12 give "3. Nord (12)".
		titleView.setText(item.getStandingNr() + ". " + item.getTeamName() + " (" + item.getTeamNr() + ")");

		// The values are not rounded or formatted here. The first line ends in "km. " and the
		// second in "km.", exactly as written.
		distance_textView.setText(item.getKmBiked() + "km. ");
		nextcheckpoint_textView.setText(item.getKmNextCheckpoint() + "km.");
		timebehindleader_textView.setText(item.getTimeBehind());
		lastGpsPos_textView.setText(item.getLastGpsPos());

		return itemView;
	}

}
