/*
 * Tests the results and final results tabs. It covers the standings row text, opening a team's
 * riders and returning to the list, the leaders map address for the chosen class, and the empty
 * women's final results.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResultsTest extends AppHost {

	@Test
	public void standingsOpenATeamAndKeepTheirPlace() {
		TabBar tabBar = startApp();
		// Position 3 in the bar is the results tab.
		selectTab(tabBar, 3);
		Results results = screen(tabBar);
		ListView list = results.findViewById(R.id.listView);
		assertEquals(6, list.getCount());
		View row = list.getAdapter().getView(3, null, list);
		// A row combines place, team name and the number in brackets. The distance fields end in
		// "km.", and the last position gives the place and time.
		assertEquals("4. Team Aurora (21)", text(row, R.id.resultsitem_title));
		assertEquals("480km. ", text(row, R.id.resultsitem_distance_text));
		assertEquals("220km.", text(row, R.id.resultsitem_nextcheckpoint_text));
		assertEquals("Tana 05.08 14:10", text(row, R.id.resultsitem_lastGpsPos_text));

		tapRow(list, 3);
		assertEquals("Team Aurora", text(screen(tabBar), R.id.riders_teamname_text));
		// Opening a team saves the list state so that Back can restore it.
		assertNotNull(OffroadFinnmarkApplication.state_result);
		pressBack(tabBar);
		// After Back the list is shown again with all six teams.
		assertEquals(6, ((ListView) screen(tabBar).findViewById(R.id.listView)).getCount());
	}

	@Test
	public void leadersMapShowsTheRaceAndClass() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 3);
		// Choosing the men's class before opening the map is what puts c=1 in the map address.
		screen(tabBar).findViewById(R.id.header_men).performClick();
		load();
		screen(tabBar).findViewById(R.id.standings_seemap_button).performClick();
		load();
		MapLeaders map = screen(tabBar);
		// The address combines the server, race 31 set in setUpHost and the class chosen above.
		assertEquals(SERVER + "/mapleaders?raceid=31&c=1", shadowOf((WebView) map.findViewById(R.id.mapleaders_webview)).getLastLoadedUrl());
		assertTrue(text(map, R.id.mapleaders_title).startsWith("Generated at "));
	}

	@Test
	public void finalResultsListTheTeamsInGoal() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 4);
		FinalResults results = screen(tabBar);
		ListView list = results.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2. Vidda Riders", text(row, R.id.finalresultitem_title));
		assertEquals("06.08 07:15", text(row, R.id.finalresultitem_text));
		// The second time field is the total race time in hours and minutes.
		assertEquals("67:15", text(row, R.id.finalresultitem_text2));

		tapRow(list, 1);
		assertEquals("Vidda Riders", text(screen(tabBar), R.id.riders_teamname_text));
		pressBack(tabBar);

		// The race data has no women in goal, so the list is empty and an info box reports it.
		screen(tabBar).findViewById(R.id.header_women).performClick();
		load();
		assertEquals(0, ((ListView) screen(tabBar).findViewById(R.id.listView)).getCount());
		assertEquals("No data to display", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
