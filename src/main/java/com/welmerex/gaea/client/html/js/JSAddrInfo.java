/*
 * Holds the address fields, as text, that scripts read when a search result is passed to them.
 */
package com.welmerex.gaea.client.html.js;

/**
 * An address that a search found, as scripts read it in their callbacks.
 */
public class JSAddrInfo {
	public String latitude;
	public String longitude;
	public String name;
	public String address;
	public String city;
}
