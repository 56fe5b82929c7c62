package com.teamcenter.rac.schedule.commands.scheduledeliverables;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.Frame;
import java.util.Vector;

/**
 * Command used to create, edit, view, delete Schedule Deliverables.
 */
public class ScheduleDeliverablesCommand extends AbstractAIFCommand
{

    public TCSession session;

    public Frame parentFrame;

    public InterfaceAIFComponent targetArray[] = null;

    private ScheduleViewApplicationPanel schAppPanel;

    private InterfaceAIFComponent[] comps;

    public boolean isPropertiesDlgOpen = false;
    
    Vector delObjToDelete = new Vector();

    Vector delObjToUpdate = new Vector();

    Vector delObjToCreate = new Vector();

    /**
     * Constructs a new schedule deliverables command.
     * 
     * @param parentFrame
     *            Frame used for dialog parent.
     * @param app
     *            ap
     */
    public ScheduleDeliverablesCommand(Frame parentFrame, AbstractAIFApplication app)
    {
        // Delegates with no component and no open properties dialog. The current view selection is
        // used and a dialog is created.
        this(parentFrame, false, null);
    }

    /**
     * Constructs a new schedule deliverables command.
     * 
     * @param parentFrame
     *            Frame used for dialog parent.
     * @param propertiesDlgOpen
     *            whether the properties dialog is open; if so no dialog is created.
     * @param probSchComponent
     *            component to work on instead of the current selection.
     */
    public ScheduleDeliverablesCommand(Frame parentFrame, boolean propertiesDlgOpen, TCComponent probSchComponent)
    {
        this.parentFrame = parentFrame;
        AbstractAIFApplication app = ScheduleViewApplication.getApplication();

        // The session comes from the running application. The given component's session is used
        // only when there is no application. With neither, session stays null.
        if (app != null)
        {
            this.session = (TCSession) (app.getSession());
        }
        else if (probSchComponent != null)
        {
            this.session = probSchComponent.getSession();
        }

        // Has a single slot, so only one component is ever checked: the passed one if given,
        // otherwise the view selection.
        comps = new InterfaceAIFComponent[1];

        this.isPropertiesDlgOpen = propertiesDlgOpen;

        try
        {
            // see if properties dialog is trying to update a schedule obj
            if (probSchComponent != null)
            {
                this.comps[0] = probSchComponent;
            }
            // Get the selection within the current view ...
            else if (app instanceof ScheduleViewApplication)
            {
                schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) app).getApplicationPanel();
                this.comps[0] = schAppPanel.getSelectedComponent();
            }

            // Check each of the selected components for valid
            // conditions for the commands's execution.
            if (comps[0] != null)
            {
                // Only the first entry of the result is used below.
                this.targetArray = checkComponents(comps);
            }
        }
        catch (Exception e)
        {
            // After a failure targetArray stays null, so the selection message below is shown as
            // well.
            MessageBox.post(parentFrame, e);
        }

        Registry r = Registry.getRegistry(this);

        TCComponent comp = null;
        if (this.targetArray != null)
        {
            comp = (TCComponent) this.targetArray[0];
        }

        if (comp == null)
        {
            MessageBox.post(r.getString("scheduledeliverables.SELECT"),
                    r.getString("scheduledeliverables.TITLE"), 1);
        }
        else if (comp instanceof TCComponentScheduleTask || comp instanceof TCComponentSchedule)
        {
        	// With the properties dialog open, no dialog is built and no runnable is set. Only the
        	// component check above has run.
        	if(!isPropertiesDlgOpen)
	            {        	
        		// The dialog class is resolved from the registry key and receives this command as
        		// its only constructor argument.
        		AbstractTCCommandDialog dlg = (AbstractTCCommandDialog) r.newInstanceFor(
		                    "scheduleDeliverablesDialog", new Object[]
		                    { this });
        	
		            if (dlg != null)
		            {
		                setRunnable(dlg);
		                UIUtilities.centerToScreen(dlg);
		            }
		            else
		            {
		                MessageBox.post(r.getString("failFindDialog"), r.getString("dialog.TITLE"),
		                        1);
		            }
	            }
        }
        else
        {
            // Any other component type gets the same message as an empty selection.
            MessageBox.post(r.getString("scheduledeliverables.SELECT"),
                    r.getString("scheduledeliverables.TITLE"), 1);
        }



    }

    /**
     * Each setter replaces the held vector with the caller's vector instead of adding to it.
     */
    public void addNewDelToTable(Vector vDel)
    {
        delObjToCreate = vDel;
    }

    public void deleteDelFromTable(Vector vDel)
    {
        delObjToDelete = vDel;
    }

    public void updateDelInTable(Vector vDel)
    {
        delObjToUpdate = vDel;
    }
}
