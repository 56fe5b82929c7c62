package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

/**
 * Command for opening Module Specific Preference menu item
 *
 */
public class PreferencesAction extends AbstractAIFAction
{


    /**
     * constructor
     * @param application - application
     * @param label - label for message
     */
    public PreferencesAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
     * Create an instance of the <b>InterfaceAIFCommand</b> to
     * show the module-specific preferences panel.
     */
    @Override
	public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // The command receives the application itself, not its session, followed by the parent
            // frame.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                getApplication(), parent
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            // Any failure to build or run the preferences command is shown in a modal dialog.
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
