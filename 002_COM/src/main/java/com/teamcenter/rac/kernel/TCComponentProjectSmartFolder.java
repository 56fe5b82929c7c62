/*
 * A runtime folder tied to a project: operations on the "project_data" relation become assignments
 * to or removals from the owning project, and every other relation falls through to the base
 * component behavior. getOwningComponent caches the project in m_owningProject, so add, remove and
 * paste share one lookup. A failed lookup is logged and leaves the field null, which those callers
 * turn into an "Owning project not found" exception. Each successful project_data change fires a
 * child-count change for that relation.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCComponentProjectSmartFolder extends TCComponent implements IRuntimeFolder
{

    /**
     * Stays null until getOwningComponent resolves it; a failed lookup leaves it null, so the next
     * call queries again.
     */
    private TCComponentProject m_owningProject;

    public TCComponentProjectSmartFolder()
    {

    }

    @Override
    public TCComponent getOwningComponent()
    {
        // Errors are logged, not thrown, so callers must handle a null result.
        if(m_owningProject == null)
            try
            {
                m_owningProject = (TCComponentProject)getRelatedComponent("owning_project");
            }
            catch(TCException tcException)
            {
                Logger.getLogger(com.teamcenter.rac.kernel.TCComponentProjectSmartFolder.class).error(tcException.getLocalizedMessage(), tcException);
            }
        return m_owningProject;
    }

    /**
     * Folder context can be stored in title or some other property. This folder context is also
     * the context communicated for paste operations.
     *
     */
    @Override
    public String getFolderContext(boolean useProperty)
    {
        try
        {
            // With useProperty the value comes from getProperty; otherwise it is the TCProperty's
            // string value, and a missing property yields null.
            if(useProperty)
            {
                return getProperty("folder_name");
            } else
            {
                TCProperty property = getTCProperty("folder_name");
                if(property != null)
                    return property.getStringValue();
            }
        }
        catch(TCException tcException)
        {
            Logger.getLogger(com.teamcenter.rac.kernel.TCComponentProjectSmartFolder.class).error(tcException.getLocalizedMessage(), tcException);
        }
        return null;
    }

    @Override
    public Object pasteOperation(AIFComponentContext acontext[])
        throws TCException
    {
        TCComponent atccomponent[] = new TCComponent[acontext.length];
        // The first entry's context picks the route for the whole batch, so acontext must hold at
        // least one entry.
        String relationName = (String)acontext[0].getContext();
        for(int i = 0; i < acontext.length; i++)
        {
            TCComponent pastedComponent = (TCComponent)acontext[i].getComponent();
            TCComponent parentComponent = (TCComponent)acontext[i].getParentComponent();
            String entryRelationName = (String)acontext[i].getContext();
            atccomponent[i] = pastedComponent.getUnderlyingComponent();
            // The single-target and single-relation checks run only when debugging is on;
            // otherwise mixed entries are not checked.
            if(Debug.isOn() && parentComponent != this)
                throw handleException("Attempt to paste objects to multiple targets");
            if(Debug.isOn() && relationName != null && !relationName.equals(entryRelationName))
                throw handleException("Attempt to paste objects via multiple relations");
        }

        if(relationName != null && relationName.equals("project_data"))
        {
            HashMap hashmap = null;
            try
            {
                TCComponentProject tccomponentproject;
                tccomponentproject = (TCComponentProject)getOwningComponent();
                if(tccomponentproject == null)
                    throw handleException("Owning project not found");
                // One call assigns the whole batch, so any failure, including the missing-project
                // exception thrown above, lands in the catch below.
                tccomponentproject.assignToProject(atccomponent);
            }
            catch(TCException tcexception)
            {
                // One failure is recorded against every pasted UID. With three components, the map
                // gets three keys sharing the same exception.
                hashmap = new HashMap();
                TCComponent atccomponent1[] = atccomponent;
                int componentCount = atccomponent.length;
                for(int j1 = 0; j1 < componentCount; j1++)
                {
                    TCComponent tccomponent3 = atccomponent1[j1];
                    hashmap.put(tccomponent3.getUid(), tcexception);
                }

            }
            TCComponent aiftcomponent[] = atccomponent;
            int componentCount = atccomponent.length;
            for(int k = 0; k < componentCount; k++)
            {
                TCComponent tccomponent4 = aiftcomponent[k];
                // only objects that were assigned without error finish their pending cut
                if(hashmap == null || hashmap.get(tccomponent4.getUid()) == null)
                    tccomponent4.processPendingCut();
            }

            // Fires even when the assignment failed. The returned map is null on success,
            // otherwise UID to exception.
            fireChildCountChange(relationName);
            return hashmap;
        } else

        {
            return super.pasteOperation(acontext);
        }
    }

    @Override
    public void add(String relationName, TCComponent tccomponent, boolean removeExisting)
        throws TCException
    {
        // removeExisting is not used on this path; the single component is assigned to the owning
        // project.
        if(relationName != null && relationName.equals("project_data"))
        {
            TCComponent atccomponent[] = {
                tccomponent
            };
            TCComponentProject tccomponentproject = (TCComponentProject)getOwningComponent();
            if(tccomponentproject == null)
                throw handleException("Owning project not found");
            tccomponentproject.assignToProject(atccomponent);
            fireChildCountChange(relationName);
        } else
        {
            super.add(relationName, tccomponent, removeExisting);
        }
    }

    @Override
    public void remove(String relationName, TCComponent atccomponent[], boolean shallow)
        throws TCException
    {
        // The shallow flag is not passed on; all given components are removed from the owning
        // project in one call.
        if(relationName != null && relationName.equals("project_data"))
        {
            TCComponentProject tccomponentproject = (TCComponentProject)getOwningComponent();
            if(tccomponentproject == null)
                throw handleException("Owning project not found");
            tccomponentproject.removeFromProject(atccomponent);
            fireChildCountChange(relationName);
        } else
        {
            super.remove(relationName, atccomponent, shallow);
        }
    }
}
