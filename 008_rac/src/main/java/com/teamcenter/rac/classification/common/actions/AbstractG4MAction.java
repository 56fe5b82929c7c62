/*
 * The base action's actionPerformed ignores its value and returns null unless a subclass overrides
 * it.
 */
package com.teamcenter.rac.classification.common.actions;

public abstract class AbstractG4MAction
{
    public Object actionPerformed(Object value)
    {
        return null;
    }
}
