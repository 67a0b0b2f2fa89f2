/*
 * Checks the launch path under Robolectric. Start is built and the paused main looper is idled in
 * two steps, and the test then reads TabBar's five tab labels in order and checks that the first
 * tab shows a NewsList.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHost {

	@Test
	public void splashOpensTabBarWithFiveTabs() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// Idling 1900 ms and then 100 ms more brackets the splash delay: Start must still be open
		// at 1.9 s and finishing by 2 s, with TabBar as its next started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(start.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TabBar.class.getName(), next.getComponent().getClassName());

		// TabBar is built from the very intent Start sent, so anything Start put in that intent
		// reaches it.
		TabBar tabBar = Robolectric.buildActivity(TabBar.class, next).setup().get();
		load();
		TabWidget tabs = tabBar.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		String[] labels = { "News", "Teams", "Stages", "Results", "Final results" };
		for (int i = 0; i < 5; i++) {
			TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(labels[i], label.getText().toString());
		}
		assertTrue(screen(tabBar) instanceof NewsList);
	}
}
