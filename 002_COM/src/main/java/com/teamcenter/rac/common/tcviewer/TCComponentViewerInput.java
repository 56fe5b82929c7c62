/*
 * Holds what a viewer needs: the traversal path, the selected object and the object to view. These
 * come either from a ViewerData result or from one component used for all three. The getters
 * return the stored references as they are, including the array.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.viewer.IViewerInput;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

public class TCComponentViewerInput implements IViewerInput
{
    private TCComponent m_traversal[];
    private TCComponent m_selectedObj;
    private TCComponent m_viewableObj;

    public TCComponentViewerInput(DataManagement.ViewerData viewdata)
    {
        m_traversal = viewdata.traversal;
        m_selectedObj = viewdata.inputObj;
        m_viewableObj = viewdata.viewableObj;
    }

    /**
     * A single-component input: the traversal has one entry, and the selected and viewable objects
     * are that same component.
     */
    public TCComponentViewerInput(TCComponent comp)
    {
        m_traversal = new TCComponent[1];
        m_traversal[0] = comp;
        m_selectedObj = comp;
        m_viewableObj = comp;
    }

    public Object[] getTraversal()
    {
        return m_traversal;
    }

    public Object getSelectedObj()
    {
        return m_selectedObj;
    }

    public Object getViewableObj()
    {
        return m_viewableObj;
    }
}
