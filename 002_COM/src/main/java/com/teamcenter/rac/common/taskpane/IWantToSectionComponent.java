package com.teamcenter.rac.common.taskpane;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;

/**
 * An entry of the "I want to..." section that runs a workbench command: its title is the text of
 * the row it was chosen in, activating it executes the command with the row's command id through
 * the handler service (as the menu entry of the command would).
 */
public class IWantToSectionComponent extends SectionComponent
{
    private static final Logger logger = Logger.getLogger(IWantToSectionComponent.class);

    public IWantToSectionComponent(String commandId, TableItem item)
    {
        super(commandId, item);
        setCommandId(commandId);
        setID(commandId);
        if (item != null && !item.isDisposed())
            setTitle(item.getText());
    }

    @Override
    public void executeAction(ActionEvent event)
    {
        String commandId = getCommandId();
        if (commandId == null || commandId.length() == 0 || !PlatformUI.isWorkbenchRunning())
            return;
        IWorkbench workbench = PlatformUI.getWorkbench();
        IHandlerService handlerService = workbench.getService(IHandlerService.class);
        try
        {
            handlerService.executeCommand(commandId, null);
        }
        catch (Exception e)
        {
            logger.error("Cannot run command " + commandId, e);
        }
    }
}
