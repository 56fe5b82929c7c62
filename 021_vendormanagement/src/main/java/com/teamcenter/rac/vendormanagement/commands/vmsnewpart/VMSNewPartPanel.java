/*
 * A wizard panel for the new-item dialog. For a manufacturer part type it replaces the standard
 * item-info fields with a vendor-and-part block. That block holds the part number, part name, a
 * vendor ID field with a search button, a read-only vendor name and a location combo box. The
 * anonymous ItemInfoPanel in createInfoPanel derives the item ID, revision and name from this
 * block, so the rest of the dialog receives vendor-based values. isPerformable enables Next only
 * once the required fields are filled. Typing a vendor ID reloads that vendor's locations.
 * VMSNewPartOperation reads the part number, vendor ID and selected location through the getters.
 */
package com.teamcenter.rac.vendormanagement.commands.vmsnewpart;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VMSNewPartPanel extends NewItemPanel {

	/**
	 * The vendor block and its fields are created lazily by afterSetPanel, on the first visit to
	 * the item-info step with a manufacturer type. Until then they are null, which is why the
	 * getters, isPerformable and the info-panel overrides check for null.
	 */
	private VMSPartOpenByNamePanel VMSPartOpenByNamePanel = null;
	private JPanel vendorPartPanel;
	private iTextField vpartNumTextBox;
	private iTextField vpartNameTextBox;
	private iTextField vendorTextField;
    private iTextField vendorNameField;
    private JComboBox locationComboBox;
    /**
     * Maps each location's object_name to its component and is rebuilt by updateLocationList on
     * every successful lookup. Two locations with the same name collapse to the one read last.
     */
    private Map<String, TCComponent> locationNameToCompMap;

    public VMSNewPartPanel(Frame frame, TCSession sess, NewItemDialog dialog) {
        super(frame, sess, dialog);
    }

    public VMSNewPartPanel(Frame frame, TCSession sess, NewItemDialog dialog, Boolean createOk) {
        super(frame, sess, dialog, createOk);
    }
    
	/**
	 * For types VMSPartHelper does not accept as manufacturer parts, each override defers to the
	 * standard ItemInfoPanel behaviour.
	 */
	public ItemInfoPanel createInfoPanel(Frame frame,TCSession session, boolean emailFieldVisible) {
		return new ItemInfoPanel(frame, session, this, emailFieldVisible,dialog.showUOM,dialog.showQuantity) {
			// Caches the generated revision ID for the life of the info panel. Once set, it is
			// returned on every later call, even after the selected type changes.
			String revisionIdentifier = null;
			
			@Override
			public String getItemID() {
			if(VMSPartHelper.isValidManufacturerPartType(session, VMSNewPartPanel.this.selectedItemType))
							{
								if(vpartNumTextBox != null)
									{
										// The item ID joins the part number and vendor ID with a
										// hyphen: part number "AB12" with vendor "V7" gives
										// "AB12-V7". Before the vendor block exists, the
										// placeholder "dummy" is returned instead.
										return vpartNumTextBox.getText()+"-"+getVendorId();
									}
								else
									return "dummy";
							}
							else
								return super.getItemID();
			}
			
			@Override
			public String getItemRev() {
				if(VMSPartHelper.isValidManufacturerPartType(session, VMSNewPartPanel.this.selectedItemType))
								{
									if(revisionIdentifier == null)
									{
										// The naming-rule formats decide the source of the ID.
										// When the first format is 0, the service's newRevId is
										// used. Otherwise, when the second is 0, the first
										// comma-separated token of the first available
										// next-revision option is used. In any other case the ID
										// stays null and is computed again on the next call.
										RevisionNamingRuleHelper.getInstance().loadRevNamingRuleDetails(session, itemPanel.getItemType(), null);
		    							int nRevisionSequenceNumberingChoice = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats()[0];
		    							int nNextRevisionChoice		         = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats()[1];
		    							final DataManagement.GenerateRevisionIdsProperties grProperty = new DataManagement.GenerateRevisionIdsProperties(); 
		    							grProperty.item = null;
		    							grProperty.itemType = itemPanel.selectedItemType;
		    							DataManagementService mymgtService = DataManagementService.getService(session);
		    							DataManagement.GenerateRevisionIdsResponse ret = mymgtService.generateRevisionIds(new DataManagement.GenerateRevisionIdsProperties[] {grProperty});
										
		    							// A partial error returns null without caching, so the
		    							// next call retries the service.
		    							if (ret.serviceData.sizeOfPartialErrors() > 0 ) 
											{
												return null;
											}
											DataManagement.RevisionIds revIds = null;
											String[] available = null;
											// Only one input was sent, so only the first entry of
											// the result map is read.
											Iterator iterator = ret.outputRevisionIds.entrySet().iterator();
											if (iterator.hasNext()) {
												revIds = (DataManagement.RevisionIds) ((Map.Entry) iterator.next()).getValue();
											}
											if (revIds != null) {
												if (nRevisionSequenceNumberingChoice == 0) {
													revisionIdentifier = revIds.newRevId;
												} else if (nNextRevisionChoice == 0) {
													
													available = RevisionNamingRuleHelper.getInstance().
																							getAvailableNextRevOtions();
													
													StringTokenizer stringtokenizer = new StringTokenizer(available[0], ",");
													revisionIdentifier = stringtokenizer.nextToken();
												}
											}
									}
									return revisionIdentifier;
								}
								else
									return super.getItemRev();
			}

			@Override
			public String getItemName() {
				if(VMSPartHelper.isValidManufacturerPartType(session, VMSNewPartPanel.this.selectedItemType))
								{
									if(vpartNameTextBox != null)
										return vpartNameTextBox.getText();
									else
										return "dummy";
								}
								else
									return super.getItemName();
			}
		};		
	}

    public void loadPanels() {
        super.loadPanels();
        Object itemTypePanel = stepPanels.get(getItemTypeStep());
        ((ItemTypePanel) itemTypePanel).typeListBox.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionevent) {
                String selType = ((ItemTypePanel) stepPanels.get(getItemTypeStep())).getSelectedType();
                if (selectedItemType != null && selectedItemType.equals(selType))
                    return;
            }
        });
    }

	@Override
	public void afterSetPanel(int nextPanel) {
		super.afterSetPanel(nextPanel);
		
		if (nextPanel == getItemInfoStep())
		{
			if(VMSPartHelper.isValidManufacturerPartType(session, selectedItemType))
			{
				// Built once. Later visits reuse the same fields, so their values survive moving
				// back and forth in the wizard.
				if (vendorPartPanel == null)
					{
						vendorPartPanel = new JPanel(new PropertyLayout());
						
						String vendorFields[]={"object_name","item_id"};
						// The search button looks up Vendor objects by name and ID and lists the
						// results in an object_string column.
						VMSPartOpenByNamePanel = new VMSPartOpenByNamePanel(session,"Vendor",vendorFields);
						OpenByNameButton vendorButton = new OpenByNameButton(session, VMSPartOpenByNamePanel);
						vendorButton.allowTearoff(true);
						String fieldname[] = new String[1];
						fieldname[0] = "object_string";
						vendorButton.setTableColumn(fieldname, "Item");    
						
						Registry registry = Registry.getRegistry(this);
						
						// Labels are taken from the type selected at the first build and are not
						// refreshed if another manufacturer type is chosen later.
						JLabel vendorPartNumLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, 
																											"vendor_part_num") + ":");
						JLabel vendorPartNameLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, 
																											"object_name") + ":");
						JLabel vendorIDLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, 
																											"vendor_id") + ":");
						JLabel vendorNameLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, 
                                                                                            "vendor_name") + ":");
                        JLabel vendorLocLabel = new JLabel(registry.getString("vendorLocation.LABEL"));
						
						vpartNumTextBox = new iTextField(20,60, true);
						vpartNameTextBox = new iTextField(20,128, true);
						vendorTextField = new iTextField(20,128, true);
                        vendorNameField = new iTextField(20, 128, false);
                        vendorNameField.setEnabled(false);
                        // Every insert, removal or attribute change in the vendor ID field reloads
                        // the location list. Each keystroke therefore causes a server lookup.
                        vendorTextField.getDocument().addDocumentListener(new DocumentListener() {

                            public void changedUpdate(DocumentEvent arg0) {
                                updateLocationList(vendorTextField.getText());
                            }

                            public void insertUpdate(DocumentEvent arg0) {
                                updateLocationList(vendorTextField.getText());
                            }

                            public void removeUpdate(DocumentEvent arg0) {
                                updateLocationList(vendorTextField.getText());
                            }
                        });
                        // Starts with one blank entry. The blank is never put into
                        // locationNameToCompMap, so selecting it makes getVendorLocation return
                        // null and no location is pasted.
                        locationComboBox = new JComboBox(new String[] { "" });

						vendorPartPanel.setVisible(true);
						vendorPartPanel.add("1.1.right.top", vendorPartNumLabel);
						vendorPartPanel.add("1.2", vpartNumTextBox);
						vendorPartPanel.add("2.1.right.top", vendorPartNameLabel);
						vendorPartPanel.add("2.2", vpartNameTextBox);						
						vendorPartPanel.add("3.1.right.top", vendorIDLabel);
						vendorPartPanel.add("3.2", vendorTextField);
						vendorPartPanel.add("3.3", vendorButton);
                        vendorPartPanel.add("4.1.right.top", vendorNameLabel);
                        vendorPartPanel.add("4.2", vendorNameField);
                        vendorPartPanel.add("5.1.right.top", vendorLocLabel);
                        vendorPartPanel.add("5.2", locationComboBox);
						vendorPartPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
								VMSUtils.getStringWithType(registry, "vendorAndPartInfo.LABEL", selectedItemType)));

                        // Choosing a vendor in the search fills the vendor ID, which also reloads
                        // locations through the document listener, and then the read-only vendor
                        // name.
                        vendorButton.addSelectComponentListener(new SelectComponentListener() {

                            public void processSelectComponent(SelectComponentEvent paramSelectComponentEvent) {
                                try {
                                    vendorTextField.setText(paramSelectComponentEvent.getComponent().getProperty("item_id"));
                                    vendorNameField.setText(paramSelectComponentEvent.getComponent().getProperty(
                                            "object_name"));
                                } catch (Exception exception) {
                                    MessageBox.post(exception);
                                }
                            }
                        });

						// The vendor block is placed above the other-properties panel in the
						// item-info step.
						itemInfoPanel.add("top.bind.left.top", vendorPartPanel);
						itemInfoPanel.add("top.bind.left.top", itemInfoPanel.otherPropertyPanel);
					}
					// The standard item-info fields are hidden whenever the vendor block is shown.
					// The else branch below does the reverse for other types.
					itemInfoPanel.itemInfoPanel.setVisible(false);
					vendorPartPanel.setVisible(true);
					
					vpartNumTextBox.requestFocusInWindow();
			}
			else
				{
						if(vendorPartPanel != null)
								vendorPartPanel.setVisible(false);
						itemInfoPanel.itemInfoPanel.setVisible(true);
				}
		}
	}
	
	@Override
	public boolean isPerformable() {
		if(selectedItemType == null) 
			return super.isPerformable();
		else if(VMSPartHelper.isValidManufacturerPartType(session, selectedItemType))
		{
			boolean isPerformable = super.isPerformable();
			if(isPerformable) {
				if ( vpartNumTextBox != null && vpartNameTextBox != null && vendorTextField != null ) {
						int nPartNumLength = vpartNumTextBox.getText().trim().length();
						int nPartNameLength = vpartNameTextBox.getText().trim().length();
						int nVendorIDLength = vendorTextField.getText().trim().length();

						if (0 < nPartNumLength && 0 < nPartNameLength && 0 < nVendorIDLength) {	
							if (itemInfoPanel.controlWizardPanel.step == itemInfoPanel.itemPanel.getItemInfoStep()) {
								itemInfoPanel.controlWizardPanel.getNextButton().setEnabled(true);
								itemInfoPanel.controlWizardPanel.getBackButton().setEnabled(true);
							}
							return true;
						}
				}
				// When a required field is missing or blank, Next is disabled and the Back button
				// is left unchanged.
				if (itemInfoPanel.controlWizardPanel.step == itemInfoPanel.itemPanel.getItemInfoStep())
					itemInfoPanel.controlWizardPanel.getNextButton().setEnabled(false);
				return false;
			}
			else
				return isPerformable;
		}else
			return super.isPerformable();
	}
    
    /**
     * Returns an empty string, not null, before the vendor block has been built. The same holds
     * for getVPartName and getVendorId.
     */
    public String getVPartNum() {
        if (vpartNumTextBox != null)
            return vpartNumTextBox.getText();
        else
            return "";
	}
    
	public String getVPartName()
	{
			if(vpartNameTextBox != null)
				return vpartNameTextBox.getText();
			else
				return "";
	}
	
	public String getVendorId()
	{
			if(vendorTextField != null)
				return vendorTextField.getText();
			else
				return "";
	}

    /**
     * Resolves the selected location name to its component. The result is null when the combo box
     * is not built, nothing is selected, the blank entry is chosen or no lookup has succeeded yet.
     */
    public TCComponent getVendorLocation() {
        if (locationComboBox == null) {
            return null;
        }
        if (locationComboBox.getSelectedIndex() != -1) {
            String name = (String) locationComboBox.getSelectedItem();
            if (locationNameToCompMap != null) {
                return locationNameToCompMap.get(name);
            }
        }
        return null;
    }

	/**
	 * Looks up Vendor items by the typed ID and takes the first match. It then expands that
	 * vendor's LocationInCompany relations without expanding revisions. If no vendor is found, the
	 * response is null or any exception occurs, the combo box is reset to a single blank entry; in
	 * those cases the name-to-component map keeps its previous contents.
	 */
	public void updateLocationList(String vendorID) {
        try {
            TCComponentItem vendorItemCompObject = null;
            TCComponentItem vComp[] = ((TCComponentItemType) session.getTypeComponent("Vendor")).findItems(vendorID);
            if (vComp != null && vComp.length > 0) {
                vendorItemCompObject = vComp[0];
            }
            if (vendorItemCompObject == null) {
                locationComboBox.setModel(new DefaultComboBoxModel(new String[] { "" }));
                return;
            }
            DataManagementService mymgtService = DataManagementService.getService(session);
            com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2 relationsPref = new com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2();
            com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter filter = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
            filter.relationTypeName = "LocationInCompany";
            relationsPref.expItemRev = false;
            relationsPref.returnRelations = false;
            relationsPref.info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
            relationsPref.info[0] = filter;

            TCComponent primaryObjects[] = new TCComponent[1];
            primaryObjects[0] = vendorItemCompObject;

            com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 response = mymgtService.expandGRMRelationsForPrimary(primaryObjects, relationsPref);
            if (response == null) {
                locationComboBox.setModel(new DefaultComboBoxModel(new String[] { "" }));
                return;
            }
            // Only the first output and its first relationship entry are read, matching the single
            // vendor and single filter sent.
            int vendorSitesSize = response.output[0].relationshipData[0].relationshipObjects.length;
            List listOfVendorSites = new ArrayList();
            listOfVendorSites.add("");
            locationNameToCompMap = new HashMap(vendorSitesSize);
            locationNameToCompMap.clear();
            for (int count = 0; count < vendorSitesSize; count++) {
                TCComponent vcomp = response.output[0].relationshipData[0].relationshipObjects[count].otherSideObject;
                String vendorSiteNameString = vcomp.getProperty("object_name");
                listOfVendorSites.add(vendorSiteNameString);
                locationNameToCompMap.put(vendorSiteNameString, vcomp);
            }
            // The blank entry sorts before every non-empty name, so it always remains the first
            // choice.
            Collections.sort(listOfVendorSites);
            locationComboBox.setModel(new DefaultComboBoxModel(listOfVendorSites.toArray(new String[listOfVendorSites
                    .size()])));
            return;
        } catch (Exception ex) {
            locationComboBox.setModel(new DefaultComboBoxModel(new String[] { "" }));
            return;
        }
    }
}
