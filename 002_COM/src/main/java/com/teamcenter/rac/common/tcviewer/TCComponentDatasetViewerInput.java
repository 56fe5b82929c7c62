package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.io.File;

/**
 * Viewer input of a dataset: besides the traversal, the selected object and the dataset to view,
 * it holds the named reference types of the dataset that the viewer can show, and fetches their
 * files.
 */
public class TCComponentDatasetViewerInput extends TCComponentViewerInput
{
    private final String[] m_viewableNamedRefTypes;

    public TCComponentDatasetViewerInput(DataManagement.ViewerData viewerData)
    {
        super(viewerData);
        m_viewableNamedRefTypes = viewerData.viewableNamedRefs == null ? new String[0] : viewerData.viewableNamedRefs;
    }

    public String[] getViewableNamedRefTypes()
    {
        return m_viewableNamedRefTypes;
    }

    /**
     * Whether the user chooses which named reference to view: true when the dataset has more
     * than one viewable named reference type.
     */
    public boolean promptForMultipleNamedReferences()
    {
        return m_viewableNamedRefTypes.length > 1;
    }

    /**
     * The files of the named reference type of the dataset, fetched into the default location.
     */
    public File[] getViewableFiles(String namedRefType) throws TCException
    {
        return getViewableFiles(namedRefType, null);
    }

    /**
     * The files of the named reference type of the dataset, fetched into the given directory
     * (null for the default location); null when the viewable object is no dataset.
     */
    public File[] getViewableFiles(String namedRefType, String location) throws TCException
    {
        Object viewable = getViewableObj();
        if (!(viewable instanceof TCComponentDataset))
        {
            return null;
        }
        return ((TCComponentDataset) viewable).getFiles(namedRefType, location);
    }
}
