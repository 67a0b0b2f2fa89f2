/*
 * Opens CheckpointStage as the first child of this tab group, under the id "CheckointStages". Any
 * result that arrives here and is not RESULT_CANCELED is handed to the current child activity,
 * which the cast requires to be a CustomActivity.
 */
package no.mitalix.offroadfinnmark;

import android.content.Intent;
import android.os.Bundle;

import no.mitalix.offroadfinnmark.Utils.CustomActivity;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;

public class TabStagesActivity extends TabGroupActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("CheckointStages",new Intent(this, CheckpointStage.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CustomActivity currentActivity = (CustomActivity)getLocalActivityManager().getCurrentActivity();
		if (resultCode != RESULT_CANCELED) 
			currentActivity.handleActivityResult(requestCode, resultCode, data);
	}
}
