/*
 * Callback type that ILocalSelectionService adds and removes, taking a LocalSelectionChangeEvent.
 */
package com.teamcenter.rac.services;

public interface ILocalSelectionChangeListener
{

    public abstract void selectionChange(LocalSelectionChangeEvent event);
}
