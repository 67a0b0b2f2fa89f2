/*
 * Turns each StageResultItem into a row of three text lines: a title, the average speed and the
 * stage time. Labels come from string resources. As in RiderItemAdapter, a new row is the layout
 * inflated inside an extra LinearLayout, and a recycled row is cast back to that type.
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

public class StageResultItemAdapter extends ArrayAdapter<StageResultItem>{

	int resource;
	Context context;
	
	public StageResultItemAdapter(Context _context, int _resource, List<StageResultItem> items){
		super(_context, _resource, items);
		resource = _resource;
		context = _context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LinearLayout item_view;
		StageResultItem item = getItem(position);
		
		// A recycled convertView must be such a wrapper LinearLayout, or the cast fails.
		if (convertView == null){
			item_view = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, item_view, true);
		} else {
			item_view = (LinearLayout) convertView;
		}
		
		TextView titleView = (TextView) item_view.findViewById(R.id.stageresultitem_title);
		TextView textView = (TextView) item_view.findViewById(R.id.stageresultitem_text);
		TextView text2View = (TextView) item_view.findViewById(R.id.stageresultitem_text2);
				
		// Standing "3" with team "Lyn" gives the title "3. Lyn".
		titleView.setText(item.getStandingNr() + ". " + item.getTeamName());
		// The unit is appended with no space, so a speed of "42.5" shows as "<label>: 42.5km/t".
		textView.setText(context.getString(R.string.avg_speed) + ": " + item.getAverageSpeed() + "km/t");
		text2View.setText(context.getString(R.string.time) + ": " + item.getStageTime());
		
		return item_view;	
	}
	
}
