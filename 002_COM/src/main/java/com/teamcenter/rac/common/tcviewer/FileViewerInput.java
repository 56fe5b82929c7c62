/*
 * Wraps one File as viewer input, using it as the selected object, the viewable object and the
 * only traversal element.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.viewer.IViewerInput;

import java.io.File;

public class FileViewerInput implements IViewerInput
{

    /**
     * A null file is stored as it is, giving a one-element traversal that holds null.
     */
    public FileViewerInput(File aObj) {
        m_traversal = (new Object[] {
            aObj
        });
        m_selectedObj = aObj;
        m_viewableObj = aObj;
    }

    public Object[] getTraversal() {
        return m_traversal;
    }

    public Object getSelectedObj() {
        return m_selectedObj;
    }

    public Object getViewableObj() {
        return m_viewableObj;
    }

    private Object m_traversal[];
    private Object m_selectedObj;
    private File m_viewableObj;
}
