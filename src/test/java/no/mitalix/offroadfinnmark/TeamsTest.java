/*
 * Drives the Teams tab through its gender, class and race headers and into a team's riders, a
 * rider's details, the team homepage and the team map. startApp, selectTab, screen, text, load and
 * SERVER come from AppHost. Each click that fetches data is followed by load(), and the assertions
 * after it rely on that call. The chosen class id and the flag cache are static on
 * OffroadFinnmarkApplication and carry over from screen to screen. So the test clears the cache
 * and points the server elsewhere wherever it checks which load an image came from.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import no.mitalix.offroadfinnmark.Utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class TeamsTest extends AppHost {

	/**
	 * Index i maps to child 2*i+1, so index 0 reads child 1. Inside that row the first child is
	 * the button, and the button's first child is the name text.
	 */
	static String teamName(LinearLayout container, int index) {
		// Each team is a divider line followed by its button.
		ViewGroup button = (ViewGroup) ((ViewGroup) container.getChildAt(2 * index + 1)).getChildAt(0);
		return ((TextView) button.getChildAt(0)).getText().toString();
	}

	@Test
	public void teamsFollowClassAndRace() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 1);
		Teams teams = screen(tabBar);
		LinearLayout container = teams.findViewById(R.id.teams_teamcontainer);
		// Twelve children are six teams, each a divider plus a row. After the women header, four
		// remain, which is two teams.
		assertEquals(12, container.getChildCount());
		assertEquals("Team Nordlys (11)", teamName(container, 0));
		// Row child 1 → button → second child, the flag strip, which holds one image per flag: two
		// for this team.
		ViewGroup flags = (ViewGroup) ((ViewGroup) ((ViewGroup) container.getChildAt(1)).getChildAt(0)).getChildAt(1);
		assertEquals(2, flags.getChildCount());
		assertNotNull(((BitmapDrawable) ((ImageView) flags.getChildAt(0)).getDrawable()).getBitmap());

		teams.findViewById(R.id.header_women).performClick();
		load();
		assertEquals(4, container.getChildCount());
		assertEquals("Team Aurora (21)", teamName(container, 0));

		teams.findViewById(R.id.header_title_textview).performClick();
		load();
		// Clicking the title switches the class, here to id 6, and the small title shows that
		// race's name.
		assertEquals("6", OffroadFinnmarkApplication.classId);
		assertEquals("Offroad Finnmark 300", text(teams, R.id.header_titlesmall_textview));
		assertEquals("Team Sol (61)", teamName(container, 0));

		// The small title moves to class 2. The title click after it is also settled by load()
		// before the mix header is tried.
		teams.findViewById(R.id.header_titlesmall_textview).performClick();
		load();
		assertEquals("2", OffroadFinnmarkApplication.classId);
		assertEquals("Offroad Finnmark 700", text(teams, R.id.header_titlesmall_textview));
		teams.findViewById(R.id.header_title_textview).performClick();
		load();

		// The mix header leaves no rows, and the latest alert dialog carries the no-data message.
		teams.findViewById(R.id.header_mix).performClick();
		load();
		assertEquals(0, container.getChildCount());
		assertEquals("No data to display", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aTeamShowsItsRidersTheirDetailsHomepagesAndMap() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 1);
		Teams teams = screen(tabBar);
		LinearLayout container = teams.findViewById(R.id.teams_teamcontainer);
		// The rows show the flags and portraits that the screen's own load fetched, not the flags
		// that Teams cached; none is to be had at the address set after the load.
		OffroadFinnmarkApplication.imageContainerCountry.clear();
		container.getChildAt(1).performClick();
		load();

		Riders riders = screen(tabBar);
		assertEquals("Team Nordlys (11)", text(riders, R.id.riders_teamname_text));
		ListView list = riders.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		Util.setServer(SERVER + "/none");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ola Nordmann", text(row, R.id.rideritem_title));
		assertEquals("Age: 34", text(row, R.id.rideritem_age));
		assertEquals("Country: Norway", text(row, R.id.rideritem_country));
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.rideritem_country_image)).getDrawable()).getBitmap());
		assertNotNull(((ImageView) row.findViewById(R.id.rideritem_picture_imageview)).getDrawable());
		Util.setServer(SERVER);
		// Menu.FIRST is passed straight to onOptionsItemSelected without inflating a menu, and the
		// list is then checked while that load is pending.
		riders.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertListKeptDuringLoad(list);

		// The homepage and map buttons start activities instead of tab screens, so their intents
		// are read back from the shadow.
		riders.findViewById(R.id.riders_homepage_button).performClick();
		Intent browser = shadowOf(riders).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.nordlys.example", browser.getDataString());

		riders.findViewById(R.id.riders_seemap_button).performClick();
		Intent map = shadowOf(riders).getNextStartedActivity();
		MapTeam mapTeam = Robolectric.buildActivity(MapTeam.class, map).setup().get();
		assertTrue(text(mapTeam, R.id.mapteam_title).startsWith("Generated at "));
		WebView page = mapTeam.findViewById(R.id.mapteam_webview);
		assertEquals(SERVER + "/mapteam?raceid=31&teamid=1", shadowOf(page).getLastLoadedUrl());
		// After the page is blanked and the map refreshed, running the executor's tasks still
		// leaves about:blank. Only load() brings back the map URL, so the reload waits for it.
		page.loadUrl("about:blank");
		mapTeam.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		executor.runAll();
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
		load();
		assertEquals(SERVER + "/mapteam?raceid=31&teamid=1", shadowOf(page).getLastLoadedUrl());

		// A flag not yet cached is fetched by the rider screen's load, not while it is built.
		OffroadFinnmarkApplication.imageContainerCountry.clear();
		Util.setServer(SERVER + "/none");
		// Row 1 is built and clicked while the server points at /none. Nothing can be fetched
		// until the address is restored and load() runs.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Util.setServer(SERVER);
		load();
		RiderInfo info = screen(tabBar);
		assertEquals("Sven Svensson", text(info, R.id.riderinfo_title));
		assertEquals("Team Nordlys (11)", text(info, R.id.riderinfo_team));
		assertEquals("29", text(info, R.id.riderinfo_age));
		assertEquals("Sweden", text(info, R.id.riderinfo_country));
		assertEquals("3rd 2025", text(info, R.id.riderinfo_merits));
		assertEquals("Trek Supercaliber", text(info, R.id.riderinfo_bike));
		assertEquals(View.VISIBLE, info.findViewById(R.id.riderinfo_country_image).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) info.findViewById(R.id.riderinfo_country_image)).getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) ((ImageView) info.findViewById(R.id.riderinfo_image)).getDrawable()).getBitmap());
		assertEquals(View.GONE, info.findViewById(R.id.riderinfo_homepage).getVisibility());
	}

	@Test
	public void aHomepageWithItsOwnSchemeOpensAsGiven() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 1);
		// The mix header is picked before opening the first team, whose homepage already starts
		// with https and must reach the browser intent unchanged.
		screen(tabBar).findViewById(R.id.header_mix).performClick();
		load();
		((LinearLayout) screen(tabBar).findViewById(R.id.teams_teamcontainer)).getChildAt(1).performClick();
		load();
		Riders riders = screen(tabBar);
		riders.findViewById(R.id.riders_homepage_button).performClick();
		assertEquals("https://www.tundra.example", shadowOf(riders).getNextStartedActivity().getDataString());
	}
}
