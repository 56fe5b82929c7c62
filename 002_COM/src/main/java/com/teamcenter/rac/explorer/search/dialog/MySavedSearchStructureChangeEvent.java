package com.teamcenter.rac.explorer.search.dialog;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A change of the tree of "My Saved Searches": its kind (as the search service manager numbers
 * them) and the tree nodes affected, or the path of the folder and the names of the searches.
 */
public class MySavedSearchStructureChangeEvent
{
    private final int eventType;

    private final DefaultMutableTreeNode[] affectedNodes;

    private final String folderPath;

    private final String[] searchNames;

    public MySavedSearchStructureChangeEvent(int eventType, DefaultMutableTreeNode[] affectedNodes)
    {
        this.eventType = eventType;
        this.affectedNodes = affectedNodes;
        this.folderPath = null;
        this.searchNames = null;
    }

    public MySavedSearchStructureChangeEvent(int eventType, String folderPath, String[] searchNames)
    {
        this.eventType = eventType;
        this.affectedNodes = null;
        this.folderPath = folderPath;
        this.searchNames = searchNames;
    }

    public int getEventType()
    {
        return eventType;
    }

    public DefaultMutableTreeNode[] getAffectedNodes()
    {
        return affectedNodes;
    }

    public String getFolderPath()
    {
        return folderPath;
    }

    public String[] getSearchNames()
    {
        return searchNames;
    }
}
