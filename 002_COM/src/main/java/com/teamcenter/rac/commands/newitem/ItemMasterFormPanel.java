/*
 * Runs the wizard step that finds or creates the item master form for a new item, shows it, checks
 * it and hands its edited values to item creation. loadFormPanel picks the form: from a pasted
 * item revision, from the wizard's new component, or as a new form built by createOrUpdateForms
 * with saveDB false. It then reads the form's properties and default values and shows them in a
 * stylesheet rendering or a form panel. isPerformable and isRequired use the state it leaves
 * (itemMasterForm, formPanel, stylesheetPanel, requiredArray, the loaded flag) to enable the Next
 * button, and getCreateInputs turns edited values into create inputs. resetItemMasterFormPanel
 * must run when the item or form type changes, because loadFormPanel returns at once while
 * itemMasterForm is set.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.stylesheet.PropertyNameLabel;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * The page in wizard for creation of Item Master Form. The form is created
 * based on the Item type and Item Form Type selected in Item Selection Page
 *
 */
@SuppressWarnings({ "unused", "rawtypes" })
public class ItemMasterFormPanel extends AbstractControlWizardStepPanel implements ICreateInputProvider {
	// Index passed to getFormTypeAtIndx to get the wizard's master form type; the master form is
	// expected in the first slot.
	private static final int ITEM_MASTER_FORM_POS = 0;
	public TCSession session;
	public Frame parentFrame;
	public JLabel infoLabel;
	public JScrollPane scrollPane;
	private JSplitPane m_splitPane;
	public JPanel propPanel;
	// While this is non-null, loadFormPanel returns without rebuilding, so clearing it
	// (setItemMasterForm(null) or reset) is what makes a reload happen.
	public TCComponentForm itemMasterForm = null;
	// Custom form panel; after a load, saveForm prefers it over stylesheetPanel, while
	// isPerformable and getCreateInputs check stylesheetPanel first.
	public AbstractTCForm formPanel = null;
	public AbstractRendering stylesheetPanel = null;
	// One flag per entry of the property array built in loadFormPanel, kept index-aligned with the
	// names, values and enabled flags when extra rendering properties are appended.
	public boolean requiredArray[] = null;
	public PropertyRulesHelper propRule;
	// Set by isRequired(String); isRequired() returns true while it is set, whatever requiredArray
	// holds.
	public boolean isRequiredFlag = false;
	// Cleared by loadFormPanel whenever a form panel, rather than a rendering, ends up displayed.
	public boolean soaSupported = true;
	protected Registry packageReg = null;
	private static final Logger logger = Logger.getLogger(ItemMasterFormPanel.class);
	// Master form create descriptors minus object_name and object_desc; null when there are none,
	// which hasNoMasterForm reads as no extra master form properties.
	private List<BOCreatePropertyDescriptor> masterFormProps = null;
	private List<ICreateInstanceInput> m_inputs = null;
	protected AbstractCreatePage additionalPropsPage = null;
	private JScrollPane additionalPropsScrollPane = null;
	// Filled only by resetItemMasterFormPanel, and only when auto exposure for create is enabled;
	// itemMasterDef is the first secondary create definition under IMAN_master_form.
	private IBOCreateDefinition itemDef, itemMasterDef;
	// Set true once loadFormPanel has run, even when no form was found, so isPerformable can tell
	// "not loaded yet" from "loaded with nothing".
	private boolean m_formPanelLoaded = false;
	// Written by the resolution dialog listener in processNonUniqueItem and read right after the
	// dialog is shown; reset clears it.
	private TCComponentItem selectedComponentItem;

	/**
	 * The wizard panel showing the item master form properties.
	 * 
	 * @param frame   Parent frame for this panel
	 * @param session Current TCSession.
	 */
	public ItemMasterFormPanel(Frame frame, TCSession session, AbstractNewItemPanel controlWizardPanel) {
		// Builds the fixed layout: title label, separator, a hidden scroll pane for the additional
		// create properties, and a scroll pane holding propPanel. The split pane is configured
		// here but only added by loadFormPanel when both scroll panes end up visible. JLabel
		// alignment 2 is SwingConstants.LEFT, EtchedBorder(1) is LOWERED and JSplitPane(0) is
		// VERTICAL_SPLIT.
		super(controlWizardPanel);
		setOpaque(false);
		selectedComponentItem = null;
		parentFrame = frame;
		this.session = session;
		packageReg = controlWizardPanel.getRegistry();
		setLayout(new VerticalLayout(5, 10, 10, 10, 10));
		infoLabel = new JLabel(getPageTitle(), getPageIcon(), 2);
		infoLabel.setForeground(Color.BLUE);
		add("top.nobind.left.top", infoLabel);
		add("top.bind", new Separator());
		additionalPropsScrollPane = new JScrollPane();
		additionalPropsScrollPane.setOpaque(false);
		additionalPropsScrollPane.getViewport().setOpaque(false);
		additionalPropsScrollPane.setVisible(false);
		add("unbound.bind", additionalPropsScrollPane);
		propPanel = new JPanel(new VerticalLayout(2, 10, 10, 10, 10));
		propPanel.setOpaque(false);
		scrollPane = new JScrollPane(propPanel);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(new EtchedBorder(1));
		add("unbound.bind.left.top", scrollPane);
		m_splitPane = new JSplitPane(0);
		m_splitPane.setResizeWeight(0.5);
		m_splitPane.setOneTouchExpandable(true);
		m_splitPane.setContinuousLayout(true);
		m_splitPane.setOpaque(false);
		propRule = new PropertyRulesHelper(this.session);
	}

	/**
	 * Sets the ItemMasterForm to be displayed immediately when this panel is
	 * displayed
	 */
	public void setItemMasterForm(TCComponentForm tccomponentform) {
		// Passing null also closes the current rendering or form and clears the loaded flag, so
		// the next loadFormPanel builds a fresh form.
		itemMasterForm = tccomponentform;
		if (itemMasterForm == null) {
			resetItemMasterFormPanel();
		}
	}

	// Lets the user choose among several items that share the new item id; the choice lands in
	// selectedComponentItem through the listener, and the dialog is disposed once a component is
	// selected.
	private void processNonUniqueItem(TCComponentItem itemArray[]) {
		ItemResolutionDialog itemD = new ItemResolutionDialog(session, null, itemArray, Utilities.getCurrentFrame());
		itemD.getListPanel().addSelectComponentListener(new SelectComponentListener() {

			@Override
			public void processSelectComponent(SelectComponentEvent e) {
				try {
					// Any failure in the cast or dispose is shown to the user instead of
					// propagating out of the listener.
					selectedComponentItem = (TCComponentItem) e.getComponent();
					itemD.dispose();
				} catch (Exception f) {

					MessageBox.post(f);
				}

			}
		});
		itemD.showDialog();
	}

	/**
	 * Loads the form panel based on the selected item master type
	 */
	public void loadFormPanel() {

		// A form already set (by setItemMasterForm or an earlier load) is kept as is; nothing
		// below runs until it is cleared.
		if (itemMasterForm != null) {
			return;
		}
		if (Debug.isOn("NewItem")) {
			System.out.println("ItemMasterFormPanel::loadFormPanel()");
		}
		// An earlier load that found no form hides the scroll pane, so it is shown again before
		// rebuilding.
		if (scrollPane != null && !scrollPane.isVisible()) {
			scrollPane.setVisible(true);
		}
		propPanel.removeAll();
		AbstractNewItemPanel acwp = (AbstractNewItemPanel) controlWizardPanel;
		String itemId = acwp.getItemId();
		String itemType = acwp.getItemType();
		Object propValues[] = null;
		boolean propsEnabled[] = null;
		TCProperty propArray[] = null;
		boolean formFound = false;
		String propNames[] = null;
		TCComponentItem items[] = null;
		try {
			itemMasterForm = null;
			TCComponentForm tccomponentform = null;
			// Paste handling applies only when the first paste target is an item revision whose
			// item has the same type as the item being created.
			InterfaceAIFComponent aifComponent[] = acwp.dialog.pasteTargets;
			if (aifComponent != null && aifComponent.length > 0) {
				if (aifComponent[0] instanceof TCComponentItemRevision) {
					TCComponentItemRevision itemRev = (TCComponentItemRevision) aifComponent[0];
					if (itemRev.getItem().getType().equals(acwp.dialog.getItemType())) {
						TCComponentItem copyItem = itemRev.getItem();
						if (copyItem != null) {
							String copyId = copyItem.getProperty("item_id");
							// The source id differs from the new id, so the new id may name
							// another existing item whose master form should be edited instead.
							// One match is used directly; several matches ask the user; none
							// leaves rightItem null.
							if (copyId.compareToIgnoreCase(itemId) != 0) {
								// It is a paste. Check if the new item exist.
								TCComponentItem rightItem = null;
								TCComponentItemType itemType1 = (TCComponentItemType) session.getTypeService()
										.getTypeComponent(itemType);

								items = itemType1.findItems(itemId);
								if (items.length == 1)
									rightItem = items[0];
								else if (items.length > 1) {
									processNonUniqueItem(items);
									rightItem = selectedComponentItem;
								}
								if (rightItem != null) {
									itemMasterForm = null;
									// Using the existing item's form sets formFound, so later
									// steps do not overwrite its stored values with defaults.
									itemMasterForm = (TCComponentForm) rightItem.getRelatedComponent("IMAN_master_form");
									if (itemMasterForm != null) {
										propArray = itemMasterForm.getFormTCProperties();
										formFound = true;
									}
								}
							}
							// No other item's form was taken, so the source item's master form
							// drives the result. With no item under the new id a new, unsaved form
							// named by that id is created and the source form's properties become
							// propArray; otherwise the source form itself is edited.
							if (!formFound) {
								tccomponentform = (TCComponentForm) copyItem.getRelatedComponent("IMAN_master_form");
								if (tccomponentform != null) {
									// items is still null when the ids matched (ignoring case),
									// because the lookup above was skipped.
									if (items == null) {
										TCComponentItemType itemType1 = (TCComponentItemType) session.getTypeService().getTypeComponent(itemType);
										items = itemType1.findItems(itemId);
									}
									// Example: pasting item A as new id B with no item B in the
									// database gives items.length 0, so a new form named B is
									// created and A's form properties supply the starting values.
									if (items.length == 0) {
										// It is a paste as New. Copy the properties.
										TCComponentFormType itemMasterFormType = (TCComponentFormType) tccomponentform.getTypeComponent();
										itemMasterForm = itemMasterFormType.create(itemId, "", tccomponentform.getType(), false);
										propArray = tccomponentform.getFormTCProperties();
									} else { // Paste to existing item - Item already exists
										itemMasterForm = tccomponentform;
										propArray = itemMasterForm.getFormTCProperties();
										formFound = true;
									}
								}
								// Else - source does not have the item master.
							}
						}
					}
				}
			}

			// No form came from pasting. A new component from the wizard supplies its own master
			// form; otherwise the master form type comes from the wizard's first form type or,
			// failing that, from the item type's configured master form type.
			if (itemMasterForm == null) {
				if (acwp.newComponent != null) {
					if (acwp.newComponent instanceof TCComponentItem) {
						itemMasterForm = (TCComponentForm) ((TCComponentItem) acwp.newComponent)
								.getRelatedComponent("IMAN_master_form");
					} else if (acwp.newComponent instanceof TCComponentItemRevision) {
						itemMasterForm = (TCComponentForm) ((TCComponentItemRevision) acwp.newComponent).getItem()
								.getRelatedComponent("IMAN_master_form");
					}
				} else {
					String itemMasterFormType = null;
					if (acwp.formTypes != null && acwp.formTypes.length > 0) {
						itemMasterFormType = acwp.formTypes[0];
					} else {
						TCComponentFormType ffType = (TCComponentFormType) session.getTypeService()
								.getTypeComponent("Item Master");
						itemMasterFormType = ffType.getFormItemMasterType(itemType);
					}
					if (itemMasterFormType != null && itemMasterFormType.length() > 0) {
						// Create the item master for the item type
						DataManagementService dmService = DataManagementService.getService(session);
						// A single request with client id "1" creates the form without saving it
						// (saveDB false); the result is used only when the response reports no
						// partial errors.
						DataManagement.FormInfo formInfo[] = new DataManagement.FormInfo[1];
						formInfo[0] = new DataManagement.FormInfo();
						formInfo[0].clientId = "1";
						formInfo[0].description = "";
						formInfo[0].name = itemId;
						formInfo[0].formType = itemMasterFormType;
						formInfo[0].saveDB = false;
						DataManagement.CreateOrUpdateFormsResponse response = dmService.createOrUpdateForms(formInfo);
						if (response != null && response.serviceData.sizeOfPartialErrors() == 0) {
							itemMasterForm = (TCComponentForm) response.outputs[0].form;
							// The unsaved form is tagged with a "Create_Context" client object
							// unless one is already present.
							if (itemMasterForm != null && itemMasterForm.getClientObject() == null) {
								itemMasterForm.setClientObject("Create_Context");
							}
						}
					}
				}
			}
			if (itemMasterForm == null) {
				// Marking the panel loaded stops isPerformable from treating the step as
				// unfinished, and the hidden scroll pane leaves no empty form area.
				setFormPanelLoaded(true);// this indicates that the form has been loaded, no need try again.
				// Note that the form has no form panel.
				if (scrollPane != null) {
					scrollPane.setVisible(false);
					revalidate();
					repaint();
				}
				return;
			}
			// Property list for a new or pasted-as-new form: the displayable properties of the
			// wizard's master form type, or all form properties when the wizard has no type at
			// that index.
			if (propArray == null) {
				TCComponentFormType formType = acwp.getFormTypeAtIndx(ITEM_MASTER_FORM_POS);
				if (formType != null) {
					List propDescList = formType.getFormPropertyDescriptors();
					if (propDescList != null) {
						Vector pNames = new Vector();
						TCPropertyDescriptor propDesc = null;
						String name = null;
						for (Iterator iterator = propDescList.iterator(); iterator.hasNext();) {
							propDesc = (TCPropertyDescriptor) iterator.next();
							name = propDesc.getName();
							if (propDesc.isDisplayable())
								pNames.add(name);
						}

						propNames = (String[]) pNames.toArray(new String[pNames.size()]);
						propArray = itemMasterForm.getTCProperties(propNames);
					}
				} else {
					propArray = itemMasterForm.getFormTCProperties();
				}
			}
			// Names are derived from the properties when the displayable-name path above did not
			// supply them, keeping names and properties index-aligned.
			if (propNames == null && propArray != null) {
				propNames = new String[propArray.length];
				for (int i = 0; i < propArray.length; i++) {
					propNames[i] = propArray[i].getPropertyName();
				}
			}

			// Required flags and default values come from the property rules, one per property;
			// every property starts enabled.
			requiredArray = propRule.getRequired(itemMasterForm, propArray);
			propValues = propRule.getDefaultValues(itemMasterForm, propArray);
			propsEnabled = new boolean[propArray.length];

			for (int l = 0; l < propArray.length; l++) {
				propsEnabled[l] = true;
			}

			// Without the custom-required flag a stylesheet rendering is loaded first. If it is
			// only the automatic rendering, a registered form is tried: an automatic form is
			// closed and the rendering kept, while any other form replaces the rendering.
			if (propRule.getReqCustomAttrFlag() == false) {
				stylesheetPanel = RenderingLoader.load(itemMasterForm, Boolean.TRUE, acwp.dialog, 0);
				stylesheetPanel.setRefreshAfterSaveFlag(false);
				if (stylesheetPanel instanceof AutomaticRendering) {
					formPanel = FormLoader.load(itemMasterForm);
					if (formPanel instanceof AutomaticTCForm) {
						SignalOnClose.close(formPanel);
						formPanel = null;
					} else {
						stylesheetPanel = null;
					}
				}
				// Properties shown by the rendering but missing from the form property list
				TCProperty[] addtlPropArray = getAdditionalProps(propNames);
				if (addtlPropArray != null) { // add these not shown in OOB props to array
					propArray = (TCProperty[]) Utilities.combineArray(propArray, addtlPropArray);
					// populate values in local array
					String[] tmpNames = new String[addtlPropArray.length];
					String[] tmpValues = new String[addtlPropArray.length];
					boolean[] propsRequired = new boolean[addtlPropArray.length];
					boolean[] propsEnabledLocal = new boolean[addtlPropArray.length];
					int i = 0;
					for (TCProperty property : addtlPropArray) {
						tmpNames[i] = property.getPropertyName();
						tmpValues[i] = null;
						propsRequired[i] = property.isRequired();
						propsEnabledLocal[i] = property.isEnabled();
						i++;
					}
					// append to the item props
					propNames = (String[]) Utilities.combineArray(propNames, tmpNames);
					propValues = Utilities.combineArray(propValues, tmpValues);
					// append to the arrays
					requiredArray = combineArray(requiredArray, propsRequired);
					propsEnabled = combineArray(propsEnabled, propsEnabledLocal);
				}
			} else {
				// Form class name is looked up in the registry under "<form type>.FORMDEFINITION",
				// falling back to the AutomaticTCForm entry, and built with the form, required
				// flags and enabled flags.
				String s = itemMasterForm.getType() + ".FORMDEFINITION";
				String s1 = packageReg.getString("AutomaticTCForm.FORMDEFINITION");
				formPanel = (AbstractTCForm) Instancer.newInstanceEx(packageReg.getString(s, s1),
						new Object[] { itemMasterForm, requiredArray, propsEnabled });
			}
		} catch (Exception exception) {
			// Reflection failures while creating the custom form fall back to AutomaticTCForm; any
			// other failure is only shown to the user and leaves whatever panel was already built.
			if (exception instanceof NoSuchMethodException || exception instanceof ClassNotFoundException
					|| exception instanceof InvocationTargetException) {
				try {
					formPanel = new AutomaticTCForm(itemMasterForm, requiredArray, propsEnabled);
				} catch (Exception e) {
					MessageBox.post(parentFrame, e);
				}
			} else {
				MessageBox.post(parentFrame, exception);
			}
		}
		if (formPanel != null) {
			propPanel.setOpaque(true);
			setOpaque(true);
		}

		// For forms not taken from an existing item, every value the rules left null or empty is
		// filled from the property's current value, chosen by descriptor type. Primitive arrays
		// are boxed into Object[]; null or empty arrays, properties with a true null verdict and
		// properties whose read throws keep the default.
		if (!formFound && propArray != null) {
			Object defaultValues[] = propValues;
			propValues = new Object[propArray.length];
			for (int j = 0; j < propArray.length; j++)
				propValues[j] = defaultValues[j];
			for (int j = 0; j < propArray.length; j++) {
				if (propValues[j] == null || propValues[j].equals("")) {
					try {
						int type = propArray[j].getDescriptor().getType();
						if (propArray[j].getNullVerdict())
							continue;
						switch (type) {
						case 13:
						case 14:
						case 9:
						case 10:
						case 11:
							// reference value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getReferenceValue();
							} else {
								propValues[j] = propArray[j].getReferenceValueArray();
							}
							break;
						}
						case 1: // Char value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getCharValue();
							} else {
								char charArray[] = propArray[j].getCharValueArray();
								if (charArray != null && charArray.length > 0) {
									Object values[] = new Object[charArray.length];
									int k = 0;
									for (char ch : charArray) {
										values[k++] = ch;
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 2: // Date Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getDateValue();
							} else {
								propValues[j] = propArray[j].getDateValueArray();
							}
							break;
						}
						case 3: // Double Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getDoubleValue();
							} else {
								double doubleArray[] = propArray[j].getDoubleValueArray();
								if (doubleArray != null && doubleArray.length > 0) {
									Object values[] = new Object[doubleArray.length];
									int k = 0;
									for (double d : doubleArray) {
										values[k++] = d;
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 4: // Float Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getFloatValueAsDouble();
							} else {
								double floatArray[] = propArray[j].getFloatArrayValueAsDoubles();
								if (floatArray != null && floatArray.length > 0) {
									Object values[] = new Object[floatArray.length];
									int k = 0;
									for (double d : floatArray) {
										values[k++] = d;
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 5: // Integer Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getIntValue();
							} else {
								int intArray[] = propArray[j].getIntValueArray();
								if (intArray != null && intArray.length > 0) {
									Object values[] = new Object[intArray.length];
									int k = 0;
									for (int in : intArray) {
										values[k++] = in;
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 6: // Logical Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getLogicalValue();
							} else {
								boolean booleanArray[] = propArray[j].getLogicalValueArray();
								if (booleanArray != null && booleanArray.length > 0) {
									Object values[] = new Object[booleanArray.length];
									int k = 0;
									for (boolean bool : booleanArray) {
										values[k++] = bool;
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 7: // Short Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getShortValue();
							} else {
								short shortArray[] = propArray[j].getShortValueArray();
								if (shortArray != null && shortArray.length > 0) {
									Object values[] = new Object[shortArray.length];
									int k = 0;
									for (short s2 : shortArray) {
										// Short values are boxed as Integer rather than Short.
										values[k++] = Integer.valueOf(s2);
									}
									propValues[j] = values;
								}
							}
							break;
						}
						case 8: // String Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getStringValue();
							} else {
								propValues[j] = propArray[j].getStringValueArray();
							}
							break;
						}
						case 12: // Note Value
						{
							if (propArray[j].isNotArray()) {
								propValues[j] = propArray[j].getNoteValue();
							} else {
								propValues[j] = propArray[j].getNoteValueArray();
							}
							break;
						}
						}
					} catch (TCException tcexception) {}
				}
			}
			// Guarantees names when the property array was produced without them, so setValues
			// below receives matching names and values.
			if (propNames == null) {
				propNames = new String[propArray.length];
				for (int i = 0; i < propArray.length; i++) {
					propNames[i] = propArray[i].getPropertyName();
				}
			}
		}

		// Only a form built from scratch gets the gathered values; an existing item's form keeps
		// what it has stored.
		if (formPanel != null) {
			soaSupported = false;
			if (!formFound) {
				formPanel.setValues(propNames, propValues);
			}
			formPanel.postLoadForm(acwp);
			propPanel.add("unbound.bind", formPanel);
		} else if (stylesheetPanel != null) {
			if (!formFound) {
				stylesheetPanel.setValues(propNames, propValues);
			}
			stylesheetPanel.postLoadRendering(acwp);
			propPanel.add("unbound.bind", stylesheetPanel);
		}
		if (scrollPane != null) {
			// The form area is hidden when the wizard has form type components but none at the
			// master form position; otherwise it is shown only when there is at least one property
			// name.
			boolean isFormTypeMatch = true;
			if (acwp.formTypeComponents != null && acwp.formTypeComponents.length > 0
					&& acwp.getFormTypeAtIndx(ITEM_MASTER_FORM_POS) == null) {
				isFormTypeMatch = false;
			}
			if (!isFormTypeMatch) {
				scrollPane.setVisible(false);
			} else {
				scrollPane.setVisible(propNames != null && propNames.length > 0);
			}
			revalidate();
			repaint();
		}
		setFormPanelLoaded(true);
		// When both the additional properties and the form are visible they are moved into the
		// split pane, additional properties on top and form below. The z-order check stops the
		// split pane from being added twice. Otherwise the split pane is removed and the two panes
		// are re-added on their own if they are not already present.
		if (scrollPane.isVisible() && additionalPropsScrollPane.isVisible()) {
			remove(additionalPropsScrollPane);
			remove(scrollPane);
			if (this.getComponentZOrder(m_splitPane) == -1) {
				m_splitPane.setTopComponent(additionalPropsScrollPane);
				m_splitPane.setBottomComponent(scrollPane);
				add("unbound.bind.left.top", m_splitPane);
			}
		} else {
			remove(m_splitPane);
			if (this.getComponentZOrder(additionalPropsScrollPane) == -1) {
				add("unbound.bind", additionalPropsScrollPane);
				add("unbound.bind.left.top", scrollPane);
			}
		}
	}

	/**
	 * Save the form or rendering, whichever is set
	 * 
	 * @throws Exception
	 */
	public void saveForm() throws Exception {
		// Only one target is saved, and a form panel wins over a rendering when both are set.
		if (formPanel != null) {
			formPanel.saveForm();
		} else if (stylesheetPanel != null) {
			stylesheetPanel.saveRendering();
		}
	}

	/**
	 * Called when the user selects to this panel. <BR>
	 * Removes the rendering's component event listeners from the session on add
	 * notification
	 */
	@Override
	public void addNotify() {
		// Each time the panel is added to a container, the rendering's component event listener is
		// detached from the session, then the back and home buttons are enabled.
		super.addNotify();
		removeListeners();

		setButtons();
	}

	/**
	 * Enables the back and home buttons.
	 */
	public void setButtons() {
		controlWizardPanel.getBackButton().setEnabled(true);
		controlWizardPanel.getHomeButton().setEnabled(true);
	}

	/**
	 * Checks whether this page can be completed and updates the next button when
	 * this page is the current step.
	 */
	@Override
	public boolean isPerformable() {
		// Order of checks: a rendering decides by itself; a step with nothing required passes; a
		// required step that has not loaded and lacks a form panel or required flags fails;
		// otherwise the form panel must be savable. Example: required, not loaded, formPanel null
		// gives false.
		boolean isPerformable = true;
		if (stylesheetPanel != null) {
			isPerformable = stylesheetPanel.isObjectPerformable();
		} else if (!isRequired()) {
			isPerformable = true;
		} else if (!isFormPanelLoaded() && (formPanel == null || requiredArray == null || requiredArray.length == 0)) {
			isPerformable = false;
		} else if (formPanel != null) {
			isPerformable = formPanel.isFormSavable(false);
		}

		// The additional properties page must also be performable before the step can pass.
		if (isPerformable && additionalPropsPage != null) {
			isPerformable = additionalPropsPage.isPerformable();
		}
		int itemPerformablePos = -1;
		if (controlWizardPanel instanceof AbstractNewItemPanel) {
			itemPerformablePos = ((AbstractNewItemPanel) controlWizardPanel).getItemMasterFormStep();
		}
		// The Next button is changed only while the wizard is on the master form step, so calls
		// from other steps just return the result.
		if (controlWizardPanel.step == itemPerformablePos) {
			controlWizardPanel.getNextButton().setEnabled(isPerformable);
		}
		return isPerformable;
	}

	/**
	 * Returns true if there has been no ItemMasterForm defined for the particular
	 * itemtype.
	 * 
	 * It might also be possible that additionalPanel might provide props as well.
	 */
	public boolean hasNoMasterForm() {
		// An additional page that exists but has no properties, together with no cached master
		// form properties, means there is nothing to show, so true is returned without asking the
		// item type.
		boolean hasNoMF = false;
		String itemType = null;
		if (controlWizardPanel instanceof AbstractNewItemPanel) {
			itemType = ((AbstractNewItemPanel) controlWizardPanel).getItemType();
			if (additionalPropsPage != null && !additionalPropsPage.hasProperties()) {
				if (masterFormProps != null && masterFormProps.size() > 0) {
					// we have stuff on the master form not pulled in on default rendering.
					// so go to next check.
				} else {
					// we have no additional props on the page and no master form props outside of
					// default rendering
					// so close for now.
					return true;

				}
			}
		}

		if (itemType != null) {
			try {
				hasNoMF = ((TCComponentItemType) session.getTypeComponent(itemType)).hasNoMasterForm();
			} catch (TCException e) {
				logger.error("Exception", e);
			}
		}
		// If there is an additional page and it has props on it
		// return false
		boolean additionalProps = (additionalPropsPage != null && additionalPropsPage.hasProperties());
		// With the ternary, a type that has no master form still reports false when the additional
		// page has properties. Example: hasNoMF true and additionalProps true gives false; hasNoMF
		// true and additionalProps false stays true.
		hasNoMF = ((hasNoMF) && (additionalProps) ? false : hasNoMF);
		return hasNoMF;
	}

	// Asks the selected item type whether it creates no first revision; false when the wizard has
	// no item type or the lookup throws (the error is logged).
	public boolean hasNoFirstRev() {
		boolean hasNoFR = false;
		String itemType = null;
		if (controlWizardPanel instanceof AbstractNewItemPanel) {
			itemType = ((AbstractNewItemPanel) controlWizardPanel).getItemType();
		}

		if (itemType != null) {
			try {
				hasNoFR = ((TCComponentItemType) session.getTypeComponent(itemType)).hasNoFirstRev();
			} catch (TCException e) {
				logger.error("Exception", e);
			}
		}
		return hasNoFR;
	}

	/**
	 * Gets the required value
	 * 
	 * @return <br>
	 *         true if the required field is true<br>
	 *         false if the required field is false
	 */
	@Override
	public boolean isRequired() {
		// Example: requiredArray {false, true} with the flag clear returns true; null or empty
		// returns false.
		if (isRequiredFlag) {
			return true;
		} else if (requiredArray == null || requiredArray.length == 0) {
			return false;
		} else {
			for (int i = 0; i < requiredArray.length; i++) {
				if (requiredArray[i])
					return true;
			}
			return false;
		}
	}

	// With an additional page present, its required state first overwrites the flag; without one,
	// a true flag from an earlier call is returned without checking again.
	public boolean isRequired(String itemType) {
		AbstractNewItemPanel acwp = (AbstractNewItemPanel) controlWizardPanel;
		if (additionalPropsPage != null) {
			isRequiredFlag = additionalPropsPage.isRequired();
		}
		if (!isRequiredFlag) {
			TCComponentFormType formType = null;
			formType = acwp.getFormTypeAtIndx(ITEM_MASTER_FORM_POS);
			// The wizard has no master form type, so it is resolved from the item type's
			// "MasterForm" constant; a failed type lookup leaves it null for the rules helper.
			if (formType == null) {
				String itemMasterFormType = getMasterFormTypeForSelectedItemType(itemType);
				if (itemMasterFormType != null && itemMasterFormType.length() > 0) {
					try {
						formType = (TCComponentFormType) session.getTypeService()
								.getTypeComponent(itemMasterFormType);
					} catch (TCException e) {
						formType = null;
					}
				}
			}
			isRequiredFlag = propRule.isRequired(itemType, "IM", formType);
			if (isRequiredFlag) {
				// A required master form on an item type that has none is a configuration
				// conflict, reported to the user with a modal message.
				if (hasNoMasterForm()) {
					postIncorrectConfigurationMessage(itemType);
				}
			}
		}
		return isRequiredFlag;
	}

	@Override
	public void setPanelDisplay(boolean flag) {
		// Not used
	}

	/**
	 * Returns the control name <br>
	 * This is used as the label in the wizard in th TOC<br>
	 */
	@Override
	public String getControlName() {
		// Registry key built from the runtime class name, so a subclass can register its own
		// label; an empty or missing entry falls back to itemMasterFormStep.NAME.
		String key = this.getClass().getName() + "." + "NAME";
		String name = packageReg.getString(key, null);
		if (name == null || name.length() <= 0) {
			name = packageReg.getString("itemMasterFormStep.NAME");
		}
		return name;
	}

	/**
	 * Returns the tooltip associated with the control name <br>
	 * This is displayed as the tip when the mouse is moved over the label in the
	 * TOC.<br>
	 */
	@Override
	public String getToolTip() {
		// Same lookup pattern as the control name, falling back to itemMasterFormStep.TOOLTIP.
		String key = this.getClass().getName() + "." + "TIP";
		String tip = packageReg.getString(key, null);
		if (tip == null || tip.length() <= 0) {
			tip = packageReg.getString("itemMasterFormStep.TOOLTIP");
		}
		return tip;
	}

	/**
	 * Returns the title for this page <br>
	 */
	public String getPageTitle() {
		// Called from the constructor for the title label; falls back to itemMasterForm.LABEL.
		String key = this.getClass().getName() + "." + "TITLE";
		String title = packageReg.getString(key, null);
		if (title == null || title.length() <= 0) {
			title = packageReg.getString("itemMasterForm.LABEL");
		}
		return title;
	}

	/**
	 * Returns the icon for this page <br>
	 * This is the icon displayed at the top of the wizard once this page is
	 * selected.<br>
	 * This can be null.
	 */
	public Icon getPageIcon() {
		// Class-specific icon first, then info.ICON.
		String key = this.getClass().getName() + "." + "ICON";
		ImageIcon icon = packageReg.getImageIcon(key, null);
		if (icon == null) {
			icon = packageReg.getImageIcon("info.ICON");
		}
		return icon;
	}

	/**
	 * Reset the form Panel <br>
	 * To be called from Driver when the form or item type is changed
	 */
	public void resetItemMasterFormPanel() {
		// Closes whatever rendering, bean container or form panel is held before dropping them,
		// clears the loaded flag, and clears itemMasterForm so the next loadFormPanel runs in
		// full.
		requiredArray = null;
		itemMasterForm = null;
		if (stylesheetPanel instanceof InterfaceAIFComponentEventListener) {
			SignalOnClose.close(stylesheetPanel);
		} else if (stylesheetPanel instanceof AutomaticRendering) {
			PropertyBeanContainer propertyBeanContainer = ((AutomaticRendering) stylesheetPanel).getBeanContainer();
			if (propertyBeanContainer != null) {
				SignalOnClose.close(propertyBeanContainer);
			}
		}
		stylesheetPanel = null;
		if (formPanel != null) {
			SignalOnClose.close(formPanel);
		}
		formPanel = null;
		selectedComponentItem = null;
		setFormPanelLoaded(false);
		// With auto exposure for create, the create definitions are fetched again, then the master
		// form property cache and the additional properties page are rebuilt from them in that
		// order.
		if (((AbstractNewItemPanel) controlWizardPanel).getDialog().isAutoExposureForCreateEnabled() == true) {
			itemDef = null;
			itemMasterDef = null;
			itemDef = ((AbstractNewItemPanel) controlWizardPanel).getCreateDefinition();
			if (itemDef != null) {
				List createDefs = itemDef.getSecondaryCreateDefinition("IMAN_master_form");
				if (createDefs != null && createDefs.size() > 0) {
					itemMasterDef = (IBOCreateDefinition) createDefs.get(0);
				}
			}
			populateMasterFormPropsCache();
			createAdditionalPropsPanel();
		}
	}

	/**
	 * Shows a modal message that the item type has no master form although one
	 * is required.
	 * 
	 * @param receiverItemType the item type
	 */
	protected void postIncorrectConfigurationMessage(String receiverItemType) {
		// The item type and the constant "ItemCreation.NoMasterForm" fill the message pattern's
		// placeholders; the title has a built-in fallback text.
		Registry reg = Registry.getRegistry("com.teamcenter.rac.commands.newitem.newitem");
		Object[] args = { receiverItemType, "ItemCreation.NoMasterForm" };
		String msg = "";
		String title = reg.getString("datamodelAndUIInconsistency.TITLE", "Incorrect Configuration");
		msg = reg.getString("datamodelAndUIInconsistency.MESSAGE", msg);
		msg = MessageFormat.format(msg, args);

		MessageBox msgBox = new MessageBox(parentFrame, msg, title, 1);
		msgBox.setModal(true);
		msgBox.setVisible(true);
	}

	/**
	 * Caches the master form create property descriptors, except name and
	 * description.
	 */
	protected void populateMasterFormPropsCache() {
		// The cache is cleared first, so a definition without descriptors leaves it null rather
		// than holding stale entries.
		masterFormProps = null;
		if (itemMasterDef != null) {
			List propDescs = itemMasterDef.getCreatePropertyDescriptors();
			if (propDescs != null && propDescs.size() > 0) {
				masterFormProps = new ArrayList();
				for (Iterator iterator = propDescs.iterator(); iterator.hasNext();) {
					BOCreatePropertyDescriptor pd = (BOCreatePropertyDescriptor) iterator.next();
					String name = pd.getPropertyDescriptor().getName();
					if (name.equals("object_name") || name.equals("object_desc")) {
						continue;
					}
					masterFormProps.add(pd);
				}
			}
		}
	}

	/**
	 * Create the additional properties panel based on item definition.
	 */
	protected void createAdditionalPropsPanel() {
		// Item properties the wizard already collects elsewhere (id, name, description, unit of
		// measure, type) are excluded from the additional page.
		if (itemDef != null) {
			List excla = new ArrayList(0);
			excla.add("item_id");
			excla.add("object_name");
			excla.add("object_desc");
			excla.add("uom_tag");
			excla.add("object_type");
			List createBOPds = itemDef.getCreatePropertyDescriptors(excla);
			// The page class comes from the registry, defaulting to AutomaticCreatePage; it is
			// created once and later reset with the new definition and descriptors.
			if (additionalPropsPage == null) {
				String s = this.getClass().getName() + "." + "ADDITIONAL_PROPERTIES_PAGE";
				String s1 = packageReg.getString(s,
						"com.teamcenter.rac.common.create.AutomaticCreatePage");
				additionalPropsPage = (AbstractCreatePage) Instancer.newInstance(s1,
						new Object[] { itemDef, this, createBOPds });
				if (additionalPropsPage != null) {
					additionalPropsScrollPane.getViewport().add(additionalPropsPage);
				}
			} else {
				additionalPropsPage.reset(itemDef, createBOPds);
			}
			// The scroll pane is shown only when the page has properties, which also drives the
			// split-pane choice in loadFormPanel.
			if (additionalPropsPage != null) {
				boolean hasProps = additionalPropsPage.hasProperties();
				additionalPropsScrollPane.setVisible(hasProps);
				additionalPropsPage.validate();
				additionalPropsPage.repaint();
				validate();
				repaint();
			}
		}
	}

	/**
	 * Returns the list of ICreateInstanceInput from the additional properties
	 * page and the modified master form properties.
	 * 
	 * @see com.teamcenter.rac.common.create.ICreateInputProvider
	 * @see com.teamcenter.rac.common.create.IBOCreateDefinition
	 */
	@Override
	public List<ICreateInstanceInput> getCreateInputs() {
		// Starts with the additional page's inputs; a master form input is appended only when a
		// master form create definition exists and something was modified. Returns null when
		// neither source has input.
		List coreCreateInputs = null;
		if (additionalPropsPage != null) {
			coreCreateInputs = additionalPropsPage.getCreateInputs();
		}

		if (itemMasterDef != null) {

			CreateInstanceInput createInput = null;
			// The rendering's modified-but-unsaved map is checked before the form panel, and each
			// entry becomes one name-value pair on the master form input.
			if (stylesheetPanel != null) {
				Map renderingModifiedNoSave = stylesheetPanel.getRenderingModifiedNoSave();
				if (renderingModifiedNoSave != null && renderingModifiedNoSave.size() > 0) {
					createInput = new CreateInstanceInput(itemMasterDef);
					Set set = renderingModifiedNoSave.entrySet();
					for (Iterator i = set.iterator(); i.hasNext();) {
						Map.Entry mentry = (Map.Entry) i.next();
						String name = (String) mentry.getKey();
						Object value = mentry.getValue();
						createInput.add(name, value);
					}
				}
			} else if (formPanel != null) {
				TCProperty[] modifiedProperties = formPanel.getModifiedProperties();
				if (modifiedProperties != null && modifiedProperties.length > 0) {
					createInput = new CreateInstanceInput(itemMasterDef);
					TCProperty[] properties = modifiedProperties;
					int count = modifiedProperties.length;
					for (int index = 0; index < count; index++) {
						TCProperty property = properties[index];
						// Null entries in the modified property array are skipped.
						if (property != null) {
							Object propertyData = property.getPropertyData();
							createInput.add(property.getPropertyName(), propertyData);
						}
					}

				}
			}
			if (createInput != null) {
				if (coreCreateInputs == null) {
					coreCreateInputs = new ArrayList(0);
				}
				coreCreateInputs.add(createInput);
			}
		}
		return coreCreateInputs;
	}

	/**
	 * Stores the list of ICreateInstanceInput.
	 * 
	 * @see com.teamcenter.rac.common.create.ICreateInstanceInput
	 */
	@Override
	public void setStoredCreateInputs(List<ICreateInstanceInput> inputList) {
		m_inputs = inputList;
	}

	/**
	 * Returns the list of ICreateInstanceInput.
	 * 
	 * @see com.teamcenter.rac.common.create.ICreateInstanceInput
	 * @see #setStoredCreateInputs(List)
	 */
	@Override
	public List<ICreateInstanceInput> getStoredCreateInputs() {
		return m_inputs;
	}

	// Mirrors the close logic in resetItemMasterFormPanel: a rendering that is itself a listener
	// is removed, while an automatic rendering has its bean container removed.
	protected void removeListeners() {
		if (this.stylesheetPanel instanceof InterfaceAIFComponentEventListener) {
			session.removeAIFComponentEventListener((InterfaceAIFComponentEventListener) this.stylesheetPanel);
		} else if (this.stylesheetPanel instanceof AutomaticRendering) {
			session.removeAIFComponentEventListener(((AutomaticRendering) this.stylesheetPanel).getBeanContainer());
		}
	}

	protected boolean isFormPanelLoaded() {
		return m_formPanelLoaded;
	}

	protected void setFormPanelLoaded(boolean m_formPanelLoaded) { this.m_formPanelLoaded = m_formPanelLoaded; }

	// Looks up the core constant service through OSGi and reads the item type's "MasterForm" type
	// constant.
	private String getMasterFormTypeForSelectedItemType(String itemType) {
		final ICoreConstantService service = OSGIUtil.getService(Activator.getDefault(),
				ICoreConstantService.class);
		return service.getTypeConstant(itemType, "MasterForm");
	}

	// Returns the form properties bound to rendering widgets but absent from propNames, or null
	// when there are none, the lookup fails, or the rendering is not a property bean container.
	// Example: widgets bound to a, b and c with propNames {a} fetch b and c. Labels and widgets
	// with no property name are skipped.
	private TCProperty[] getAdditionalProps(String[] propNames) {
		if (stylesheetPanel instanceof PropertyBeanContainer && itemMasterForm != null) {
			// master TCComponentForm exists, rendering/autoform is configured,
			// rendering is performable
			List<InterfacePropertyComponent> widgets = ((PropertyBeanContainer) stylesheetPanel).getPropertyWidgets();
			if (widgets != null && widgets.size() != 0) {
				// rendering has property widgets
				List<String> reqProps = new ArrayList<String>();
				for (InterfacePropertyComponent widget : widgets) {
					if (widget instanceof PropertyNameLabel) {
						// skip this label
						continue;
					}
					String prop = widget.getProperty();
					if (prop == null || prop.isEmpty()) {
						// skip, does not persistent property
						continue;
					}
					if (!Utilities.contains(prop, propNames)) {
						// property not preset in the OOB propNames
						reqProps.add(prop);
					}
				}
				TCProperty[] newProps = null;
				if (!reqProps.isEmpty()) {
					try {
						newProps = itemMasterForm.getTCProperties(reqProps.toArray(new String[reqProps.size()]));
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
				}
				return newProps;
			} else {
				// rendering has no props OR it's custom rendering but can't get props
				return null;
			}
		} else {
			// no rendering OR AutoForm
			return null;
		}
	}

	// Concatenates the arrays in order. Example: {true} and {false, true} give {true, false,
	// true}; if either is null the other array itself is returned, and null when both are null.
	private boolean[] combineArray(boolean[] array1, boolean[] array2) {
		// combine the two arrays on a common index
		if (array1 != null && array2 != null) {
			boolean[] c = new boolean[array1.length + array2.length];
			System.arraycopy(array1, 0, c, 0, array1.length);
			System.arraycopy(array2, 0, c, array1.length, array2.length);
			return c;
		} else {
			return array1 == null ? array2 : array1;
		}
	}

	public AbstractCreatePage getAdditionalPropsPage() {
		return additionalPropsPage;
	}
	
	// Returns the cache built by populateMasterFormPropsCache, possibly null.
	protected List<BOCreatePropertyDescriptor> getMasterFormProps() {		
		return masterFormProps;
	}
	
}
