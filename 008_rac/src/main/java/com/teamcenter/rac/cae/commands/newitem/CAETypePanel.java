/*
 * Narrows the generic new-item type list to the CAE item kinds. loadItemTypes lets the superclass
 * fill typeListModel, then drops each entry that none of the four kind checks accepts. Each check
 * looks the type name up through typeComponent and tests the class of the component it gets back.
 */
package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentCAEAnalysisType;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemType;
import com.teamcenter.rac.kernel.TCComponentCAEConnItemType;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The type step of the new CAE item wizard: it lists only the CAE item types (analyses, loads,
 * boundary conditions and connections) and tells which kind a type is.
 */
public class CAETypePanel extends ItemTypePanel
{
    public CAETypePanel(Frame frame, TCSession session, AbstractNewItemPanel currentPanel)
    {
        super(frame, session, currentPanel);
    }

    /**
     * Loads the item types and keeps the CAE ones.
     */
    @Override
    public void loadItemTypes()
    {
        super.loadItemTypes();
        // Walks from the last index down, so removing an entry leaves the indices still to visit
        // unchanged; with three entries, removing index 2 leaves 0 and 1 where they were.
        for (int i = typeListModel.getSize() - 1; i >= 0; i--)
        {
            String typeName = ((DisplayTypeInfo) typeListModel.getElementAt(i)).getTypeName();
            // An entry stays when any one check holds; each check repeats the session lookup, so
            // one entry can cost up to four lookups.
            if (!isALoadItemType(typeName) && !isABCItemType(typeName) && !isAConnItemType(typeName) && !isACAEAnalysisItemType(typeName))
            {
                typeListModel.removeElementAt(i);
            }
        }
    }

    public boolean isALoadItemType(String typeName)
    {
        return typeComponent(typeName) instanceof TCComponentCAELoadItemType;
    }

    public boolean isABCItemType(String typeName)
    {
        return typeComponent(typeName) instanceof TCComponentCAEBCItemType;
    }

    public boolean isAConnItemType(String typeName)
    {
        return typeComponent(typeName) instanceof TCComponentCAEConnItemType;
    }

    public boolean isACAEAnalysisItemType(String typeName)
    {
        return typeComponent(typeName) instanceof TCComponentCAEAnalysisType;
    }

    /**
     * Returns null for a null name or a failed lookup; instanceof on null is false, so such a type
     * matches no CAE kind and is dropped.
     */
    private TCComponentType typeComponent(String typeName)
    {
        if (typeName == null)
        {
            return null;
        }
        try
        {
            return session.getTypeComponent(typeName);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
