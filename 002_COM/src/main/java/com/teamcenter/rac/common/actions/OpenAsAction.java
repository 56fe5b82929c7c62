package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Command for the menu item which
 * allows objects to be opened in different applications.
 *
 */
public class OpenAsAction extends AbstractAIFAction
{

    public OpenAsAction(AbstractAIFApplication application, Frame parent, String label)
    {
        super(application, parent, label);
    }

    public OpenAsAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
     * Gets the selected objects and dispatches the
     * open as command. If no objects are selected or
     * too many objects are selected, a message is displayed
     * to the user.
     */
    @Override
	public void run()
    {
        try
        {
            // A line whose underlying component cannot be read raises an error, reported below; only
            // the first entry is ever passed on.
            InterfaceAIFComponent targets[] = getPersistentTargets();
            if(targets == null || targets.length == 0)
            {
                MessageBox msgbox = new MessageBox(parent, (registry.getString("noObjectsSelected")), registry.getString("openAsNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // Exactly one object is accepted because the command is built for a single component,
            // not an array.
            if(targets.length > 1)
            {
                MessageBox msgbox1 = new MessageBox(parent, registry.getString("tooManyObjects"), registry.getString("openAsTooManySelection.TITLE"), 4);
                msgbox1.setModal(true);
                msgbox1.setVisible(true);
                return;
            }
            String commandKey = getCommandKey();
            // The registered command receives the single target and then the parent frame, in that
            // order.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                targets[0], parent
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox2 = new MessageBox(parent, e);
            msgbox2.setModal(true);
            msgbox2.setVisible(true);
        }
    }

    /**
	 * Gets the persistent target (i.e. non-BOMLine) objects for an action.
	 *
	 * @return an array of InterfaceAIFComponent
	 */
	protected InterfaceAIFComponent[] getPersistentTargets()
	{
		// Stays null when the application reports no targets, which run() treats as an empty
		// selection.
		InterfaceAIFComponent result[] = null;
		InterfaceAIFComponent targets[] = application.getTargetComponents();
		if(targets != null)
		{
			// The result is index-aligned with the input and has the same length; unwrapping
			// that fails is logged and raises an unchecked exception carrying the error.
			result = new InterfaceAIFComponent[targets.length];
			for(int i = 0; i < targets.length; i++)
        	{
				// Component lines are replaced by the object they wrap; every other target is
				// copied as is.
				if(targets[i] instanceof InterfaceComponentLine)
				{
					try
					{
						result[i] = ((InterfaceComponentLine)targets[i]).getUnderlyingComponent();
					}
					catch(Exception e)
					{
						Logger.getLogger(OpenAsAction.class).error(e.getLocalizedMessage(), e);;
						throw new RuntimeException(e);
					}
				}
				else
        			result[i] = targets[i];
        	}
		}

		return result;
	}

}
