/*
 * Wraps java.net.URL so callers such as Util.DownloadImage get the raw response stream, which they
 * must close themselves.
 */
package no.mitalix.offroadfinnmark.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens the body of an HTTP GET. An error reply throws an IOException.
 */
public class HttpDownload {

	public static InputStream OpenHttpConnection(String url) throws IOException {
		return new URL(url).openConnection().getInputStream();
	}
}
