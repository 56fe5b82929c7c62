/*
 * A TCComponentType subtype whose okToModify always returns false, whatever the component's state.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0SecondaryAuditType extends TCComponentType {

	public TCComponentFnd0SecondaryAuditType()
    {

	}
	
	public boolean okToModify()
        throws TCException
    {
        return false;
    }
}
