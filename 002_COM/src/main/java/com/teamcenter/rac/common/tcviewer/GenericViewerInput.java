/*
 * Builds viewer input either from a selection or from ViewerData sent by the server. For a
 * selection, each object is adapted to a TCComponent, and objects that do not adapt are dropped.
 * If every remaining component is a folder or a PseudoFolder, the first one becomes the single
 * root. Otherwise the whole array is both the selected and the viewable object, with no traversal.
 * isMultiSelect tells these two shapes apart.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.IViewerInput;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.util.ArrayList;
import java.util.List;

public class GenericViewerInput implements IViewerInput {

    public Object[] getTraversal() {
        return m_traversal;
    }

    public Object getSelectedObj() {
        return m_selectedObj;
    }

    public Object getViewableObj() {
        return m_viewableObj;
    }

    public GenericViewerInput(Object aInputObjs[]) {
        TCComponent aInputArr[] = toComponentArray(aInputObjs);
        // For example, two folders give the first folder as root with a one-element traversal,
        // while a folder plus an item give the two-element array; if nothing adapts, the array is
        // null, so both objects are null and isMultiSelect is false.
        if(!allFolders(aInputArr))
        {
            m_traversal = null;
            m_selectedObj = aInputArr;
            m_viewableObj = aInputArr;
        } else
        {
            TCComponent rootFolder = aInputArr[0];
            m_traversal = (new Object[] {
                rootFolder
            });
            m_selectedObj = rootFolder;
            m_viewableObj = rootFolder;
        }
    }

    /**
     * Copies the traversal, input object and viewable object of the ViewerData as they are.
     */
    public GenericViewerInput(DataManagement.ViewerData aInputView)
    {
        m_traversal = aInputView.traversal;
        m_selectedObj = aInputView.inputObj;
        m_viewableObj = aInputView.viewableObj;
    }

    private boolean allFolders(TCComponent aInputObjs[])
    {
        boolean allFolders = true;
        // Null or empty input counts as not all folders, so the constructor takes the array
        // branch.
        if(aInputObjs == null || aInputObjs.length == 0)
            return false;
        Object inputs[] = aInputObjs;
        int length = inputs.length;
        for(int i = 0; i < length; i++)
        {
            Object cmp = inputs[i];
            if((cmp instanceof TCComponentFolder) || ((TCComponent)cmp).getType().equals("PseudoFolder"))
                continue;
            allFolders = false;
            break;
        }

        return allFolders;
    }

    public boolean isMultiSelect()
    {
        return m_selectedObj instanceof Object[];
    }

    private TCComponent[] toComponentArray(Object aInputObj[])
    {
        if(aInputObj != null && aInputObj.length > 0)
        {
            List _list = new ArrayList(0);
            Object inputs[] = aInputObj;
            int length = inputs.length;
            for(int i = 0; i < length; i++)
            {
                Object input = inputs[i];
                TCComponent comp = AdapterUtil.getAdapter(input, com.teamcenter.rac.kernel.TCComponent.class);
                if(comp != null)
                    _list.add(comp);
            }

            if(_list.size() > 0)
                return (TCComponent[])_list.toArray(new TCComponent[_list.size()]);
            else
                return null;
        } else
        {
            return null;
        }
    }

    private Object m_traversal[];
    private Object m_selectedObj;
    private Object m_viewableObj;
}
