/*
 * Saves a rendering shown in an SWT Browser: when properties are to be saved it runs the page's
 * saveViewModelChanges script; otherwise it only tells a non-null listener that the operation has
 * ended.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

import org.eclipse.swt.browser.Browser;

/**
 * HTML View type
 */
class HTMLViewType extends ViewType {
    private Browser m_browser;

    public HTMLViewType(Browser b) {
        m_browser = b;
    }

    @Override
    public void saveRendering(final InterfaceAIFOperationListener listener, boolean saveProperties) throws Exception {
        if (saveProperties) {
            m_browser.execute("saveViewModelChanges();");
        }
        else {
            if (listener != null)
                listener.endOperation();
        }
    }
}
