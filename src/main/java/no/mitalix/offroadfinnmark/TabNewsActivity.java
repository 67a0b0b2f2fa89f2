/*
 * Tab-group host for the news tab: it starts NewsList as the tab's first child under the key
 * "NewsList" and forwards activity results to whichever child is current.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import no.mitalix.offroadfinnmark.Utils.CustomActivity;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;

public class TabNewsActivity extends TabGroupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("NewsList", new Intent(this, NewsList.class));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        CustomActivity activity = (CustomActivity)getLocalActivityManager().getCurrentActivity();
        // Cancelled results are dropped; others reach the current child, which must be a
        // CustomActivity or the cast above throws.
        if(resultCode != Activity.RESULT_CANCELED)
        {
        	activity.handleActivityResult(requestCode, resultCode, data);
        }
    }
    
}
