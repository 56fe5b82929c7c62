/*
 * Lets the user choose the critical path colour and applies it, all inside the constructor. An SWT
 * colour dialog opens preset to the current colour from TaskHelper. On confirmation the choice is
 * saved as a comma-separated preference, then pushed to the schedule panel's tree table and Gantt
 * chart before a repaint. Cancelling leaves everything unchanged.
 */
package com.teamcenter.rac.schedule.commands.setcolor;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;

public class SetColorForCriticalPathCommand extends AbstractAIFCommand
{

    Registry r = null;
    Logger logger;

    public SetColorForCriticalPathCommand(AbstractAIFApplication abstractaifapplication, AbstractAIFSession abstractaifsession, Shell oShl)
    {
        r = Registry.getRegistry(this);
        logger = Logger.getLogger(com.teamcenter.rac.schedule.commands.setcolor.SetColorForCriticalPathCommand.class);
        // A child shell of the given shell hosts the dialog at a fixed screen position and is
        // disposed as soon as the dialog closes.
        Shell shl = new Shell(oShl);
        shl.setLocation(new Point(350, 200));
        ColorDialog colorDialog = new ColorDialog(shl);
        colorDialog.setRGB(new RGB(TaskHelper.getCrticalPathColor().getRed(), TaskHelper.getCrticalPathColor().getGreen(), TaskHelper.getCrticalPathColor().getBlue()));
        colorDialog.setText(r.getString("chooseColor"));
        RGB rgb = colorDialog.open();
        shl.dispose();
        // open returns null when the dialog is cancelled, so nothing is saved or redrawn.
        if(rgb != null)
        {
            // Example: red 255, green 0, blue 0 is stored as the string 255,0,0.
            String str = (new StringBuilder(String.valueOf(rgb.red))).append(",").append(rgb.green).append(",").append(rgb.blue).toString();
            TCPreferenceService pref = ScheduleViewApplication.getApplication().getSession().getPreferenceService();
            try
            {
                pref.setString(0, TaskHelper.CRITICALTASK_COLOR_PREF, str);
            }
            catch(TCException e)
            {
                // A failed save is only logged, and the colour is still applied to the open views
                // below.
                logger.error("TCException", e);
            }
            ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
            // The SWT RGB is turned into a java.awt.Color because both views take AWT colours.
            Color c = new Color(rgb.red, rgb.green, rgb.blue);
            panel.getTreeTable().setCriticalPathColor(c);
            panel.ganttChartComponent().setCriticalPathColor(c);
            panel.repaint();
        }
    }
}
