/*
 * Builds one list row for each CheckpointItem. Each row has a title made from the stage number and
 * name, then one line for the arriving team and one for the departing team. getView either
 * inflates the layout resource given to the constructor into a new LinearLayout or reuses the
 * recycled row. It then finds the three text views and fills them. A blank team name is shown as a
 * dash in place of the name and time.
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

public class CheckpointItemAdapter extends ArrayAdapter<CheckpointItem> {

	int resource;
	Context context;
	
	//Initialize Item Adapter
	public CheckpointItemAdapter(Context _context, int _resource, List<CheckpointItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

    //Gets view from row
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		CheckpointItem item = getItem(position);
		
		// Only a new row inflates the layout. A reused row is cast straight back, so every
		// convertView must be a LinearLayout built by this method.
		if(convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			// Passing true attaches the inflated layout inside itemView, so the findViewById calls
			// below search its children.
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		//For checkpointitem textviews
		TextView titleView = (TextView)itemView.findViewById(R.id.checkpointitem_title);
		TextView textView = (TextView)itemView.findViewById(R.id.checkpointitem_text);
		TextView text2View = (TextView)itemView.findViewById(R.id.checkpointitem_text2);
		
		// For example, stage 2 named "Alta" gives "2 - Alta".
		titleView.setText(item.getStageNumber() + " - " + item.getName());
		
		// trim() makes a whitespace-only name count as empty. The name must not be null, because
		// trim() is called on it.
		if (!(item.getTeamArrivedName().trim().equals(""))) {
			textView.setText(context.getString(R.string.first_in) + ": " + item.getTeamArrivedName() + " (" + item.getArrivedTime() + ")");
		} else {
			textView.setText(context.getString(R.string.first_in) + ": -");
		}
		
		if (!(item.getTeamDepartedName().trim().equals(""))) {
			text2View.setText(context.getString(R.string.first_out) + ": " + item.getTeamDepartedName() + " (" + item.getDepartedTime() + ")");
		} else {
			text2View.setText(context.getString(R.string.first_out) + ": -");
		}
		
		return itemView;
	}
}
