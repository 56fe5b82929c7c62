/*
 * Marks a TCComponent subtype as read-only: okToModify and isModifiable(String) always return
 * false, whatever the argument.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ProxyTask extends TCComponent {

	public TCComponentFnd0ProxyTask()
    {

	}
	
	public boolean okToModify() throws TCException
    {
        return false;
    }

	public boolean isModifiable(String s) throws TCException
    {
        return false;
    }
}
