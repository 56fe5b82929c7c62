/*
 * Wizard step that lists the Variant Items found for a chosen Generic revision, shows the
 * requirement table for the selected one, and lets the user revise or open it.
 * loadVariantItemRevisions fills the combo box and, index for index, a list of Boolean "updated"
 * flags. Picking an entry loads that item into the shared VariantItemRequirement and refreshes the
 * table. The update button runs a ReviseDialog and marks the entry as updated when the latest
 * revision id changes; the renderer then greys it out and the update button is disabled. Around
 * the revise, the user preference PSEReplaceGenericItemWithVIDuringVIUpdate is set or removed
 * according to the checkbox.
 */
package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.kernel.tcservices.TcVariantService;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirement;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirementTablePanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

/*
 * Panel that is part of a Wizard to select and Update the VI Revision
 *      
 */
public class VariantItemSelectAndUpdatePanel extends AbstractControlWizardStepPanel
{

    /**
     * Receives preference, search and per-revision failures that are not posted to the user.
     */
    private static final Logger logger = Logger.getLogger(VariantItemSelectAndUpdatePanel.class);

    public TCSession session = null;

    public Frame parentFrame = null;

    private VariantItemRequirementTablePanel virTablePanel = null;
    
    private TCComponentBOMLine selectedBOMLine = null;
    
    private VariantItemRequirement viRequirement = null;

    /**
     * Holds TCComponentItem objects; each position lines up with the same position in
     * updatedFlagsArray.
     */
    private VIRevisionComboBox viComboBox = null;

    private VariantItemUpdateDialog viUpdateDialog = null;
    
    /**
     * One Boolean per combo entry at the same index, true once that item got a new revision in
     * this step; cleared and refilled together with the combo box.
     */
    private List updatedFlagsArray = null;
    
    private JButton updateButton = null;
    
    /**
     * When selected at update time, the preference is set to "true" before the revise and removed
     * from the user location afterwards.
     */
    public JCheckBox find_replace = null;
    
    /**
     * Constructor VariantItemSelectAndUpdatePanel 
     * @param parentFrame
     * @param session
     * @param variantItemUpdatePanel
     */
    public VariantItemSelectAndUpdatePanel(Frame parentFrame,TCSession session,VariantItemUpdatePanel variantItemUpdatePanel)
    {
        super(variantItemUpdatePanel);
        this.parentFrame = parentFrame;
        this.session = session;
        // The BOM line and dialog are read from the wizard container once, at construction.
        this.selectedBOMLine = variantItemUpdatePanel.selectedBOMLine;
        this.viUpdateDialog = variantItemUpdatePanel.dialog;
        initPanel();
    }

    /**
     * Lays out the step and wires up its controls.
     */   
    @SuppressWarnings("serial")
	public void initPanel()
    {
        Registry registry = Registry.getRegistry(this);
        
        setLayout( new VerticalLayout(5,2,2,2,2));
                
        JPanel panel0 = new JPanel(new VerticalLayout(5,2,2,2,2));
        Font font0 = new Font("SansSerif", Font.BOLD, 15);
        panel0.add( "top.bind.left.top", new MultiLineWrappedTextLabel( registry.getString("viSelectUpdateStep.LABEL"), font0 ));
        panel0.add( "top.bind.left.top", new Separator());
        panel0.add( "top.bind.left.top", new MultiLineWrappedTextLabel( registry.getString("viSelectUpdateStep.LABEL_FOR_VICOMBOBOX") ));
        viComboBox = new VIRevisionComboBox();
        
        updatedFlagsArray = new ArrayList();
        
        panel0.add( "top.bind.left.top", viComboBox );
        
        // Runs on every selection change, including the automatic selection when the first item is
        // added to an empty combo box; at that moment its flag is not yet appended, which the size
        // check below tolerates.
        viComboBox.addActionListener (new ActionListener () {
            public void actionPerformed( ActionEvent e ){
            	try{
            		
            		// removeAllItems leaves no selection (index -1), so the listener stops here.
            		if(viComboBox.getSelectedIndex() < 0)
            		{
            			return;
            		}
            		
	                int index = viComboBox.getSelectedIndex();
	            	// The requirement must be loaded before refresh so the table shows the newly
	            	// selected item's values.
	            	viRequirement.loadVariantItem( (TCComponentItem) viComboBox.getSelectedItem() );
	                virTablePanel.refresh();
	                // Example: with flags [false, false, true] and index 2 selected, the updated
	                // tooltip is shown and Update is disabled; index 0 clears the tooltip and
	                // enables it.
	                if(index >= 0 && updatedFlagsArray.size() > 0)
	                {
		                Boolean status = (Boolean)updatedFlagsArray.get(index);
						if(  status.booleanValue() )
						{
							Registry registry = Registry.getRegistry (this);
							String  tooltipMessage  =registry.getString ("viUpdated.TOOLTIP");
							viComboBox.setToolTipText(tooltipMessage);
							updateButton.setEnabled(false);
						}
						else
						{
							viComboBox.setToolTipText("");
							updateButton.setEnabled(true);
						}
	                }
            	}
            	catch( Exception eX ){
            		MessageBox.post( eX );
            	}
            }
        });

        panel0.add( "top.bind.left.bottom", new MultiLineWrappedTextLabel( registry.getString("viSelectUpdateStep.LABEL_FOR_TABEL") ));
        
        JPanel panel1 = new JPanel(new VerticalLayout(5,2,2,2,2));
        String tableHeader = "";
        String message1 = null;
        try
        {
            TCVariantService variantService = session.getVariantService();
            // In legacy variants mode the requirement is built with the extra true argument;
            // otherwise with the two-argument constructor.
            if ( VariantsMode.getSafeVariantsMode( session ) == VariantsMode.LEGACY )
            {
                viRequirement = new VariantItemRequirement( selectedBOMLine,  variantService, true );
            }
            else
            {
                viRequirement = new VariantItemRequirement( selectedBOMLine,  variantService );
            }
        }
        catch(TCException e)
        {
            MessageBox.post(e, false);
        }
        // The table shares the same requirement object that the combo listener loads items into.
        virTablePanel = new VariantItemRequirementTablePanel( tableHeader, viRequirement, false );
        panel1.add( "top.bind.left.top", virTablePanel );
        
        JPanel panelBigHolderBottom = new JPanel(new VerticalLayout(5,0,0,0,0));
        JPanel panelHolderBottom = new JPanel( new BorderLayout(5,0));
        JLabel updateLabel = new JLabel(registry.getString("viSelectUpdateStep.LABEL_FOR_UPDATE"), SwingConstants.RIGHT);
        
        updateButton = new JButton(registry.getString("updateButton.Update"));
        Dimension thisSize = updateButton.getSize();
        
        updateButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Declining returns before any preference is touched or any revise starts.
				int response = ConfirmationDialog.post(parentFrame, registry
						.getString("viupdateConfirm.TITLE"), registry
						.getString("viupdateConfirm.MSG"));
				
				// 1 means the user declined
				if (response == ConfirmationDialog.NO)
					return;
				
				// Save the VI Update specific Preference
				
				try {
					TCPreferenceService preferenceService = session.getPreferenceService();
					
					// The existing value is read so that an unchecked box removes the preference
					// only when one is present.
					String viUpdatepref = preferenceService.getStringValue( "PSEReplaceGenericItemWithVIDuringVIUpdate" );
					
					// Preference failures are only logged; the update still proceeds.
					if ( find_replace.isSelected() )
		            {
						preferenceService.setStringValue( "PSEReplaceGenericItemWithVIDuringVIUpdate", "true" );
		            }
					else if ( viUpdatepref != null )
			        {
						preferenceService.removePreferenceInstanceAtLocation( TCPreferenceService.TCPreferenceLocation.USER_LOCATION, "PSEReplaceGenericItemWithVIDuringVIUpdate" );
			        }
				} catch (TCException e1) {
					logger.error(e1.getClass().getName(), e1);
				}
				
				// do update
				TCComponentItem viItem = (TCComponentItem)viComboBox.getSelectedItem();
		
				// Kept so the matching flag can be set after the revise.
				int ComboxItemIndex = viComboBox.getSelectedIndex();
				try
				{
							// The latest revision is handed to the update dialog, which is the
							// same object passed to the ReviseDialog below.
							TCComponentItemRevision viItemRevision = viItem.getLatestItemRevision();
							viUpdateDialog.setSelectedVIRevisionForUpdate(viItemRevision);
							// Compared with the id read after the dialog: for example "A" before
							// and "B" after means a revision was created, so the entry is flagged
							// and Update disabled; an unchanged id leaves everything as it was.
							String currentLatestRevisionStr = viItemRevision.getProperty("item_revision_id");                            
							//Add ReviseDialog
							ReviseDialog revise_dlg = new ReviseDialog(viUpdateDialog);
							revise_dlg.run();
							String newLatestRevisionStr = viItem.getLatestItemRevision().getProperty("item_revision_id");
							if( !currentLatestRevisionStr.equals(newLatestRevisionStr)  )
							{
								updatedFlagsArray.set(ComboxItemIndex, new Boolean(true));
								viComboBox.validate();
								updateButton.setEnabled(false);
							}
				}
				catch(TCException exception)
				{
					MessageBox.post(exception, false);
				}
				finally
				{
					// Runs whether or not the revise succeeded, so the "true" written before the
					// revise does not outlive this update.
					if ( find_replace.isSelected() )
		            {
		                try
		                {
		                	TCPreferenceService preferenceService = session.getPreferenceService();	                    
		                    preferenceService.removePreferenceInstanceAtLocation( TCPreferenceService.TCPreferenceLocation.USER_LOCATION, "PSEReplaceGenericItemWithVIDuringVIUpdate");
		                }
		                catch (TCException e1)
		                {
		                    logger.error( e1.getClass().getName(), e1 );
		                }
		            }
				}
			}
		});
        
        panelHolderBottom.add(updateLabel, BorderLayout.CENTER);
        panelHolderBottom.add(updateButton, BorderLayout.EAST);
        
        JPanel panelHolderBottom1 = new JPanel( new BorderLayout(5,0));
        find_replace = new JCheckBox(registry.getString("viSelectUpdateStep.ReplaceGenericItemWithVIDuringVIUpdate"));
        panelHolderBottom1.add(find_replace, BorderLayout.CENTER);
        panelHolderBottom1.add(find_replace, BorderLayout.EAST);
        
        JPanel panelHolderBottom2 = new JPanel( new BorderLayout(5,0));
        JLabel openViewLabel = new JLabel(registry.getString("viSelectUpdateStep.LABEL_FOR_OPENVI"), SwingConstants.RIGHT);
        String lable =  new String(" " + registry.getString("openButton.Open") + " " );
        JButton openButton = new JButton(lable);
        openButton.setSize(thisSize);
        openButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// Nothing happens when no entry is selected.
				TCComponentItem viItem = (TCComponentItem)viComboBox.getSelectedItem();
				
				if(viItem == null)
					return;
				
				try {
					// Refresh and clearCache make the opened item reflect server state, such as a
					// revision just created; a refresh failure is posted but the item is still
					// opened.
					viItem.refresh();
				} catch (TCException e1) {
					MessageBox.post(e1,false);
				}
				viItem.clearCache();
				
				// Assumes the current application is a BOM line viewer application.
				AbstractBOMLineViewerApplication abstractBVR = (AbstractBOMLineViewerApplication)AIFUtility.getCurrentApplication();
				abstractBVR.open(viItem);
				
			}
		});
        
        panelHolderBottom2.add(openViewLabel, BorderLayout.CENTER);
        panelHolderBottom2.add(openButton, BorderLayout.EAST);

        // Rows stack as: checkbox, update row, open row.
        panelBigHolderBottom.add("top.bind.left.top", panelHolderBottom1);
        panelBigHolderBottom.add("top.bind.left.middle", panelHolderBottom);
        panelBigHolderBottom.add("top.bind.left.bottom", panelHolderBottom2);
        
        add("top.bind.left.top", panel0 );
        add("center.bind.center.center", panel1);
        add("top.bind.left.top", panelBigHolderBottom );
        revalidate();
     }


        
    public VariantItemRequirement getVariantItemRequirement()
    {
        return viRequirement;
    }


    /**
     * Loads the items of the Variant Item revisions found for the given Generic revision.
     *
     * @param genericRevision
     * @return boolean
     */    
    public boolean loadVariantItemRevisions( TCComponentItemRevision genericRevision )
    {
        // Returns false when the combo box does not exist, when the search finds nothing, or when
        // every revision found belongs to the selected BOM line's own generic revision.
        if( viComboBox != null )
        {
            viComboBox.removeAllItems();
            updatedFlagsArray.clear();
            TCComponent[] viRevComponentArray = null;
            try
            {
                TcResponseHelper responseHelper = null;
                // Each criterion from the current requirement is copied into a service struct, one
                // for one, in the same order.
                VariantItemSearch.Criterion[] viCriteria = viRequirement.getSearchCriteria();
                TcVariantService.Criterion_S[] viStructs = new TcVariantService.Criterion_S[viCriteria.length];
                TCComponentItemRevision itemRevision = genericRevision;
                                
                
                for ( int i = 0; i < viCriteria.length; i++ )
                {
                    viStructs[i] = new TcVariantService.Criterion_S();
                    viCriteria[i].populate(viStructs[i]);
                }
                
                try
                {
                	 // A search failure is logged and leaves responseHelper null, which ends in a
                	 // false result.
                	 responseHelper = TcVariantService.findVIRevisions( session, itemRevision, viStructs);
                }
                catch(Exception exception)
                {
                    logger.error(exception.getClass().getName(), exception);
                }
               
                if ( responseHelper != null )
                {
                    viRevComponentArray = responseHelper.getReturnedObjects();
                }

            }
            catch(TCException e)
            {
                MessageBox.post(e, false);
            }
            if( viRevComponentArray == null || viRevComponentArray.length == 0 )
            {
                return false;
            }
            else
            {
            	boolean hasVIToUpdate = false;
                for(TCComponent viRevision : viRevComponentArray)
                {
                    TCComponent genericItemRev = null; 
		            TCComponentItem  viItem  = null;
		            try{
		            	// The first returned object is taken as the VI revision's generic revision
		            	// and compared by reference with the BOM line's revision; matching entries
		            	// are skipped.
		            	genericItemRev = TcVariantService.getGenericRevComponent(session, viRevision).getReturnedObjects()[0];
		            	if(selectedBOMLine.getItemRevision() != genericItemRev)
		            	{
			                viItem = ( (TCComponentItemRevision) viRevision).getItem();
			                viComboBox.addItem( viItem  );
			                // Appended right after addItem so flag indices keep matching combo
			                // indices.
			                updatedFlagsArray.add( new Boolean(false) );
			                hasVIToUpdate = true;
		            	}
		            }
		            catch( TCException tce){
		            	// A failure for one revision only skips that revision; the loop continues
		            	// with the rest.
		            	logger.error(tce.getClass().getName(), tce);
		            }
		            catch( Exception e){
		            	logger.error(e.getClass().getName(), e);
		            }              	
                }
                if(hasVIToUpdate == false)
                	return false;
            }

            return true;
        }
        
        return false;
    }


    /**
     * @param virTox
     */
    void setVariantItemRequirement( VariantItemRequirement virTox )
    {
        // The table and this step both switch to the new requirement, so later combo selections
        // load into it.
        virTablePanel.setVariantItemRequirement(virTox);
        viRequirement = virTox;
    }
    

    /**
     * Does nothing.
     */
    public void setPanelDisplay( boolean display )
    {
    }

    /**
     * @return String
     */
    public String getControlName()
    {
        Registry registry = Registry.getRegistry(this);
        String str1 = registry.getString("viSelectUpdateStep.NAME");
        return str1;
    }

    /**
     * @return String
     */
    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);
        String str1 = registry.getString("viSelectUpdateStep.TOOLTIP");
        return str1;
    }
    
    
    /**
     * A combo box whose only change is installing the renderer below.
     */
    private class VIRevisionComboBox extends JComboBox
    {
        VIRevisionComboBox()
        {
            this.setRenderer( new VIComboBoxRenderer() );
        }
        
        private class VIComboBoxRenderer extends BasicComboBoxRenderer
        {
            public VIComboBoxRenderer()
            {
                setOpaque(true);
            }
            
             public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Shows the item's toString text; a null value shows as empty.
                setText( value == null ? "" : value.toString() );
                
                // Entries flagged as updated are drawn grey, and the list gets the updated tooltip
                // while such an entry is selected.
                if(   index >= 0 && updatedFlagsArray.size() > 0 && ((Boolean)updatedFlagsArray.get(index)).booleanValue() )
                {
                    setForeground( Color.gray );
                    if(  isSelected )
                    {
                        Registry registry = Registry.getRegistry (this);
                        String  tooltipMessage  =registry.getString ("viUpdated.TOOLTIP");
                        list.setToolTipText(tooltipMessage);
                    }
                }
                
                // Any unselected cell clears the list's tooltip, so a tooltip persists only while
                // the selected cell is a flagged one.
                if( !isSelected )
                {
                        list.setToolTipText("");
                }

                return this;
            }
        }
    }

	

}
