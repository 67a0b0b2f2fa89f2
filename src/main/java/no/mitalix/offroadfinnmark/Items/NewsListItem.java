/*
 * A value object filled once by the constructor; the url is only stored and returned here and is
 * never read or checked.
 */
package no.mitalix.offroadfinnmark.Items;

/**
 * One news item of the news list: title, date and the url of the article.
 */
public class NewsListItem {
	private String title;
	private String date;
	private String url;

	public NewsListItem(String title, String date, String url) {
		this.title = title;
		this.date = date;
		this.url = url;
	}

	public String getTitle() { return title; }
	public String getDate() { return date; }
	public String getUrl() { return url; }
}
