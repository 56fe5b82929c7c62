/*
 * Stores JFace selections under string keys with set, get and clear, and registers
 * ILocalSelectionChangeListener callbacks.
 */
package com.teamcenter.rac.services;

import org.eclipse.jface.viewers.ISelection;

public interface ILocalSelectionService
{

    public abstract void clearSelection(String key);

    public abstract void setSelection(String key, ISelection selection);

    public abstract ISelection getSelection(String key);

    public abstract void addSelectionChangeListener(ILocalSelectionChangeListener listener);

    public abstract void removeSelectionChangeListener(ILocalSelectionChangeListener listener);
}
