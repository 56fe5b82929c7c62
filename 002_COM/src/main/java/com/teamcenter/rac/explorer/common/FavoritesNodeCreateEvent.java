/*
 * Carries one favorites addition to listeners: the source, the directory it happened in, and
 * either the added components or the new folder. Each constructor sets one of these two and leaves
 * the other null, so a listener can tell the two cases apart by which getter returns null.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.io.File;
import java.util.EventObject;

/**
 * Tells that favorites were added: components put into a favorites directory, or a new favorites
 * folder made in a directory.
 */
public class FavoritesNodeCreateEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final InterfaceAIFComponent[] components;

    private final File folder;

    private final File parentDirectory;

    public FavoritesNodeCreateEvent(Object source, InterfaceAIFComponent[] components, File parentDirectory)
    {
        super(source);
        this.components = components;
        this.folder = null;
        this.parentDirectory = parentDirectory;
    }

    public FavoritesNodeCreateEvent(Object source, File folder, File parentDirectory)
    {
        super(source);
        this.components = null;
        this.folder = folder;
        this.parentDirectory = parentDirectory;
    }

    /**
     * Null when the event reports a new folder.
     */
    public InterfaceAIFComponent[] getComponents()
    {
        return components;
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
