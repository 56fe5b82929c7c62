/*
 * Client-side assembly arrangement that can look up and cache its parent BOM view revision, order
 * itself by display string, and ask for confirmation before a default-arrangement relation is
 * removed when a display is available.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.GraphicsEnvironment;

public class TCComponentAssemblyArrangement extends TCComponent
    implements Comparable
{

    public static String PROP_ASSEMBLY_ARRANGEMENT_NAME = "object_name";
    public static String DEFAULT_ARRANGEMENT_RELATION_NAME = "TC_DefaultArrangement";
    public static String ARRANGEMENT_RELATION_NAME = "TC_Arrangement";
    public static String AS_SAVED_ARRANGEMENT_RELATION_NAME = "Fnd0AsSavedArrangement";
    /**
     * Cached result of getParentBomViewRevision; a null lookup result is not cached, so the lookup
     * repeats on the next call.
     */
    private TCComponentBOMViewRevision owner;

    public TCComponentAssemblyArrangement()
    {
    }

    public TCComponentBOMViewRevision getParentBomViewRevision()
        throws TCException
    {
        if(owner == null)
            owner = ((TCComponentAssemblyArrangementType)getTypeComponent()).getParentBomViewRevision(this);
        return owner;
    }

    /**
     * Non-TCComponent arguments sort after this object (-1); otherwise the toString values are
     * compared lexicographically, so "A1" versus "B" gives a negative result.
     */
    public int compareTo(Object o)
    {
        if(!(o instanceof TCComponent))
        {
            return -1;
        } else
        {
            String sValue = toString();
            String oName = o.toString();
            return sValue.compareTo(oName);
        }
    }

    public void removeAndDestroy(String relationName, TCComponent component)
        throws TCException
    {
        // Confirmation applies only when removing this arrangement from a BOM view revision
        // through the default arrangement relation; every other combination goes straight to the
        // superclass.
        if((component instanceof TCComponentBOMViewRevision) && relationName != null && relationName.equals(DEFAULT_ARRANGEMENT_RELATION_NAME))
        {
            // In a headless environment no dialog can be shown, so removal proceeds without
            // asking.
            if(!GraphicsEnvironment.isHeadless())
            {
                Registry reg = Registry.getRegistry(this);
                // A dialog result of 1 makes the method return without calling the superclass,
                // leaving the relation and object in place.
                if(ConfirmationDialog.post(reg.getString("deleteDefaultArrangement.TITLE"), reg.getString("deleteDefaultArrangement.MSG")) == 1)
                    return;
            }
        }
        super.removeAndDestroy(relationName, component);
    }
}
