/*
 * Toolbar button for recently used revision rules. The constructor passes the aspect, the session
 * and the RevRule key to MRUButton and loads its icon and tooltip from the registry. invokeAction
 * applies the chosen rule to the aspect's BOM panel.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.services.IPSEUIService;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.Registry;

/**
 *  A toolbar button for applying a configuration rule.
 *
 */

@SuppressWarnings("serial")
public class RevRuleMRUButton extends MRUButton
{

    public RevRuleMRUButton(IAspectService aspect, TCSession session)
    {
        super(aspect,session,"RevRule");
        Registry r = Registry.getRegistry(this);            
        setIcon(r.getImageIcon("revRuleMruButton.ICON"));
        setToolTipText(r.getString("revRuleMruButton.TIP"));
    }
    
    @Deprecated
    public RevRuleMRUButton()
    {
        this(null, null);
    }

    /**
     * Does nothing when the aspect or the component is null. A non-null component is cast to a
     * revision rule, so any other type throws ClassCastException.
     */
    @Override
    public void invokeAction(InterfaceAIFComponent comp) 
    {
         IPSEUIService aspect = (IPSEUIService)getAspect();
         if (aspect != null && comp != null)
         {
             TCComponentRevisionRule rule = (TCComponentRevisionRule)comp;
             aspect.getBOMPanel().setRevisionRule(rule);
        }        
    }

}
