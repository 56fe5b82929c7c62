/*
 * Builds a fixed HTTP request body from lines of text. The constructor encodes each string as
 * UTF-8 once, interleaves CRLF separators and sums their byte lengths, so writeTo can replay the
 * same bytes any number of times with a known length and no chunking.
 */
package com.teamcenter.fms.servercache.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

public class MultiLineStringRequestEntity extends AbstractHttpEntity {

	private static final byte [] LINETERM_BYTES = { 0x0D, 0x0A };
	
	private final byte [][] data;
	private final long contentlength;
	
	public MultiLineStringRequestEntity(final String[] strs) {
		super();
		// A null or empty array throws IllegalArgumentException; a null element fails later in
		// getBytes.
		if (strs == null || strs.length == 0) {
			throw new IllegalArgumentException("strs and not be null or empty");
		}
		// each string followed by a CRLF, except the last one
		data = new byte[(strs.length - 1) + strs.length][];
		
		// For {"a","bc"} the array holds "a", CRLF, "bc", which is three entries, and the length
		// is 1 + 2 + 2 = 5; no CRLF follows the last string.
		long length = 0;
		
		try {
			int i = 0;
			for (String str : strs) {
				data[i] = str.getBytes("UTF-8");
				length += (long) data[i].length;
				i++;
				// After the last string, i equals data.length, and that is what leaves the
				// trailing CRLF out.
				if (i < data.length) {
					data[i] = LINETERM_BYTES;
					length += (long) data[i].length;
					i++;
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedOperationException();
		}
		contentlength = length;
	}

	@Override
	public long getContentLength() {
		return contentlength;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type","text/html; charset=utf-8");
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (byte[] ba : data) {
			out.write(ba);
		}
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public InputStream getContent() throws IOException, UnsupportedOperationException {
		throw new UnsupportedOperationException(
				"The getContent() method is not applicable to request HttpEntity types, it applies only to response entities.");
	}



}
