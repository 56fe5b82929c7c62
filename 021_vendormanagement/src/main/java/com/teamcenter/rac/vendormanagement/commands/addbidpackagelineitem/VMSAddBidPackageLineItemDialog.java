/*
 * Collects a new bid package line item under a bid package revision and queues a
 * VMSAddBidPackageLineItemOperation to create it. The item has a name, description, part,
 * configuration context, quantity and line item type. For the selected type the dialog looks up a
 * "BidPackageLineItemCustAttrs" type constant; when that names a form type, it creates an unsaved
 * form of that type and shows it through either a registry-named form panel or a stylesheet
 * rendering. On OK or Apply it resolves the part id to an item, checks the quantity, saves the
 * custom form and copies its properties into the map given to the operation. As the operation's
 * listener, the dialog hides its buttons while the operation runs and closes afterward only for
 * OK.
 */
package com.teamcenter.rac.vendormanagement.commands.addbidpackagelineitem;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartOpenByNamePanel;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

public class VMSAddBidPackageLineItemDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{

	/**
	 * The revision the line item is added to; the constructor takes the session for every service
	 * call and lookup from it.
	 */
	private TCComponent bidpackageRevision;
	/**
	 * Handed unchanged to the operation together with the form property map.
	 */
	public TCComponent PseudoFolder;
	private AbstractAIFOperation bpLineItemOperation;
	private TCSession session;
	private Registry appReg;
	private javax.swing.JButton okButton;
	private javax.swing.JButton applyButton;
	private javax.swing.JButton cancelButton;
	/**
	 * OK sets this true and Apply sets it false before queuing; endOperation closes the dialog
	 * only when it is true.
	 */
	private boolean dispose = false;
	private OpenByNameButton partSearchButton;
	private iTextField bpNameTextField;
	private iTextArea descTextArea;
	private iTextField partAssemblyTextField;
	private LOVDisplayer configContextLOV;
	private iTextField partQtyTextField;
	private javax.swing.JComboBox bidPackageLineItemTypeComboBox;
	/**
	 * Unsaved form of the custom attribute type for the chosen line item type. It is null when
	 * that type has none or form creation failed, and addBidPackLineItemOperation saves and copies
	 * it only when it is set.
	 */
	private TCComponentForm customObjectForm = null;
	/**
	 * Editor for customObjectForm; saveForm uses it ahead of stylesheetPanel when both are set.
	 */
	private AbstractTCForm formPanel = null;
	private AbstractRendering stylesheetPanel = null;
	private String customObjectType;
	private PropertyRulesHelper propRule;
	/**
	 * Property names in form order, matched index by index with the values handed to the
	 * stylesheet rendering.
	 */
	private String[] propNames;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JPanel cmpIconPanel;
	private javax.swing.JPanel parentPanel;
	private javax.swing.JPanel propPanel;
	/**
	 * Resolved part item. Every edit of the part field clears it; the search button,
	 * checkforItemResolution or isPartAssemblyValid set it.
	 */
	private TCComponent partComp;
	/**
	 * The item picked in the resolution dialog; processNonUniqueItem resets it to null before each
	 * showing.
	 */
	private TCComponentItem selectedComponentItem;
	Registry r = Registry.getRegistry(this);
	private VMSPartOpenByNamePanel openByNameForCPPanel = null;
	/**
	 * Types offered in the combo box, in the same order as its entries, so the selected index maps
	 * straight to a DisplayTypeInfo.
	 */
	private java.util.List<DisplayTypeInfo> typeInfoList = null;

	public VMSAddBidPackageLineItemDialog(Frame frame, TCComponent bidpackageRevision, TCComponent component) 
	{
		super(frame, true);
		this.bidpackageRevision = bidpackageRevision;
		// The session must be set before initializeDialog runs, because building the fields
		// queries types, the LOV descriptor and the server encoding through it.
		this.session = this.bidpackageRevision.getSession();
		propRule = new PropertyRulesHelper(session);
		PseudoFolder = component;
		initializeDialog();
	}

	private void updateParentPanel() 
	{
		appReg = Registry.getRegistry(this);
		setTitle(VMSUtils.getStringWithType(appReg, "addBidPackageLineItem.TITLE", "BidPackageLineItem"));
		// Rebuilds the layout from scratch so a type change can add or drop the custom attribute
		// panel: the fields panel goes on top, the buttons at the bottom.
		parentPanel.removeAll();
		if (cmpIconPanel != null) {
			parentPanel.add("top.bind.left.top", cmpIconPanel);
		}

		// The custom panel is added only while the selected type has a custom attribute type, so a
		// propPanel left from an earlier type is not shown.
		if (customObjectType != null && !customObjectType.equals("")) {
			propPanel.setBackground(Color.WHITE);
			propPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
						appReg.getString("customForm.TITLE")));
			parentPanel.add("unbound.bind.left.top", propPanel);
		}

		parentPanel.add("bottom.bind.center.top", buttonPanel);

		// Resizes the dialog to fit the content just added.
		pack();

	}
	
	private void initializeDialog() 
	{
		appReg = Registry.getRegistry(this);
		// The fields panel is built first because it creates the name field, part field, search
		// button and combo box that the listeners below attach to.
		cmpIconPanel = createComponentIconPanel();
		parentPanel = new javax.swing.JPanel(new com.teamcenter.rac.util.VerticalLayout(20, 20, 60, 60, 40));
		getContentPane().add(parentPanel);
		buttonPanel = new javax.swing.JPanel(new com.teamcenter.rac.util.ButtonLayout());
		okButton = new javax.swing.JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setEnabled(true);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) 
			{
				// Part resolution runs before the quantity check, so an unresolvable part id is
				// reported first and nothing is queued.
				if (checkforItemResolution()) 
				{
					if (!isPartQuantityValid()) 
					{
						MessageBox.post(VMSUtils.getStringWithProperty(appReg, "invalidPartQuantity.MSG",
							"BidPackageLineItem", "quantity"), VMSUtils.getStringWithProperty(
							appReg, "invalidPartQuantity.TITLE", "BidPackageLineItem",
							"quantity"), 1);
						
						return;
					}
					// With the flag true, endOperation closes the dialog after the line item is
					// created.
					dispose = true;
					addBidPackLineItemOperation();
                }
			}

		});
		// Both submit buttons start disabled; the name field's key listener enables them once a
		// non-blank name is typed.
		okButton.setEnabled(false);
		applyButton = new javax.swing.JButton(appReg.getString("apply"));
		applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
		applyButton.setEnabled(true);
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) 
			{
				if (checkforItemResolution()) 
				{
					if (!isPartQuantityValid()) 
					{
						MessageBox.post(VMSUtils.getStringWithProperty(appReg, "invalidPartQuantity.MSG",
								"BidPackageLineItem", "quantity"), VMSUtils.getStringWithProperty(
								appReg, "invalidPartQuantity.TITLE", "BidPackageLineItem",
								"quantity"), 1);
						return;
					}
					// Apply leaves the dialog open after the operation so another line item can be
					// added.
					dispose = false;
					addBidPackLineItemOperation();
				}
			}
		});
		applyButton.setEnabled(false);
		cancelButton = new JButton(appReg.getString("cancel"));
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		cancelButton.addActionListener(new IC_DisposeActionListener(this));
		bpNameTextField.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(java.awt.event.KeyEvent keyEvent) {
			}

			public void keyReleased(java.awt.event.KeyEvent keyEvent) 
			{
				// Enabling follows the trimmed name: a name made only of spaces disables both
				// submit buttons, and any other text enables them.
				if (bpNameTextField.getText().trim().length() == 0) 
				{
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
				else 
				{
					okButton.setEnabled(true);
					applyButton.setEnabled(true);
				}
			}

			public void keyTyped(java.awt.event.KeyEvent keyEvent) 
			{
				// Only enables; disabling is left to keyReleased, which sees the text after the
				// key has taken effect.
				if (bpNameTextField.getText().trim().length() != 0) 
				{
					okButton.setEnabled(true);
					applyButton.setEnabled(true);
				}
			}

		});
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		
		partSearchButton.addSelectComponentListener(new SelectComponentListener(){

			@Override
			public void processSelectComponent(SelectComponentEvent event) 
			{
				try { 
					// The id is written before the part is stored. Setting the text fires the
					// document listener, which clears the part, so the reverse order would lose
					// the selection.
					partAssemblyTextField.setText(event.getComponent().getProperty("item_id"));
					setPart((TCComponent)event.getComponent());
				} 
				catch (Exception e) 
				{
					MessageBox.post(e);
				}
			}
		});
		
		// Any change to the part text drops the resolved part, so the next submit searches for
		// whatever the field now holds.
		partAssemblyTextField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent event) 
			{
				setPart(null);
			}

			@Override
			public void insertUpdate(DocumentEvent event) 
			{
				setPart(null);
			}

			@Override
			public void removeUpdate(DocumentEvent event)
			{
				setPart(null);
			}
		});
		
		bidPackageLineItemTypeComboBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				// A type change reloads the custom attributes for the new type. When the new type
				// has none, the old form and editors are dropped so they are not saved with a type
				// that lacks them.
				customObjectType = getCustomObjectType();
				if (customObjectType != null && !customObjectType.equals("")) 
				{
					loadCustomAttributesPanel();
				}
				else
				{
					customObjectForm = null;
					formPanel = null;
					stylesheetPanel = null;
				}
				updateParentPanel();
				parentPanel.repaint();
			}
		});

		// Closing from the title bar goes through disposeDialog instead of the default close
		// handling.
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent event) 
			{
				disposeDialog();
			}
		});
		// Initial custom attribute load for whichever type the combo box selects first.
		customObjectType = getCustomObjectType();
		if (customObjectType != null && !customObjectType.equals("")) 
		{
			loadCustomAttributesPanel();
		}
		updateParentPanel();
		pack();
		centerToScreen(.5, .5);
	}

	private String getCustomObjectType() 
	{
		// Reset first so a failed lookup returns null rather than the previous type's value.
		customObjectType = null;
		try
		{
			ConstantsService service = ConstantsService.getService(session);
			Constants.TypeConstantKey[] keys = null;
			Constants.TypeConstantValueResponse response = null;
			keys = new Constants.TypeConstantKey[1];
			keys[0] = new Constants.TypeConstantKey(); 
			// One key: this constant name paired with the internal name of the selected type, not
			// its display name.
			keys[0].constantName = "BidPackageLineItemCustAttrs";
			keys[0].typeName = getLineItemTypeName();
			response = service.getTypeConstantValues(keys);
			// Only the first returned value is used, and an empty response leaves null. Any
			// exception is printed and also yields null; this includes getLineItemTypeName
			// throwing when nothing is selected.
			if(response.constantValues.length > 0)
			{
				customObjectType = response.constantValues[0].value;
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return customObjectType;
	}

	private void loadCustomAttributesPanel() 
	{
		Registry registry = Registry.getRegistry(this);
		TCProperty[] propertys = null;
		boolean[] propEnabled = null;
		Object formValues[] = null;
		// A fresh propPanel on each load, so widgets of an earlier type are not carried over.
		propPanel = new javax.swing.JPanel(new com.teamcenter.rac.util.VerticalLayout(2, 10, 10, 10, 10));
		try 
		{
			// Clearing these first means a failed load leaves no form or editor from the previous
			// type.
			customObjectForm = null;
			formPanel = null;
			stylesheetPanel = null;
			propNames = null;
			DataManagementService service = DataManagementService.getService(session);
			DataManagement.FormInfo formInfo[] = null;
			DataManagement.CreateOrUpdateFormsResponse response = null;
			formInfo = new DataManagement.FormInfo[1];
			formInfo[0] = new DataManagement.FormInfo();
			formInfo[0].clientId = new Integer(1).toString();
			formInfo[0].description = "";
			formInfo[0].name = customObjectType;
			formInfo[0].formType = customObjectType;
			// saveDB false requests a form that is not stored yet; saveForm stores it later, when
			// the line item is submitted.
			formInfo[0].saveDB = false;

			response = service.createOrUpdateForms(formInfo);
			// The form is taken only when the response has no partial errors; otherwise
			// customObjectForm stays null and no editor is built.
			if (response != null && response.serviceData.sizeOfPartialErrors() == 0) 
			{
				customObjectForm = (TCComponentForm) response.outputs[0].form;
			}
			if (customObjectForm != null) 
			{
				propertys = customObjectForm.getFormTCProperties();
			}
			if (propertys != null) 
			{
				// Every property starts enabled; the array goes to the form panel constructor.
				propEnabled = new boolean[propertys.length];
				for (int i = 0; i < propertys.length; i++) 
				{
					propEnabled[i] = true;
				}
			}
			// The property rules helper's custom attribute flag picks the editor. When it is set,
			// a form class is instantiated by name; when it is clear, a stylesheet rendering is
			// loaded.
			if (propRule.getReqCustomAttrFlag()) 
			{
				if (customObjectForm != null) 
				{
					// The class name comes from the registry key made of the form type plus
					// ".FORMDEFINITION". For a form type "X" that key is "X.FORMDEFINITION", and
					// the AutomaticTCForm.FORMDEFINITION entry is the fallback.
					String classString = registry.getString(customObjectForm.getType() + ".FORMDEFINITION",
							registry.getString("AutomaticTCForm.FORMDEFINITION"));
					Object objectArray[] =
					{
							customObjectForm, null, propEnabled
					};
					// The class is built with the arguments (form, null, propEnabled), the same
					// ones the AutomaticTCForm fallback below uses.
					formPanel = (AbstractTCForm) Instancer.newInstanceEx(classString, objectArray);
				}
			} 
			else 
			{
				stylesheetPanel = RenderingLoader.load(customObjectForm, Boolean.TRUE, this);
				stylesheetPanel.setRefreshAfterSaveFlag(false);
				// An automatic rendering is swapped for a dedicated form class when FormLoader
				// finds one. If FormLoader also returns only an automatic form, the stylesheet
				// rendering is kept.
				if (stylesheetPanel instanceof AutomaticRendering) 
				{
					formPanel = FormLoader.load(customObjectForm);
					if (formPanel instanceof AutomaticTCForm) 
					{
						formPanel = null;
					} 
					else 
					{
						stylesheetPanel = null;
					}
				}
			}
		} 
		catch (Exception exception) 
		{
			// Only reflection failures fall back to a plain AutomaticTCForm; other exceptions
			// are reported.
			if (exception instanceof NoSuchMethodException ||
					exception instanceof ClassNotFoundException
					|| exception instanceof InvocationTargetException) 
			{
				// If building the fallback also fails, the error is ignored and formPanel stays
				// null, so no editor is shown.
				try
				{
					if (customObjectForm != null) 
					{
						formPanel = new AutomaticTCForm(customObjectForm, null, propEnabled);
					}
				} 
				catch (Exception exception2) 
				{
				}
			}
			else
			{
				MessageBox.post(exception);
			}
		}
		// Values are filled only when the form returned properties; otherwise nothing is added to
		// propPanel.
		if (propertys != null) 
		{
			// Every slot starts as an empty string, so the test below passes for each index and
			// every value is read from its property.
			formValues = new Object[propertys.length];
			for (int i = 0; i < propertys.length; i++) 
			{
				formValues[i] = "";
			}
			for (int i = 0; i < propertys.length; i++) 
			{
				if (formValues[i] == null || formValues[i].equals("")) 
				{
					try 
					{
						// Property value type codes of the descriptor
						switch (propertys[i].getDescriptor().getType()) 
						{
						// Each case calls the getter for the descriptor's value type. It reads the
						// single value when isNotArray is true and the whole array otherwise; a
						// type code not listed leaves the empty string.
						case 1:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getCharValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getCharValueArray();
							}
							break;
						case 2:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getDateValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getDateValueArray();
							}
							break;
						case 3:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getDoubleValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getDoubleValueArray();
							}
							break;
						case 4:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getFloatValueAsDouble();
							} 
							else 
							{
								formValues[i] = propertys[i].getFloatArrayValueAsDoubles();
							}
							break;
						case 5:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getIntValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getIntValueArray();
							}
							break;
						case 6:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getLogicalValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getLogicalValueArray();
							}
							break;
						case 7:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getShortValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getShortValueArray();
							}
							break;
						case 8:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getStringValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getStringValueArray();
							}
							break;
						// These five codes share the reference getters.
						case 9:
						case 10:
						case 11:
						case 13:
						case 14:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getReferenceValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getReferenceValueArray();
							}
							break;
						case 12:
							if (propertys[i].isNotArray()) 
							{
								formValues[i] = propertys[i].getNoteValue();
							} 
							else 
							{
								formValues[i] = propertys[i].getNoteValueArray();
							}
							break;
						}
					} catch (TCException tcException) 
					{
						// A failed read is reported, the slot keeps its empty string, and the loop
						// moves on to the next property.
						MessageBox.post(tcException);
					}
				}
			}
			// Names are built anew on each load, since propNames is cleared when the panel is
			// loaded.
			if (propNames == null) 
			{
				propNames = new String[propertys.length];
				for (int i = 0; i < propertys.length; i++) 
				{
					propNames[i] = propertys[i].getPropertyName();
				}
			}
			// The stylesheet rendering is preferred; the form panel is shown only when there is no
			// rendering.
			if (stylesheetPanel != null) 
			{
				// Names and values go in as parallel arrays in form property order.
				stylesheetPanel.setValues(propNames, formValues);
				stylesheetPanel.postLoadRendering(null);
				// Fixed preferred size of 60 by 150 pixels.
				stylesheetPanel.setPreferredSize(new Dimension(60, 150));
				propPanel.add("unbound.bind.left.top", stylesheetPanel);
			}
			else if (formPanel != null)
			{
				propPanel.add("unbound.bind.left.top", formPanel);
			}
		}
	}

	private javax.swing.JPanel createComponentIconPanel() 
	{
		// Each label is the displayed name of a BidPackageLineItem property followed by a colon.
		javax.swing.JLabel lblBidPackLineItemName = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"object_name") 
				+ ":");
		javax.swing.JLabel lblBidPackLineItemDesc = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"object_desc") 
				+ ":");
		javax.swing.JLabel lblPartAssembly = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"part")
				+ ":");
		javax.swing.JLabel lblLineItemConfigContext = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"configuration_context") 
				+ ":");
		javax.swing.JLabel lblPartQty = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"quantity") 
				+ ":");
		javax.swing.JLabel lblLineItemType = new javax.swing.JLabel(VMSUtils.getDisplayedPropertyName("BidPackageLineItem",
				"object_type") 
				+ ":");
		String serverEncoding = TCSession.getServerEncodingName(session);
		// Each input is backed by a FilterDocument built with a size and the server's encoding
		// name: 32 for the name, part id and quantity, and 240 for the description.
		FilterDocument filterDocument = new FilterDocument(32, serverEncoding);
		bpNameTextField = new iTextField(filterDocument, "", 10, 20, true, null);
		filterDocument = new FilterDocument(240, serverEncoding);
		descTextArea = new iTextArea(filterDocument, "", 3, 30, 240, false, null);
		descTextArea.setLineWrap(true);
		descTextArea.setWrapStyleWord(true);
		javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(descTextArea);
		filterDocument = new FilterDocument(32, serverEncoding);
		partAssemblyTextField = new iTextField(filterDocument, "", 10, 20, false, null);

		TCPropertyDescriptor lineItemConfigContextLOVPropertyDesc = null;
		// If the configuration_context descriptor cannot be read, the error is shown and this
		// method returns null instead of a fields panel.
		try {
			lineItemConfigContextLOVPropertyDesc = session.getTypeComponent("BidPackageLineItem")
														.getPropertyDescriptor("configuration_context");
		} catch (TCException tcException) 
		{
			MessageBox.post(tcException);
			return null;
		}
		configContextLOV = new LOVDisplayer(lineItemConfigContextLOVPropertyDesc);

		filterDocument = new FilterDocument(32, serverEncoding);
		partQtyTextField = new iTextField(filterDocument, "", 5, 10, false, null);
		
		// The search panel and button both work on the Item type, and found items are listed by
		// object_string.
		openByNameForCPPanel = new VMSPartOpenByNamePanel(session, "Item", "Item");
		partSearchButton = new OpenByNameButton(session, openByNameForCPPanel);
		partSearchButton.allowTearoff(true);
		partSearchButton.setTableColumn(new String [] {"object_string"}, "Item");
		
		//New type selection panel 
		Map <String,java.util.List<String>> map = new HashMap<String, java.util.List<String>>(1);
		map.put("BidPackageLineItem", null);
		Map supportedTypes = TCUtilities.getDisplayableTypeNamesWithHierarchyInfo(session, map);

		bidPackageLineItemTypeComboBox = new javax.swing.JComboBox();
		typeInfoList = (java.util.List<DisplayTypeInfo>) supportedTypes.get("BidPackageLineItem");
		
		// Entries are added in list order, which getLineItemTypeName relies on to map an index
		// back to its type.
		for(DisplayTypeInfo typeInfo : typeInfoList)
		{
			bidPackageLineItemTypeComboBox.addItem(typeInfo.getDisplayTypeName());
		}
		bidPackageLineItemTypeComboBox.setSelectedItem(0);
		
		//Layout
		javax.swing.JPanel iconPanel = new javax.swing.JPanel(new com.teamcenter.rac.util.PropertyLayout());
		iconPanel.add("1.1.right.top", lblBidPackLineItemName);
		iconPanel.add("1.2", bpNameTextField);
		iconPanel.add("2.1.right.top", lblBidPackLineItemDesc);
		iconPanel.add("2.2.center.center.resizable.resizable", scrollPane);
		iconPanel.add("3.1.right.top", lblPartAssembly);
		iconPanel.add("3.2", partAssemblyTextField);
		iconPanel.add("3.3", partSearchButton);
		iconPanel.add("4.1.right.top", lblLineItemConfigContext);
		iconPanel.add("4.2", configContextLOV);
		iconPanel.add("5.1.right.top", lblPartQty);
		iconPanel.add("5.2", partQtyTextField);
		iconPanel.add("6.1.right.top", lblLineItemType);
		iconPanel.add("6.2", bidPackageLineItemTypeComboBox);

		return iconPanel;

	}

	/**
	 * Saves the custom attribute form, if any, and queues the operation that creates the line item.
	 */
	private void addBidPackLineItemOperation() 
	{
		// With no custom form, the operation receives an empty map.
		Map map = new HashMap();
		if (customObjectForm != null) 
		{
			try {
				saveForm();
			} catch (Exception exception) {
				// A save failure is reported and nothing is queued.
				MessageBox.post(exception);
				return;
			}
			// The form is saved before its properties are copied into the map.
			map = VMSUtils.copyFormPropertiesToMap(customObjectForm);	
		}
		// The operation is queued rather than run here; because the dialog registers as its
		// listener, progress comes back through startOperation and endOperation.
		bpLineItemOperation = new VMSAddBidPackageLineItemOperation(bidpackageRevision, this,map,PseudoFolder);
		bpLineItemOperation.addOperationListener(this);
		session.queueOperation(bpLineItemOperation);
	}
	
	@Override
	public void startOperation(String commandId) 
	{
		session.setStatus(VMSUtils.getStringWithType(appReg, "addingBidPackageLineItem.MSG",
				"BidPackageLineItem"));
		// All three buttons are hidden while the queued operation runs, so it cannot be submitted
		// again or cancelled mid-run; validate then redoes the layout.
		okButton.setVisible(false);
		applyButton.setVisible(false);
		cancelButton.setVisible(false);
		validate();

	}

	@Override
	public void endOperation() 
	{
		session.setStatus(appReg.getString("ready"));
		okButton.setVisible(true);
		applyButton.setVisible(true);
		cancelButton.setVisible(true);
		// After each run both submit buttons are disabled, so another submit needs a fresh key
		// press in the name field.
		okButton.setEnabled(false);
		applyButton.setEnabled(false);
		validate();
		// Each submit creates a new operation and registers the dialog on it, so the finished one
		// is released here.
		bpLineItemOperation.removeOperationListener(this);
		if (dispose) 
		{
			disposeDialog();
		}
	}

	/**
	 * Makes the dialog visible.
	 */
	@Override
	public void run() {
		setVisible(true);
	}

	/**
	 * @return The String which is entered in the BidPackageLineItem Name text field.
	 */
	public String getLineItemName() {
		return bpNameTextField.getText();
	}

	public String getLineItemTypeName()
	{
		// Returns the internal type name of the selected entry, not its display text. With no
		// selection the index is -1 and the list lookup throws.
		int index = bidPackageLineItemTypeComboBox.getSelectedIndex();
		DisplayTypeInfo typeInfo = typeInfoList.get(index);
		return typeInfo.getTypeName();
	}
	
	/**
	 * @return The String which is entered in the BidPackageLineItem Description text field.
	 */
	public String getLineItemDescription() {
		return descTextArea.getText();
	}

	/**
	 * @return The String which is entered in the BidPackageLineItem Part text field.
	 */
	public String getPartId() {
		return partAssemblyTextField.getText();
	}

	/**
	 * @return The display value which is selected in the BidPackageLineItem ConfigContext LOV.
	 */
	public String getLineItemConfigurationContext() 
	{
		return configContextLOV.getSelectedDisplayValue();
	}

	/**
	 * @return The quantity entered in the BidPackageLineItem quantity text field, or 0 if it is empty.
	 */
	public int getPartQuantity() {
		// For example, "12" returns 12 and a blank or all-space field returns 0; non-integer text
		// makes new Integer throw. OK and Apply run isPartQuantityValid before queuing.
		if (partQtyTextField.getText().trim().length() > 0) {
			return new Integer(partQtyTextField.getText()).intValue();
		}
		return 0;
	}

	/**
	 * @return false if a quantity is entered that is not a valid integer
	 */
	public Boolean isPartQuantityValid() {

		// A blank field is valid and counts as quantity 0. Non-blank text is rejected when
		// getInt(-1) returns -1.
		if ((partQtyTextField.getText().trim().length() > 0) && (partQtyTextField.getInt(-1) == -1)) {
			return false;
		}
		return true;
	}

	/**
	 * @return true if the part field is empty or names an existing item, which then becomes the part
	 */
	public Boolean isPartAssemblyValid() {
		// An empty part field is valid and means no part.
		if (partAssemblyTextField.getText().length() == 0) {
			return true;
		}
		try {
			TCComponentItem itemComp = null;
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			// Unlike checkforItemResolution, this takes the first of several matches without
			// asking, and stores it with setPart as a side effect.
			TCComponentItem partItems[] = itemType.findItems(partAssemblyTextField.getText());
			if (partItems != null && partItems.length > 0) {
				itemComp = partItems[0];
			}

			if (itemComp != null) 
			{
				setPart(itemComp);
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// No match, or a failed lookup, gives false.
		return false;
	}

	public void saveForm() throws Exception 
	{
		// formPanel takes precedence; with neither editor, nothing is saved. Exceptions propagate
		// to addBidPackLineItemOperation, which posts them and queues nothing.
		if (formPanel != null) 
		{
			formPanel.saveForm();
		} 
		else if (stylesheetPanel != null) 
		{
			stylesheetPanel.saveRendering();
		}
	}
	/**
	 * @param comp the part
	 */
	public void setPart(TCComponent comp) 
	{
		partComp = comp;
	}

	/**
	 * @return the part
	 */
	public TCComponent getPart() 
	{
		return partComp;
	}

	/**
	 * @return the selected configuration context component, or null
	 */
	public TCComponent getLineItemConfigurationContextComp() 
	{
		TCComponent configContextComp = null;
		try 
		{
			// A selected value that is not a TCComponent, or any failure reading it, gives null.
			configContextComp = (TCComponent) configContextLOV.getSelectedValue();
		} catch (Exception exception) 
		{
			configContextComp = null;
		}
		return configContextComp;
	}

	/**
	 * Resolves the entered part id to an item, asking the user to choose if it is not unique.
	 * @return false if the part could not be resolved
	 */
	public Boolean checkforItemResolution() 
	{
		try
		{
			// An empty part field needs no resolution and allows the submit.
			if (partAssemblyTextField.getText().length() == 0) 
			{
				return true;
			}

			// A part set since the field was last edited, by the search button or an earlier
			// resolution, is kept without searching again.
			if (getPart() == null) 
			{
				TCComponentItemType itemType = null;
				TCComponentItem partItems[] = null;
				itemType = (TCComponentItemType) session.getTypeService().getTypeComponent("Item");
				partItems = itemType.findItems(partAssemblyTextField.getText());
				// Exactly one match is taken directly. Two or more open the chooser, and none (or
				// a null result) posts the invalid part message and stops the submit.
				if (partItems != null && partItems.length == 1) 
				{
					TCComponentItem cmpItem = partItems[0];
					if (cmpItem != null) 
					{
						setPart(cmpItem);
						return true;
					}
				} 
				else if (partItems != null && partItems.length > 1) 
				{
					processNonUniqueItem(partItems);
					// A null choice means nothing was picked, so invalidatePart warns the user and
					// the submit stops.
					if (selectedComponentItem == null) 
					{
						invalidatePart();
						return false;
					}
					setPart(selectedComponentItem);
					return true;	
				} 
				else 
				{
					MessageBox.post(VMSUtils.getStringWithProperty(appReg, "invalidPartAssy.MSG",
							"BidPackageLineItem", "part"), VMSUtils.getStringWithProperty(appReg,
							"invalidPartAssy.TITLE", "BidPackageLineItem", "part"),
							1);
					return false;
				}
			}	
		}
		catch (Exception exception) 
		{
			// A lookup error is printed and posted, and the submit stops.
			exception.printStackTrace();
			MessageBox.post(exception);
			return false;
		}
		return true;
	}
	
	private void processNonUniqueItem(final TCComponentItem partItems[]) 
	{
		// Reset so a choice from an earlier showing is not reused.
		selectedComponentItem = null;
		final ItemResolutionDialog itemD = new ItemResolutionDialog(session, null, partItems, Utilities
				.getCurrentFrame());
		itemD.getListPanel().addSelectComponentListener(new SelectComponentListener() {
			public void processSelectComponent(SelectComponentEvent event) 
			{
				try {
					// Picking an item stores it and closes the chooser; checkforItemResolution
					// reads selectedComponentItem once showDialog returns.
					selectedComponentItem = (TCComponentItem) event.getComponent();
					itemD.dispose();
				} catch (Exception exception) 
				{
					MessageBox.post(exception);
				}
			}

		});
		itemD.showDialog();
	}

	private void invalidatePart() 
	{
		// Clearing the part makes the next submit search the field text again; the message strings
		// come from the r registry.
		setPart(null);
		MessageBox.displayModalMessageBox(Utilities.getCurrentFrame(), r.getString("didNotSelectItem.MSG"), r
				.getString("selectUniqueItem.TITLE"), 2);
	}
}
