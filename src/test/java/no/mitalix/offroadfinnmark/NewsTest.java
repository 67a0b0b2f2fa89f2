/*
 * Tests the news tab: the list loaded at start, opening an article into its WebView, and reloading
 * by the header image and the menu. Each reload uses whichever server Util points at.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import no.mitalix.offroadfinnmark.Utils.Util;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsTest extends AppHost {

	@Test
	public void newsListOpensTheTappedArticle() {
		TabBar tabBar = startApp();
		// Right after start the news list is the top screen of the first tab.
		ListView list = screen(tabBar).findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.newslistitem_title);
		assertEquals("First teams in Kautokeino", title.getText().toString());

		tapRow(list, 1);
		News news = screen(tabBar);
		// The article arrives as data rather than as a URL, so the shadow's last loaded data holds
		// the HTML fetched from the server.
		String html = shadowOf((WebView) news.findViewById(R.id.news_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h1>First teams in Kautokeino</h1>"));
		assertTrue(html.endsWith("</body></html>"));
	}

	@Test
	public void anEmptyAnswerShowsThatTheRaceHasNotStartedAndTheHeaderAndMenuReload() {
		// An empty answer at start must give an empty list and the not-started dialog instead of a
		// crash.
		Util.setServer(FixedServer.serve(""));
		TabBar tabBar = startApp();
		assertEquals("The race has not started yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		NewsList news = screen(tabBar);
		ListView list = news.findViewById(R.id.listView);
		assertEquals(0, list.getCount());

		Util.setServer(SERVER);
		// The header image reloads from whatever server is set at that moment.
		news.findViewById(R.id.header_imageview).performClick();
		load();
		assertEquals(3, list.getCount());

		Util.setServer(FixedServer.serve("Only one|01.08|news/9"));
		// Menu.FIRST also reloads; a single record gives a single row.
		news.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		load();
		assertEquals(1, list.getCount());

		Util.setServer(FixedServer.serve(""));
		// An empty answer on reload empties the list rather than keeping the old rows.
		news.findViewById(R.id.header_imageview).performClick();
		load();
		assertEquals(0, list.getCount());
	}
}
