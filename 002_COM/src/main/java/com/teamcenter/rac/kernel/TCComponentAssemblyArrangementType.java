/*
 * Finds the BOM view revision that holds an arrangement by scanning the arrangement's primary
 * relations for the first one named with any of the three arrangement relation names. It returns
 * null when there are no primaries or none of them match.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class TCComponentAssemblyArrangementType extends TCComponentType
{

    public TCComponentAssemblyArrangementType()
    {
    }

    public TCComponentBOMViewRevision getParentBomViewRevision(TCComponentAssemblyArrangement tccomponentassemblyarrangement)
        throws TCException
    {
        AIFComponentContext aaifcomponentcontext[] = tccomponentassemblyarrangement.getPrimary();
        if(aaifcomponentcontext != null)
        {
            AIFComponentContext aaifcomponentcontext1[] = aaifcomponentcontext;
            int i = aaifcomponentcontext.length;
            for(int j = 0; j < i; j++)
            {
                AIFComponentContext aaifcomponentcontext2 = aaifcomponentcontext1[j];
                // Each context is cast to String, so a relation context of another type would
                // throw ClassCastException here; null contexts are skipped.
                String s = (String)aaifcomponentcontext2.getContext();
                if(s != null)
                {
                    // The first match wins, whatever its relation type; its component is cast to
                    // TCComponentBOMViewRevision.
                    if(s.equals(TCComponentAssemblyArrangement.ARRANGEMENT_RELATION_NAME) || s.equals(TCComponentAssemblyArrangement.DEFAULT_ARRANGEMENT_RELATION_NAME) || s.equals(TCComponentAssemblyArrangement.AS_SAVED_ARRANGEMENT_RELATION_NAME))
                        return (TCComponentBOMViewRevision)aaifcomponentcontext2.getComponent();
                }
            }

            return null;
        } else
        {
            return null;
        }
    }
}
