/*
 * Implementers return a context string selected by a flag, and their owning TCComponent.
 */
package com.teamcenter.rac.kernel;

public interface IRuntimeFolder
{
    public abstract String getFolderContext(boolean flag);

    public abstract TCComponent getOwningComponent();
}
