/*
 * Lets a component veto session suspension and hear of suspension and resumption.
 */
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFSessionSuspensionListener 
{
	public boolean isSessionSuspendable();
	
	public void sessionBeingSuspended();
	
	public void sessionSuspended() throws Exception;
	
	public void sessionResumed() throws Exception;
}
