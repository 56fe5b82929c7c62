/*
 * Opens the release status effectivity dialog for one selected item revision or release status.
 * run reads the target contexts and turns every rejected selection into a TCException carrying a
 * registry message. A single catch posts it, so validation failures and runtime errors reach the
 * user the same way. The dialog class is created by name through Instancer and then run.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/** 
  Opens the release status effectivity dialog for the selected object.
*/

public class RevisionEffectivityAction extends AbstractAIFAction {
    
    /**
     * Construct the action with its descriptive name
     */
    public RevisionEffectivityAction(AbstractAIFUIApplication ui, String name) {
        // The active desktop is passed as the frame, so the parent window is whatever desktop is
        // active when the action is built.
        super(ui, AIFUtility.getActiveDesktop(), name);
    }
    
    public void run() {
        // This local registry, tied to this class, supplies the messages and shadows the inherited
        // one.
        Registry registry = Registry.getRegistry( this );
        try
        {
            AIFComponentContext[] acc = getTargetContexts();
            
            // validate that we have context(s)
            if (acc == null || acc.length==0) 
            {
                throw new TCException(registry.getString("nothingSelected.MSG"));
            }
            
            // validate that we have at most 1 context selected
            if (acc.length > 1)
            {
                throw new TCException(registry.getString("onlyOneObject.MSG"));
            }

            // examine the object
            AbstractAIFDialog aaid = null;
            InterfaceAIFComponent targetObject = acc[0].getComponent();
            if (targetObject instanceof TCComponentItemRevision)
            {                
                // An item revision is handed to the dialog constructor as is.
                aaid = (AbstractAIFDialog)Instancer.newInstance( "com.teamcenter.rac.effectivity.ReleaseStatusEffectivityDialog", 
                        new Object[]{ targetObject, parent } ); 
            }
            else if (targetObject instanceof TCComponentReleaseStatus)
            {
                // A release status is wrapped in a one-element array, so the dialog is built with
                // a different argument type than for a revision.
                TCComponentReleaseStatus[] ReleaseStatus = new TCComponentReleaseStatus[1];
                ReleaseStatus[0] = (TCComponentReleaseStatus) targetObject;
                aaid = (AbstractAIFDialog)Instancer.newInstance( "com.teamcenter.rac.effectivity.ReleaseStatusEffectivityDialog", 
                        new Object[]{  ReleaseStatus, parent } ); 
            }
            else
            {
                // throw an exception when the object isn't supported
                throw new TCException(registry.getString("invalidObject.MSG"));
            }

            // aaid is non-null here because the only branch that leaves it null throws first.
            aaid.run();
            
        }
        catch ( Exception e )
        {
            // Every failure, including the validation exceptions thrown above, is shown here and
            // ends the action.
            MessageBox.post( e, true );
            return;
        }
    }
}
