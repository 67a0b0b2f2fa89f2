/*
 * Tests app-wide behaviour outside any one tab: the race selection labels, the cache deadline in
 * OffroadFinnmarkApplication.Reload, the restart when a screen is created again from saved state,
 * and the analytics entry written on start.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Button;

import java.util.Calendar;

import no.mitalix.offroadfinnmark.Items.TeamItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class AppTest extends AppHost {

	@Test
	public void raceSelectShowsTheAppNameInItsTitleBarAndThreeRaces() {
		RaceSelect select = Robolectric.buildActivity(RaceSelect.class).setup().get();
		assertEquals("Offroad Finnmark", text(select, R.id.title));
		assertEquals("Offroad Finnmark 300", ((Button) select.findViewById(R.id.raceselect_of300_button)).getText().toString());
		assertEquals("Offroad Finnmark 700", ((Button) select.findViewById(R.id.raceselect_of700_button)).getText().toString());
		assertEquals("Offroad Finnmark 300, earlier years", ((Button) select.findViewById(R.id.raceselect_of300old_button)).getText().toString());
	}

	@Test
	public void reloadClearsTheCachedListsOnceTheDeadlinePassed() {
		// One cached team plus a deadline one minute ahead means Reload must leave the cache
		// alone.
		OffroadFinnmarkApplication.teamsArrayList.add(new TeamItem());
		OffroadFinnmarkApplication.refreshTid = Calendar.getInstance();
		OffroadFinnmarkApplication.refreshTid.add(Calendar.MINUTE, 1);
		OffroadFinnmarkApplication.Reload();
		assertEquals(1, OffroadFinnmarkApplication.teamsArrayList.size());

		// Moving the deadline back two minutes puts it one minute in the past, so Reload empties
		// the lists and sets a new deadline later than now.
		OffroadFinnmarkApplication.refreshTid.add(Calendar.MINUTE, -2);
		OffroadFinnmarkApplication.Reload();
		assertEquals(0, OffroadFinnmarkApplication.teamsArrayList.size());
		assertTrue(OffroadFinnmarkApplication.refreshTid.after(Calendar.getInstance()));
	}

	@Test
	public void aScreenCreatedAgainFromSavedStateRestartsTheApp() {
		// Any non-null bundle makes onCreate see saved state. The test expects this to lead to
		// Util.restartApplication, with a Start intent sent and the process marked killed.
		Robolectric.buildActivity(Teams.class).create(new Bundle());
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Start.class.getName(), restart.getComponent().getClassName());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void screensReportTheirViews() {
		startApp();
		// The first Analytics entry comes from the news list, the first screen shown after start.
		assertEquals("screenview News", ShadowLog.getLogsForTag("Analytics").get(0).msg);
	}
}
