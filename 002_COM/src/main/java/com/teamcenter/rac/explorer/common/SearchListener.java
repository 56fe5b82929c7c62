package com.teamcenter.rac.explorer.common;

/**
 * Listener of the open search results: told when a search is added or removed, and when one
 * starts and finishes running.
 */
public interface SearchListener
{
    void searchAdded(TCComponentSearch search);

    void searchRemoved(TCComponentSearch search);

    void searchStarting(ISearch search);

    void searchFinished(ISearch search);
}
