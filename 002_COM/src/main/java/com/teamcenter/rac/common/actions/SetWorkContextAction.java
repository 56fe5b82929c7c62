/*
 * Opens the command for a work context, taken either from the one selected object or from a
 * selected EPMTask's work_context reference. run checks that exactly one object is selected,
 * resolves the work context, and builds the command with the parent frame and that context. An
 * unsupported object posts a message and stops. A TCException while resolving is posted and leaves
 * no context, so no command runs.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SetWorkContextAction extends AbstractAIFAction {

    public SetWorkContextAction(AbstractAIFApplication app, Frame frame, String actionName) {
        super(app,frame,actionName);
    }
    
    
    public SetWorkContextAction(AbstractAIFUIApplication app, String actionName) {
        super(app, actionName);
    }
    
    public void run(){
    	
        try {
            InterfaceAIFComponent[] aifComponent = getTargetComponents();

            if (aifComponent == null || aifComponent.length == 0) {
                MessageBox.post(parent, registry.getString("noObjectsSelected"),
                        registry.getString("workContextErrorDialog.TITLE"), 4);
                return;
            }
            // Two or more selected objects are refused with the onlyOneObject message.
            if( aifComponent.length > 1 ){
                MessageBox.post(parent, registry.getString("onlyOneObject.MSG"), registry
                        .getString("workContextErrorDialog.TITLE"), 4);
                return;
            }
            TCComponentWorkContext workContext = null;
            try {
                if( aifComponent[0] instanceof TCComponentWorkContext ){
                    workContext = (TCComponentWorkContext) aifComponent[0];
                }else if( (aifComponent[0] instanceof TCComponent) && ((TCComponent)aifComponent[0]).isTypeOf("EPMTask") ){
                    // If the reference lookup yields null, workContext stays null and the action
                    // ends below without a message.
                    workContext = (TCComponentWorkContext) ((TCComponentTask)aifComponent[0]).getReferenceProperty("work_context");
                }else{
                    MessageBox.post(parent, registry.getString("invalidWCObject.MSG"), registry
                            .getString("workContextErrorDialog.TITLE"), 4);
                    return;
                }
            }catch (TCException tcException) {
                // This inner catch only posts the error; control continues with workContext still
                // null.
                MessageBox.post(tcException);
            }
            // Null here covers a task without a work context and a failed lookup alike.
            if (workContext != null) {
                String commandKey = getCommandKey();
                AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, workContext });
                command.executeModal();
            }
        } catch (Exception ex) {
            MessageBox.post(parent, ex);
            return;
        }
    	
    }

}
