package com.teamcenter.fms.servercache;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;

import java.util.Arrays;

/**
 * FSCParallelException carries parallel arrays of result values, error codes and
 * raw messages, one entry per request item.
 *
 */
public class FSCParallelException extends Exception {
	static final long serialVersionUID = 1;
	
	private String[] rawMessages = null;
	private String[] localizedMessages = null;
	
	
	public String getMessage(int index)
	{
		if (localizedMessages == null) {
			localizedMessages = new String[rawMessages.length];
		}
		if (localizedMessages[index] == null) {
			this.localizedMessages[index] = localizer.getMessageFromTextId("com/teamcenter/fms/clientcache",
																		LocalizableMessage.getTextId(rawMessages[index]),
																		LocalizableMessage.getParams(rawMessages[index]));
		}
		
		return localizedMessages[index];
	}
	
	private String[] resultvalues;
	private int[] errorcodes;
	private String serverURI;
	private LocaleMessage localizer;
	
	public FSCParallelException( LocaleMessage lm, String aMessage, String aServerURI, String[] results, int[] codes, String[] messages)
	{
		super(aMessage);
		
		// verify that the 'same length' contracts have been met
		if ((results == null) || (codes == null) || (messages == null)) 
			throw new IllegalArgumentException("Array arguments must not be null");

		// More invariants
		if ((results.length != codes.length) || (results.length != messages.length)) 
			throw new IllegalArgumentException("Array arguments must be equal in size");
		
		if (lm == null) {
			throw new IllegalArgumentException("lm (the localizer) can not be null");
		}
		
		this.serverURI = aServerURI;
		this.resultvalues = Arrays.copyOf(results, results.length);
		this.errorcodes = Arrays.copyOf(codes, codes.length);
		this.rawMessages = Arrays.copyOf(messages, messages.length);
		this.localizer = lm;
	}

	public int[] getErrorcodes() {
		return Arrays.copyOf(errorcodes, errorcodes.length);
	}

	/**
	 * How to use this: check the error code for an index, and if it is an
	 * error condition, then use the message string instead of the result string.
	 * @return The messages localized at the client for the indices in error
	 */
	public String[] getLocalizedMessages() {
		// Grab the localized messages for the indices that have errorcodes
		for (int i=0; i<errorcodes.length; i++) {
			if (errorcodes[i] != 0) {
				// getMessage does the localization and memoization for us
				this.getMessage(i);
			}
		}
		if (localizedMessages == null) {
			localizedMessages = new String[rawMessages.length];
		}
		return Arrays.copyOf(localizedMessages, localizedMessages.length);
	}

	/**
	 * Same as getLocalizedMessages(), but without localization.<br>
	 * How to use this: check the error code for an index, and if it is an
	 * error condition, then use the message string instead of the result string.
	 */
	public String[] getRawMessages() {
		return Arrays.copyOf(rawMessages, rawMessages.length);
	}

	public String[] getResultvalues() {
		return Arrays.copyOf(resultvalues, resultvalues.length);
	}

	public String getServerURI() {
		return serverURI;
	}
	

}
