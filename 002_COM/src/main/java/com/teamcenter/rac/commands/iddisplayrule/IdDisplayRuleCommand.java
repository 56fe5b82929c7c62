/*
 * Turns an action name into the dialog this command will run. The create and view actions open an
 * IdDisplayRuleDialog bound to this command. The modify action asks the server for the current ID
 * display rule and opens CreateModifyRuleDialog on it with no parent dialog. The dialog is
 * registered through setRunnable only when one was built, so an unrecognised action name, a
 * missing current rule or a server error leaves the command with nothing to run.
 */
package com.teamcenter.rac.commands.iddisplayrule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRule;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class IdDisplayRuleCommand extends AbstractAIFCommand
{
    final TCSession session;
    private final AbstractAIFApplication application;
    final Frame parentFrame;
    private final String actionName;

    public IdDisplayRuleCommand(Frame parentFrame, AbstractAIFApplication application,
            String actionName)
    {
        this.parentFrame = parentFrame;
        this.application = application;
        session = (TCSession)this.application.getSession();
        this.actionName = actionName;

        AbstractAIFDialog dialog = null;
        if (this.actionName.equals("CreateAction"))
        {
            dialog = new IdDisplayRuleDialog(this, "CreateAction");
        }
        else if (this.actionName.equals("ModifyAction"))
        {
            TCComponentIdDisplayRule currentRule = null;
    		try
            {
                TCComponentIdDisplayRuleType idDispRuleType = (TCComponentIdDisplayRuleType)session
                        .getTypeComponent("IdDispRule");
                // With no current rule the user gets a message instead of a dialog, since the
                // modify dialog needs an existing rule to edit.
                currentRule = idDispRuleType.ruleAskCurrent();
                if (currentRule == null)
                {
                	Registry registry = Registry.getRegistry(this);
                	MessageBox.post(parentFrame, registry.getString("noCurrentRule.MSG"),
                			registry.getString("idDisplayRule.TITLE"), 2);
                }
                else
                {
                    // No parent dialog is passed here. After a context change,
                    // CreateModifyRuleDialog therefore queues its operation without checking any
                    // current-rule label.
                    dialog = new CreateModifyRuleDialog(parentFrame, session, currentRule);
                }
            }
        	catch(TCException tce)
        	{
            	Registry registry = Registry.getRegistry(this);
             	MessageBox.post(parentFrame, registry.getString("cannotGetCurrentRule"), tce.getDetailsMessage(),
             			registry.getString("error.TITLE"), 1);
        	}
        }
        else if (this.actionName.equals("ViewAction"))
        {
            dialog = new IdDisplayRuleDialog(this, "ViewAction");
        }

        if (dialog != null)
            setRunnable(dialog);
    }

    public String getActionName()
    {
        return actionName;
    }
}
