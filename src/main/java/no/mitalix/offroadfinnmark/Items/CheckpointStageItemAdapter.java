/*
 * Builds list rows for CheckpointStageItem objects. Each row shows a checkpoint with its arriving
 * and departing teams and, when there is one, a stage section below. getView reuses or inflates
 * the row and fills the checkpoint text. It then shows or hides the stage container depending on
 * whether the stage name is blank. Tapping a visible stage container starts StageResult as a child
 * of the hosting TabGroupActivity. The Intent carries the race id from OffroadFinnmarkApplication
 * and the stage's data as extras.
 */
package no.mitalix.offroadfinnmark.Items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import no.mitalix.offroadfinnmark.OffroadFinnmarkApplication;
import no.mitalix.offroadfinnmark.R;
import no.mitalix.offroadfinnmark.StageResult;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;

public class CheckpointStageItemAdapter extends ArrayAdapter<CheckpointStageItem> {

	int resource;
	Context context;
	
	//Initialize Item Adapter
	public CheckpointStageItemAdapter(Context _context, int _resource, List<CheckpointStageItem> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		context = _context;
	}

    //Gets view from row
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		// Declared final so the click listener created below can read this row's item.
		final CheckpointStageItem item = getItem(position);
		
		// Only a null convertView causes inflation. A non-null one is cast to LinearLayout, so it
		// must come from an earlier call to this method.
		if(convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}

		//For checkpointitem textviews
		TextView titleView = (TextView)itemView.findViewById(R.id.checkpointitem_title);
		TextView textView = (TextView)itemView.findViewById(R.id.checkpointitem_text);
		TextView text2View = (TextView)itemView.findViewById(R.id.checkpointitem_text2);
		
		// Unlike CheckpointItemAdapter, the title uses a checkpoint label and the name without a
		// stage number.
		titleView.setText(context.getString(R.string.checkpoint) + ": " + item.getName());
		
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
		
		// For stageitem textviews
		
		LinearLayout stageContainer = (LinearLayout)itemView.findViewById(R.id.stageitem_container);
		
		// The null check comes before trim(), so items built by the seven-argument constructor are
		// handled. A name of only spaces also hides the section.
		if (item.getStagename() != null && item.getStagename().trim().length() > 0) {
			stageContainer.setVisibility(View.VISIBLE);
			
			TextView stageTitleView = (TextView)itemView.findViewById(R.id.stagesitem_title);
			TextView stageTextView = (TextView)itemView.findViewById(R.id.stagesitem_text);
		
			stageTitleView.setText(context.getString(R.string.stage) + " " + item.getTrackOrder() + ". " + item.getStagename());
			stageTextView.setText(context.getString(R.string.distance_) + item.getDistance() + "km");
			
			// A new listener is set every time the row is bound, so a recycled row opens the stage
			// of the item it shows now.
			stageContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent i = new Intent(context, StageResult.class);
					
					// The Context given to the constructor must be a TabGroupActivity, or this
					// cast throws ClassCastException when the row is tapped.
					TabGroupActivity parentActivity = (TabGroupActivity)context;
					i.putExtra("tabid", 3);
					i.putExtra("raceid", OffroadFinnmarkApplication.raceId);
					i.putExtra("cpa", item.getCheckpointA());
					i.putExtra("cpb", item.getCheckpointB());
					i.putExtra("name", item.getStagename());
					// The length is sent with the unit already added, for example a distance of
					// "42" becomes "42km".
					i.putExtra("length", item.getDistance() + "km");
					
					// The Intent is started through the tab group's startChildActivity under the
					// id "StageInfo", not through Context.startActivity.
					parentActivity.startChildActivity("StageInfo", i);
				}
			});
			
		} else {
			// The stage section must be hidden here again, because a recycled row may still show
			// the previous item's stage. GONE also removes the space the section took.
			stageContainer.setVisibility(View.GONE);
		}
		return itemView;
	}
}
