/*
 * Builds the main screen as a TabHost of five tabs, each hosting a tab-group activity, and stores
 * the selected tab's tag in OffroadFinnmarkApplication.currentSelectedTab whenever it changes.
 * Child screens compare that value with the tabid extra they were started with to tell whether
 * their tab is still the one showing. The nested loading task shows a cancelable progress dialog
 * around its background step.
 */
package no.mitalix.offroadfinnmark;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import no.mitalix.offroadfinnmark.Utils.Util;

public class TabBar extends TabActivity {
    TabHost tabHost;
    static TabHost mytabs;

	int tabIndex = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabbar);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		LoadTabs();
		setControlEvents();
    }

	private void setControlEvents() {
		getTabHost().setOnTabChangedListener(
			new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					// The argument is the tab's tag, not its position: the stages tab sits third
					// on screen but carries tag "3", matching the tabid 3 that Stages passes to
					// StageResult.
					OffroadFinnmarkApplication.currentSelectedTab = Util.CInt(tabId);
				}
			});
	}
	
    private void LoadTabs() {
	    // Create tab specs
	    TabHost.TabSpec tabHost_Tab1 = tabHost.newTabSpec("0");
	    TabHost.TabSpec tabHost_Tab2 = tabHost.newTabSpec("1");
	    TabHost.TabSpec tabHost_Tab3 = tabHost.newTabSpec("2");
	    TabHost.TabSpec tabHost_Tab4 = tabHost.newTabSpec("3");
	    TabHost.TabSpec tabHost_Tab5 = tabHost.newTabSpec("4");
	    
	    tabHost_Tab1.setIndicator(getString(R.string.news),getResources().getDrawable(R.drawable.tab_news)).setContent(new Intent(this,TabNewsActivity.class));
	    tabHost_Tab3.setIndicator(getString(R.string.teams),getResources().getDrawable(R.drawable.tab_teams)).setContent(new Intent(this,TabTeamsActivity.class));
	    tabHost_Tab2.setIndicator(getString(R.string.results),getResources().getDrawable(R.drawable.tab_standings)).setContent(new Intent(this,TabResultsActivity.class));
	    tabHost_Tab4.setIndicator(getString(R.string.stages),getResources().getDrawable(R.drawable.tab_stages)).setContent(new Intent(this,TabStagesActivity.class));
	    tabHost_Tab5.setIndicator(getString(R.string.final_results),getResources().getDrawable(R.drawable.tab_finalresults)).setContent(new Intent(this,TabFinalResultActivity.class));
	
	    //adding tabs
	    tabHost.addTab(tabHost_Tab1);
	    tabHost.addTab(tabHost_Tab3);
	    tabHost.addTab(tabHost_Tab4);
	    tabHost.addTab(tabHost_Tab2);
	    tabHost.addTab(tabHost_Tab5);
    }

    public class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		  /**
		   * Cancelling the dialog cancels this task; onCancelled then clears running and shows a
		   * toast instead of onPostExecute running.
		   */
		  private final ProgressDialog dialog = new ProgressDialog(TabBar.this);
		  
		  private volatile boolean running = true;

		  public LastInnDataAsync() {
			  dialog.setCancelable(true);
			  dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    @Override
				    public void onCancel(DialogInterface dialog) {
				        LastInnDataAsync.this.cancel(true);
				    }
				});
		  }
		  
		  @Override
		  protected void onCancelled() {
		      running = false;
		      Toast.makeText(getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		  }
		  
		  @Override
		  protected void onPreExecute() {
		      dialog.setTitle(getString(R.string.please_wait));
		      dialog.setMessage(getString(R.string.loading) + "...");
		      dialog.show();
		  }

		  @Override
		  protected Void doInBackground(Void... params) {
		    // running is checked once before the block; the task returns null either way, and
		    // onPostExecute only closes the dialog.
		    if(running)
		    {
	
		    }

		    return null;
		  }

		  @Override
		  protected void onPostExecute(Void unused) {
		      if (dialog.isShowing()) {
		         dialog.dismiss();
		      }
		  }
		}
}
