package com.teamcenter.rac.common.cme;

/**
 * Decides which allocation actions (allocate from, allocate to, show allocated...) can be run on
 * the current selection.
 */
public interface IAllocationsController
{
    /**
     * @param actionName the name of the action, such as "allocateFromAction"
     * @return 1 when the action can be run, another value when it cannot
     */
    int getAllocationsActionStatus(String actionName);
}
