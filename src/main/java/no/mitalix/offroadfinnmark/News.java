/*
 * Shows one news article. onCreate reads the title and address from the launching intent and
 * starts an AsyncTask. The task downloads the article HTML through DataProvider off the main
 * thread and, back on the main thread, loads that text into the WebView.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.UrlUtils;

/**
 * One news article, opened from NewsList inside the news tab with the extras "url" and "title".
 */
public class News extends Activity {

	WebView webView;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		setTitle(getIntent().getStringExtra("title"));
		// Read before the task starts, because doInBackground uses this field.
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.news_webview);
		// Runs after webView is assigned, because onPostExecute writes to it.
		new LastInnDataAsync().execute();
	}

	private class LastInnDataAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The address is percent-encoded first; DataProviderTest shows that "/", spaces and
			// non-ASCII characters all become escapes.
			return DataProvider.getNews(UrlUtils.encodeURL(url));
		}

		@Override
		protected void onPostExecute(String html) {
			// The WebView receives the HTML as a string rather than fetching the page itself, so
			// the download and its encoding stay in DataProvider.
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
	}
}
