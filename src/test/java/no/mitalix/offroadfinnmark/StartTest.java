package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppHost {

	@Test
	public void splashOpensTabBarWithFiveTabs() {
		TabBar tabBar = startApp();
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
