package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.RelatedSubstituteComp;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/** A panel for managing substitute lines from a list. */
public class ListSubstitutesPanel extends JPanel 
{
	/** Logger for this class */
	private static final Logger logger = Logger.getLogger(ListSubstitutesPanel.class);
	
	/** The resource registry. */
    private Registry reg = Registry.getRegistry(this);

    /** The list of substitute lines. */
    private TCTable tcTable;

    /** The "Prefer" button. */
    private JButton preferButton;

    /** The "Remove" button. */
    private JButton removeButton;

    /** The "Add" button. */
    private JButton addButton;
    
    /** The BOM Line being acted upon. */
    private TCComponentBOMLine bomLine;
    
    /** The substitutes found for the selected BOMLine. */
    private TCComponentBOMLine[] substitutes;
    
    /**
     * Set by validateInputLine for the current line. When true, Prefer stays disabled and Remove
     * creates substitute markups instead of cutting lines.
     */
    private boolean markupMode = false;
    
    /**
     * Listeners told when the panel is done and its dialog should close. The same listener is
     * never held twice.
     */
    private ArrayList<IListSubstitutesPanelListener> postDownListeners = new ArrayList<IListSubstitutesPanelListener>();
    
	
    /**
     * Creates a new panel for configuring substitutes.
     * @param session
     *            The RAC session.
     */
    public ListSubstitutesPanel(TCSession session)
    {
        // The session is kept by the Remove button's listener, which queues its work on it.
        initializePanel(session);
    }

    /**
    * Initializes the panel.
    * @param session
    *            The RAC session.
    */
    private void initializePanel(final TCSession session)
    {
        setLayout(new com.teamcenter.rac.util.VerticalLayout(2,2, 2, 2, 2));

        JPanel topPanel = new JPanel(new com.teamcenter.rac.util.HorizontalLayout());
        
        JPanel bottomPanel = new JPanel(new com.teamcenter.rac.util.HorizontalLayout());

        // Columns come from a comma-separated registry value. If the key is absent, the table
        // falls back to the single formatted-title column.
        String[] columnsShown = reg.getStringArray("listSubstitutes.columnsShown", ",");
        if (columnsShown == null)
        {
        	columnsShown = new String[1];
        	columnsShown[0] = "BOMLine.bl_formatted_title";
        }
        // Create the substitute list.
        tcTable = new TCTable(session, columnsShown);
        // Widths are applied only when configured, so the table's own defaults apply otherwise.
        String[] columnWidths= reg.getStringArray("listSubstitutes.columnWidths", ",");
        if(columnWidths!=null){
        	tcTable.setColumnWidths(columnWidths);
        }
        tcTable.setPreferredScrollableViewportSize(new Dimension(320, 200));

        tcTable.addMouseListener(new MouseAdapter()
        {
            /**
             * {@inheritDoc}
             */
            public void mouseReleased(MouseEvent e)
            {
                // Button state is recomputed on every mouse release. Prefer needs exactly one row
                // and no markup mode; Remove needs at least one row.
                int count = tcTable.getSelectedRowCount();
                preferButton.setEnabled(!markupMode && count == 1);
                removeButton.setEnabled(count > 0);
                // A double click runs the same checks and action as the Prefer button.
                if (e.getClickCount() == 2)
                {
                    preferSelectedSubstituteThenDismiss();
                }
            }
        });

        JScrollPane sp = new JScrollPane(tcTable);
        sp.setPreferredSize(new Dimension(295, 125));

        // Create the Prefer button.
        preferButton = new JButton(reg.getString("listSubstitutes.preferButton.LABEL"));
        preferButton.setMargin(new Insets(0, 0, 0, 0));
        preferButton.setFocusPainted(false);
        preferButton.setToolTipText(reg.getString("listSubstitutes.preferButton.TIP"));
        preferButton.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            public void actionPerformed(ActionEvent e)
            {
                preferSelectedSubstituteThenDismiss();
            }
        });
        bottomPanel.add("left.nobind", preferButton);

        // Create the Remove button.
        removeButton = new JButton(reg.getString("listSubstitutes.removeButton.LABEL"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(reg.getString("listSubstitutes.removeButton.TIP"));
        removeButton.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            public void actionPerformed(ActionEvent e)
            {
                // Queue the operation.
                session.queueOperation(new AbstractAIFOperation()
                {
                    /**
                     * {@inheritDoc}
                     */
                    public void executeOperation()
                    {
                    	// markupMode is read when the queued operation runs, not when the button
                    	// is pressed.
                    	if (markupMode)
                    	{
                    		markupRemoveSubstitutes();
                    	}
                    	else 
                    	{
                    		removeSelectedSubstitutes();
                    	}
                    	
                    }
                });
            }
        });
        bottomPanel.add("left.nobind", removeButton);       

        // Create the Add button.
        addButton = new JButton(reg.getString("listSubstitutes.addButton.LABEL"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setFocusPainted(false);
        addButton.setToolTipText(reg.getString("listSubstitutes.addButton.TIP"));
        addButton.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            public void actionPerformed(ActionEvent e)
            {
                showAdd();
            }
        });
        bottomPanel.add("left.nobind", addButton);
        
        add("top", topPanel);

        // Add a separator. 
        add("top", new Separator());
        add("unbound.bind", sp);
        add("bottom", bottomPanel);
        add("bottom", new Separator());
        validate();       
    }
    
   
    /**
     * Validate the selected objects
     * @return an indication whether the selected objects are valid or not 
     */
    public boolean validateInputLine()
    {
    	// Get the target lines.
        AIFComponentContext[] contexts = TcappsPlugin.getSelectionMediatorService().getTargetContexts();

       // Get the selected target, if any.
        if (contexts == null || contexts.length < 1 || contexts[0] == null)
        {
            // Exactly one selected target is accepted. Each rejection posts its own message and
            // returns false.
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
            return false;
        }
        // Check to see if more than one object is selected.
        if (contexts.length > 1)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("tooManyObjects"), "Error", 1);
            return false;
        }
        try
        {
        	// A non-BOM-line component makes this cast throw, which is caught below as
        	// notABOMLine. The bomLine field is overwritten even if later checks reject the line.
        	bomLine = (TCComponentBOMLine) contexts[0].getComponent();
            if (bomLine == null)
            {
            	 MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
                return false;
            }
            // GDE lines are not valid targets.
            if (bomLine instanceof TCComponentGDELine)
            {
                MessageBox.post(Utilities.getParentFrame(this), reg.getString("invalidObjects"), "Error", 1);
                return false;
            }
        }
       
        catch (ClassCastException e)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("notABOMLine"), "Error", 1);
            return false;
        }
        try
        {
        	// A top line does not have any substitutes.
            if (bomLine.parent() == null)
            {
            	MessageBox.post(Utilities.getParentFrame(this), reg.getString("invalidObjects"), "Error", 1);
                return false;
            }            

            // When structure edit is refused, this panel returns false without posting its own
            // message.
            if (!BOMMarkupHelper.allowStructureEdit(AIFUtility.getActiveDesktop().getShell(), bomLine))
            {
                return false;
            }       
            
            // Recomputed on every validation so the mode always matches the line just checked.
            markupMode = BOMMarkupHelper.inMarkupMode(bomLine);
                    
            if (markupMode) 
            {
            	// Only in markup mode is the line also checked against the substitute markup type.
            	if (!BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), bomLine, BOMMarkupHelper.MarkupType.PS_MARKUP_SUBSTITUTE.toInt()))
            	{
            		return false;
            	}
            }
        }
        catch (Exception e)
        {
            MessageBox.post(Utilities.getParentFrame(this), e);
            return false;            
        }  
        
        // Success also requires the substitutes to load. The table is not redrawn here;
        // repaintList shows them.
        return getSubstitutes();            
    }

    /**
     * Populates the list of substitutes.
     */
    private boolean getSubstitutes()
    {        
        try
        {
			// On an exception the field keeps its previous array.
			substitutes = bomLine.listSubstitutes();
		}
        catch (Exception e)
        {
            // Modal, so the caller resumes only after the box is dismissed.
            MessageBox mb = new MessageBox(Utilities.getParentFrame(this), e);
            mb.setModal(true);
            mb.setVisible(true);
            return false;
		}
        return true;
    }


    /**
     * Shows the list of substitutes.
     */
    public void repaintList()
    {
        // Wipe out the current list.
        tcTable.removeAllRows();

        // List the substitutes.
        try
		{
			tcTable.addRows(substitutes);
		}
		catch (Exception e)
		{
            MessageBox mb = new MessageBox(Utilities.getParentFrame(this), e);
            mb.setModal(true);
            mb.setVisible(true);
		}

        // Both buttons start disabled because the rebuilt table has no selection. A mouse release
        // re-enables them.
        preferButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    /**
     * Refreshes the list of substitutes.
     */
    private void update()
    {
        getSubstitutes();
        repaintList();
        // Notifies other views of the line that its substitutes changed.
        bomLine.fireComponentChangeEvent();
    }

    /**
     * Prefers the selected substitute and closes the dialog.
     */
    private void preferSelectedSubstituteThenDismiss()
    {
        // Exactly one row must be selected to prefer.
        int rows = tcTable.getSelectedRowCount();
        if (rows < 1)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
            return;
        }
        // Check to see if more than one substitute is selected.
        if (rows > 1)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("tooManyObjects"), "Error", 1);
            return;
        }

        int row = tcTable.getSelectedRow();

        TCComponentBOMLine comp = (TCComponentBOMLine) tcTable.getRowComponent(row);
        if (comp != null)
        {
            try
            {
            	TCComponentBOMViewRevision bomViewRevision = (TCComponentBOMViewRevision)comp.parent().getRelatedComponent("bl_bomview_rev");
            	if (!bomViewRevision.okToModify()) 
            	{
            		MessageBox.post(Messages.getString("NoAccessToPreferSubstitutes.MSG"),
							Messages.getString("hasRelatedSubs.TITLE"), //$NON-NLS-1$
							4);
            		return;
            	}
            	
            	// Related substitutes are listed one per line in an informational box. Preferring
            	// goes ahead after it.
            	RelatedSubstituteComp relatedSubsComponents[] = comp.getRelatedSubstitutes();
            	if (relatedSubsComponents != null && relatedSubsComponents.length > 0)
            	{
            		StringBuilder relatedSubs = new StringBuilder();
            		for (RelatedSubstituteComp subComp : relatedSubsComponents)
            		{
            			relatedSubs.append(subComp.toDisplayString());
            			relatedSubs.append("\n");
            		}
            		String message = reg.getString("listRelatedSubs.MESSAGE") + "\n" + relatedSubs.toString();
            		// The selected substitute has related substitute components; a dialog tells the user that
					// preferring the substitute will impact the related substitute components as well.
            		MessageBox.post(Utilities.getParentFrame(this), message,
							reg.getString("hasRelatedSubs.TITLE"), //$NON-NLS-1$
							2);
            	}
                
            	// Prefer the selected substitute.
                comp.preferSubstitute();
            } 
            catch (TCException tce)
            {
                MessageBox.post(Utilities.getParentFrame(this), tce);
            }
            // Listeners are notified even after a TCException, so the dialog closes either way.
            postDown();
        }
        else
        {
             MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
        }
    }

      
    /**
     * mark up a substitute for all items selected by user for removal
     */
    private void markupRemoveSubstitutes()
    {
        int rows = tcTable.getSelectedRowCount();
        if (rows < 1)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
            return;
        }
        // Indices 0 to rows-1 of this array are used below, matching the selected row count.
        InterfaceAIFComponent[] comps = tcTable.getSelectedComponents();
        
        // create markup create parameters
        BOMMarkup.CreateBOMMarkupParam[] bomMarkupCreateParams = new BOMMarkup.CreateBOMMarkupParam[rows];
        TCComponent[] targetBOMLineIds = new TCComponent[rows];
        
        for (int i =0; i< rows; i++)
	    {
	    	try 
	    	{        	
	    		// The underlying component of each selected line is the markup input. If the
	    		// lookup fails, this slot stays null and its parameter entry is left null.
	    		targetBOMLineIds[i] = ((TCComponent) comps[i]).getUnderlyingComponent();
	    	} 
	    	catch (TCException tce)
	    	{
	    		MessageBox.post(Utilities.getParentFrame(this), tce);
	    	}
	    	
	    		//Create a BOMMarkup create parameter object for creating a markup
				if (targetBOMLineIds[i] != null)
				{
					// Create the BOMMarkup create parameter 
					BOMMarkup.CreateBOMMarkupParam param = new BOMMarkup.CreateBOMMarkupParam();
					param.bomLine = bomLine;
					param.inputObject = targetBOMLineIds[i];
					param.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_SUBSTITUTE.toInt();
					// Set the param to the createParams array
					bomMarkupCreateParams[i] = param;
				}
				else
				{
		            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);					
		            return;
				}

	    }    
	    // invoke the bom markup service to create the markups
        BOMMarkupService bomMarkupService = BOMMarkupService.getService(bomLine.getSession());
	    // All parameters go to the service in a single call.
	    ServiceData serviceDataCreate = bomMarkupService.createBOMMarkup(bomMarkupCreateParams).serviceData;
	    // Listeners are notified only when handlePartialErrors returns true.
	    boolean hasErrors = SoaUtil.handlePartialErrors(serviceDataCreate, this);
	    if (!hasErrors)
	    {
	    	return;
	    }
    	// call Post-down since done with this dialog    	
        postDown();       

    }
    
    
    /**
     * Removes the selected substitutes and updates the panel.
     */
    private void removeSelectedSubstitutes()
    {
        int rows = tcTable.getSelectedRowCount();
        if (rows < 1)
        {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
            return;
        }
        InterfaceAIFComponent[] comps = tcTable.getSelectedComponents();
        
        for (int i =0; i< rows; i++)
	    {
	    	// A null entry stops the loop; lines already cut before it stay cut.
	    	TCComponentBOMLine comp = (TCComponentBOMLine)comps[i];
	    	if (comp == null)
	        {
	            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), "Error", 1);
	            return;
	        }
	    	try 
	    	{        	
	    		// A line with related substitutes is cut only after confirmation (result 2).
	    		// Otherwise it is skipped and the loop continues.
	    		RelatedSubstituteComp relatedSubs[] = comp.getRelatedSubstitutes();
	    		if (relatedSubs != null && relatedSubs.length > 0)
	    		{	
	    			// create the message to display user the related Substitute components that will be removed 
					// along with BOMLine and gives opportunities to cancel
		    		StringBuilder subMessage = new StringBuilder();
					for (RelatedSubstituteComp relatedSub : relatedSubs)
					{
						subMessage.append(relatedSub.toDisplayString());
						subMessage.append("\n");
					}
					String message = reg.getString("cutRelatedSubs.MESSAGE") + "\n" + subMessage.toString();
					//show the message to ask whether user wants to cut this sub
					int result = ConfirmationDialog.post(Utilities.getParentFrame(this),
							reg.getString("hasRelatedSubs.TITLE"), //$NON-NLS-1$
							message);
					// if user says yes, remove the related substitute and then cut the BOMLine
					if (result == 2)
					{
						// The related substitute is removed before the line is cut.
						removeRelatedSubstitute(comp);
			    		comp.cut();						
					}
	    		}
	    		else
	    		{
	    			comp.cut();
	    		}
	    	} 
	    	catch (TCException tce)
	    	{
	    		// The first failure ends the loop, closes the dialog and refreshes the window;
	    		// update is not run.
	    		MessageBox.post(Utilities.getParentFrame(this), tce);
	    		// call postDown to close the dialog
	    		postDown();
	    		// refresh the BOMWindow to avoid data inconsistency in the panel and BOMWindow
	    		refreshBOMWindow();
	    		return;
	    	}
	    }
        // Reloads and redraws only after every selected line was handled.
        update();
    }

    

    /**
     * Shows the Add substitutes dialog and updates the panel.
     */
    private void showAdd()
    {
        ((AbstractAIFCommand)reg.newInstanceFor("addCommand", new Object[] {bomLine, Boolean.TRUE})).executeModeless();
        // close the dialog since user move to Add substitute dialog
        postDown();
    }

    /**
     * tries to refresh the PSE BomWindow if get any exception while removing from main view.
     */
    private void refreshBOMWindow()
    {
		try 
		{
			// Any failure here is only reported; the caller returns regardless.
			bomLine.window().refresh();
		} 
		catch (Exception e) 
		{
			MessageBox.post(Utilities.getParentFrame(this), e);
		}
		
	}
    
    /**
     * Removes the related substitute for the BOMLine.
     */
	private void removeRelatedSubstitute(TCComponentBOMLine cutBOMLine)
    {
		try
		{
            // The related substitute is built from the cut line's occurrence and item.
            RelatedSubstituteComp relatedSub = new RelatedSubstituteComp(cutBOMLine.getTCProperty("bl_occurrence").getReferenceValue(),
                    cutBOMLine.getTCProperty("bl_item").getReferenceValue(), cutBOMLine, cutBOMLine);
            RelatedSubstituteComp relatedSubs[] = new RelatedSubstituteComp[1];
            relatedSubs[0] = relatedSub;
            TCComponentBOMLineType compType = (TCComponentBOMLineType)bomLine.getSession().getTypeComponent("BOMLine");
            compType.removeRelatedSubstitutes(relatedSubs);
		}
		catch (Exception e)
		{
			// Failures are only logged, so the cut that follows still runs.
			logger.error(e.getClass().getName(), e);
		}
    }
    
	private void postDown()
    {
		firePostDownEvent();
    }
    
    public void addPostDownListener(IListSubstitutesPanelListener listener) 
	{
		// Duplicate registrations are ignored.
		if(!postDownListeners.contains(listener))
		{
			postDownListeners.add(listener);
		}
	}
	
	public void removePostDownListener(IListSubstitutesPanelListener listener) 
	{
		postDownListeners.remove(listener);
	}
	
	private void firePostDownEvent() 
	{
		// Iterates over a snapshot, so a listener may add or remove listeners during the event
		// without a concurrent modification error.
		IListSubstitutesPanelListener[] listenersCopy = postDownListeners
				.toArray(new IListSubstitutesPanelListener[postDownListeners.size()]);
		
		for(IListSubstitutesPanelListener listener:listenersCopy)
		{
			listener.postDownEvent();
		}		
	}
}
