/*
 * Audit log type whose okToModify always returns false.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0AuditLogType extends TCComponentType {

    @Override
    public boolean okToModify() throws TCException {
        return false;
    }
}
