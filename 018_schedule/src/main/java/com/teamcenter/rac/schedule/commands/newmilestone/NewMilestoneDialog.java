/*
 * Dialog that collects milestone input through a NewMilestonePanel and starts a
 * NewMilestoneOperation built from the dialog itself. The constructor records the current project
 * of the schedule view, and initUI binds milestonePanel to the inherited dialogPanel. The
 * milestone getters read that panel, so they work only after initUI. startCommandOperation queues
 * the operation with the operation service. endOperation closes the dialog unless that operation
 * was aborted and restores the normal cursor either way.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NewMilestoneDialog extends NewItemDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    // INSTANCE VARIABLES
    
    public JPanel inputPanel;

    /** Milestone Panel Components */
    public JPanel milestoneInputPanel;

    public JLabel milestoneNameLabel;

    public iTextField milestoneNameTextField;

    public JLabel scheduleNameLabel;

    public iTextField scheduleNameTextField;

    public JLabel milestoneDescLabel;

    public iTextArea milestoneDescTextArea;

    public JScrollPane milestoneDescScrollPane;

    public TypesPanel milestoneTypesPanel;

    public JButton stopButton;

    public NewMilestoneOperation newMilestoneOp = null;

    public Frame theParent;

    public NewMilestonePanel milestonePanel;

    public TCComponent schedule;

    Registry r = Registry.getRegistry(this);

    /**
     * Create a new milestone dialog for entry of milestone attributes.
     * 
     * @param cmd
     * @throws Exception
     */
    public NewMilestoneDialog(NewMilestoneCommand cmd) throws Exception
    {
        super(cmd);
        // Requires cmd.application to be a ScheduleViewApplication whose panel is a
        // ScheduleViewApplicationPanel; any other type fails with a ClassCastException during
        // construction.
        this.schedule = ((ScheduleViewApplicationPanel) ((ScheduleViewApplication) cmd.application).getApplicationPanel()).getCurrentProject();

    }

    public void initUI()
    {
        super.initUI();
        // The inherited panel must be a NewMilestonePanel; the name, description, type, date and
        // auto-complete getters all depend on this cast having run.
        milestonePanel = (NewMilestonePanel) this.dialogPanel;

		setPreferredSize(new Dimension(700,700));
        pack();
        centerToScreen(1,.75);
    }

    /**
     * Initiate the milestone creation by executing the NewMilestoneOperation.
     */
    public void startCommandOperation()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The operation class comes from the registry entry newMilestoneOperation and is cast to
        // NewMilestoneOperation. With this dialog as argument, its constructor reads all panel
        // values at this moment, so later edits in the dialog are not seen by it.
        this.newMilestoneOp = (NewMilestoneOperation) Registry.getRegistry(this).newInstanceFor("newMilestoneOperation", new Object[] { this });

        IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        // Queued rather than run here, so the wait cursor set above remains until endOperation
        // resets it.
        service.queueOperation(newMilestoneOp);

    }

    public void endOperation()
    {
        try
        {
            // newMilestoneOp must already have been set by startCommandOperation, otherwise this
            // throws a NullPointerException; the cursor is still reset by the finally block.
            super.endOperation();
            this.newMilestoneOp.removeOperationListener(this);
            // On abort the dialog stays open with its input intact.
            if(!newMilestoneOp.isAbortRequested())
            {
                validate();
                setVisible(false);
                dispose();
            }
        }
        finally
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @return Returns the milestoneName.
     */
    public String getMilestoneName()
    {
        return milestonePanel.getMilestoneName();
    }

    /**
     * @return Returns the milestoneDescription.
     */
    public String getMilestoneDescription()
    {
        return milestonePanel.getMilestoneDescription();
    }

    /**
     * @return Returns the milestoneType.
     */
    public int getMilestoneType()
    {
        return milestonePanel.getMilestoneType();
    }

    public String getTaskType(boolean shortForm)
    {
        return milestoneTypesPanel.getSelectedType(shortForm);
    }

    /**
     * @return Returns the startDate.
     */
    public Date getMilestoneStartDate()
    {
        return milestonePanel.getMilestoneStartDate();
    }

    /**
     * @return Returns the isAutoComplete.
     */
    public boolean getMilestoneAutoComplete()
    {
        return milestonePanel.getMilestoneIsAutoComplete();
    }

    /**
     * Item id and revision come straight from the inherited dialogPanel, not from milestonePanel.
     */
    public String getTaskID()
    {
        return this.dialogPanel.getItemId();

    }

    public String getTaskRevID()
    {
        return this.dialogPanel.getItemRev();

    }
}
