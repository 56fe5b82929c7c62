/*
 * Abstract holder for a connection's URL and its fixed wait time of 1000.
 */
package com.teamcenter.rac.imm.connection;

public abstract class HttpConnectionProperties {

	private String url;
	private int waitTime = 1000;
	
	public HttpConnectionProperties(String url) {
		super();
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Returns false for every code unless a subclass overrides it.
	 */
	public boolean continueWaitingForResponse(int responseCode) {
		return false;
	}

	public int getWaitTime() {
		return waitTime;
	}

	

}
