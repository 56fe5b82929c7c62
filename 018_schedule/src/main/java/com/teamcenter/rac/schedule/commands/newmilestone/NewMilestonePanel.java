/*
 * Adapts the generic new-item wizard so it creates a milestone in the schedule currently open in
 * the schedule view. The constructor captures that schedule. loadPanels swaps the base item info,
 * master form and revision master form steps for milestone panels at list positions 1, 2 and 3,
 * and drops the steps a milestone does not use. Step getters and casts elsewhere in the class rely
 * on those positions. The milestone getters read the user's entries back out of those panels, and
 * finish validates the ID before starting the dialog's command operation.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class NewMilestonePanel extends AbstractNewItemPanel 
{
    private Frame theParent;
	private MilestoneInfoPanel milestoneInfoPanel;
	/**
	 * Created in loadPanels; null until that runs, so the getters below that read it must not be
	 * called earlier.
	 */
	public MilestoneMasterFormPanel  milestoneMasterFormPanel;
	public MilestoneRevisionMasterFormPanel  milestoneRevMasterFormPanel;
	public TCComponent schedule;
	/**
	 * Matches the index where loadPanels inserts milestoneInfoPanel, and itemTypeSelected uses it
	 * to enable that step's control label.
	 */
	public int milestoneInfoStep=1;
	private static final Logger logger = Logger
    .getLogger(NewMilestonePanel.class);
	
	public NewMilestonePanel(Frame parent, TCSession tcsession, NewItemDialog dialog) 
	{
		super(parent, tcsession, dialog);
		this.dialog=dialog;
		// The dialog's command must belong to a ScheduleViewApplication whose panel is a
		// ScheduleViewApplicationPanel, or these casts throw ClassCastException.
		ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel)(((ScheduleViewApplication) this.dialog.getCommand().application).getApplicationPanel());
		schedule=appPanel.getCurrentProject();
	}
	
	 public void loadPanels()
	   {
	        super.loadPanels();
	        if(stepPanels == null)
	            stepPanels = new ArrayList();
			// Each base panel is removed just before its milestone replacement is inserted, so the
			// new panel lands at the stated index in place of the old one.
			stepPanels.remove(itemInfoPanel);
	        milestoneInfoPanel = new MilestoneInfoPanel( theParent, super.session, this);
	        stepPanels.add(1, milestoneInfoPanel);
			stepPanels.remove(itemMasterPanel);
			milestoneMasterFormPanel = new MilestoneMasterFormPanel( theParent, super.session, this);
	        // Index 2 must stay in step with getItemMasterFormStep(), which returns 2 and is used
	        // to fetch and cast this panel.
	        stepPanels.add(2, milestoneMasterFormPanel);
			stepPanels.remove(itemRevMasterPanel);
			milestoneRevMasterFormPanel = new MilestoneRevisionMasterFormPanel( theParent, super.session, this);
			stepPanels.add(3, milestoneRevMasterFormPanel);
	        stepPanels.remove(additionalAltIdInfoPanel);
			stepPanels.remove(additionalAltRevInfoPanel);
			stepPanels.remove(altIdInfoPanel);
			stepPanels.remove(assignProjectPanel);
			stepPanels.remove(openOptionPanel);
			stepPanels.remove(itemAttachFilesPanel);
			stepPanels.remove(submitToWorkflowPanel);
	        controlPanel.setPreferredSize(new Dimension(500, 500));
	        // Runs only after the step list has been rearranged, so whatever it builds from the
	        // steps follows the milestone layout.
	        afterLoadControlPanels();
	        stepPanels.trimToSize();
	  }

	public void startOperation(String s)
	{
		// Stops the validation timer and disables every navigation button; nothing in this method
		// turns them back on.
		validateTimer.stop();
		// Cursor 3 is the AWT wait cursor; all navigation buttons are disabled.
		setCursor(Cursor.getPredefinedCursor(3));
		backButton.setEnabled(false);
		nextButton.setEnabled(false);
		finishButton.setEnabled(false);
		homeButton.setEnabled(false);
		closeButton.setEnabled(false);
		validate();
	}
	 
	/**
	 * Loads a master form panel lazily, only when navigation reaches its step. It always returns
	 * true, so it never blocks a step change.
	 */
	public boolean beforeSetPanel(int i)
	{

		if(i == getItemMasterFormStep())
		{
		    ItemMasterFormPanel itemmasterformpanel = (ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep());
		    itemmasterformpanel.loadFormPanel();
		}

	    if(i == getItemRevMasterFormStep())
	    {
	        ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
	        itemrevmasterformpanel.loadFormPanel();
	    }

	    return true;
	}
	public void controlLinkClicked(final int goTo) 
	{
		// Defers the base link handling to the Swing event queue, so it runs after the current
		// event has finished processing.
		SwingUtilities.invokeLater
		(new Runnable() 
			{
				public void run()
				{
					NewMilestonePanel.super.controlLinkClicked(goTo);
				}
			}
		);
	}
	public void close()
	{
		super.close();
		
	}
	public boolean isPerformable() 
	{
		return super.isPerformable();
	}
	public int getMilestoneInfoStep()
	{
		return milestoneInfoStep;
	}
	public String getMilestoneName() 
	{
		return milestoneInfoPanel.getItemName();
	}

	public int getMilestoneType() 
	{
		return milestoneMasterFormPanel.getMilestoneType();
	}

	public String getMilestoneDescription() 
	{
		return milestoneInfoPanel.getItemDescription();
	}

	public Date getMilestoneStartDate() 
	{
		return milestoneMasterFormPanel.getMilestoneStartDate();
	}

	public boolean getMilestoneIsAutoComplete() 
	{
		return milestoneMasterFormPanel.getIsAutoComplete();
	}

	/**
	 * There are three outcomes. With no new component and a failed ID check, the wizard returns to
	 * the info step. With an existing component and a failed check, the operation starts and the
	 * dialog stays open. With a passing check, the operation starts and the dialog is disposed.
	 */
	public void finish()
	{
	     logger.debug("NewMilestonePanel::finish()");
		 try{
             setCursor(Cursor.getPredefinedCursor(3));
			
            // The cast requires getItemInfoStep() to point at the slot filled by
            // milestoneInfoPanel.
            if (newComponent == null && !((MilestoneInfoPanel) stepPanels.get(getItemInfoStep())).validateId()) 
			{
                setPanel(getItemInfoStep());
                return;
              }
			else if (!((MilestoneInfoPanel) stepPanels.get(getItemInfoStep())).validateId()) 
			{
				dialog.startCommandOperation();
			}
			else
			{
				 dialog.startCommandOperation();
	             dialog.dispose();
			}
		 }
         finally
			{
                // The finally block restores the default cursor on every path, including the early
                // return.
                setCursor(Cursor.getPredefinedCursor(0));
		    }
	}
	
    public ItemTypePanel createTypePanel(Frame parent, TCSession session, boolean flag)
    {
        panelLoaded = true;
        // Always passes false to the type panel, whatever flag holds.
        return new ScheduleMilestoneTypePanel(parent, session, this, false);
    }
    
    public int getAltIdInfoStep()
    {
        return 15;
    }

    public void setOpenOnCreateFlag(boolean flag)
    {
        // This size check keeps get from going out of range when the trimmed step list is shorter
        // than the open-option step index.
        if(stepPanels.size() > getOpenOptionStep())
            ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).setOpenOnCreateFlag(flag);
    }
    public void itemTypeSelected()
    {
    	  try
        {
            // Any exception while fetching or caching the create definition is swallowed, so the
            // panel refresh below still runs.
            if(getDialog().isAutoExposureForCreateEnabled())
            {
                createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(session, selectedItemType);
                cacheFormDefinitionInfo(createDefinition);
            }
        }
        catch(Exception exception) { }
    	milestoneInfoPanel.itemTypeSelected();
		milestoneInfoPanel.uomLabel.setVisible(false);
    	// The cast depends on getItemMasterFormStep() returning the index where loadPanels placed
    	// the milestone master form.
    	MilestoneMasterFormPanel milestoneMasterFormPanel = (MilestoneMasterFormPanel)stepPanels.get(getItemMasterFormStep());
    	milestoneMasterFormPanel.resetItemMasterFormPanel();
    	((WizardControlLabel)controlLabels.get(getItemMasterFormStep())).setRequired(milestoneMasterFormPanel.isRequired(selectedItemType));
    	ItemRevMasterFormPanel itemRevMasterFormPanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
    	itemRevMasterFormPanel.resetItemRevMasterFormPanel();
    	((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).setRequired(itemRevMasterFormPanel.isRequired(selectedItemType));
    	getControlLabel(milestoneInfoStep).setEnabled(true);
    }
	@Override
	public int getItemMasterFormStep() {
		return 2;
	}
	
}
