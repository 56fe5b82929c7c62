/*
 * Concrete subclass that adds nothing and passes the URL straight to the base constructor.
 */
package com.teamcenter.rac.imm.connection;

public class HttpConnectionGetMethodProperties extends HttpConnectionProperties {

	public HttpConnectionGetMethodProperties(String url) {
		super(url);
	}


}
