/*
 * Opens the export-to-Word command for the components the application has selected. run looks up
 * the command by the action's command key and refuses an empty selection with a warning. It then
 * builds the command from the parent, the targets and the session and runs it modally. Any
 * exception is shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 *	Action that launches the export to Word command for the selected components.
 */
public class ExportToWordAction extends AbstractAIFAction
{
        /**
         * Constructor
         */
        public ExportToWordAction(AbstractAIFUIApplication app, String name) 
        {
            super(app, name);
        }

		public ExportToWordAction(AbstractAIFApplication app, Frame frame, String name) 
		{
        	super(app, frame, name);
	    }

        /**
         * This method will be called when this action is performed
         */
        public void run()
        {
            try
            {
                AbstractAIFCommand command = null;

                // A missing command key ends the action before the selection is checked, so no
                // warning is shown in that case.
                String commandKey = getCommandKey();
                if(commandKey == null)
                    return;

                if(command == null)
                {
                    // Targets come from the application, and a null array is treated the same as
                    // an empty one, as nothing selected.
                    InterfaceAIFComponent targets[] = application.getTargetComponents();
                    if(targets == null || targets.length == 0)
                    {
                        // Display an alert.
                        MessageBox mBox = new MessageBox(parent, registry.getString("noObjectsSelected"),registry.getString("exportToWordAction.TIP"), MessageBox.WARNING);
                            mBox.setModal(true);
                            mBox.setVisible(true);
                        return;
                    }
                    // Constructor arguments are parent, target array and session, in that order.
                    command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                        parent, targets, (TCSession) application.getSession()
                    });
                }
                if(command != null)
                    command.executeModal();

            }catch (Exception exception)
            {	
				// Display an alert.
				MessageBox mBox = new MessageBox(parent, exception);
					mBox.setModal(true);
					mBox.setVisible(true);
            }
        }
}
