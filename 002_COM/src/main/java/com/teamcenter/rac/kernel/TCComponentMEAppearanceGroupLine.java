/*
 * Group line that accepts appearance-like objects: add normalizes the input to an appearance,
 * appearance group, path node or source component, sends it to
 * TCComponentMEAppearanceGroupLineType, then clears the cache and notifies the window. Both paste
 * forms route through add.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.Debug;

public class TCComponentMEAppearanceGroupLine extends TCComponentMECfgLine {
    /**
     * The relation name is ignored; every add goes to the single-argument version.
     */
    public void add(String relationName, TCComponent component) throws TCException {
        add(component);
    }

    public TCComponentMECfgLine add(TCComponent toAdd) throws TCException {
        // A BOM line maps to its product appearance, or to itself if it has none; a config line
        // maps to its "me_cl_source" component; appearance groups, appearances and path nodes pass
        // through. Lookup failures, null input and other types all end as null and the
        // "errorNoAppearanceToAdd" error.
        if(toAdd instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine)toAdd;
            try
            {
            	toAdd = bomLine.getProductAppearance();
                if(toAdd == null)
                    toAdd = bomLine;
            }
            catch(TCException tcexception)
            {
                toAdd = null;
            }
        }
        else if(toAdd instanceof TCComponentMECfgLine)
        {
            TCComponentMECfgLine cfgLine = (TCComponentMECfgLine)toAdd;
            try
            {
                toAdd = cfgLine.getRelatedComponent("me_cl_source");
            }
            catch(TCException tcexception1)
            {
                toAdd = null;
            }
        }
        else if(!(toAdd instanceof TCComponentAppearanceGroup) && !(toAdd instanceof TCComponentAppearance) && !(toAdd instanceof TCComponentMEAppearancePathNode))
            toAdd = null;
        
        if(toAdd == null)
            throw TCComponent.handleException(getSession().getRegistry().getString("errorNoAppearanceToAdd"));
        
        Object obj = null;
        TCComponentMEAppearanceGroupLineType groupLineType = (TCComponentMEAppearanceGroupLineType)getTypeComponent();
        TCComponentMECfgLine addedLine = groupLineType.add(this, toAdd);
        // The whole cache is cleared because the child list changed, then the window is told so
        // views refresh.
        clearCache();
        window().fireComponentChangeEvent();
        return addedLine;
    }

    public TCComponent getUnderlyingComponent() throws TCException {
        return getRelatedComponent("me_cl_source");
    }

    /**
     * Unlike activity pastes, the context is returned unchanged rather than pointed at the added
     * line.
     */
    public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException {
        TCComponent pasted = (TCComponent)context.getComponent();
        TCComponent target = (TCComponent)context.getParentComponent();
        if(Debug.isOn() && target != this)
            throw TCComponent.handleException("Attempt to paste objects to multiple targets");
        add(pasted);
        pasted.processPendingCut();
        return context;
    }

    public Object pasteOperation(AIFComponentContext contexts[]) throws TCException {
        for(AIFComponentContext context : contexts)
        {
            TCComponent pasted = (TCComponent)context.getComponent();
            TCComponent target = (TCComponent)context.getParentComponent();
            if(Debug.isOn() && target != this)
                throw TCComponent.handleException("Attempt to paste objects to multiple targets");
            add(pasted);
            pasted.processPendingCut();
        }

        return contexts;
    }
}
