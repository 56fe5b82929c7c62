/*
 * Refreshes the selected components and asks first when the selection is large. run reads the
 * selection from the application and compares its size with the integer preference
 * TC_Refresh_Warning_Threshold. It then either runs the refresh command at once or defers it to
 * the Swing event thread behind a confirmation dialog. In both cases the command is built by the
 * registry for the action's command key from the selection array alone. A null selection gives a
 * modal warning, and exceptions are reported in modal message boxes.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

public class RefreshAction extends AbstractAIFAction
{

    /**
     * Name of the preference that holds the selection size above which the user is asked to
     * confirm.
     */
    public static final String TC_REFRESH_WARNING_THRESHOLD = "TC_Refresh_Warning_Threshold";

    public RefreshAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public RefreshAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            // The selection and commandKey are final so that the deferred Runnable below can use
            // them.
            final InterfaceAIFComponent compContext[] = application.getTargetComponents();
            final String commandKey = getCommandKey();
            if(compContext == null)
            {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("refreshNoSelection.TITLE"), MessageBox.WARNING);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            final int selectionSize = compContext.length;
            // The threshold stays 0 when the preference is unset, and a value of 0 or less turns
            // the prompt off.
            int thresholdValue = 0;
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            Integer tempThresholdValue = prefService.getIntegerValue("TC_Refresh_Warning_Threshold");
            if(tempThresholdValue != null)
                thresholdValue = tempThresholdValue.intValue();
            // Large selections ask for confirmation before refreshing
            if(thresholdValue > 0 && selectionSize > thresholdValue)
            {
                // With a threshold of 50, selecting 51 objects prompts, while 50 or fewer refresh
                // straight away. run returns right after queuing, so the refresh happens later on
                // the event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        String message = MessageFormat.format(registry.getString("refresh.MESSAGE"), new Object[] {
                            Integer.valueOf(selectionSize)
                        });
                        // A result of 1 from the dialog ends the Runnable without refreshing, and
                        // any other result goes ahead.
                        if(ConfirmationDialog.post(parent, registry.getString("refreshAction.NAME"), message, false, "refreshOverflowMessage") == 1)
                            return;
                        AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                            compContext
                        });
                        // Exceptions are caught inside the Runnable because the outer catch has
                        // already finished by the time the Runnable runs.
                        try
                        {
                            command.executeModal();
                        }
                        catch(Exception exception)
                        {
                            MessageBox box = new MessageBox(parent, exception);
                            box.setModal(true);
                            box.setVisible(true);
                        }
                    }

                });
                return;
            } else
            {
                AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    compContext
                });
                command.executeModal();
                return;
            }
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }

}
