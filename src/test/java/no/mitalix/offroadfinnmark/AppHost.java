/*
 * Base class for the Robolectric tests. Its static block starts one RaceServer for the whole run,
 * loaded from the race-data file on a free port. Before each test it points Util at that server,
 * resets the static state in OffroadFinnmarkApplication and routes AsyncTask work to a paused
 * executor, so tests decide when background loads run. The helpers drive the screens as a user
 * would and call load() after each step so the UI has settled before assertions.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;

import no.mitalix.offroadfinnmark.Utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import raceserver.RaceServer;

/**
 * Starts the app the way its host does, against the race server stand-in on a port of its own,
 * and runs its background loads on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	static final String SERVER;

	static {
		try {
			// Port 0 asks the system for any free port, which is then read back from the bound
			// address.
			int port = new RaceServer(Path.of("stubs/server/race-data.txt")).start(0).getAddress().getPort();
			SERVER = "http://localhost:" + port;
		} catch (Exception e) {
			// A startup failure becomes an error during class initialisation, so every subclass
			// fails instead of running against no server.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Queued tasks run only when runAll is called. JUnit creates a new instance per test, so each
	 * test gets its own executor.
	 */
	PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void setUpHost() {
		// Restores the shared server, because tests that serve their own answers leave the static
		// Util addresses changed.
		Util.setServer(SERVER);
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Sets race 31, no class and the first tab, and empties the caches, so each test starts
		// from the same state whatever earlier tests left behind.
		OffroadFinnmarkApplication.raceId = "31";
		OffroadFinnmarkApplication.classId = "";
		OffroadFinnmarkApplication.currentSelectedTab = 0;
		OffroadFinnmarkApplication.state_result = null;
		OffroadFinnmarkApplication.imageContainerCountry.clear();
		OffroadFinnmarkApplication.imageContainerRiders.clear();
		OffroadFinnmarkApplication.ClearCollections();
	}

	@After
	public void tearDownHost() {
		// shutdownNow discards any background work a test left unrun.
		executor.shutdownNow();
	}

	/** Runs the pending background loads and what they hand back to the main thread. */
	void load() {
		// Alternates idling the main looper with running background tasks until a round runs no
		// task, because a finished load can post work that queues another load.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/**
	 * Runs the background work of the load a screen just started, not yet what it hands back: the
	 * list on screen must still agree with its adapter. Then lets the load finish.
	 */
	void assertListKeptDuringLoad(ListView list) {
		// Only the background halves run here. Their results are still queued on the paused main
		// looper, so the count check sees the list while the load is still in progress.
		executor.runAll();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		load();
	}

	/** Launches Start, lets the splash pass and opens the TabBar it starts. */
	TabBar startApp() {
		Activity start = Robolectric.buildActivity(Start.class).setup().get();
		// Advances the main looper's clock by two seconds so the splash's delayed start fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(start).getNextStartedActivity();
		// Builds TabBar from the intent Start sent, just as the platform would launch it.
		TabBar tabBar = Robolectric.buildActivity(TabBar.class, next).setup().get();
		load();
		return tabBar;
	}

	/** Selects a tab by its position in the bar (0 news, 1 teams, 2 stages, 3 results, 4 final results). */
	void selectTab(TabActivity tabBar, int index) {
		tabBar.getTabHost().setCurrentTab(index);
		load();
	}

	/** The screen on top of the selected tab's stack. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T screen(TabActivity tabBar) {
		// There are two levels: the bar's current activity is the tab's group, and the group's
		// current activity is the top screen. The cast is unchecked, so a wrong T fails where the
		// caller assigns the result.
		return (T) ((ActivityGroup) tabBar.getCurrentActivity()).getCurrentActivity();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Presses and releases Back on the tab bar's window. */
	void pressBack(TabActivity tabBar) {
		// Both halves are needed, because TabGroupActivity acts only on the release.
		tabBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		load();
	}

	/** Taps a list row. */
	void tapRow(ListView list, int position) {
		// Builds a fresh row through the adapter, since performItemClick needs only a view, a
		// position and an id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		load();
	}
}
