package com.teamcenter.rac.util;

/**
 * InterfaceCondition is used for check whether the object condition meet what we consider.
 */
public interface InterfaceCondition
{
    /**
     * Returns true when obj satisfies the implementer's condition.
     */
    public boolean checkCondition(Object obj);
}
