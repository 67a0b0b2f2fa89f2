/*
 * Builds one list row per CheckpointStatusItem. The team name is the title, and the arrival time,
 * departure time and pitstop value sit on three lines below it. getView reuses the recycled row or
 * inflates the constructor's layout resource into a new LinearLayout, then fills the four text
 * views. Each of the three values follows its label, or shows as a dash when it is blank.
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

public class CheckpointStatusItemAdapter extends ArrayAdapter<CheckpointStatusItem> {

	int resource;
	Context context;
	
	//Initialize Item Adapter
	public CheckpointStatusItemAdapter(Context _context, int _resource, List<CheckpointStatusItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

    //Gets view from row
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		CheckpointStatusItem item = getItem(position);
		
		// A reused row is cast to LinearLayout, so it must come from an earlier call to this
		// method.
		if(convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		//For checkpointstatusitem textviews
		TextView titleView = (TextView)itemView.findViewById(R.id.checkpointstatusitem_title);
		TextView textView = (TextView)itemView.findViewById(R.id.checkpointstatusitem_text);
		TextView text2View = (TextView)itemView.findViewById(R.id.checkpointstatusitem_text2);
		TextView text3View = (TextView)itemView.findViewById(R.id.checkpointstatusitem_text3);
		
		titleView.setText(item.getTeamName());
		
		// Each of the three checks trims first, so a whitespace-only value counts as missing and
		// shows "-". Arrival, departure and pitstop must all be non-null, because trim() is called
		// on each.
		if (!(item.getArrivedTime().trim().equals(""))) {
			textView.setText(context.getString(R.string.arrival) + ": " + item.getArrivedTime());	
		} else {
			textView.setText(context.getString(R.string.arrival) + ": -");
		}
		if (!(item.getDepartedTime().trim().equals(""))) {
			text2View.setText(context.getString(R.string.departure) + ": " + item.getDepartedTime());	
		} else {
			text2View.setText(context.getString(R.string.departure) + ": -");
		}
		// The pitstop value is shown exactly as given, with no unit added.
		if (!(item.getPitstop().trim().equals(""))) {
			text3View.setText(context.getString(R.string.pitstop) + ": " + item.getPitstop());	
		} else {
			text3View.setText(context.getString(R.string.pitstop) + ": -");
		}
		
		
		return itemView;
	}
}
