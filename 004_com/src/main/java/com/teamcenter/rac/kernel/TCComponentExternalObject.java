/*
 * External object component whose okToModify always answers false.
 */
package com.teamcenter.rac.kernel;

public class TCComponentExternalObject extends TCComponent {

    @Override
    public boolean okToModify() throws TCException {
        return false;
    }
}
