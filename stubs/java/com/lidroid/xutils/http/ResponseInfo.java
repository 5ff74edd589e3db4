/* Replacement for xUtils' ResponseInfo (not served here): a reply's body. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
