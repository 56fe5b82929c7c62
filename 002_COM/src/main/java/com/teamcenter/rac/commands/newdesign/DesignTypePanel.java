/*
 * Fills the inherited type list with design types. It builds a one-entry map from the newdesign
 * registry: the key is the registry's CLASSES string and the value is its Design.EXCLUDETYPES
 * array. It passes that map to TCUtilities to get displayable types with display info, and keeps
 * only those that DesignHelper.isValidType accepts. Both constructors only forward their arguments
 * to ItemTypePanel.
 */
package com.teamcenter.rac.commands.newdesign;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DesignTypePanel extends ItemTypePanel
{

    public DesignTypePanel(Frame frame, TCSession tcsession, NewDesignPanel newdesignpanel)
    {
        super(frame, tcsession, newdesignpanel);
    }

    public DesignTypePanel(Frame frame, TCSession tcsession, NewDesignPanel newdesignpanel, boolean flag)
    {
        super(frame, tcsession, newdesignpanel, flag);
    }

    public void loadItemTypes()
    {
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.newdesign.newdesign");
        List vector = null;
        String classesKey = registry.getString("com.teamcenter.rac.commands.newitem.NewItemTypesLoader.CLASSES");
        HashMap hashmap = new HashMap(1);
        // The map holds exactly one entry, so the lookup gets a single key whose value is the
        // whole EXCLUDETYPES array as a list.
        hashmap.put(classesKey, Arrays.asList(registry.getStringArray("com.teamcenter.rac.commands.newitem.NewItemTypesLoader.Design.EXCLUDETYPES")));
        vector = TCUtilities.getDisplayableTypeNamesWithDisplayInfo(session, hashmap);
        // A null or empty result adds nothing, but the list box is still revalidated and repainted
        // below.
        if(vector != null && !vector.isEmpty())
        {
            for(Iterator iterator = vector.iterator(); iterator.hasNext();)
            {
                DisplayTypeInfo displaytypeinfo = (DisplayTypeInfo)iterator.next();
                // Each candidate is checked against the session, so the list can end up shorter
                // than the result, or empty.
                if(DesignHelper.isValidType(session, displaytypeinfo.getTypeName()))
                    typeListModel.addElement(displaytypeinfo);
            }

        }
        typeListBox.revalidate();
        typeListBox.repaint();
    }

    private String getClassesKey()
    {
        String className = getClass().getName();
        return (new StringBuilder()).append(className).append(".CLASSES").toString();
    }
}
