package com.teamcenter.rac.common.conditions;

/**
 * A condition that decides whether a toggle (a command state, a UI element) is on, from a
 * preference.
 */
public interface ICondition
{
    /** The name of the toggle property the condition sets. */
    String getName();

    /** The value of the named preference as the condition reads it. */
    Object getPreference(String name);
}
