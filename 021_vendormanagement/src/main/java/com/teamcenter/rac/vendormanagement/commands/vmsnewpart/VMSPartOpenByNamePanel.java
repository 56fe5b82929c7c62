/*
 * Open-by-name search panel that prunes its found components by part family. The part type chosen
 * at construction decides which VMSPartHelper check each hit must pass, and hits that fail are
 * removed from the list.
 */
package com.teamcenter.rac.vendormanagement.commands.vmsnewpart;

import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;

public class VMSPartOpenByNamePanel extends OpenByNamePanel
{

    /**
     * Shows only the object_name and item_id columns and makes the result table read-only.
     * partType must not be null, because filterFoundComponents calls equals on it.
     */
    public VMSPartOpenByNamePanel(TCSession tcsession, String s, String partType)
    {
        super(tcsession, s, new String[] {
            "object_name", "item_id"
        });
        this.partType = partType;
        tcTable.setEditable(false);
    }

    /**
     * Uses the caller's columns and fixes partType to "Vendor". That value matches neither filter
     * branch, so results pass through unfiltered.
     */
    public VMSPartOpenByNamePanel(TCSession tcsession, String s, String columns[])
    {
        super(tcsession, s, columns);
        partType = "Vendor";
    }

    /**
     * Removes non-matching entries in place through the iterator, which avoids a
     * ConcurrentModificationException. Example: with "ManufacturerPart" and three hits, one of
     * which fails the check, two remain.
     */
    protected void filterFoundComponents(ArrayList<TCComponent> arraylist)
    {
        if(partType.equals("ManufacturerPart"))
        {
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                TCComponent tccomponent = (TCComponent)iterator.next();
                if(!VMSPartHelper.isValidManufacturerPartType(tccomponent.getSession(), tccomponent.getType()))
                    iterator.remove();
            }

        } else
        if(partType.equals("CommercialPart"))
        {
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                TCComponent tccomponent = (TCComponent)iterator.next();
                if(!VMSPartHelper.isValidCommercialPartType(tccomponent.getSession(), tccomponent.getType()))
                    iterator.remove();
            }

        }
    }

    private String partType;
}
