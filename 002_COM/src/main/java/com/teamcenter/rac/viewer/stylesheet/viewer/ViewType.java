package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

/**
 * The kind of control the viewer shows its input in (HTML page, web client, XRT viewer, custom
 * rendering); each saves the edits of its own control.
 */
abstract class ViewType
{
    /**
     * Saves the edits of the control; the listener is told when the save ends.
     *
     * @param saveProperties true when the control holds unsaved edits
     */
    public abstract void saveRendering(InterfaceAIFOperationListener listener, boolean saveProperties) throws Exception;
}
