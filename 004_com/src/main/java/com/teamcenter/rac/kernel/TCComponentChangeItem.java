package com.teamcenter.rac.kernel;

/**
 * Adds no members beyond a public no-argument constructor.
 */
public class TCComponentChangeItem extends TCComponentItem {

    /**
     * Creates a new empty instance of TCComponentChangeItem
     */
    public TCComponentChangeItem() {
    }
}
