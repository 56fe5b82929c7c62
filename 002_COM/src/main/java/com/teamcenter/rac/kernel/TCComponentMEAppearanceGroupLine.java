package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.Debug;

public class TCComponentMEAppearanceGroupLine extends TCComponentMECfgLine {
    /**
     * The relation name is ignored; every add goes through add(TCComponent).
     */
    public void add(String relationName, TCComponent tccomponent) throws TCException {
        add(tccomponent);
    }

    /**
     * Normalises the input before adding. A BOMLine becomes its product appearance, or stays
     * itself if it has none. An MECfgLine becomes its "me_cl_source". Appearance groups,
     * appearances and path nodes pass unchanged, and anything else is rejected. A failed lookup
     * gives the same "errorNoAppearanceToAdd" error, and the original exception is dropped.
     */
    public TCComponentMECfgLine add(TCComponent toAdd) throws TCException {
        if(toAdd instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine tccomponentbomline = (TCComponentBOMLine)toAdd;
            try
            {
            	toAdd = tccomponentbomline.getProductAppearance();
                if(toAdd == null)
                    toAdd = tccomponentbomline;
            }
            catch(TCException tcexception)
            {
                toAdd = null;
            }
        }
        else if(toAdd instanceof TCComponentMECfgLine)
        {
            TCComponentMECfgLine tccomponentmecfgline = (TCComponentMECfgLine)toAdd;
            try
            {
                toAdd = tccomponentmecfgline.getRelatedComponent("me_cl_source");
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
        TCComponentMEAppearanceGroupLineType tccomponentmeappearancegrouplinetype = (TCComponentMEAppearanceGroupLineType)getTypeComponent();
        TCComponentMECfgLine tccomponentmecfgline1 = tccomponentmeappearancegrouplinetype.add(this, toAdd);
        // The whole cache is cleared, and the window is notified rather than this line alone.
        clearCache();
        window().fireComponentChangeEvent();
        return tccomponentmecfgline1;
    }

    public TCComponent getUnderlyingComponent() throws TCException {
        return getRelatedComponent("me_cl_source");
    }

    /**
     * Unlike the activity paste, this always adds to this line; the parent check runs only in
     * debug mode. The cut is processed only after the add succeeds.
     */
    public AIFComponentContext pasteOperation(AIFComponentContext aifcomponentcontext) throws TCException {
        TCComponent tccomponent = (TCComponent)aifcomponentcontext.getComponent();
        TCComponent tccomponent1 = (TCComponent)aifcomponentcontext.getParentComponent();
        if(Debug.isOn() && tccomponent1 != this)
            throw TCComponent.handleException("Attempt to paste objects to multiple targets");
        add(tccomponent);
        tccomponent.processPendingCut();
        return aifcomponentcontext;
    }

    public Object pasteOperation(AIFComponentContext aaifcomponentcontext[]) throws TCException {
        for(AIFComponentContext aifcomponentcontext : aaifcomponentcontext)
        {
            TCComponent tccomponent = (TCComponent)aifcomponentcontext.getComponent();
            TCComponent tccomponent1 = (TCComponent)aifcomponentcontext.getParentComponent();
            if(Debug.isOn() && tccomponent1 != this)
                throw TCComponent.handleException("Attempt to paste objects to multiple targets");
            add(tccomponent);
            tccomponent.processPendingCut();
        }

        return aaifcomponentcontext;
    }
}
