package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * The class that launches the ImportFromConnection action.
 */
public class ImportFromConnectionAction extends AbstractAIFAction
{
	
	/**
	 * @param abstractaifuiapplication
	 *            - The parent application
	 * @param s
	 *            - The name of the action
	 */
	public ImportFromConnectionAction(AbstractAIFUIApplication abstractaifuiapplication, String s) 
	{
        super(abstractaifuiapplication, s);
    }
	
	/**
	 * @param abstractaifapplication
	 *            - The parent application
	 * @param frame
	 *            - The main frame
	 * @param s
	 *            - The name of the action
	 */
	public ImportFromConnectionAction(AbstractAIFApplication abstractaifapplication, Frame frame, String s) 
	{
		super(abstractaifapplication, frame, s);
	}

    public void run()
    {
    	
		String importStr = "import";
       	try
        {
       		// Unlike the export action, there is no empty-selection check. The contexts go to the
       		// command as returned, null or empty included.
       		AIFComponentContext targetCtxs[] = getTargetContexts();           
       		String s = getCommandKey();
            if(s == null)
                return;
            // Same argument layout as the export-to-connection command, with the "import" mode
            // string.
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(s, new Object[] {
                parent, getSession(), importStr, targetCtxs
            });
            if(abstractaifcommand != null)
                abstractaifcommand.executeModal();
		}
        catch(Exception e)
        {
            // Errors are posted through the static MessageBox helper.
            MessageBox.post(e);
        }
    }
}
