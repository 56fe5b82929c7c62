package com.teamcenter.rac.imm.connection;

/**
 * A POST request: the url of the base and the content sent as the request body.
 */
public class HttpConnectionPostMethodProperties extends HttpConnectionProperties {

	private String content;

	public HttpConnectionPostMethodProperties(String url) {
		super(url);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
