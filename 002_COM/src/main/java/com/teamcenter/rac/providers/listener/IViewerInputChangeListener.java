package com.teamcenter.rac.providers.listener;

import org.eclipse.jface.viewers.Viewer;

/**
 * Listener of a content provider, told when the input of its viewer changes.
 */
public interface IViewerInputChangeListener
{
    void viewerInputChanged(Viewer viewer, Object oldInput, Object newInput);
}
