package com.teamcenter.rac.util.viewer;

import java.awt.BorderLayout;

/**
 * Viewer panel laid out with BorderLayout; setComponent leaves its contents unchanged.
 */
public class HTMLViewer extends AbstractViewPanel {

    public HTMLViewer(ViewerPanel viewPanel) {
        super(viewPanel);
        setLayout(new BorderLayout());
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.AbstractViewPanel#setComponent(java.lang.Object)
     */
    @Override
    public void setComponent(Object component) {
    }
}
