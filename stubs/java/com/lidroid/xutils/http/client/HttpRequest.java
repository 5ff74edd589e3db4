/* Replacement for xUtils' HttpRequest (not served here): the request methods. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
