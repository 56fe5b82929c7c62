/*
 * Audit log component whose okToModify always returns false.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0AuditLog extends TCComponent {

    @Override
    public boolean okToModify() throws TCException {
        return false;
    }
}
