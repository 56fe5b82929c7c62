/*
 * A TCComponentFnd0AuditLog subtype whose okToModify always returns false, so every instance
 * reports itself as unmodifiable.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0SecondaryAudit extends TCComponentFnd0AuditLog{
	
	public boolean okToModify()
        throws TCException
    {
        return false;
    }

    public TCComponentFnd0SecondaryAudit()
    {
    }
}
