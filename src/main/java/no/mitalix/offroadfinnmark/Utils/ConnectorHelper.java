/*
 * Fetches a text reply from the server: getSB builds the URL from Util.URL, the fixed path and the
 * query, then reads the body as UTF-8 into a buffer owned by the instance. getTilkobling then
 * tells whether any fetch failed.
 */
package no.mitalix.offroadfinnmark.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ConnectorHelper{
	
	private URLConnection connection;
	private InputStreamReader isr;
	/**
	 * The query is appended right after this path with no separator, so "?id=1" gives Util.URL +
	 * "/mobile/serverpart.aspx?id=1".
	 */
	private String serverPartUrl = "/mobile/serverpart.aspx";
	/**
	 * Shared by all getSB calls on this instance, so a second call returns the first reply
	 * followed by the second.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Starts true and is set false on any failure; nothing resets it.
	 */
	private boolean tilkobling = true;
	private String query;
	
	public ConnectorHelper(String q){
		this.query = q;
	}
	
	public boolean getTilkobling(){
		return this.tilkobling;		
	}
	
	/**
	 * Failures are logged and clear getTilkobling(); a non-200 reply or an exception returns the
	 * buffer unchanged. Each call appends to the same buffer.
	 */
	public StringBuffer getSB(){
		try{
			URL timeFeed = new URL(Util.URL + serverPartUrl + query);
			connection = timeFeed.openConnection();
			
			// Only HTTP or HTTPS URLs give an HttpURLConnection; any other scheme throws
			// ClassCastException, caught by the final catch.
			HttpURLConnection httpConn = (HttpURLConnection)connection;
			
			if(httpConn.getResponseCode() == HttpURLConnection.HTTP_OK){
				
				InputStream response = httpConn.getInputStream();
				isr = new InputStreamReader(response, "UTF-8");
				
				int contentLength = connection.getContentLength();	
				
				int next;
				
				// Known length: read that many times; otherwise read until end of stream
				if(contentLength > 0)
					for(int i = 0; i < contentLength; i++){
						next = isr.read();
						if(next != -1)
							sb.append((char)next);						
					}
				else
					while((next = isr.read()) != -1)
						sb.append((char)next);
				isr.close();
				response.close();
			}
			else
				tilkobling = false;
		}
		catch(MalformedURLException ex){
			tilkobling = false;
			ex.printStackTrace();
		}
		catch (IOException e) {
			tilkobling = false;
			e.printStackTrace();
		} catch(Exception ex){
			tilkobling = false;
			System.err.println("feil i connectorhelper " + ex.toString());
		}
		return this.sb;
	}	
}
