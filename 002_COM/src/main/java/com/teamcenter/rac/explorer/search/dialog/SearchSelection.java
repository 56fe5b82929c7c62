package com.teamcenter.rac.explorer.search.dialog;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import com.teamcenter.rac.explorer.common.TCComponentSearch;

/**
 * A saved search on the private clipboard of the search dialogs (copy and paste of searches
 * between the search lists): it offers the search itself (searchFlavor) and its name as text.
 */
public class SearchSelection implements Transferable
{
    /** The flavor of a TCComponentSearch within this client. */
    public static final DataFlavor searchFlavor = new DataFlavor(TCComponentSearch.class, "Teamcenter Search");

    private static final DataFlavor[] FLAVORS = { searchFlavor, DataFlavor.stringFlavor };

    private final TCComponentSearch search;

    public SearchSelection(TCComponentSearch search)
    {
        this.search = search;
    }

    public TCComponentSearch getSearch()
    {
        return search;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return searchFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (searchFlavor.equals(flavor))
            return search;
        if (DataFlavor.stringFlavor.equals(flavor))
            return search == null ? "" : search.getSearchName();
        throw new UnsupportedFlavorException(flavor);
    }
}
