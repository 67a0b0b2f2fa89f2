/*
 * Shows each FinalResultItem as a list row. The title joins the standing and team name, and three
 * lines below hold the goalTime, timeUser and pitstop values unchanged. getView inflates the
 * constructor's layout into a new LinearLayout only when no recycled row is given, then fills the
 * four text views.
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

public class FinalResultItemAdapter extends ArrayAdapter<FinalResultItem> {

	int resource;
	Context context;
	
	//Initialize Item Adapter
	public FinalResultItemAdapter(Context _context, int _resource, List<FinalResultItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

    //Gets view from row
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		FinalResultItem item = getItem(position);
		
		// A non-null convertView skips inflation and is cast to LinearLayout, so it must be a row
		// built here earlier.
		if(convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}
		//For resultitem textviews
		TextView titleView = (TextView)itemView.findViewById(R.id.finalresultitem_title);
		TextView textView = (TextView)itemView.findViewById(R.id.finalresultitem_text);
		TextView text2View = (TextView)itemView.findViewById(R.id.finalresultitem_text2);
		TextView text3View = (TextView)itemView.findViewById(R.id.finalresultitem_text3);
		
		// For example, standing "1" and team "Nord" give "1. Nord". A null in either value is
		// joined as the text "null".
		titleView.setText(item.getStandingNr() + ". " + item.getTeamName());
		// These three lines are set with no label and no blank check, unlike the checkpoint
		// adapters.
		textView.setText(item.getGoalTime());
		text2View.setText(item.getTimeUser());
		text3View.setText(item.getPitstopTime());
		return itemView;
	}
}
