/*
 * A callback notified when a call is sent and when its reply arrives.
 */
package com.teamcenter.rac.kernel.debug;

public interface ICommunicationObserver {
	
	public void callMade(ICallInfo call);
	
	public void replyRecieved(ICallInfo call);

}
