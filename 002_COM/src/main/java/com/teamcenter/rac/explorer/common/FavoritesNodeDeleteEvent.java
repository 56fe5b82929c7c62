/*
 * Carries one favorites removal to listeners: the source, the containing directory, and either the
 * removed component or the removed folder. Each constructor leaves the other of these two null.
 * OrganizeFavoritesDialog gives the favorites root as the directory for top-level entries, and
 * fires a folder event only once the folder no longer exists.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.io.File;
import java.util.EventObject;

/**
 * Tells that a favorite was removed from a favorites directory: a component, or a favorites
 * folder.
 */
public class FavoritesNodeDeleteEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final InterfaceAIFComponent component;

    private final File folder;

    private final File parentDirectory;

    public FavoritesNodeDeleteEvent(Object source, InterfaceAIFComponent component, File parentDirectory)
    {
        super(source);
        this.component = component;
        this.folder = null;
        this.parentDirectory = parentDirectory;
    }

    public FavoritesNodeDeleteEvent(Object source, File folder, File parentDirectory)
    {
        super(source);
        this.component = null;
        this.folder = folder;
        this.parentDirectory = parentDirectory;
    }

    /**
     * Null when the event reports a removed folder.
     */
    public InterfaceAIFComponent getComponent()
    {
        return component;
    }

    public File getFolder()
    {
        return folder;
    }

    public File getParentDirectory()
    {
        return parentDirectory;
    }
}
