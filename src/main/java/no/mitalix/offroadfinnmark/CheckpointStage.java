/*
 * Shows the checkpoints of the selected race, each row joined by position with stage data, and
 * lets the user switch race, filter by class and open one checkpoint's status. Race and class live
 * in static fields of OffroadFinnmarkApplication. Each click handler changes them, refreshes the
 * toggle buttons or header text, then starts a LastInnDataAsync load. The task fetches checkpoints
 * and stages on a background thread into its own lists and copies them into the static items and
 * stageItems lists only in onPostExecute, where the adapter rows are rebuilt. The list scroll
 * position is kept in state_stages across reloads and child screens.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.CheckpointItem;
import no.mitalix.offroadfinnmark.Items.CheckpointStageItem;
import no.mitalix.offroadfinnmark.Items.CheckpointStageItemAdapter;
import no.mitalix.offroadfinnmark.Items.StagesItem;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class CheckpointStage extends Activity {

	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;

	/**
	 * Set on a row click to the checkpoint at the clicked position in items; it is static, so it
	 * outlives this activity instance.
	 */
	public static CheckpointItem selectedItem;
	ToggleButton class_all;
	ToggleButton class_men;
	ToggleButton class_women;
	ToggleButton class_mix;
	/**
	 * Replaced by a new adapter on every load that returns rows.
	 */
	static CheckpointStageItemAdapter aa;
	ListView listView;
	TextView header_title;
	TextView header_titleSmall;
	ImageView header_image;
	
    /**
     * Rows the adapter shows, one per checkpoint, cleared and refilled in onPostExecute.
     */
    ArrayList<CheckpointStageItem> checkpointStageItems = new ArrayList<CheckpointStageItem>();

	
	/**
	 * Written only in onPostExecute on the UI thread. The row click indexes items by list
	 * position, which works because the adapter rows are built from items in the same order.
	 */
	static ArrayList<CheckpointItem> items = new ArrayList<CheckpointItem>();
	static ArrayList<StagesItem> stageItems = new ArrayList<StagesItem>();

	/**
	 * Also runs right after onCreate, so the first load starts here. The race and class are read
	 * again, so the header and toggles show the values in force when the screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		markClassAsSelected();
		loadHeaderText(); 
		new LastInnDataAsync().execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.checkpoints); 
		
		// A failure in analytics is only logged, so the screen still opens.
		try {
			OffroadFinnmarkApplication application = (OffroadFinnmarkApplication) getApplication();
			Tracker tracker = application.getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
			tracker.setScreenName("Stages");			
			tracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			Log.v("error", String.valueOf(e.getMessage()));
		}
		
		listView = (ListView) findViewById(R.id.listView);
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		header_title.setText(getString(R.string.stages_checkpoint));

		// Sets the subtitle from raceId before any click can change it.
		loadHeaderText(); 
		
        class_all=(ToggleButton)findViewById(R.id.header_all);
        class_men=(ToggleButton)findViewById(R.id.header_men);
        class_women=(ToggleButton)findViewById(R.id.header_women);
        class_mix=(ToggleButton)findViewById(R.id.header_mix);
        
		// Mark the correct one on top as selected.
		markClassAsSelected();
        
		// First call.
		setControlEvents();
	}

	/**
	 * Called once from onCreate. Each handler ends by starting a new LastInnDataAsync.
	 */
	private void setControlEvents() 
	{
		// Reload data on click on header image.
		header_image.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View arg0) 
		    {
		    	// Reset stored list position to reload data on the top.
				OffroadFinnmarkApplication.state_stages = null;
				// Reload data.
				new LastInnDataAsync().execute();
		    }
		});
		
		// ---- START Swap header texts. ---- //
		header_title.setOnClickListener(new View.OnClickListener() 
		{
		    // Switches raceId between "30" and "31" and shifts the class id by 4, so the same kind
		    // of class stays selected. For example, men "5" in race 30 becomes "1" in race 31, and
		    // "1" becomes "5" going back. An empty class id (all classes) is left as it is.
		    public void onClick(View arg0) 
		    {
				// Change raceID.
				if ( OffroadFinnmarkApplication.raceId == "30" )
				{
					OffroadFinnmarkApplication.raceId = "31";
					if ( !OffroadFinnmarkApplication.classId.equals("") )
					{
						OffroadFinnmarkApplication.classId = Integer.toString((Util.CInt(OffroadFinnmarkApplication.classId)-4));	
					}
				}
				else
				{
					OffroadFinnmarkApplication.raceId = "30";
					if ( !OffroadFinnmarkApplication.classId.equals("") )
					{
						OffroadFinnmarkApplication.classId = Integer.toString((Util.CInt(OffroadFinnmarkApplication.classId)+4));
					}
				}
				
				loadHeaderText(); 
				new LastInnDataAsync().execute();
		    }
		});
		// ---- END ---- //
		
		// ---- START Swap header texts. ---- //
		header_titleSmall.setOnClickListener(new View.OnClickListener() 
		{
		    // Same switch as the title, so tapping either header line changes race.
		    public void onClick(View arg0) 
		    {
				// Change raceID.
				if ( OffroadFinnmarkApplication.raceId == "30" )
				{
					OffroadFinnmarkApplication.raceId = "31";
					if ( !OffroadFinnmarkApplication.classId.equals("") )
					{
						OffroadFinnmarkApplication.classId = Integer.toString((Util.CInt(OffroadFinnmarkApplication.classId)-4));	
					}
				}
				else
				{
					OffroadFinnmarkApplication.raceId = "30";
					if ( !OffroadFinnmarkApplication.classId.equals("") )
					{
						OffroadFinnmarkApplication.classId = Integer.toString((Util.CInt(OffroadFinnmarkApplication.classId)+4));
					}
				}
				
				loadHeaderText(); 
				new LastInnDataAsync().execute();
		    }
		});
		
		// Ladda data for alle klasser.
		class_all.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View arg0) 
		    {
				// An empty class id means no class filter; markClassAsSelected then checks the
				// "all" button.
				OffroadFinnmarkApplication.classId = "";

				// Mark the correct one on top as selected.
				markClassAsSelected();

				// Reload data.
				new LastInnDataAsync().execute();
		    }
		});

		// Ladda data for menn.
		class_men.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View arg0) 
		    {
		    	// Race "30" uses class ids 5, 6 and 7 for men, women and mix, and the other race
		    	// uses 1, 2 and 3. These are the same pairs that markClassAsSelected maps back to
		    	// buttons.
		    	if ( OffroadFinnmarkApplication.raceId == "30" )
		    	{
		    		OffroadFinnmarkApplication.classId = "5";		
		    	}
		    	else
		    	{
		    		OffroadFinnmarkApplication.classId = "1";		
			    }
				
				// Mark the correct one on top as selected.
				markClassAsSelected();
				
				// Reload data.
				new LastInnDataAsync().execute();
		    }
		});
		
		// Ladda data for kvinner.
		class_women.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View arg0) 
		    {
		    	if ( OffroadFinnmarkApplication.raceId == "30" )
		    	{
		    		OffroadFinnmarkApplication.classId = "6";		
		    	}
		    	else
		    	{
		    		OffroadFinnmarkApplication.classId = "2";		
			    }
				
				// Mark the correct one on top as selected.
				markClassAsSelected();
				
				// Reload data.
				new LastInnDataAsync().execute();
		    }
		});
		
		// Ladda data for mix.
		class_mix.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View arg0) 
		    {
		        class_mix.setChecked(true);
		    	if ( OffroadFinnmarkApplication.raceId == "30" )
		    	{
		    		OffroadFinnmarkApplication.classId = "7";		
		    	}
		    	else
		    	{
		    		OffroadFinnmarkApplication.classId = "3";		
			    }
		    	
				// Mark the correct one on top as selected.
				markClassAsSelected();
				
				// Reload data.
				new LastInnDataAsync().execute();
		    }
		});

		// Click on list item (checkpoint)
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		    // The scroll state is saved before leaving, so the next load's onPostExecute can
		    // restore it. The checkpoint status screen opens inside the parent tab group with tab
		    // id 3 and the checkpoint's id and name, which CheckpointStatus reads in onCreate.
		    public void onItemClick(AdapterView<?> _av, View _v, int _index, long arg3) 
		    {	
		    	// Set the last position of the list
				OffroadFinnmarkApplication.state_stages = listView.onSaveInstanceState();
				
				selectedItem = items.get(_index);
				// Go to the checkpoint status view
				  
				Intent i = new Intent(getParent(), CheckpointStatus.class);

				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
					
				i.putExtra("tabid", 3);
				i.putExtra("cid", selectedItem.getCheckpointId());
				i.putExtra("name", selectedItem.getName());
				parentActivity.startChildActivity("CheckpointInfo", i);
		    }
		});
	}

	/**
	 * Finds the four toggles again and unchecks them all, then checks one of them from classId. A
	 * null or empty id checks "all", 5 or 1 checks men, 6 or 2 checks women, and 7 or 3 checks
	 * mix. Any other id leaves all four unchecked.
	 */
	private Boolean markClassAsSelected()
	{
		Boolean reloadData;
		reloadData = true;
		
		class_all=(ToggleButton)findViewById(R.id.header_all);
        class_men=(ToggleButton)findViewById(R.id.header_men);
        class_women=(ToggleButton)findViewById(R.id.header_women);
        class_mix=(ToggleButton)findViewById(R.id.header_mix);
          
        // Unselect all.
        class_all.setChecked(false);
        class_men.setChecked(false);
        class_women.setChecked(false);
        class_mix.setChecked(false);

        // Check if data already is loaded.
		if (class_all.isChecked() && OffroadFinnmarkApplication.classId == null || OffroadFinnmarkApplication.classId.equals("") )
		{
			reloadData = false;
		}
		if (class_men.isChecked() && (OffroadFinnmarkApplication.classId == "5" || OffroadFinnmarkApplication.classId == "1") )
		{
			reloadData = false;
		}
		if (class_women.isChecked() && (OffroadFinnmarkApplication.classId == "6" || OffroadFinnmarkApplication.classId == "2") )
		{
			reloadData = false;
		}
		if (class_mix.isChecked() && (OffroadFinnmarkApplication.classId == "7" || OffroadFinnmarkApplication.classId == "3") )
		{
			reloadData = false;
		}
		
		// Mark active class.
		if ( OffroadFinnmarkApplication.classId == null || OffroadFinnmarkApplication.classId.equals(""))
		{
			class_all.setChecked(true);
		}
		else
		{
			if(OffroadFinnmarkApplication.classId.equals("5") || OffroadFinnmarkApplication.classId.equals("1"))
			{
				class_men.setChecked(true);
	    	}
			else
			{
				if(OffroadFinnmarkApplication.classId.equals("6") || OffroadFinnmarkApplication.classId.equals("2"))
				{
	        		class_women.setChecked(true);
		    	}
				else
				{
					if(OffroadFinnmarkApplication.classId.equals("7") || OffroadFinnmarkApplication.classId.equals("3"))
					{
		        		class_mix.setChecked(true);
			    	}
				}
			}
		}
		
		return reloadData;
	}
	
	/**
	 * Sets the title to the stages text and the subtitle to of_300 when raceId is "30", otherwise
	 * to of_700. It returns whether the subtitle text changed, and false when the subtitle view is
	 * not found.
	 */
	private Boolean loadHeaderText()
	{
		Boolean reloadData;
		reloadData = true;
		
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		header_title.setText(getString(R.string.stages_checkpoint));
		
		if (header_titleSmall == null)
		{
			reloadData = false;
		}
		else
		{
			// Read before the new text is set, so the change can be detected below.
			String oldRaceName = header_titleSmall.getText().toString();
			if ( OffroadFinnmarkApplication.raceId == "30" )
			{
				header_titleSmall.setText(R.string.of_300);	
			}
			else
			{
				header_titleSmall.setText(R.string.of_700);	
			}
	
			if(!header_titleSmall.getText().equals(oldRaceName))
				reloadData = true;
			else
				reloadData = false;
			
		}
		
		return reloadData;
	} 
	
	/* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The only menu item is Update, which reloads the list.
        menu.add(0, MENU_UPDATE, 0, R.string.update);
       
        return true;
    }
	
	// Reacts to menu choise.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = false;
	
		// Only Update is handled; any other item id returns false.
		switch (item.getItemId()) {
			case MENU_UPDATE: {
				// Reload data. 
				new LastInnDataAsync().execute();
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * One instance is created per load. The progress dialog belongs to the parent activity because
	 * this screen runs inside a TabGroupActivity. Cancelling the dialog cancels the task, and
	 * AsyncTask then calls onCancelled instead of onPostExecute, so the shown list stays as it
	 * was.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(getParent());
		private volatile boolean running = true;
		private ArrayList<CheckpointItem> itemsTemp = new ArrayList<CheckpointItem>();
		private ArrayList<StagesItem> stageItemsTemp = new ArrayList<StagesItem>();
		
		public LastInnDataAsync() {
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            cancel(true);
		        }
		    });
		}
				
		@Override
		protected void onCancelled() {
			// running is checked only at the start of doInBackground, so it skips the fetch only
			// if cancellation came first.
			running = false;
			Toast.makeText(CheckpointStage.this.getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setTitle(getString(R.string.please_wait));
			dialog.setMessage(getString(R.string.loading) + "...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
	        // raceId and classId are read when the background work runs, not when the task was
	        // created.
	        if (running) {
				itemsTemp.clear();
				itemsTemp = DataProvider.getCheckpoints(OffroadFinnmarkApplication.raceId, OffroadFinnmarkApplication.classId);
				stageItemsTemp.clear();
		        stageItemsTemp = DataProvider.getStages(OffroadFinnmarkApplication.raceId);
	        }
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// A failure while dismissing is only logged, so the list update below still runs.
			try{	
				if (dialog.isShowing() ) {
					dialog.dismiss();
				}	
			}
			catch (Exception e)
			{
				Log.v("error",e.getMessage() + "\n Stacktrace: " + e.getStackTrace());
				
			}
				
			// The static lists are replaced here on the UI thread, never during the download.
			items.clear();
        	items.addAll(itemsTemp);
        	stageItems.clear();
        	stageItems.addAll(stageItemsTemp);
        	
        	// Make stage names visible in status view. 
	    		checkpointStageItems.clear();

	    		for (int i = 0; i < items.size(); i++) 
	    		{
	    			CheckpointItem item = items.get(i);

	    			CheckpointStageItem cpsItem = new CheckpointStageItem();
	    			cpsItem.setCheckpointId(item.getCheckpointId());
	    			cpsItem.setStageNumber(item.getStageNumber());
	    			cpsItem.setName(item.getName());
	    			cpsItem.setTeamArrivedName(item.getTeamArrivedName());
	    			cpsItem.setArrivedTime(item.getArrivedTime());
	    			cpsItem.setTeamDepartedName(item.getTeamDepartedName());
	    			cpsItem.setDepartedTime(item.getDepartedTime());
	    			
	    			// Stages are paired with checkpoints by index, so checkpoint i gets stage i.
	    			// With 5 checkpoints and 4 stages, the fifth row has no stage fields set.
	    			if(stageItems.size() >= i + 1 )
	    			{
	    				StagesItem stageItem = stageItems.get(i);
	    				cpsItem.setStageId(stageItem.getStageId());
	    				cpsItem.setTrackOrder(stageItem.getTrackOrder());
	    				cpsItem.setStagename(stageItem.getName());
	    				cpsItem.setDistance(stageItem.getDistance());
	    				cpsItem.setCheckpointA(stageItem.getCheckpointA());
	    				cpsItem.setCheckpointB(stageItem.getCheckpointB());
	    			}
	    			
	    			checkpointStageItems.add(cpsItem);
	    		}
        	
           	// On an empty result the info box is shown and the list lets go of the rows cleared above.
           	if (checkpointStageItems.size() == 0) {
   				Util.infoBox(getParent(), getString(R.string.no_data_to_display), false);
   				listView.setAdapter(null);
   		    } else { 
				int resID = R.layout.checkpointstageitem; 
        		aa = new CheckpointStageItemAdapter(getParent(), resID, checkpointStageItems); 
        		listView.setAdapter(aa);
        		
                // state_stages is null after a header image click, so the list then starts at the
                // top.
                if (OffroadFinnmarkApplication.state_stages != null) 
                {
                	// Set last visible position in the list.
    				listView.onRestoreInstanceState(OffroadFinnmarkApplication.state_stages);
                }
           	}
		}
	}
}
