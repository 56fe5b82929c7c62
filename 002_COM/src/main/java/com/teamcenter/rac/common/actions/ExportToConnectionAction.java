/*
 * Opens the export-to-connection command on the contexts the action targets. run reads the target
 * contexts and stops with an error box when there are none. It then looks up the command class in
 * the registry by the action's command key, builds it with the parent, the session, the "export"
 * mode string and the contexts, and runs it modally. Any exception thrown along the way is posted
 * in a message box instead of propagating to the caller.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/*
    Action that launches the export to connection command for the selected target contexts.
 */

public class ExportToConnectionAction extends AbstractAIFAction
{
    public ExportToConnectionAction(AbstractAIFUIApplication app, String sActionName)
    {
        super(app, sActionName);
    }

    public ExportToConnectionAction(AbstractAIFApplication app, Frame frame, String sActionName)
    {
        super(app, frame, sActionName);
    }

    /**
     * This method will be called as an event when this action need to perform it operation.
     */
    public void run()
    {
        // Mode string handed to the command as its third constructor argument, after the parent
        // and the session.
        String exportStr = "export";
        try
        {
            AIFComponentContext targetCtxs[] = getTargetContexts();

    	    // A null array and an empty array are treated alike: the user gets the no-selection
    	    // error and no command is built.
    	    if( targetCtxs == null || targetCtxs.length == 0 )
    	    {
    		    MessageBox.post(registry.getString("noObjectsSelected"),registry.getString("error.TITLE"),4);
    		    return;
    	    }
    	    
            
            String commandKey = getCommandKey();
            // Without a command key there is nothing to instantiate, so the action ends silently
            // without any message.
            if(commandKey == null)
                return;
           
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, getSession(), exportStr, targetCtxs
            });
            if(abstractaifcommand != null)
                abstractaifcommand.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }
}
