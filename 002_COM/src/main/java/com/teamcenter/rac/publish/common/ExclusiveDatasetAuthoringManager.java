package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.kernel.TCComponentDataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets only one author (a page panel) edit a dataset at a time. Each author holds at most one
 * dataset; claiming another or null releases the one it held. Every claim and release is told to
 * the authoring listeners, so a panel that waits for a dataset can claim it once it is free.
 */
public class ExclusiveDatasetAuthoringManager
{
    private static ExclusiveDatasetAuthoringManager instance;

    private final List<InterfaceDatasetAuthoringListener> authoringListeners = new ArrayList<InterfaceDatasetAuthoringListener>();
    private final Map<TCComponentDataset, Object> authors = new HashMap<TCComponentDataset, Object>();
    private final Map<Object, TCComponentDataset> authored = new HashMap<Object, TCComponentDataset>();

    public static synchronized ExclusiveDatasetAuthoringManager getInstance()
    {
        if (instance == null)
            instance = new ExclusiveDatasetAuthoringManager();
        return instance;
    }

    /** The author that holds the dataset, or null when it is free. */
    public synchronized Object getAuthor(TCComponentDataset dataset)
    {
        return authors.get(dataset);
    }

    /**
     * Releases what author held and claims dataset for it (null only releases). Returns true when
     * author now holds dataset, false when another author holds it.
     */
    public boolean setAuthored(Object author, TCComponentDataset dataset)
    {
        TCComponentDataset released = null;
        boolean claimed = false;
        synchronized (this)
        {
            TCComponentDataset held = authored.get(author);
            if (held != null && held == dataset)
                return true;
            Object other = (dataset == null) ? null : authors.get(dataset);
            if (other != null)
                return false;
            if (held != null)
            {
                authored.remove(author);
                authors.remove(held);
                released = held;
            }
            if (dataset != null)
            {
                authors.put(dataset, author);
                authored.put(author, dataset);
                claimed = true;
            }
        }
        if (released != null)
            fireAuthoringChanged(author, released, false);
        if (claimed)
            fireAuthoringChanged(author, dataset, true);
        return claimed;
    }

    public synchronized void addAuthoringListener(InterfaceDatasetAuthoringListener listener)
    {
        if (!authoringListeners.contains(listener))
            authoringListeners.add(listener);
    }

    public synchronized void removeAuthoringListener(InterfaceDatasetAuthoringListener listener)
    {
        authoringListeners.remove(listener);
    }

    private void fireAuthoringChanged(Object source, TCComponentDataset dataset, boolean isAuthoring)
    {
        List<InterfaceDatasetAuthoringListener> listeners;
        synchronized (this)
        {
            listeners = new ArrayList<InterfaceDatasetAuthoringListener>(authoringListeners);
        }
        for (InterfaceDatasetAuthoringListener listener : listeners)
            listener.datasetAuthoringChanged(source, dataset, isAuthoring);
    }
}
