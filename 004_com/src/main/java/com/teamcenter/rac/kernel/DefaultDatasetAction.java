/*
 * No-op InterfaceDatasetAction: preProcess ignores its arguments and returns 1, and postProcess
 * returns true for any input.
 */
package com.teamcenter.rac.kernel;

public class DefaultDatasetAction implements InterfaceDatasetAction {

    public DefaultDatasetAction() {
    }

    public int preProcess(TCComponentDataset dataset, AEShell shell, int option) {
        return 1;
    }

    public boolean postProcess(TCComponentDataset dataset, String name, int option) {
        return true;
    }
}
