package com.teamcenter.rac.util.viewer;

import java.awt.BorderLayout;

/**
 * Viewer panel laid out with BorderLayout; setInput leaves its contents unchanged.
 */
public class HTMLViewer extends AbstractViewPanel {

    public HTMLViewer(ViewerPanel viewPanel) {
        super();
        setLayout(new BorderLayout());
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.ISubViewer#setInput(java.lang.Object)
     */
    @Override
    public void setInput(Object component) {
    }
}
