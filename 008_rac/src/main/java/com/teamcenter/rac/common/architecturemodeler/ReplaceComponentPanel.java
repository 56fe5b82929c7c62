/*
 * Runs a step wizard that replaces a design in one or more products or, in update mode, updates
 * its variant conditions. The constructors take a target array whose first entry may be a product
 * item and whose entries from index 2 on are the BOM lines to replace. They chain the step panels
 * so each depends on an earlier panel's selection: product, then component (creation mode only),
 * then component ID, then variant conditions. Pressing apply copies each panel's selection into
 * shared fields, shows a SummaryPanel and starts SummaryThread, which passes those fields to the
 * RDV service's replaceDesignInProduct and reports the outcome. The handler also queues an
 * operation that runs beforeAction, performAction and afterAction on the session queue, while
 * finishInProgress ignores further apply presses until SummaryThread clears it.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * Step panel manager whose panel set and apply handling depend on isUpdate; in update mode no
 * component selection step is added and selectedItemRev is never set by this class.
 */
public class ReplaceComponentPanel extends StepPanelManager
{
	protected TCSession session;
	protected SelectProductPanel productPanel = null;
	protected SelectComponentPanel itemPanel = null;
	protected SelectComponentIDPanel componentIDPanel = null;
	protected SelectVariantConditionPanel variantConditionsPanel = null;
	protected TCComponentItemRevision compToBeAdded = null;
	/**
	 * Filled on apply from the product panel's product contexts and passed to the service as the
	 * products to change.
	 */
	protected TCComponentItemRevision[] productRevisions = null;
	protected TCComponentMEAppearancePathNode appearancePathNode = null;
	/**
	 * Set to 1 on each apply.
	 */
	int noOccs = 0;
	/**
	 * Authorized NVEs, taken on apply from either the variant panel or the component ID panel
	 * depending on the current step.
	 */
	protected TCComponentNamedVariantExpression[] authNVEs = null;
	protected TCComponentNamedVariantExpression[] splittingNVEs = null;
	/**
	 * The entry at index 2 of the targets, which is also the first element of
	 * bomLinesToBeReplaced.
	 */
	protected TCComponent selectedBOMLine = null;
	protected SummaryPanel summaryPanel = null;
	protected InterfaceAIFComponent selectedComps[] = new InterfaceAIFComponent[0];
	/**
	 * Set by SummaryThread; the component panel is refreshed only when it is true.
	 */
	protected boolean successfullyReplaced = true;
	protected TCComponentItemRevision selectedItemRev = null;
	/**
	 * Targets from index 2 onward, cast to BOM lines; stays null when the panel is built without
	 * targets.
	 */
	protected TCComponentBOMLine[] bomLinesToBeReplaced;
	protected TCComponentItemRevision selectedProductRevision = null;
	public Registry registry = Registry.getRegistry(this);
	/**
	 * Guards the apply handler against re-entry: set at the start of apply and cleared at the end
	 * of SummaryThread.run.
	 */
	private boolean finishInProgress = false;
	public boolean isUpdate = false;
	
	/**
	 * Builds a creation-mode wizard with no targets; the targets[0] access in the product check
	 * then throws inside its try, so isProduct stays false.
	 */
	public ReplaceComponentPanel(TCSession session)
    {
		this(session, "Replace Component", null, false);
    }
	
	/**
	 * Only initializes the base manager; no step panels or apply listener are created.
	 */
	public ReplaceComponentPanel()
    {
		super(false, true);
    }
	
	        
    /**
     * When targets is given it needs at least three entries: index 0 may supply the session and is
     * checked for being a product item, and every entry from index 2 on is cast to
     * TCComponentBOMLine, so a shorter array throws on targets[2].
     */
    public ReplaceComponentPanel(TCSession session, String title, TCComponent targets[], boolean update)   
    {
    	super(false, true) ;
		this.session = session;
		isUpdate = update;
		
		// The session falls back to the first target's session when none is passed.
		if(this.session == null && targets != null)
			this.session = targets[0].getSession();
		
		if(targets != null && targets[2] != null)
			selectedBOMLine = targets[2];
		
		// entries from index 2 on are the BOM lines to be replaced
		if(targets != null)
		{
			// Example: five targets give a three-element array holding targets[2], targets[3] and
			// targets[4].
			bomLinesToBeReplaced = new TCComponentBOMLine[targets.length-2];
			for(int i=2;i<targets.length;i++)
			{
				bomLinesToBeReplaced[i-2] = (TCComponentBOMLine)targets[i];
			}
		}
		
		productPanel = new SelectProductPanel(this.session, null, this);
		// Update mode skips the component selection step, so the component ID panel depends
		// directly on the product panel and gets no item panel.
		if(update)
		{			
			componentIDPanel = new SelectComponentIDPanel(this.session, productPanel, null, this);
			componentIDPanel.addSelectionDepedentPanel(productPanel);
		}
		else
		{
			itemPanel = new SelectComponentPanel(this.session, this);
			itemPanel.addSelectionDepedentPanel(productPanel);
			componentIDPanel = new SelectComponentIDPanel(this.session, productPanel, itemPanel, this);
			componentIDPanel.addSelectionDepedentPanel(itemPanel);
		}
		// The variant condition step is built on the component ID panel and refreshes from its
		// selection.
		variantConditionsPanel = new SelectVariantConditionPanel(this.session,componentIDPanel, this);	
        variantConditionsPanel.addSelectionDepedentPanel(componentIDPanel);
		// The order of addStepPanel sets the step indices: 0 product, 1 component, 2 component ID,
		// 3 variant conditions, or three steps without the component step in update mode.
		addStepPanel(productPanel);  
		if(!isUpdate)
		addStepPanel(itemPanel);
		addStepPanel(componentIDPanel);
		addStepPanel(variantConditionsPanel);
		boolean isProduct = false;
		try
		{
			// Only a product item as the first target preselects products; any exception here just
			// leaves isProduct false.
			isProduct = targets[0] instanceof TCComponentItem && TCUtilities.isProductItem((TCComponentItem)targets[0]);			
		}
		catch(Exception e)
        {
           e.printStackTrace();
        }
		
		if(isProduct)
			productPanel.setSelectionInReplaceDialog(targets);
		setBannerTitle(title, 12);		
		restoreCookieValues();
		
		applyButton.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
		        // A second press is ignored until SummaryThread clears finishInProgress.
		        if(!finishInProgress)
		        {
		        	try
		        	{		        		
		        		finishInProgress = true;
		        		// itemPanel is null in update mode, so selectedItemRev is left unchanged
		        		// there.
		        		if(itemPanel != null)
		        			selectedItemRev = itemPanel.getItemRevision();
		        		productRevisions = productPanel.getProductContexts();
		        		selectedProductRevision = (TCComponentItemRevision)productPanel.getSelectedProductContext();

		        		appearancePathNode = componentIDPanel.getArchApn();
		        		noOccs = 1;
		        		
		        		boolean onVariantPanel = false;
		        		int selectedIndex = getSelectedIndex();
		                // The authorized NVEs come from the variant panel only while that step is
		                // selected; otherwise the component ID panel's NVEs are used.
		                if (selectedIndex >= 0 && getStepAt(selectedIndex) instanceof SelectVariantConditionPanel) 
		                	onVariantPanel = true;
		                
		        		if (onVariantPanel)
						{
							authNVEs = variantConditionsPanel.getAuthorizedNVEs();
						}
						else
							authNVEs = componentIDPanel.getNVEs();
		        		
		        		splittingNVEs = variantConditionsPanel.getSplittingNVEs();
		        		selectedComps = productPanel.getSelectedProducts();
		        		// A new summary panel is built on each apply; the thread started next sets
		        		// its progress bar to 100 or 0.
		        		summaryPanel = new SummaryPanel(session, ReplaceComponentPanel.this);
		        		SummaryThread summary = new SummaryThread();
		        		// The replace runs on this separate thread, so the layout code below
		        		// proceeds without waiting for it.
		        		summary.start();
		        		if(summaryPanel != null && summaryPanel.getProgressBarValue() == 100){  
		                    displayingPanel = summaryPanel;        
		                }
		                // Whatever panel was showing is removed before the summary panel takes its
		                // place under the info label and a separator.
		                if(displayingPanel != null){
		                    contentPanel.remove(displayingPanel);
		                }
		                displayingPanel = summaryPanel;		                
		                displayingPanel.requestFocus();
		                infoLabel.setForeground(Color.blue);
		                infoLabel.setText(registry.getString("replaceSummarypanel", "Replace Design in Product Summary."));
		                contentPanel.add("top.bind",infoLabel);
        				contentPanel.add("top.bind", new Separator());		                
		                contentPanel.add("unbound.bind.center.center", displayingPanel);
		                // The layout, revalidate and repaint calls make the swapped content show
		                // at once.
		                contentPanel.doLayout();
		                contentPanel.revalidate();
		                contentPanel.repaint();		        				
		        	}
		        	catch (Exception e)
		        	{
		        		MessageBox.post(e);
		        		e.printStackTrace();
		        	}
		        	
		            // Runs whether or not the steps above threw, queuing the before, perform and
		            // after sequence on the session.
		            launchAction(false);              
		        }      
		    }
		});
    }
    
    /**
     * Same as the four-argument constructor except that elements is handed to the component ID
     * panel and the source of the authorized NVEs is chosen by step index instead of by panel
     * type.
     */
    public ReplaceComponentPanel(TCSession session, String title, TCComponent targets[], boolean update, TCComponent elements[])   
    {
    	super(false, true) ;
		this.session = session;
		isUpdate = update;
		
		if(this.session == null && targets != null)
			this.session = targets[0].getSession();
		
		if(targets != null && targets[2] != null)
			selectedBOMLine = targets[2];
		
		// entries from index 2 on are the BOM lines to be replaced
		if(targets != null)
		{
			bomLinesToBeReplaced = new TCComponentBOMLine[targets.length-2];
			for(int i=2;i<targets.length;i++)
			{
				bomLinesToBeReplaced[i-2] = (TCComponentBOMLine)targets[i];
			}
		}
		
		productPanel = new SelectProductPanel(this.session, null, this);
		if(update)
		{			
			componentIDPanel = new SelectComponentIDPanel(this.session, productPanel, null, this,elements);
			componentIDPanel.addSelectionDepedentPanel(productPanel);
		}
		else
		{
			itemPanel = new SelectComponentPanel(this.session, this);
			itemPanel.addSelectionDepedentPanel(productPanel);
			componentIDPanel = new SelectComponentIDPanel(this.session, productPanel, itemPanel, this,elements);
			componentIDPanel.addSelectionDepedentPanel(itemPanel);
		}
		variantConditionsPanel = new SelectVariantConditionPanel(this.session, componentIDPanel, this);	
        variantConditionsPanel.addSelectionDepedentPanel(componentIDPanel);
		addStepPanel(productPanel);  
		if(!isUpdate)
		addStepPanel(itemPanel);
		addStepPanel(componentIDPanel);
		addStepPanel(variantConditionsPanel);
		boolean isProduct = false;
		try
		{
			isProduct = targets[0] instanceof TCComponentItem && TCUtilities.isProductItem((TCComponentItem)targets[0]);			
		}
		catch(Exception e)
        {
           e.printStackTrace();
        }
		
		if(isProduct)
			productPanel.setSelectionInReplaceDialog(targets);
		setBannerTitle(title, 12);		
		restoreCookieValues();
		
		applyButton.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
		        if(!finishInProgress)
		        {
		        	try
		        	{		        		
		        		finishInProgress = true;
		        		if(itemPanel != null)
		        			selectedItemRev = itemPanel.getItemRevision();
		        		productRevisions = productPanel.getProductContexts();
		        		selectedProductRevision = (TCComponentItemRevision)productPanel.getSelectedProductContext();

		        		appearancePathNode = componentIDPanel.getArchApn();
		        		noOccs = 1;
		        		// When the next step index is 3, the authorized NVEs come from the
		        		// component ID panel, otherwise from the variant panel; index 3 holds the
		        		// variant step only in creation mode, where four steps are added.
		        		if (getNextIndex() == 3 )
						{
							authNVEs = componentIDPanel.getNVEs();
						}
						else
							authNVEs = variantConditionsPanel.getAuthorizedNVEs();
		        		
		        		splittingNVEs = variantConditionsPanel.getSplittingNVEs();
		        		selectedComps = productPanel.getSelectedProducts();
		        		summaryPanel = new SummaryPanel(session, ReplaceComponentPanel.this);
		        		SummaryThread summary = new SummaryThread();
		        		summary.start();
		        		if(summaryPanel != null && summaryPanel.getProgressBarValue() == 100){  
		                    displayingPanel = summaryPanel;        
		                }
		                if(displayingPanel != null){
		                    contentPanel.remove(displayingPanel);
		                }
		                displayingPanel = summaryPanel;		                
		                displayingPanel.requestFocus();
		                infoLabel.setForeground(Color.blue);
		                infoLabel.setText(registry.getString("replaceSummarypanel", "Replace Design in Product Summary."));
		                contentPanel.add("top.bind",infoLabel);
        				contentPanel.add("top.bind", new Separator());		                
		                contentPanel.add("unbound.bind.center.center", displayingPanel);
		                contentPanel.doLayout();
		                contentPanel.revalidate();
		                contentPanel.repaint();		        				
		        	}
		        	catch (Exception e)
		        	{
		        		MessageBox.post(e);
		        		e.printStackTrace();
		        	}
		        	
		            launchAction(false);              
		        }      
		    }
		});
    }
        
    /**
     * Wraps the before, perform and after steps in one operation on the session queue; a failure
     * in beforeAction or performAction is shown to the user, but afterAction still runs.
     */
    protected void launchAction(final boolean bOkButton)
    {
        final AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("replaceDsnMsg"))
        {
            public void executeOperation() throws Exception
            {
                try
                {
                    ReplaceComponentPanel.this.beforeAction();
                    ReplaceComponentPanel.this.performAction(bOkButton);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(ReplaceComponentPanel.this.getParentFrame(), e);
                }
                try
                {
                    ReplaceComponentPanel.this.afterAction();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(ReplaceComponentPanel.this.getParentFrame(), e);
                }
            }
        };
        session.queueOperation(operation);
    }
    
    /**
     * Lets each visible step panel run its after-action step, then restarts validation.
     */
    protected void afterAction()throws Exception
    {
        // The cast requires panelList to use a DefaultListModel; entries that are not step panels
        // are skipped.
        DefaultListModel panelListModel = (DefaultListModel)panelList.getModel();
        int stepSize = panelListModel.getSize();
        Object stepPanel;
        for(int i = 0; i < stepSize; i++)
        {
            stepPanel = panelListModel.get(i);
            if((stepPanel instanceof AbstractStepPanel))
            {
                AbstractStepPanel abStepPanel = (AbstractStepPanel)stepPanel;
                if(abStepPanel.isVisible())
                    abStepPanel.afterAction(this);
            }
        }
        // Validation restarts only after every visible step panel has run its after-action step.
        validateTimer.start();
    }
    /**
     * Does nothing here; bOkButton from launchAction arrives unchanged.
     */
    protected void performAction(boolean bOkButton)
    {}
    
    /**
     * Loads a step panel's data on the session queue, titling the operation with the loading
     * message and the panel's string form; load errors are shown against the parent frame rather
     * than thrown.
     */
    protected void loadingStepPanel(final AbstractStepPanel abStepPanel)
    {
        AbstractAIFOperation operation = new AbstractAIFOperation("" + getLoadingMsg() + " " + abStepPanel + " ...")
        {
            public void executeOperation()
                throws Exception
            {
                try
                {
                    abStepPanel.loadingData();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(ReplaceComponentPanel.this.getParentFrame(), e);
                }
            }
        };
        session.queueOperation(operation);
    }
    
    /**
     * Runs the service call apart from the apply handler and reports the result through the
     * summary panel, message dialogs and the shared fields.
     */
    private class SummaryThread extends Thread{
        
        public SummaryThread()
        {
        }
            
        public void run()
        {
        	session.setReadyStatus();
            try{
            	cancelButton.setEnabled(false);
            	// Cancel stays disabled and a wait cursor shows until the service call returns or
            	// throws TCException.
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	TCComponentBOMLine lineOfUsagesToBeReplaced[] = null;
            	// Lines of usage are passed only when the architecture has them and rows are
            	// selected in the table; otherwise null goes to the service. Example: three
            	// selected rows give a three-element array of the table's first three selected
            	// components.
            	if(componentIDPanel.isArchHaveLOUs())
            	{
	            	if(componentIDPanel.lineOfUsagesPanel != null)
	                {
	                    if(componentIDPanel.lineOfUsageTable != null)
	                    {
	                        if(componentIDPanel.lineOfUsageTable.getSelectedRowCount() > 0)
	                        {
	                        	lineOfUsagesToBeReplaced = new TCComponentBOMLine[componentIDPanel.lineOfUsageTable.getSelectedRowCount()];	                        	
	                        	for (int k = 0; k < componentIDPanel.lineOfUsageTable.getSelectedRowCount(); k++)
	                        	{
	                        		lineOfUsagesToBeReplaced[k] = (TCComponentBOMLine)	componentIDPanel.lineOfUsageTable.getSelectedComponents()[k] ;                  		
	                        	}
	                        }
	                    }
	                }
            	}
				// In update mode selectedItemRev is still at its initial null here because
				// itemPanel was never created.
				session.getRDVService().replaceDesignInProduct(selectedItemRev, isUpdate, bomLinesToBeReplaced, 
						productRevisions, appearancePathNode, authNVEs, splittingNVEs, lineOfUsagesToBeReplaced);

				TCComponentItemRevision componentID[] = new TCComponentItemRevision[bomLinesToBeReplaced.length];	
				if(!isUpdate)
				{
					for ( int j = 0;  bomLinesToBeReplaced != null && j < bomLinesToBeReplaced.length; j++)
					{
						componentID[j] = bomLinesToBeReplaced[j].getItemRevision();
					}
				}
				

				successfullyReplaced = true;
				// Success sets progress to 100 and re-enables cancel; the confirmation message
				// differs between replace and variant condition update modes.
				summaryPanel.setProgressBarValue(100);	
				cancelButton.setEnabled(true);
				if(!isUpdate)
				{
					JOptionPane.showMessageDialog(null,
							registry.getString("successInReplace"), registry
									.getString("replaceDesignTitle"),
							JOptionPane.WARNING_MESSAGE);   
			    }
				else
				{
					MessageBox.post(registry.getString("successInUpdateVC"),
							registry.getString("updateVCTitle"), JOptionPane.WARNING_MESSAGE);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// In wizard mode the close control is made visible once the replace has succeeded.
				if(showWizard)
				    setCloseVisibleInWizard();
            }
            catch(TCException re)
            {
                // A TCException marks failure, resets the progress bar to 0 and re-displays the
                // summary panel before posting the failure message; other exception types are not
                // caught here.
                successfullyReplaced = false;
                setCursor(Cursor.getDefaultCursor());
                summaryPanel.setProgressBarValue(0); 
                cancelButton.setEnabled(true);
                if(variantConditionsPanel != null)
                {
                    displayingPanel = summaryPanel;
                    displayStepPanelMethod();
                }
                MessageBox.post(registry.getString("failureInReplace"), re,registry
						.getString("replaceDesignTitle"), 2);
                re.printStackTrace();
            }
             
			// Only creation mode has an item panel to refresh after a successful replace.
			if(successfullyReplaced)
			{
				if(itemPanel != null)
				{
					itemPanel.refreshComponentPanel();				 
				}
			}
			// Clearing the flag lets the apply button start another replace.
			finishInProgress = false;
        }
    }
    
    public boolean isUpdateMode()
    {
    	return isUpdate;
    }
}
