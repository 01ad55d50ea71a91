/*
 * Callback whose result method accepts any number of objects, including none.
 */
package com.oblavik.app.api;

public interface IHttpResult {
	void result(Object... objects);
}
