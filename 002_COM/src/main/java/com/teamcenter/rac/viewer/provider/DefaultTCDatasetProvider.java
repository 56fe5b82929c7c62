package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FileUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The default dataset provider. This provider is used to get the native file of
 * a dataset associated to this viewer.
 */
public class DefaultTCDatasetProvider implements IContentProvider
{
    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(DefaultTCDatasetProvider.class);

    /**
     * The hash table of temporary locations to clean up.
     */
    private Hashtable<TCComponentDataset, List<String>> m_datasetToTempLocationTable;

    /**
     * The last used dataset.
     */
    private TCComponentDataset m_selectedDataset;

    /**
     * Constructor.
     */
    public DefaultTCDatasetProvider()
    {
        m_datasetToTempLocationTable = new Hashtable<TCComponentDataset, List<String>>(0);
        m_selectedDataset = null;
    }

    /**
     * Operation used to clean up the temporary locations.
     */
    private class DisposeOperation extends AbstractAIFOperation
    {
        /** The hash table of temporary locations to clean up. */
        private Hashtable<TCComponentDataset, List<String>> m_locationTable = null;

        /**
         * Constructor.
         *
         * @param locationTable
         *            The hash table of temporary locations to clean up.
         */
        DisposeOperation(Hashtable<TCComponentDataset, List<String>> locationTable)
        {
            m_locationTable = locationTable;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void executeOperation() throws Exception
        {
            cleanTemporaryLocations(m_locationTable);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void dispose()
    {
        // The operation gets this same table instance, not a copy. Working directories are removed
        // later on the session queue, so dispose returns before any removeWorkingDir call runs.
        DisposeOperation operation = new DisposeOperation(m_datasetToTempLocationTable);
        // Requires an active desktop with a current application that has a session.
        AIFDesktop.getActiveDesktop().getCurrentApplication().getSession().queueOperation(operation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Do Nothing
    }

    /**
     * Get the viewable files of the dataset adapted from the given element.
     *
     * @param elm
     *            The element to adapt
     * @return The downloaded files, or null if none
     */
    public synchronized File[] getFiles(Object elm)
    {
        /** Get the dataset from the adapter object. */
        File[] files = null;
        // Elements that do not adapt to a dataset viewer input clear the selected dataset and
        // yield null.
        TCComponentDatasetViewerInput viewableElm = AdapterUtil.getAdapter(elm, TCComponentDatasetViewerInput.class);
        if (viewableElm != null)
        {
            // Stored before downloading, so getSelectedDataset and isCheckedOut refer to the last
            // element asked for even when the download fails.
            m_selectedDataset = (TCComponentDataset) viewableElm.getViewableObj();
            /** Get the files */
            String temporaryLocation = getTemporaryLocation(m_selectedDataset);
            files = downloadFiles(viewableElm, temporaryLocation);
            // A location is queued for cleanup only if it exists as a directory after the download
            // attempt.
            if (new File(temporaryLocation).isDirectory())
            {
                addTemporaryLocationForCleanup(m_selectedDataset, temporaryLocation);
            }
        } else
        {
            m_selectedDataset = null;
        }
        return files;
    }

    /**
     * Get the last selected dataset from the viewer.
     *
     * @return The last selected dataset from the viewer
     */
    public synchronized TCComponentDataset getSelectedDataset()
    {
        return m_selectedDataset;
    }

    /**
     * Get a boolean indicating whether or not the object is checked out
     *
     * @return a boolean indicating whether or not the object is checked out
     */
    public boolean isCheckedOut()
    {
        boolean checkOut = false;
        try
        {
            // A TCException is printed and the result stays false, so a failed check reads as not
            // checked out.
            checkOut = ((TCSession) AIFUtility.getCurrentApplication().getSession()).getReservationService().isReserved(getSelectedDataset());
        } catch (TCException e)
        {
            e.printStackTrace();
        }
        return checkOut;
    }

    /**
     * Download the dataset.
     *
     * @param viewableElm
     *            The dataset viewable element to download
     * @param temporaryLocation
     *            The location to download the files to
     * @return The downloaded files
     */
    private File[] downloadFiles(TCComponentDatasetViewerInput viewableElm, String temporaryLocation)
    {
        File[] files = null;
        try
        {
            /** Get the viewable files */
            String[] namedRefs = viewableElm.getViewableNamedRefTypes();
            // Only the first viewable named reference type is downloaded. A null or empty list
            // leaves files null.
            if ((namedRefs != null) && (namedRefs.length > 0))
            {
                files = viewableElm.getViewableFiles(namedRefs[0], temporaryLocation);
            }
        } catch (Exception exception)
        {
            /** An error occurs, log it */
            logger.error(exception.getClass().getName(), exception);
        }
        return files;
    }

    /**
     * Add temporary location to the clean up hash table.
     *
     * @param dataset
     *            The dataset used by the temporary location
     * @param temporaryLocation
     *            The temporary location.
     */
    protected void addTemporaryLocationForCleanup(TCComponentDataset dataset, String temporaryLocation)
    {
        // The shared export directory is never recorded, so cleanup never removes it. Only
        // per-dataset working directories are recorded.
        if (!temporaryLocation.equals(FileUtility.getExportDir()))
        {
            List list = (List) m_datasetToTempLocationTable.get(dataset);
            if (list == null)
            {
                // The same location recorded twice for one dataset appears twice in its list.
                list = new ArrayList(0);
            }
            list.add(temporaryLocation);
            m_datasetToTempLocationTable.put(dataset, list);
        }
    }

    /**
     * Remove the temporary locations.
     *
     * @param locationTable
     *            The locations hash table
     */
    private void cleanTemporaryLocations(Hashtable<TCComponentDataset, List<String>> locationTable)
    {
        if ((locationTable != null) && !locationTable.isEmpty())
        {
            // Datasets are collected first and removed after the loop. Removing Hashtable entries
            // while iterating its entry set would make the iterator throw
            // ConcurrentModificationException.
            Set<TCComponentDataset> shouldBeRemoved = new HashSet();
            for (Map.Entry<?, ?> entry : locationTable.entrySet())
            {
                /** Get the dataset */
                TCComponentDataset dataset = (TCComponentDataset) entry.getKey();
                /** Get the locations */
                List<String> locations = (List) entry.getValue();
                if ((locations != null) && !locations.isEmpty())
                {
                    /**
                     * Clean the dataset temporary location, if something has
                     * been removed.
                     */
                    boolean removed = false;
                    for (String location : locations)
                    {
                        try
                        {
                            dataset.removeWorkingDir(location);
                            removed = true;
                        } catch (TCException exception)
                        {
                            logger.error(exception.getClass().getName(), exception);
                        }
                    }
                    // One successful removal is enough to drop the whole entry, even if other
                    // locations failed. If every removal threw, the entry stays in the table.
                    if (removed)
                    {
                        shouldBeRemoved.add(dataset);
                    }
                }
            }
            Iterator iterator = shouldBeRemoved.iterator();
            while (iterator.hasNext())
            {
                TCComponentDataset dataset = (TCComponentDataset) iterator.next();
                locationTable.remove(dataset);
            }
        }
    }

    /**
     * Get the temporary location to store the viewer files.
     *
     * @param dataset
     *            The dataset used to get the working dir
     * @return The temporary location
     */
    protected String getTemporaryLocation(TCComponentDataset dataset)
    {
        String temporaryLocation = FileUtility.getExportDir();
        // A null dataset or a "Text" dataset uses the export directory. Because
        // addTemporaryLocationForCleanup skips that directory, files downloaded there are never
        // cleaned up.
        if ((dataset != null) && !dataset.getType().equals("Text"))
        {
            /** Get the dataset working location */
            try
            {
                temporaryLocation = dataset.getWorkingDir();
            } catch (TCException exception)
            {
                /** An error occurs, log it */
                logger.error(exception.getClass().getName(), exception);
                // On failure it falls back to the export directory, which is likewise left out of
                // cleanup.
                temporaryLocation = FileUtility.getExportDir();
            }
        }
        return temporaryLocation;
    }
}
