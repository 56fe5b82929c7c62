package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <pre>
 * The VariantItemUpdatePanel class implements wizard panel for launching
 * the variant item comparison and update.
 * </pre> 
 */
public class VariantItemUpdatePanel extends AbstractControlWizardPanel {
	
	private static final Logger logger = Logger.getLogger(VariantItemUpdatePanel.class);
	
	/** Parent frame of VI variant comparison and update panel */
    public  Frame                       parentFrame;
    /** TCSession of VI variant comparison and update panel */
    public  TCSession                   session                  = null;
    /** VariantItemUpdateDialog to which this panel is associated. */
    public  VariantItemUpdateDialog	dialog;
    /** Panel to select the item revision */
    public  ItemRevSelectionPanel	itemRevisionsPanel  	 = null;
    /** Panel to configure the VI requirement */
    public  VariantItemConfigSelectionPanel viConfigSelectionPanel  	 = null;
    /** Panel to select and update the VI revisions */
    public  VariantItemSelectAndUpdatePanel   viSelectAndUpdatePanel   	 = null;
    /** Panel to enter additional alt ids information */
    public  AdditionalItemRevSelectionPanel	additionalAltIdInfoPanel 	 = null;
    /** the BOMLine for which the variant quick modification dialog invoked */
    public   TCComponentBOMLine				selectedBOMLine;
    /** Total number of steps in the wizard*/
    private static final int TOTAL_STEPS = 4;
    /** Position of item rev. select step */
    private static final int ITEM_REV_SELECT_STEP = 0;
    /** Position of VI config. select step */
    private static final int VI_CONFIG_SELECT_STEP = 1;
    /** Position of VI select and update step */
    private static final int  VI_SELECT_UPDATE_STEP = 2;
    /** Position of AdditionalItemRevision transfer step */
    private static final int ADDITIONAL_ITEM_REV_SELECT_STEP = 3;
    /** Indicating to close the frame on pressing the finish or not */  
  	protected Boolean closeOnFinish = null;
  	
	/**
	 * Constructor for VI comparison and update panel for launching from rich client.
	 * 
	 * @param parentFrame: Parent frame of this panel
	 * @param session: TCSession of this panel
	 * @param dialog : The dialog contains this panel.
	 */
    public VariantItemUpdatePanel( Frame parentFrame, TCSession session, VariantItemUpdateDialog dialog)
    {
    	// Defaults closeOnFinish to false; the owning dialog later replaces it through
    	// setCloseOnFinish.
    	this(parentFrame, session, dialog, new Boolean(false));
    }
    
	/**
	 * Constructor for VI comparison and update panel for launching from rich client.
	 * 
	 * @param parentFrame: Parent frame of this panel
	 * @param session: TCSession of this panel
	 * @param dialog : The dialog contains this panel.
	 * @param closeOnFinish : boolean value indicating whether to close the frame on pressing the finish button or not.
	 */
	public VariantItemUpdatePanel( Frame parentFrame, TCSession session, VariantItemUpdateDialog dialog, Boolean closeOnFinish)
	{
	    super(new Boolean( true ));
	    
	    this.parentFrame = parentFrame;
	    this.session = session;
	    this.dialog = dialog;
	    this.closeOnFinish = closeOnFinish; 
	    // dialog must not be null here, because its selected BOM line is read at once.
	    this.selectedBOMLine = dialog.getSelectedBOMLine();
	    // Called last so that every field, including selectedBOMLine, is set before loading
	    // starts.
	    loadControlPanels();
	}
	
	/**
     * A method to Load panels of different steps
     */
	@Override
    public void loadControlPanels()
    {
		if(Debug.isOn("VariantItemUpdate"))
    	{
    		logger.info("VariantItemUpdatePanel::loadControlPanels()");
    	}
		Registry reg = Registry.getRegistry( this );
		
		
		// Loading is queued on the session instead of run inline. The wait cursor covers only the
		// base-class load.
		session.queueOperation(new AbstractAIFOperation( reg.getString( "loadingPanels" ) ) 
        {
          @Override
          public void executeOperation()
          {
        	VariantItemUpdatePanel.this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            VariantItemUpdatePanel.super.loadControlPanels();
            VariantItemUpdatePanel.this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            
          }
        });
    }
	
	/** Create panels for each step of the wizard */
	public void loadPanels()
	{
		if(Debug.isOn("VariantItemUpdate"))
    	{
    		logger.info("VariantItemUpdatePanel::loadPanels()");
    	}
		
		// The list is created lazily, and panels are appended to whatever list already exists.
		if( stepPanels == null )
        {
            stepPanels = new ArrayList<>();
        }
		
		/* Panel for selecting the item revisions for which VI variants configuration to be done.*/
		itemRevisionsPanel = new ItemRevSelectionPanel(parentFrame, session, this);
		// The order of these adds must match the step constants 0 to 3 and TOTAL_STEPS, because
		// other methods fetch and cast panels by index.
		stepPanels.add(itemRevisionsPanel);
		
		viConfigSelectionPanel = new VariantItemConfigSelectionPanel(session, this);
		stepPanels.add(viConfigSelectionPanel);
		
		viSelectAndUpdatePanel = new VariantItemSelectAndUpdatePanel(parentFrame, session, this);
		stepPanels.add(viSelectAndUpdatePanel);
		
		additionalAltIdInfoPanel = new AdditionalItemRevSelectionPanel(session, this);
		stepPanels.add(additionalAltIdInfoPanel);
	}
	
	/**
	 * Enables the control labels of the first steps once an item revision is selected.
	 */
	public void afterLoadControlPanels() 
	{
		if(Debug.isOn("VariantItemUpdate"))
    	{
    		logger.info("VariantItemUpdatePanel::afterLoadControlPanels()");
    	}
		// This relies on index 0 holding the ItemRevSelectionPanel.
		JComboBox itemRevComboBox = ((ItemRevSelectionPanel)stepPanels.get(getItemRevSelectStep())).itemRevComboBox;
		
		// With no revision selected, the labels are left as they are.
		if(itemRevComboBox != null && itemRevComboBox.getSelectedItem() != null)
		{
			getControlLabel(getItemRevSelectStep()).setEnabled(true);
			getControlLabel(getVariantItemConfigSelectStep()).setEnabled(true);
			// Step 2 stays disabled until the MVL check passes on entering step 1.
			getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
		}
	}
	
	/** Validates and prepares the target step before switching to it.
	 * Returns false if the switch must not happen. */
	public boolean beforeSetPanel(int step) 
	{
		/*If the current step is the item revision selection step then disable the VI selection and update and additional item rev steps.*/
		if(this.step == getItemRevSelectStep())
		{
			// this.step is the step being left, and the argument is the target. These disables run
			// first, so a passing check below can enable the steps again.
			getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
			getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
		}
		
		if(step == getVariantItemConfigSelectStep())
		{
			//clear any previous constraint applied in the table for AltID and Rev Rule properties.
			VariantItemConfigSelectionPanel viConfig = getVariantItemConfigSelectPanel();
			// This runs before validation, so earlier constraints are dropped even when the move
			// is refused.
			viConfig.clearVIRequirementValues();
			/*If selected item revision does not contains same MVL defination then show error and 
			 do not allow to move on. Also disable the later steps in that case to avoid inconsistent data.*/
			if(!validateForMVL())
			{
				// A mismatch keeps the user on the current step, with the later steps locked.
				getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
				getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
				return false;
			}
			else
			{
				getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(true);
				getControlLabel(getAdditionalItemRevStep()).setEnabled(true);
			}
		}
		
		/* If step is selecting and updating variant item revision panel (step == 2), 
		 * then pass the VI requirement of the configuration panel (step-1) to it.
		 * */
		if( step == getVariantItemSelectUpdateStep())
        {
			if(getVariantItemConfigSelectPanel() != null)
            {
				getVariantItemSelectUpdatePanel().setVariantItemRequirement(getVariantItemConfigSelectPanel().viRequirement);
            }
			/*Show a message if matching VI's can't be found and do not move on. 
			 * Move on if and only if matching VI's are found.*/
			VariantItemSelectAndUpdatePanel viSelectAndUpdate = (VariantItemSelectAndUpdatePanel)stepPanels.get(getVariantItemSelectUpdateStep());
			TCComponentItemRevision revision = ((ItemRevSelectionPanel)stepPanels.get(getItemRevSelectStep())).getSelectedItemRevision();
			// With no requirement, loading is skipped and the move is allowed.
			if(viSelectAndUpdate.getVariantItemRequirement()!= null)
			{
				// A false result refuses the move after telling the user that no matching VIs were
				// found.
				boolean success = viSelectAndUpdate.loadVariantItemRevisions(revision);
				if(!success)
				{
					Registry reg = Registry.getRegistry(this);
					MessageBox.post(parentFrame, reg.getString("noVIRevsFound"), reg.getString("info.TITLE"), 2);
					return false;
				}
			}
        }
		return true;
		
	}
	
	/*
	 * Method to check if SRC and TGT items have same MVL defination. If yes allow to move on else show error message and stay on same panel.
	 */
	public boolean validateForMVL() {
		ItemRevSelectionPanel viSelectionPanel = (ItemRevSelectionPanel)stepPanels.get(getItemRevSelectStep());
		TCComponentItemRevision selectedItemRev = viSelectionPanel.getSelectedItemRevision();	
		// With no revision selected, the check passes and the move is allowed.
		if(selectedItemRev != null) 
		{
			try {
				TCComponentItemRevision srcRevision = selectedBOMLine.getItemRevision();
				// Caches are cleared so that both mvl_text values are read fresh, not from earlier
				// lookups.
				srcRevision.clearCache();
				selectedItemRev.clearCache();
				String srcRevMVLText =srcRevision.getProperty("mvl_text");
				String tgtRevMVLText = selectedItemRev.getProperty("mvl_text");
				// This is an exact String comparison, so any difference in the text, including
				// whitespace or case, is a mismatch.
				if(srcRevMVLText.equals(tgtRevMVLText))
					return true;
				else 
				{
					Registry reg = Registry.getRegistry(this);
					MessageBox.post(parentFrame, reg.getString("mismatchInMVLDefinations"), reg.getString("error.TITLE"), 1);
					return false;
				}
			} catch (TCException e) {
				// A read failure refuses the move after logging and reporting the error.
				logger.error("VariantItemUpdatePanel::validateForMVL() failed to read MVL text", e);
				Registry reg = Registry.getRegistry(this);
				MessageBox.post(parentFrame, e.getMessage(), reg.getString("error.TITLE"), 1);
				return false;
			}
		}
		return true;
	}
	
	public void afterSetPanel( int iStep )
    {
		/*If step is item revision selection step then disable the VI selection and update and additional item rev steps.*/
		if(iStep == getItemRevSelectStep())
		{
			// Returning to step 0 locks steps 2 and 3 again, which forces a new pass through the
			// MVL check.
			getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
			getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
		}
		/* Else If step is additional information transfer panel (step == 3). 
		 * Then update the button labels for next and finish.
		 */
		else if (iStep == getAdditionalItemRevStep())
		{
			getAdditionalItemRevPanel().setNextButton();
		}
    }
	
	/** 
	 * Switches to the clicked step on the event dispatch thread.
	 */
	@Override
	public void controlLinkClicked( final int goTo )
	{
		// invokeLater defers the switch so it runs on the event thread after the current event
		// finishes.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				VariantItemUpdatePanel.super.controlLinkClicked( goTo );
			}
		});
	}
	
	/**
     * Action event handler for the Finish button.
     */
    public void finish()
    {
    	if( dialog != null )
    	{
    		dialog.setVisible( false );
    		dialog.dispose();
    	}
        // This calls super.close, not this.close, so the dialog is disposed only once.
        super.close();
    }
    
    /**
	 * Will handle the Close button event
	 */
	@Override
	public void close() {
	    /* close the dialog if there is one */
	    if(dialog != null)
	    {
	        dialog.setVisible(false);
	        dialog.dispose();
	    }
	    super.close();
	}
	
    /**
     * Returns the total number of steps in the wizard
     */
    public int getTotalStep()
    {
        // Must equal the number of panels added in loadPanels.
        return TOTAL_STEPS;
    }
    
    /**
     * Returns index of item revision selection step.
     */
    public int getItemRevSelectStep()
    {
        return ITEM_REV_SELECT_STEP;
    }
    
    /**
     * Returns index of VI configuration selection step.
     */
    public int getVariantItemConfigSelectStep()
    {
        return VI_CONFIG_SELECT_STEP;
    }
    
    /**
     * Returns panel of VI configuration selection step.
     */
    public VariantItemConfigSelectionPanel getVariantItemConfigSelectPanel()
    {
    	return viConfigSelectionPanel;
    }
    
    /**
     * Returns index of VI selection and update panel step.
     */
    public int getVariantItemSelectUpdateStep()
    {
        return VI_SELECT_UPDATE_STEP;
    }
    
    /**
     * Returns panel of VI selection and update panel step.
     */
    public VariantItemSelectAndUpdatePanel getVariantItemSelectUpdatePanel()
    {
    	return viSelectAndUpdatePanel;
    }
    
    /**
     * Returns index of additional item revision step.
     */
    public int getAdditionalItemRevStep()
    {
        return ADDITIONAL_ITEM_REV_SELECT_STEP;
    }

    
    /**
     * Returns panel of additional item revision step.
     */
    public AdditionalItemRevSelectionPanel getAdditionalItemRevPanel()
    {
        return additionalAltIdInfoPanel;
    }
    
	/**
	 * This method set the boolean value whether to close the dialog 
	 * on pressing finish or not.
	 * 
	 * @param closeOnFinish : Boolean value
	 */
	public void setCloseOnFinish(Boolean closeOnFinish)
	{
		this.closeOnFinish = closeOnFinish;
	}
}
