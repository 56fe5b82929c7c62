/*
 * Builds one step of a new-item wizard: a Swing panel with item id, revision id, name,
 * description, unit of measure, an optional quantity spinner, naming-pattern combo boxes and a
 * classify-on-create check box. The main constructor reads preferences, builds the sub-panels in a
 * fixed order and records each property's widgets in widgetsMap under its property name, so that
 * create-definition (metamodel) settings can later find, hide or reconfigure them. Each time the
 * wizard changes the selected item type, itemTypeSelected reworks the labels, mandatory flags, the
 * name widget (text field or LOV), initial values, tooltips and naming patterns. The Assign button
 * either gets new ids from the server or checks a typed id. isPerformable switches the Assign and
 * Next buttons on or off, and getCreateInputs turns the field values into create inputs for the
 * item and its revision.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.commands.revise.ReviseArchitecturePanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.l10n.L10NTypesPropertiesHelper;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.ItemValidationInfo;
import com.teamcenter.rac.kernel.NameFieldInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentNameFieldType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties;
import com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse;
import com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds;
import com.teamcenter.services.rac.core._2007_01.DataManagement.GetItemCreationRelatedInfoResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.GetNextIdsResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.GetRevNRAttachResponse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Wizard step that shows the fields and, as an ICreateInputProvider, also turns them into create
 * inputs. Most widget fields are public, so the getters below look at which widget is actually
 * inside a panel rather than trusting a single field.
 */
public class ItemInfoPanel extends AbstractControlWizardStepPanel implements
		ICreateInputProvider {

	/**
	 * Owner window for message and confirmation dialogs; the two-argument constructor leaves it
	 * null.
	 */
	public Frame parentFrame;
	public TCSession session;
	public AbstractNewItemPanel itemPanel;
	public JPanel textPanel;

	public JPanel itemInfoPanel;
	public JPanel namingAndNumberingPanel;
	public JPanel itemIdPanel;
	public JPanel revisionIdPanel;
	/**
	 * Naming-pattern choices for the item id and the revision id, filled by loadPatterns; every
	 * selection change is saved through updateLastUsedPref.
	 */
	public JComboBox itemIdCombobox, revisionIdCombobox;
	public GetItemCreationRelatedInfoResponse response;
	public GetNextIdsResponse newidres1;
	public JPanel revIdPanel;
	/**
	 * When a combo box of this type is the first component of revIdPanel and this field is set,
	 * getItemRev and getrevIdField read it instead of revTextField; nothing in this class assigns
	 * it.
	 */
	public iComboBox revisionvalueCombobox;
	public GetRevNRAttachResponse revResponse;
	/**
	 * namePanel holds exactly one value widget, either nameTextField or an LOVDisplayer, and the
	 * name getters look at its component 0 to decide which one is current.
	 */
	public JPanel namePanel, otherPropertyPanel, nonPropertiesPanel;

	public JLabel infoLabel, itemLabel, descLabel, uomLabel;
	public iTextField idTextField, revTextField, nameTextField;
	public LOVDisplayer nameLOVUI;
	public iTextArea descTextArea;
	public JScrollPane descScrollPane;
	public JButton assignButton;
	public LOVDisplayer uomLovComboBox;
	public iComboBox uomComboBox;

	public JCheckBox classifyCheckBox;

	/**
	 * Type components fetched for "ListOfValues" and "NameField", in that order; index 1 is used
	 * as the name-field type for tooltips. Stays null when the fetch throws or when UOM is hidden
	 * or string based.
	 */
	public TCComponentType[] preLoadTypes;

	/**
	 * Result of the most recent server id check in validateId.
	 */
	public ItemValidationInfo valObj;

	/**
	 * Value of the classify-immediately preference, compared against CLASSIFY_ON and CLASSIFY_OFF;
	 * any other value counts as "on" in setClassifyOptions.
	 */
	public String classifyPref = "1";
	/**
	 * Value of the classify-new preference, returned unchanged by getClassifyType.
	 */
	public String classifyNewPref = "";

	/**
	 * A value equal to "true", ignoring case, turns on allowCopyAsRevision.
	 */
	public String allowCopyAsRevisionPref = "";
	/**
	 * The defaults are replaced by getPreferenceSettings before any widget is built; both
	 * separators appear as labels between the id, revision and name fields and inside the fallback
	 * item label.
	 */
	public String idRevSeparator = "/";
	public String revNameSeparator = "-";
	public static final String IDREV_SEPARATOR_PREF = "FLColumnCatIVFSeparatorPref";
	public static final String REVNAME_SEPARATOR_PREF = "FLColumnCatObjSeparatorPref";
	public static final String DISPLAY_ITEM_ID_NAME_MAX_COLUMNS_PREF = "TC_UI_DisplayMaxColumnsForItemIDNameFields";

	public static final String ICS_CLASSIFY_NEW = "ICS_classify_new"; // performs
																		// classification
																		// of
																		// new
																		// item
																		// as
																		// default
																		// for
																		// the
																		// users.
	public static final String CLASSIFY_IMMEDIATE_PREFERENCE = "ICS_classify_immediately";
	public static final String CLASSIFY_ON = "1";
	public static final String CLASSIFY_OFF = "0";

	/**
	 * Static, so shared by every instance in the JVM. They remember the last initial value applied
	 * to name and description, so that a later type switch may replace a field that still holds
	 * that value but keeps text the user typed.
	 */
	private static String prevObjectNameInitValue = "";
	private static String prevObjectDescInitValue = "";

	/**
	 * True gives a plain iComboBox filled from the response UOM list; false gives an LOVDisplayer
	 * bound to the uom_tag descriptor. It is forced to false when auto exposure for create is on.
	 */
	private boolean isStringUOM = false;
	public boolean showUOM = true;
	public boolean showQuantity = false;
	/**
	 * When true, the id and name fields get 32 columns instead of 15 and 10.
	 */
	private boolean displayMaxColumnsForItemIDNameFields = false;

	private TCPreferenceService prefService;
	public JPanel quantityPanel;
	private SpinnerNumberModel quantitySpinnerModel;
	private JSpinner quantitySpinner;

	protected Registry packageReg = null;

	/**
	 * Kept only so it can be handed back by getStoredCreateInputs; nothing else here reads it.
	 */
	private List<ICreateInstanceInput> m_inputs = null;
	/**
	 * Maps the keys item_id, item_revision_id, object_name, object_desc and uom_tag to their
	 * label, value widget and parent panel, so that metamodel settings can change each property
	 * without knowing the layout.
	 */
	private Map<String, NameValueFieldContainer> widgetsMap = null;

	// TC should expose the property names in a way that Metamodel driven class
	// can use
	// to get the metamodel definition effectively
	public static final String PROPERTY_ITEM_ID = "item_id"; //$NON-NLS-1$
	public static final String PROPERTY_ITEM_REVISION_ID = "item_revision_id"; //$NON-NLS-1$
	public static final String PROPERTY_OBJECT_NAME = "object_name"; //$NON-NLS-1$
	public static final String PROPERTY_OBJECT_DESCRIPTION = "object_desc"; //$NON-NLS-1$
	public static final String PROPERTY_UOM = "uom_tag"; //$NON-NLS-1$
	public static final String PROPERTY_OBJECT_TYPE = "object_type"; //$NON-NLS-1$

	/**
	 * Set to true in itemTypeSelected when the revision type's description descriptor is required.
	 */
	protected boolean revDescRequired = false;

	/**
	 * Read by isPerformable to switch off Assign once an id is typed; no method in this class
	 * assigns it.
	 */
	public boolean isRevRuleAttached = false;
	/**
	 * Set by loadPatterns to record whether each pattern combo ended up usable, and reported by
	 * isItemIdPattComboEnabled and isRevIdPattComboEnabled.
	 */
	private boolean itemIdPattSelEnabled = true;
	private boolean revIdPattSelEnabled = true;

	/**
	 * Plain flags, changed and read only through the public getters and setters at the end of the
	 * class.
	 */
	private boolean IsDescInCreateTempObjChanged = false;
	private boolean IsUOMInCreateTempObjChanged = false;

	/**
	 * itemTypeSelected returns early when the new type equals this. It is updated only at the end
	 * of the non-metamodel path, so the metamodel path runs again on every call.
	 */
	protected String m_previousSelectedItemType;

	/**
	 * Constructor
	 */
	public ItemInfoPanel(Frame parent, TCSession session,
			AbstractNewItemPanel itemPanel) {
		// Uses a LOV-based UOM, which the delegate chain then combines with a visible UOM field
		// and no quantity spinner.
		this(parent, session, itemPanel, false);
	}

	/**
	 * Reads only the preferences and the registry. It builds no widgets, leaves parentFrame unset
	 * and leaves widgetsMap null, so initPanel must run before any method that touches a widget;
	 * buildBaseItemInfoPanel creates widgetsMap in that case.
	 */
	public ItemInfoPanel(TCSession session, AbstractNewItemPanel itemPanel) {
		super(itemPanel);
		this.session = session;
		this.itemPanel = itemPanel;
		// Get the preference settings
		getPreferenceSettings();
		packageReg = itemPanel.getRegistry();

	}

	public ItemInfoPanel(Frame parent, TCSession session,
			AbstractNewItemPanel itemPanel, boolean isStringUOM) {
		// Shows UOM and hides the quantity spinner.
		this(parent, session, itemPanel, isStringUOM, true, false);
	}

	/**
	 * Constructor
	 */
	public ItemInfoPanel(Frame parent, TCSession session,
			AbstractNewItemPanel itemPanel, boolean isStringUOM,
			boolean showUOM, boolean showQuantity) {
		super(itemPanel);
		this.parentFrame = parent;
		this.session = session;
		this.itemPanel = itemPanel;
		this.isStringUOM = isStringUOM;
		this.showUOM = showUOM;
		this.showQuantity = showQuantity;
		packageReg = itemPanel.getRegistry();
		// Must exist before initPanel, because buildStaticPropertiesPanel writes into it without a
		// null check.
		widgetsMap = new HashMap<String, NameValueFieldContainer>(0);

		initPanel();
	}

	/**
	 * Order matters here. Preferences come first because the separators and column widths feed the
	 * widget building, and both build steps must finish before applyMetaModelSettings looks up
	 * their containers. setOptions needs the check box created by buildNonPropertiesPanel.
	 */
	public void initPanel() {
		// Get the preference settings
		getPreferenceSettings();

		setLayout(new VerticalLayout(5, 2, 2, 2, 2));

		infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
		infoLabel.setForeground(Color.BLUE);

		buildBaseItemInfoPanel();

		otherPropertyPanel = buildStaticPropertiesPanel();

		nonPropertiesPanel = buildNonPropertiesPanel();

		add("top.bind.left.top", this.infoLabel);
		add("top.bind", new Separator());
		add("top.bind.left.top", namingAndNumberingPanel);
		add("top.bind.left.top", itemInfoPanel);
		add("top.bind.left.top", otherPropertyPanel);
		add("bottom.nobind.right.top", nonPropertiesPanel);

		// Add all the metamodel settings for base properties
		if (this.itemPanel.getDialog().isAutoExposureForCreateEnabled()) {
			applyMetaModelSettings(this.itemPanel.getCreateDefinition());
		}

		setOptions();

		setFocus();
	}

	public void buildBaseItemInfoPanel() {

		// The label joins three registry strings with the separator preferences; with "/" and "-"
		// it reads "<itemId> / <rev> - <name>".
		String labelText = packageReg.getString("itemId") + " " + idRevSeparator
				+ " " + packageReg.getString("rev") + " " + revNameSeparator
				+ " " + packageReg.getString("name");
		itemLabel = new JLabel(labelText);

		// build id Panel
		String serverEncoding = TCSession.getServerEncodingName(session);
		// The id and name documents get the session's default maximum name size and the server
		// encoding; the revision document gets a fixed limit of 32.
		FilterDocument iDoc = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), serverEncoding);

		// 32 columns when the display preference is on, otherwise 15 for the id and 10 for the
		// name.
		idTextField = new iTextField(iDoc, "", displayMaxColumnsForItemIDNameFields ==
				true ? 32 : 15, TCConstants.getDefaultMaxNameSize(session), true, null);

		FilterDocument rDoc = new FilterDocument(32, serverEncoding);
		revTextField = new iTextField(rDoc, "", 5, 32, true, null);

		FilterDocument nDoc = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), serverEncoding);

		nameTextField = new iTextField(nDoc, "", displayMaxColumnsForItemIDNameFields ==
				true ? 32 : 10, TCConstants.getDefaultMaxNameSize(session), true, null);

		namePanel = new JPanel(new HorizontalLayout());
		namePanel.add("unbound.bind.left.center", nameTextField);

		revIdPanel = new JPanel(new HorizontalLayout());
		revIdPanel.add("left.bind.left.center", revTextField);

		// The spinner runs from 1 to the MaxNumberOfObjectsToCreate preference (99 when unset) in
		// steps of 1. Each change calls validateEntries, which clears and disables the id and
		// revision fields whenever the quantity is above 1.
		if (this.showQuantity) {
			int maxQuantity = session.getPreferenceService().getInt(
					0, "MaxNumberOfObjectsToCreate", 99);

			quantityPanel = new JPanel(new HorizontalLayout());
			quantitySpinnerModel = new SpinnerNumberModel(1, 1, maxQuantity, 1);
			quantitySpinner = new JSpinner(quantitySpinnerModel);
			quantitySpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					validateEntries();
				}
			});
			// Enabled only when the wizard is not creating a new root (see isQuantityEnabled).
			quantitySpinner.setEnabled(isQuantityEnabled());
			((JSpinner.DefaultEditor) quantitySpinner.getEditor())
					.getTextField().setColumns(3);
			JLabel quantityText = new JLabel(
					packageReg.getString("quantity"));
			quantityText.setLabelFor(quantitySpinner);
			quantityPanel.add("left", quantityText);
			quantityPanel.add("left.nobind", quantitySpinner);

			// Hook for subclasses; the base implementation does nothing.
			addValidator(quantitySpinner);
		}

		assignButton = new JButton(packageReg.getString("assign"));
		assignButton.setMargin(new Insets(0, 0, 0, 0));

		// The selected patterns are saved before the ids are fetched or checked, so the preference
		// still records the choice when the id request fails.
		assignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateLastUsedPref();
				getAssignedIds();

			}
		});

		// Fixed order: id, separator, revision panel, separator, name panel, Assign.
		// itemTypeSelected rebuilds this same order and leaves out the second separator for types
		// with no first revision.
		textPanel = new JPanel(new HorizontalLayout());
		textPanel.add("left.nobind", idTextField);
		textPanel.add("left", new JLabel(idRevSeparator));
		textPanel.add("left.nobind", revIdPanel);
		textPanel.add("left", new JLabel(revNameSeparator));
		textPanel.add("unbound.bind", namePanel);
		textPanel.add("right.nobind", assignButton);

		// With no items, index -1 means nothing is selected; loadPatterns fills the list later.
		itemIdCombobox = new JComboBox();
		itemIdCombobox.setSelectedIndex(-1);
		itemIdCombobox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				updateLastUsedPref();

			}

		});
		itemIdPanel = new JPanel(new HorizontalLayout());
		itemIdPanel.add("left", new JLabel(packageReg.getString("itemId")));
		itemIdPanel.add("left", itemIdCombobox);

		revisionIdCombobox = new JComboBox();
		revisionIdCombobox.setSelectedIndex(-1);
		revisionIdCombobox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				updateLastUsedPref();

			}

		});

		revisionIdPanel = new JPanel(new HorizontalLayout());
		revisionIdPanel.add("left", new JLabel(packageReg.getString("rev")));
		revisionIdPanel.add("left", revisionIdCombobox);
		namingAndNumberingPanel = new JPanel(new HorizontalLayout());

		namingAndNumberingPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), packageReg
				.getString("namingpattern")));

		namingAndNumberingPanel.add("left", itemIdPanel);
		namingAndNumberingPanel.add("left", revisionIdPanel);

		// Add Component Items
		itemInfoPanel = new JPanel(new VerticalLayout());
		itemInfoPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), packageReg
				.getString("itemInformation")));
		itemInfoPanel.add("top", itemLabel);
		itemInfoPanel.add("top.bind", textPanel);
		if (this.showQuantity) {
			itemInfoPanel.add("top.bind", quantityPanel);
		}

		if (widgetsMap == null) {
			widgetsMap = new HashMap<String, NameValueFieldContainer>(0);
		}

		// The id and revision containers share textPanel as parent and have no label. The name
		// container uses namePanel, so the name widget can be swapped inside it without touching
		// the row.
		NameValueFieldContainer fieldContainer = new NameValueFieldContainer(
				PROPERTY_ITEM_ID, textPanel, null, idTextField);
		widgetsMap.put(PROPERTY_ITEM_ID, fieldContainer);

		fieldContainer = new NameValueFieldContainer(PROPERTY_ITEM_REVISION_ID,
				textPanel, null, revTextField);
		widgetsMap.put(PROPERTY_ITEM_REVISION_ID, fieldContainer);

		fieldContainer = new NameValueFieldContainer(PROPERTY_OBJECT_NAME,
				namePanel, null, nameTextField);
		widgetsMap.put(PROPERTY_OBJECT_NAME, fieldContainer);
	}

	/**
	 * Saves the chosen naming patterns into the TC_LAST_USED_PATTERNS preference as entries of the
	 * form condition:type:property:pattern. For example, with condition c, type MyType and item
	 * pattern P2, the entry is "c:MyType:item_id:P2".
	 */
	protected void updateLastUsedPref() {
		try {
			// The panel is visible only when loadPatterns found more than one pattern for the item
			// id or the revision id; otherwise there is no choice to save.
			if (namingAndNumberingPanel.isVisible() == false) {
				return;
			}
			String itemId = (String) itemIdCombobox.getSelectedItem();
			String revId = (String) revisionIdCombobox.getSelectedItem();
			int last_used_patterns = 0, patternsOfSameType = 0, itemIdPatterns = 0, revIdPatterns = 0;
			String textArray[] = {
					ItemInfoPanel.PROPERTY_ITEM_ID,
					ItemInfoPanel.PROPERTY_ITEM_REVISION_ID };
			String typeArray[] = { itemPanel.selectedItemType,
					itemPanel.selectedItemType };

			// Index 0 is the item-id rule and index 1 the revision-id rule, matching the order of
			// textArray.
			NamingRule[] newRule = NamingRulesHelper.getInstance()
					.getNamingRules(session, typeArray, textArray);
			String itemCondition = newRule[0].getCondition();
			String revCondition = newRule[1].getCondition();
			// A missing condition becomes empty so that the entry string can still be built.
			if (itemCondition == null) {
				itemCondition = "";
			}
			if (revCondition == null) {
				revCondition = "";
			}
			boolean itemIdPatternPresent, revIdPatternPresent;
			// A property is saved only when its combo value is one of its rule's patterns;
			// otherwise its temp value stays empty and that property is left out.
			itemIdPatternPresent = newRule[0].patternPresent(itemId);
			revIdPatternPresent = newRule[1].patternPresent(revId);

			String tempItemId = "";
			String tempRevId = "";

			if (itemIdPatternPresent == true) {
				tempItemId = (String) itemIdCombobox.getSelectedItem();
			}
			if (revIdPatternPresent == true) {
				tempRevId = (String) revisionIdCombobox.getSelectedItem();
			}

			StringBuilder itemIdPref = new StringBuilder();
			itemIdPref.append(itemCondition);
			itemIdPref.append(":");
			itemIdPref.append(itemPanel.selectedItemType);
			itemIdPref.append(":");
			itemIdPref.append(ItemInfoPanel.PROPERTY_ITEM_ID);
			itemIdPref.append(":");
			itemIdPref.append(tempItemId);

			String itemIdPrefStr = itemIdPref.toString();

			StringBuilder revIdPref = new StringBuilder();
			revIdPref.append(revCondition);
			revIdPref.append(":");
			revIdPref.append(itemPanel.selectedItemType);
			revIdPref.append(":");
			revIdPref.append(ItemInfoPanel.PROPERTY_ITEM_REVISION_ID);
			revIdPref.append(":");
			revIdPref.append(tempRevId);

			String revIdPrefStr = revIdPref.toString();

			String[] prefValues = null;
			// prefValues holds the item entry only, the revision entry only, or both with the item
			// entry first. It stays null when neither property has a valid pattern, and then
			// nothing is written.
			if (tempRevId.equals("") && tempItemId.equals("") != true) {
				prefValues = new String[1];
				prefValues[0] = itemIdPrefStr;
			} else if (tempRevId.equals("") != true && tempItemId.equals("")) {
				prefValues = new String[1];
				prefValues[0] = revIdPrefStr;
			} else if (tempRevId.equals("") != true
					&& tempItemId.equals("") != true) {
				prefValues = new String[2];
				prefValues[0] = itemIdPrefStr;
				prefValues[1] = revIdPrefStr;
			}

			if (prefValues != null) {
				prefService = session.getPreferenceService();
				// The array is read and later written back under the same scope argument.
				String[] valArray = prefService.getStringArray(
						1, "TC_LAST_USED_PATTERNS");
				List<String> queue = new ArrayList<String>();
				// Entries for other item types are carried over unchanged. Entries for the
				// selected type are replaced by the new value for their property, or kept if it has
				// none, and the counters record which properties already had an entry for this type.
				for (int i = 0; i < valArray.length; i++) {
					// Blank stored entries are dropped from the rebuilt list.
					if (valArray[i].equals("")) {

					} else {
						String curValue = valArray[i];
						StringTokenizer bit = new StringTokenizer(curValue, ":");

						// Each non-blank stored entry is expected to have at least three
						// colon-separated tokens; nextToken throws NoSuchElementException when
						// there are fewer.
						String Condition = bit.nextToken();
						String type = bit.nextToken();
						String text = bit.nextToken();
						String pattern = "";
						if (itemPanel.selectedItemType.equals(type)) {
							patternsOfSameType++;
							if (text.equals(ItemInfoPanel.PROPERTY_ITEM_ID)
									&& prefValues[0] != null) {
								// When prefValues[0] is the new item entry it replaces the stored
								// one; when prefValues holds only a revision entry, the stored
								// item-id entry is kept unchanged.
								pattern = prefValues[0].equals(itemIdPrefStr) ? itemIdPrefStr : curValue;
								queue.add(pattern);
								itemIdPatterns++;
							}

							if (text
									.equals(ItemInfoPanel.PROPERTY_ITEM_REVISION_ID)) {

								// With a single new value: a new revision entry replaces the
								// stored one, while a new item entry leaves the stored revision
								// entry as it is.
								if (prefValues.length == 1
										&& prefValues[0] != null) {
									pattern = prefValues[0].equals(revIdPrefStr) ? revIdPrefStr : curValue;
									queue.add(pattern);
									revIdPatterns++;
								}
								// With both new values, index 1 is always the revision entry and
								// simply replaces the stored one.
								if (prefValues.length > 1
										&& prefValues[1] != null) {
									pattern = prefValues[1];
									queue.add(pattern);
									revIdPatterns++;
								}
							}
						} else {
							queue.add(valArray[i]);
						}

					}
				}
				// Appends new values that had no stored slot for this type. If the type had no
				// entries, every new value is appended. Example: stored ["c:A:item_id:P1"], type
				// A, choosing P2 and R1 replaces the item entry above, then appends the revision
				// entry once here, giving the item entry with P2 followed by
				// "<cond>:A:item_revision_id:R1".
				int itemIdCopied = 0, revIdCopied = 0;
				for (int i = 0; i < prefValues.length; i++) {
					if (patternsOfSameType < 1 && itemIdPatterns < 1
							&& revIdPatterns < 1) {
						queue.add(prefValues[i]);
					}
					if (itemIdPatterns > 0 && revIdPatterns < 1
							&& tempRevId.equals("") != true && itemIdCopied == 0) {
						queue.add(prefValues[prefValues.length - 1]);
						itemIdCopied++;
					}
					if (revIdPatterns > 0 && itemIdPatterns < 1
							&& tempItemId.equals("") != true && revIdCopied == 0) {
						queue.add(prefValues[0]);
						revIdCopied++;
					}
				}

				valArray = queue.toArray(new String[queue.size()]);
				prefService.setStringArray(
						1, "TC_LAST_USED_PATTERNS", valArray);
			}

		} catch (TCException e) {
			// Only TCException is caught, and it is logged without showing a message.
			Logger.getLogger(ItemInfoPanel.class).error(
					e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Hook for subclasses to attach validation to the quantity spinner; does nothing here.
	 */
	protected void addValidator(JSpinner quantitySpinner) {
		// Do nothing
	}

	public JPanel buildStaticPropertiesPanel() {
		String serverEncoding = null;

		serverEncoding = TCSession.getServerEncodingName(session);

		descLabel = new JLabel(packageReg.getString("description"));

		// The description is limited to 240 both in the document and in the text area, which shows
		// 3 rows of 30 columns with word wrap.
		FilterDocument dDoc = new FilterDocument(240, serverEncoding);
		descTextArea = new iTextArea(dDoc, "", 3, 30, 240, false, null);
		descTextArea.setLineWrap(true);
		descTextArea.setWrapStyleWord(true);

		descScrollPane = new JScrollPane(descTextArea);

		if (this.showUOM) {
			uomLabel = new JLabel(packageReg.getString("unitOfMeasure"));
			// With auto exposure for create, the LOV-based UOM field is always used, whatever the
			// constructor was given.
			this.isStringUOM = (itemPanel.dialog
					.isAutoExposureForCreateEnabled()) ? false : this.isStringUOM;
			if (this.isStringUOM == false) {
				String[] preloadType = { "ListOfValues", "NameField" };
				// Fetched only here. On failure preLoadTypes is null, and setToolTip then asks the
				// session for the NameField type directly.
				try {
					preLoadTypes = session.getTypeService().getTypeComponents(
							preloadType);
				} catch (TCException e) {
					preLoadTypes = null;
				}
				// May return null when no type is selected yet or the descriptor lookup fails; no
				// UOM widget is added then, and itemTypeSelected tries again later.
				uomLovComboBox = createUomLovField();
			} else {
				uomComboBox = new iComboBox();
			}
		}

		// Constraints are row.column: description in row 1 and UOM in row 2. itemTypeSelected adds
		// a late UOM widget at the same "2.2" cell.
		JPanel nonMultiPanel = new JPanel(new PropertyLayout());

		nonMultiPanel.add("1.1.left.top", this.descLabel);
		nonMultiPanel.add("1.2.center.center.resizable.resizable", descScrollPane);

		if (this.showUOM) {
			nonMultiPanel.add("2.1.right.top", this.uomLabel);
			if (this.isStringUOM) {
				nonMultiPanel.add("2.2", uomComboBox);
			}
			else if (uomLovComboBox != null)
			{
				nonMultiPanel.add("2.2", uomLovComboBox);
			}
		}

 		// The scroll pane is passed as supporting container, so hiding the description also hides
 		// its scroll pane.
 		NameValueFieldContainer fieldContainer = new ItemInfoPanel.NameValueFieldContainer(
				PROPERTY_OBJECT_DESCRIPTION, nonMultiPanel, descLabel, descTextArea, descScrollPane);
		widgetsMap.put(PROPERTY_OBJECT_DESCRIPTION, fieldContainer);

		// The UOM container may get a null value field when UOM is hidden or the LOV could not be
		// built; itemTypeSelected resets it once a LOV exists.
		fieldContainer = new NameValueFieldContainer(PROPERTY_UOM,
				nonMultiPanel, uomLabel, uomComboBox != null ? uomComboBox
						: uomLovComboBox);
		widgetsMap.put(PROPERTY_UOM, fieldContainer);

		return nonMultiPanel;

	}

	public JPanel buildNonPropertiesPanel() {

		JPanel nonPropertiesPanel = new JPanel(new HorizontalLayout());

		classifyCheckBox = new JCheckBox(packageReg.getString("classifyOnCreate"));

		// Only checking the box notifies the item panel; unchecking does nothing here.
		classifyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (classifyCheckBox.isSelected()) {
					itemPanel.classifyWillRun();
				}
			}
		});

		nonPropertiesPanel.add("right.bind", classifyCheckBox);

		return nonPropertiesPanel;

	}

	public void getPreferenceSettings() {
		TCPreferenceService prefsvc = session.getPreferenceService();

		// Reads five preferences in one request; the result indexes follow the order of the names
		// array.
		String[] prefValues = prefsvc.getStrings(new int[] {
				0, 0, 4, 4, 4 }, new String[] {
				IDREV_SEPARATOR_PREF, REVNAME_SEPARATOR_PREF, ICS_CLASSIFY_NEW,
				CLASSIFY_IMMEDIATE_PREFERENCE,
				DISPLAY_ITEM_ID_NAME_MAX_COLUMNS_PREF });

		// Each of the first four values falls back to a single lookup when the batch array is
		// shorter. For example, a 2-element result sets both separators and then looks up the two
		// classify preferences one by one.
		if (prefValues != null && prefValues.length > 0) {
			idRevSeparator = prefValues[0];
		} else {
			idRevSeparator = prefsvc.getString(
					0, IDREV_SEPARATOR_PREF);
		}

		if (prefValues != null && prefValues.length > 1) {
			revNameSeparator = prefValues[1];
		} else {
			revNameSeparator = prefsvc.getString(
					0, REVNAME_SEPARATOR_PREF);
		}
		if (prefValues != null && prefValues.length > 2) {
			classifyNewPref = prefValues[2];
		} else {
			classifyNewPref = prefsvc.getString(
					4, ICS_CLASSIFY_NEW);
		}
		if (prefValues != null && prefValues.length > 3) {
			classifyPref = prefValues[3];
		} else {
			classifyPref = prefsvc.getString(
					4,
					CLASSIFY_IMMEDIATE_PREFERENCE);
		}
		// These two are always read separately, whatever the batch returned.
		displayMaxColumnsForItemIDNameFields = prefsvc.isTrue(
				4,
				DISPLAY_ITEM_ID_NAME_MAX_COLUMNS_PREF);
		allowCopyAsRevisionPref = prefsvc.getString(
				3, "Allow_Copy_As_Revision");
		if (Debug.isOn("NewItem")) {
			System.out
					.println("ItemInfoPanel::getPreferenceSettings() - classifyNewPref="
							+ classifyNewPref
							+ " classifyPref="
							+ classifyPref);
			System.out.println("ItemInfoPanel::getPreferenceSettings() - "
					+ "displayMaxColumnsForItemIDNameFields="
					+ displayMaxColumnsForItemIDNameFields);
			System.out.println("ItemInfoPanel::getPreferenceSettings() - "
					+ "allowCopyAsRevisionPref=" + allowCopyAsRevisionPref);

		}
	}

	public void setOptions() {
		// Set the Classify option based on session info
		setClassifyOptions();
	}

	protected void setClassifyOptions() {
		// The check box appears only for types that can be classified immediately. A hidden box is
		// also unselected, so getClassifyFlag returns false for any other type.
		TCComponentType compType = getTypeComponent();

		if (compType != null && compType.isImmediatelyClassifiable()) {
			this.classifyCheckBox.setVisible(true);
		} else {
			this.classifyCheckBox.setVisible(false);
			this.classifyCheckBox.setSelected(false);
			return;
		}

		// Set the checkbox only if visible.
		if (classifyPref.equals(CLASSIFY_OFF)) {
			this.classifyCheckBox.setSelected(false);
		} else {
			// For a new root the box is forced off and disabled; in the other branches setEnabled
			// is not called.
			if (itemPanel.isNewRoot() == true) {
				this.classifyCheckBox.setSelected(false);
				this.classifyCheckBox.setEnabled(false);
			} else {
				this.classifyCheckBox.setSelected(true);
			}
		}
	}

	/**
	 * Fills the id and revision fields for the Assign button. With an empty id it asks the server
	 * to generate one item id and its initial revision; otherwise it checks the typed id. The
	 * revision then depends on the naming-rule formats: first non-zero and second zero takes the
	 * rule's first option, first zero takes the server or type proposal, and both non-zero leaves
	 * the revision field as it is.
	 */
	public void getAssignedIds() {
		TCComponentItemType compType = null;
		boolean isItemModify = true;
		boolean isRevModify = true;
		try {
			compType = (TCComponentItemType) session.getTypeComponent(itemPanel.selectedItemType);
			DataManagementService dmService = DataManagementService
					.getService(session);
			
			// The helper is a shared instance, and getRevisionNamingRuleFormats reads what this
			// call loaded, so the load must come first.
			RevisionNamingRuleHelper.getInstance().loadRevNamingRuleDetails(session, itemPanel.selectedItemType, null);
			int[] formats = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats();
			int revSeqFormat = formats[0];
			int revNameFormat = formats[1];

			// Check to see if the Id has been typed in,
			// if empty then ask the server for the next item id
			// and revision id; otherwise validate the typed id
			// and set up the next revision.
			String assignedItemId = null;
			String assignedRevId = "";
			if (getItemID().length() == 0) {
				GenerateItemIdsAndInitialRevisionIdsProperties info[] = new GenerateItemIdsAndInitialRevisionIdsProperties[1];
				info[0] = new GenerateItemIdsAndInitialRevisionIdsProperties();
				info[0].item = null;
				info[0].itemType = itemPanel.selectedItemType;
				info[0].count = 1;

				GenerateItemIdsAndInitialRevisionIdsResponse response = dmService
						.generateItemIdsAndInitialRevisionIds(info);

				// Check for error
				if (response.serviceData.sizeOfPartialErrors() > 0) {
					idTextField.setText("");
					idTextField.requestFocusInWindow();
					TCExceptionPartial errors = SoaUtil
							.checkPartialErrorsNoThrow(response.serviceData);
					MessageBox.post(parentFrame, errors);
					return;
				}

				ItemIdsAndInitialRevisionIds newIds[] = null;
				// The key of the response map is ignored; only the first entry's first id pair is
				// used, matching count 1.
				Iterator itr = response.outputItemIdsAndInitialRevisionIds.entrySet().iterator();

				//We don't care about the key here...
				if (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					Object value = entry.getValue();
					newIds = (ItemIdsAndInitialRevisionIds[]) value;
					assignedItemId = newIds[0].newItemId;
					if (revSeqFormat != 0) {
						if (revNameFormat == 0) {
							assignRevIdWithRevisionRule();
						}

					} else {
						assignedRevId = newIds[0].newRevId;
						revTextField.setText(assignedRevId);
					}
					
					// The server's flags make the fields read-only and disable the matching
					// pattern combos when the generated values may not be changed; validateEntries
					// makes the fields editable again.
					isItemModify = newIds[0].isItemModify;
					isRevModify = newIds[0].isRevModify;
				}

				 
				idTextField.setText(assignedItemId);

				if (isItemModify == false) 
				{
					idTextField.setEditable(false);
					itemIdCombobox.setEnabled(false);
				}

				if (isRevModify == false) 
				{
					revTextField.setEditable(false);
					revisionIdCombobox.setEnabled(false);
				}

				nameTextField.requestFocusInWindow();
            
			} else {

				int numOfTimesToRun = 1;
				// validateId may rewrite the id and revision; when it fails, the typed id is
				// cleared and nothing else changes.
				if (!validateId()) {
					idTextField.setText("");
					idTextField.requestFocusInWindow();
			     return;
				}
				if (revSeqFormat != 0) {
					if (revNameFormat == 0) {
						assignRevIdWithRevisionRule();
					}
				} else {
					// The item type proposes the next revision, and isNewRevModifiable decides
					// whether the user may edit it. In the rule-driven branch isRevModify stays
					// true.
					assignedRevId = compType.getNewRev(null);
					isRevModify = compType.isNewRevModifiable(null,assignedRevId);
					revTextField.setText(assignedRevId);

				}
				
                  if(!isRevModify)
                  {
                  	revTextField.setEditable(false);
                  }

				nameTextField.requestFocusInWindow();
			}
		} catch (TCException e) {
			// Failures are shown to the user; the stack trace is printed only when NewItem
			// debugging is on.
			if (Debug.isOn("NewItem")) {
				e.printStackTrace();
			}
			MessageBox.post(parentFrame, e);
		}
	}

	public void autoAssign() {
	}

	public boolean validateId() {

		if (Debug.isOn("NewItem")) {
			System.out.println("ItemInfoPanel::validateId()");
		}

		boolean isOk = true;

		// Any quantity other than 1 skips the check and passes, because the id and revision fields
		// are blanked and disabled then.
		if (getQuantity() != 1) {
			return true;
		}

		// An empty id fails without a message.
		if (this.getItemID().length() == 0) {
			return false;
		}

		TCComponentItemType compType = null;
		try {
			compType = (TCComponentItemType) session.getTypeComponent(
					itemPanel.selectedItemType);

			// The server returns a status for the typed id and revision. Status 4 writes the
			// returned ids back silently, 5 and 2 show an error and fail, 3 asks the user, and any
			// other status passes unchanged.
			valObj = compType.validateId(this.getItemID(), this.getItemRev(),
					itemPanel.selectedItemType);

			if (valObj.getModificationStatus() == 4) {
				idTextField.setText(valObj.getModifiedItemId());
				// The revision field is overwritten only when getItemRev returns a value.
				if (getItemRev() != null)
				{
				revTextField.setText(valObj.getModifiedItemRevId());
				}
			} 
			else if (valObj.getModificationStatus() == 5) {
				MessageBox.post(parentFrame,
						packageReg.getString("sameAsOldId"),
						packageReg.getString("error.TITLE"), 4);
				isOk = false;
			} else if (valObj.getModificationStatus() == 2) {
				MessageBox.post(parentFrame,
						packageReg.getString("invalidID.MESSAGE"),
						packageReg.getString("error.TITLE"), 4);
				isOk = false;
			} 
			else if (valObj.getModificationStatus() == 3) {
				// The dialog shows the typed "id/rev" and the returned "id/rev" as the proposed
				// replacement.
				int retestPt = ConfirmationDialog.post(parentFrame,
						packageReg.getString("modifiedID.TITLE"), getItemID()
								+ "/" + getItemRev() + " "
								+ packageReg.getString("modifiedID.MESSAGE")
								+ " " + valObj.getModifiedItemId() + "/"
								+ valObj.getModifiedItemRevId() + "?", false);
				// 2 accepts the modified id, 1 keeps the typed id
				if (retestPt == 2) {
					idTextField.setText(valObj.getModifiedItemId());
					if (getItemRev() != null)
					{
					revTextField.setText(valObj.getModifiedItemRevId());
					}
				} else if (retestPt != 1) {
					// Any answer other than 1 or 2 counts as a cancel and fails the check.
					TCException e1 = new TCException(
							packageReg.getString("cancelModifiedID.MESSAGE"));
					MessageBox.post(parentFrame, e1);
					isOk = false;
				}
			}

		} catch (TCException exception) {
			MessageBox.post(parentFrame, exception);
			isOk = false;
		}

		return isOk;
	}

	/**
	 * Runs each time the panel joins a displayed hierarchy, so Back and Home are switched on every
	 * time this step is shown.
	 */
	public void addNotify() {
		super.addNotify();
		setButtons();
	}

	public void setButtons() {
		controlWizardPanel.getBackButton().setEnabled(true);
		controlWizardPanel.getHomeButton().setEnabled(true);
	}

	/**
	 * Decides whether the step is complete and, as a side effect, switches the Assign button and,
	 * on this step only, the Next button on or off.
	 */
	public boolean isPerformable() {

		// getItemRev may read the revision combo instead of the text field; both values are
		// trimmed.
		int idLength = this.getItemID().trim().length();

		int revLength = this.getItemRev().trim().length();

		int quantity = getQuantity();

		boolean uomSet = true;
		boolean descSet = true;
		boolean nameSet = true;

		// A mandatory UOM with no value (getUOMComp turns "" into null) blocks Next, whichever UOM
		// widget is shown.
		if (uomLovComboBox != null && uomLovComboBox.isVisible()) {
			if (uomLovComboBox.isMandatory()) {
				if (getUOMComp() == null)
					uomSet = false;
			}
		}

		if (uomComboBox != null && uomComboBox.isVisible()) {
			if (uomComboBox.isMandatory()) {
				if (getUOMComp() == null)
					uomSet = false;
			}
		}

		if (descTextArea.isRequired() && descTextArea.isVisible()) {
			if (this.getItemDescription().trim().length() <= 0) {
				descSet = false;
			}
		}

		// The required check is made on whichever widget namePanel currently holds; an empty
		// namePanel always blocks Next.
		if (namePanel != null && namePanel.getComponentCount() > 0) {

			if (namePanel.getComponent(0) instanceof LOVDisplayer) {
				LOVDisplayer dis = (LOVDisplayer) namePanel.getComponent(0);

				if (dis.isVisible() && dis.isMandatory()) {
					if (this.getItemName().trim().length() <= 0) {
						nameSet = false;
					}
				}
			} else {
				iTextField temp = (iTextField) namePanel.getComponent(0);
				if (temp != null && temp.isRequired() && temp.isVisible()) {
					if (this.getItemName().trim().length() <= 0) {
						nameSet = false;
					}
				}
			}
		}

		else {
			nameSet = false;
		}

		if (itemPanel.selectedItemType != null) {
			

			// Assign is switched off once both id and revision are filled, or when more than one
			// item is being created.
			if ((idLength > 0 && revLength > 0) || quantity > 1) {
				assignButton.setEnabled(false);
			} else if ((idLength > 0) && isRevRuleAttached || quantity > 1) {

				assignButton.setEnabled(false);
			}else if (namingAndNumberingPanel.isVisible()) {
				
				// With the pattern panel shown, Assign needs a selection in every enabled combo:
				// item combo alone needs an item pattern, revision combo alone needs a revision
				// pattern, both need both, and with both disabled it is on. Example: both enabled,
				// item "P1", revision empty gives off.
				if (itemIdCombobox != null && revisionIdCombobox != null) {
					String itemIdPattern = (String) itemIdCombobox.getSelectedItem();
					String revIdPattern = (String) revisionIdCombobox.getSelectedItem();
				 
					if (itemIdPattern == null) {
						itemIdPattern = "";
					}
					if (revIdPattern == null) {
						revIdPattern = "";
					}
					if (itemIdCombobox.isEnabled()
							&& itemIdPattern.equals("") != true
							&& revisionIdCombobox.isEnabled() != true) {
						assignButton.setEnabled(true);
					} else if (itemIdCombobox.isEnabled()
							&& itemIdPattern.equals("")
							&& revisionIdCombobox.isEnabled() != true) {
						assignButton.setEnabled(false);
					} else if (itemIdCombobox.isEnabled() == false
							&& revisionIdCombobox.isEnabled() == false) {
						assignButton.setEnabled(true);
					} 
					else if (itemIdCombobox.isEnabled() == false
							&& revisionIdCombobox.isEnabled() ) {
						if (revIdPattern.equals("") != true) {
							assignButton.setEnabled(true);
						} else if (revIdPattern.equals("")) {
							assignButton.setEnabled(false);
						}

					} else if (itemIdCombobox.isEnabled()
							&& revisionIdCombobox.isEnabled()) {
						if (revIdPattern.equals("") != true
								&& itemIdPattern.equals("") != true) {
							assignButton.setEnabled(true);
						}

						else if (revIdPattern.equals("")
								|| itemIdPattern.equals("")) {
							assignButton.setEnabled(false);
						}

					}
				}
			} else {
				assignButton.setEnabled(true);
			}
		} else {
			assignButton.setEnabled(false);
		}

		// Next needs id and revision, or a quantity above 1, together with the name, UOM and
		// description checks above.
		if (((idLength > 0 && revLength > 0) || quantity > 1) && nameSet && uomSet && descSet){
			if (controlWizardPanel.step == itemPanel.getItemInfoStep())
				controlWizardPanel.getNextButton().setEnabled(true);
			return true;
		}

		if (controlWizardPanel.step == itemPanel.getItemInfoStep())
			controlWizardPanel.getNextButton().setEnabled(false);
		return false;
	}

	/**
	 * Returns null when the lookup throws TCException.
	 */
	protected TCComponentType getTypeComponent() {
		TCComponentType compType = null;
		try {
			compType = (TCComponentItemType) session.getTypeComponent(itemPanel.selectedItemType);
		} catch (TCException e) {
			compType = null;
		}
		return compType;
	}

	/**
	 * Reworks the panel for the newly selected type. With auto exposure the create definition
	 * drives the fields; otherwise the item and revision property descriptors, initial-value rules
	 * and the type's UOM list are used.
	 */
	public void itemTypeSelected() {

		if (Debug.isOn("NewItem"))
			System.out.println("ItemInfoPanel::itemTypeSelected()");

		if (itemPanel.selectedItemType == null) {
			return;
		}

		// Nothing changes when the type equals the last one fully handled by the non-metamodel
		// path.
		if (itemPanel.selectedItemType.equals(m_previousSelectedItemType)) {
			return;
		}

		// Clears the UOM LOV so a value from the previous type is not kept.
		if (showUOM && isStringUOM == false && this.uomLovComboBox != null) {
			this.uomLovComboBox.clearSelection();
		}

		String type = itemPanel.selectedItemType;

		if (itemLabel != null) {
			String origLabelString = L10NTypesPropertiesHelper
					.getItemLabelString(type, false, session);
			String labelString = origLabelString;

			if (labelString != null) {
				itemLabel.setText(labelString);
				itemLabel.repaint();

				// Also get and dynamically set the ID and REV Label
				// Name pieces
				if (itemIdPanel != null && revisionIdPanel != null) {
					// The localized label is split on a literal "/" and then "-", not on the
					// separator preferences. Example: "Item ID/Revision-Name" gives "Item ID" for
					// the id pattern label and "Revision" for the revision pattern label.
					StringTokenizer stringtokenizer = new StringTokenizer(
							labelString, "/");
					if (stringtokenizer.hasMoreTokens()) {
						String IdName = null;
						String RevName = null;

						IdName = stringtokenizer.nextToken();
						if (IdName != null) {
							// Component 0 of each pattern sub-panel is the JLabel added in
							// buildBaseItemInfoPanel.
							JLabel idLabel = (JLabel) itemIdPanel
									.getComponent(0);
							idLabel.setText(IdName);
							idLabel.repaint();
						}
						
						
						if (stringtokenizer.hasMoreTokens()) {
							RevName = stringtokenizer.nextToken("/");
							StringTokenizer stringtokenizers = new StringTokenizer(
								RevName, "-");
							
							if (stringtokenizers.hasMoreTokens()) {
								RevName = stringtokenizers.nextToken();
								
								if (RevName != null) {
									JLabel revLabel = (JLabel) revisionIdPanel
											.getComponent(0);
									revLabel.setText(RevName);
									revLabel.repaint();
								}

							}

						}
					}

				}
			}
		}



		// Builds the LOV UOM widget late when construction could not (no type was selected then),
		// puts it in the "2.2" cell and points the UOM container at it.
		if (showUOM && isStringUOM == false && this.uomLovComboBox == null) {
			this.uomLovComboBox = createUomLovField();

			if (uomLovComboBox != null) {
				this.otherPropertyPanel.add("2.2", uomLovComboBox);
				this.otherPropertyPanel.revalidate();
				this.otherPropertyPanel.repaint();

				NameValueFieldContainer ctr = widgetsMap.get(PROPERTY_UOM);
				ctr.resetValueField(uomLovComboBox);

			}
		}

		/**
		 * begin - metamodel driven
		 * 
		 */
		// Add all the metamodel settings for base properties
		if (this.itemPanel.getDialog().isAutoExposureForCreateEnabled()) {

			// The metamodel path resets quantity, applies the definition, loads patterns and
			// tooltips, then returns. It skips the descriptor-based flags, initial values and the
			// update of m_previousSelectedItemType.
			resetQuantity();
			applyMetaModelSettings(this.itemPanel.getCreateDefinition());

			loadPatterns();

			setToolTip();
			return;

		}
		/** ends - metamodel driven */

		TCComponentItemType compType = null;
		TCComponentItemRevisionType compRevType = null;

		TCPropertyDescriptor nameDes = null;

		try {
			compType = (TCComponentItemType) session.getTypeComponent(itemPanel.selectedItemType);
			String revType = null;
			// Takes the revision type name from the creation response when there is one, otherwise
			// asks the item type.
			if (itemPanel.response != null) {
				revType = itemPanel.response.revTypeName;
			} else {
				revType = compType.getRevisionTypeName(itemPanel.selectedItemType);
			}
			
		
			compRevType = (TCComponentItemRevisionType) session.getTypeComponent(revType);

			TCPropertyDescriptor uomDes = null;
			TCPropertyDescriptor itemDesc = null;
			TCPropertyDescriptor revDesc = null;
			TCComponentType compTypeName = getTypeComponent();
			if (compTypeName != null) {
				nameDes = compTypeName
						.getPropertyDescriptor(PROPERTY_OBJECT_NAME);
		    	}

			uomDes = compType.getPropertyDescriptor(PROPERTY_UOM);
			itemDesc = compType.getPropertyDescriptor(PROPERTY_OBJECT_DESCRIPTION);
			revDesc = compRevType.getPropertyDescriptor(PROPERTY_OBJECT_DESCRIPTION);

			// Only a required revision description sets the flag.
			if (revDesc.isRequired()) {
				revDescRequired = true;
			}
		 
			
			// Types with no first revision (outside the revise panels) get a label without the
			// revision part, and a row without the second separator; revIdPanel is still placed in
			// the row.
			if (!((itemPanel instanceof RevisePanel) || (itemPanel instanceof ReviseArchitecturePanel)) && compType.hasNoFirstRev()) {
				String origLabelString = L10NTypesPropertiesHelper
						.getItemLabelString(
 								type, true, session);
				String labelString = origLabelString;

				if (labelString == null) {
					labelString = packageReg.getString("itemId") + " "
							+ idRevSeparator + " "
							+ packageReg.getString("name");
				}
				itemLabel.setText(labelString);
				itemLabel.repaint();

				// Constraints fix the order only when components are added, so the row is emptied
				// and rebuilt in full.
				textPanel.removeAll();
				textPanel.add("left.nobind", idTextField);
				textPanel.add("left", new JLabel(idRevSeparator));
				textPanel.add("left.nobind", revIdPanel);

				textPanel.add("unbound.bind", namePanel);
				textPanel.add("right.nobind", assignButton);

			} else {
				String origLabelString = L10NTypesPropertiesHelper
						.getItemLabelString(type, false, session);
				String labelString = origLabelString;

				if (labelString == null) {
					labelString = packageReg.getString("itemId") + " "
							+ idRevSeparator + " " + packageReg.getString("rev") +
							" " + revNameSeparator + " " + 
							packageReg.getString("name");
				}

				itemLabel.setText(labelString);
				itemLabel.repaint();

				textPanel.removeAll();
				textPanel.add("left.nobind", idTextField);
				textPanel.add("left", new JLabel(idRevSeparator));
				textPanel.add("left.nobind", revIdPanel);
				textPanel.add("left", new JLabel(revNameSeparator));

				textPanel.add("unbound.bind", namePanel);
				textPanel.add("right.nobind", assignButton);

			}

			// The mandatory flag follows the uom_tag descriptor on whichever UOM widget exists,
			// with the LOV preferred.
			if (uomDes.isRequired()) {

				if (uomLovComboBox != null) {
					uomLovComboBox.setMandatory(true);
				} else if (uomComboBox != null) {
					uomComboBox.setMandatory(true);
				}

			} else {

				if (uomLovComboBox != null) {
					uomLovComboBox.setMandatory(false);
				} else if (uomComboBox != null) {
					uomComboBox.setMandatory(false);
				}
			}

			// The description is required when either the item or the revision descriptor requires
			// it.
			boolean descriptionRequired = itemDesc.isRequired() || revDesc.isRequired();
			if (descriptionRequired) {
				descTextArea.setRequired(true);
			} else {
				descTextArea.setRequired(false);
			}

			// A new LOVDisplayer is made on every pass and is always mandatory, whatever the
			// descriptor's required flag says.
			if (nameDes != null && nameDes.hasLOVAttached()) {
				nameLOVUI = new LOVDisplayer(nameDes);
				nameLOVUI.setMandatory(true);
				namePanel.removeAll();
				namePanel.add("unbound.bind.left.center", nameLOVUI);
			} else {
				namePanel.removeAll();
				namePanel.add("unbound.bind.left.center", nameTextField);
			}

			namePanel.revalidate();
			namePanel.repaint();

		} catch (TCException e) {
			// On TCException the plain name field is put back; the steps after the failing call
			// inside the try do not run.
			namePanel.removeAll();
			namePanel.add("unbound.bind.left.center", nameTextField);

		}
		 
	    // Index 0 is the name rule and index 1 the description rule, in the order the properties
	    // are requested.
	    String[] initVal = null;
		if (itemPanel.response != null) {
			initVal = itemPanel.response.initValuePropertyRules;
		} else {
			initVal = PropertyConstantHelper.getInitialValueOnProperties(
					session, itemPanel.selectedItemType, new String[]{PROPERTY_OBJECT_NAME, PROPERTY_OBJECT_DESCRIPTION});
		}

		// Applied only when the field is empty or still holds the last applied initial value.
		// Example: type A sets name "X"; switching to B with initial "Y" replaces it, but a name
		// typed as "Z" stays.
		if ((getItemName().equals("") || getItemName().equals(prevObjectNameInitValue) ) && initVal.length > 0 && initVal[0] != null) {
			if (getNameField() instanceof iTextField) {
				this.nameTextField.setText(initVal[0]);
			} else
				this.nameLOVUI.setDefaultValue(initVal[0]);
			prevObjectNameInitValue = initVal[0];
		}

		if((getItemDescription().equals("") || getItemDescription().equals(prevObjectDescInitValue)) && initVal.length > 1 && initVal[1] != null){
			this.descTextArea.setText(initVal[1]);
			prevObjectDescInitValue = initVal[1];
		}

		String[] additionalValues = null;
		if (itemPanel.response != null) {
			additionalValues = itemPanel.response.complexValuePropertyRules;
		} else {
			additionalValues = PropertyConstantHelper.getComplexPropertyValues(
					session, itemPanel.selectedItemType, new String[]{PROPERTY_OBJECT_DESCRIPTION});
		}
		// The description is re-enabled each time, then disabled and cleared when a non-empty
		// complex value rule exists for it.
		this.descTextArea.setEnabled(true);
		if (additionalValues != null && additionalValues.length >= 1) {
			if (additionalValues[0] != null && additionalValues[0].length() != 0) {
				this.descTextArea.setEnabled(false);
				descTextArea.setText("");
			}
		}

		setToolTip();

		// String UOM choices come from the creation response.
		if (isStringUOM) {
			loadUOM();
		}

		loadPatterns();
      
		// Recorded only after the full non-metamodel pass.
		m_previousSelectedItemType = type;
	}

	

	/**
	 * Patterns come from the response's pattern map when there is one; otherwise from the name
	 * rules attached to each property. An empty map clears all three tooltips. Any exception is
	 * swallowed and printed only when NewItem debugging is on.
	 */
	private void setToolTip() {

		try {
			 

			if (itemPanel.response != null
					&& itemPanel.response.patternMap != null) {

				Map patternMap = itemPanel.response.patternMap;
				if (patternMap.size() > 0) {
					String tooltip = null;
					// A property missing from the map keeps its old tooltip.
					if (patternMap.containsKey(PROPERTY_OBJECT_NAME)) {
						tooltip = packageReg.getString("name.TOOLTIP");
						setToolTip(
								patternMap.get(PROPERTY_OBJECT_NAME),
								getNameField(), tooltip);
					}

					if (patternMap.containsKey(PROPERTY_ITEM_ID)) {
						tooltip = packageReg.getString("id.TOOLTIP");
						setToolTip(patternMap.get(PROPERTY_ITEM_ID),
								idTextField, tooltip);
					}

					if (patternMap.containsKey(PROPERTY_ITEM_REVISION_ID)) {
						tooltip = packageReg.getString("rev.TOOLTIP");
						setToolTip(patternMap
								.get(com.teamcenter.rac.commands.newitem.ItemInfoPanel.PROPERTY_ITEM_REVISION_ID),
								getrevIdField(), tooltip);
					}
				} else {
					JComponent compoent = getNameField();
					if (compoent != null) {
						compoent.setToolTipText(null);
					}
					idTextField.setToolTipText(null);
					revTextField.setToolTipText(null);
				}
			} else {

				TCComponentNameFieldType nameType = null;

				 
				// Index 1 holds the NameField type, following the order of preloadType in
				// buildStaticPropertiesPanel.
				if (preLoadTypes != null && preLoadTypes.length > 1) {
					nameType = (TCComponentNameFieldType) preLoadTypes[1];
				} else {
					nameType = (TCComponentNameFieldType) session.getTypeComponent("NameField");
				}

				String tooltip = packageReg.getString("name.TOOLTIP");
				setToolTip(nameType, PROPERTY_OBJECT_NAME, getNameField(), tooltip);

				tooltip = packageReg.getString("id.TOOLTIP");
				setToolTip(nameType, PROPERTY_ITEM_ID, idTextField, tooltip);

				tooltip = packageReg.getString("rev.TOOLTIP");
				setToolTip(nameType, PROPERTY_ITEM_REVISION_ID, getrevIdField(), tooltip);

			}
		} catch (Exception e) {
			if (Debug.isOn("NewItem")) {
				e.printStackTrace();
			}
		}
	}

	public void resetQuantity() {
		if (this.quantitySpinner != null) {
			// Sets the value back to the minimum of 1; when the value changes, the spinner's
			// listener runs validateEntries and re-enables the id fields.
			quantitySpinner.setValue(((SpinnerNumberModel) quantitySpinner
					.getModel()).getMinimum());
			this.quantitySpinner.setEnabled(isQuantityEnabled());
		}
	}

	/**
	 * Replaces the string UOM list with the response's values; nothing happens without a response
	 * or a string combo.
	 */
	protected void loadUOM() {
		if (itemPanel.response != null && uomComboBox != null) {

			String[] comps = itemPanel.response.uoms;
			uomComboBox.removeAllItems();
			for (String comp : comps) {
				uomComboBox.addItem(comp);
			}
		}
	}

	/**
	 * Builds an HTML tooltip with the message followed by a bullet list of the rule's patterns.
	 * Example: message "M" with patterns A and B gives
	 * "<html>M<ul><li>A</li><li>B</li></ul></html>".
	 */
	public void setToolTip(TCComponentNameFieldType nameType, String propName,
			JComponent compoent, String message) {

		try {
			NameFieldInfo info = nameType.askAttachedRule(
					itemPanel.selectedItemType, propName);
			// No attached rule, or a rule without patterns, clears the tooltip; a TCException
			// leaves the old one in place.
			if (info == null) {
				compoent.setToolTipText(null);
				return;
			}
			String[] pattern = info.getAttachedNameRule().getPatterns();
			if (pattern != null && pattern.length > 0) {
				StringBuilder tooltip = new StringBuilder();
				tooltip.append("<html>");
				tooltip.append(message);
				tooltip.append("<ul>");

				for (String val : pattern) {
					tooltip.append("<li>");
					tooltip.append(val);
					tooltip.append("</li>");
				}
				tooltip.append("</ul></html>");
				compoent.setToolTipText(tooltip.toString());
				return;
			}

			compoent.setToolTipText(null);
		} catch (TCException tce) {
			if (Debug.isOn("NewItem")) {
				tce.printStackTrace();
			}
		}
	}

	public void setToolTip(Object patternObjs, JComponent compoent,
			String message) {
		if (compoent == null)
			return;
		// patternObjs must be a String[] or null; any other type throws ClassCastException. Null
		// or empty clears the tooltip.
		String[] pattern = (String[]) patternObjs;
		if (pattern != null && pattern.length > 0) {
			StringBuilder tooltip = new StringBuilder();
			tooltip.append("<html>");
			tooltip.append(message);
			tooltip.append("<ul>");

			for (String val : pattern) {
				tooltip.append("<li>");
				tooltip.append(val);
				tooltip.append("</li>");
			}
			tooltip.append("</ul></html>");
			compoent.setToolTipText(tooltip.toString());
			return;
		}
		if (compoent != null) {
			compoent.setToolTipText(null);
		}
	}

	public void setClassifyOnCreatePreference() {
		try {
			TCPreferenceService prefservice = session.getPreferenceService();
			// The preference is written only when the check box differs from the loaded value; a
			// loaded value other than CLASSIFY_ON or CLASSIFY_OFF is never changed.
			if (this.getClassifyFlag() && classifyPref.equals(CLASSIFY_OFF)) {
				prefservice.setString(
						0,
						ItemInfoPanel.CLASSIFY_IMMEDIATE_PREFERENCE, CLASSIFY_ON);
			} else if (this.getClassifyFlag() == false
					&& classifyPref.equals(CLASSIFY_ON)) {
				prefservice.setString(
						0,
						ItemInfoPanel.CLASSIFY_IMMEDIATE_PREFERENCE,
						CLASSIFY_OFF);
			}
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post(parentFrame, e);
		}
	}

	public boolean isRequired() {
		return true;
	}

	@Override
	public void setPanelDisplay(boolean bool) {

	}

	public String getControlName() {
		// The key is built from the runtime class name, so a subclass can have its own registry
		// text; an empty or missing entry falls back to the shared step text. getToolTip and
		// getPageTitle follow the same rule.
		String key = this.getClass().getName() + "." + "NAME";
		String label = packageReg.getString(key, null);
		if (label == null || label.length() <= 0) {
			label = packageReg.getString("itemInfoStep.NAME");
		}
		 
		return label;
	}

	public String getToolTip() {
		String key = this.getClass().getName() + "." + "TIP";
		String label = packageReg.getString(key, null);
		if (label == null || label.length() <= 0) {
			label = packageReg.getString("itemInfoStep.TOOLTIP");
		}

		return label;
	}

	public String getPageTitle() {
		String key = this.getClass().getName() + "." + "TITLE";
		String label = packageReg.getString(key, null);
		if (label == null || label.length() <= 0) {
			label = packageReg.getString("itemInfo.LABEL");
		}

		return label;
	}

	public Icon getPageIcon() {
		String key = this.getClass().getName() + "." + "ICON";
		Icon icon = null;
		// The icon falls back to the shared info icon only when the class-specific one is null.
		icon = packageReg.getImageIcon(key, null);
		if (icon == null) {
			icon = packageReg.getImageIcon("info.ICON");
		}
		return icon;
	}

	/**
	 * Returns nameLOVUI only while it is actually in namePanel; a LOV left over from an earlier
	 * type is ignored.
	 */
	public JComponent getNameField() {
		if (namePanel != null && namePanel.getComponentCount() > 0
				&& namePanel.getComponent(0) instanceof LOVDisplayer) {
			return nameLOVUI;
		}

		return nameTextField;
	}

	/**
	 * Returns revTextField unless a combo box has been placed first in revIdPanel and
	 * revisionvalueCombobox is set.
	 */
	public JComponent getrevIdField() {

		if ((revIdPanel.getComponent(0) instanceof iComboBox)
				&& (revisionvalueCombobox != null)) {
			return revisionvalueCombobox;
		}

		return revTextField;
	}

	public JComponent getDescField() {
		return descTextArea;
	}

	/**
	 * The LOV widget wins when both exist; null when UOM is not shown.
	 */
	public JComponent getUOMField() {

		if (this.uomLovComboBox != null) {
			return uomLovComboBox;
		}

		if (this.uomComboBox != null) {
			return uomComboBox;
		}

		return null;
	}

	/**
	 * Returns null when no type is selected or the uom_tag descriptor lookup fails; the failure is
	 * logged.
	 */
	protected LOVDisplayer createUomLovField() {
		LOVDisplayer dis = null;
		TCComponentType compType = getTypeComponent();
		if (compType != null) {
			try {
				TCPropertyDescriptor des = compType
						.getPropertyDescriptor(PROPERTY_UOM);
				dis = new LOVDisplayer(des);
			} catch (TCException e) {
				Logger.getLogger(ItemInfoPanel.class).error(
						e.getLocalizedMessage(), e);
			}

		}
		return dis;
	}

	/**
	 * Get ItemID
	 */
	public String getItemID() {
		return idTextField.getText();
	}

	/**
	 * Get ItemRevision ID
	 */
	public String getItemRev() {

		// Same widget choice as getrevIdField, so the value read always comes from the visible
		// widget.
		if ((revIdPanel.getComponent(0) instanceof iComboBox)
				&& (revisionvalueCombobox != null)) {
			return revisionvalueCombobox.getSelectedItem().toString();
		}

		return revTextField.getText();
	}

	/**
	 * Get Item Name
	 */
	public String getItemName() {
		// Returns the LOV's display value; getItemInternalName returns its stored value, which is
		// the one sent in create inputs.
		if (namePanel != null && namePanel.getComponentCount() > 0
				&& namePanel.getComponent(0) instanceof LOVDisplayer) {
			return nameLOVUI.getSelectedDisplayValue();
		}

		return nameTextField.getText();
	}

	public String getItemInternalName() {
		if (namePanel != null && namePanel.getComponentCount() > 0
				&& namePanel.getComponent(0) instanceof LOVDisplayer) {
			return (String) nameLOVUI.getSelectedValue();
		}

		return nameTextField.getText();
	}

	/**
	 * Get Item Description
	 */
	public String getItemDescription() {
		return descTextArea.getText();
	}

	/**
	 * Get Unit of Measure
	 */
	public Object getUOMComp() {

		// The LOV value is preferred; an empty string is turned into null so that mandatory checks
		// and create inputs both see "no value".
		Object value = null;

		if (this.uomLovComboBox != null) {
			value = this.uomLovComboBox.getSelectedValue();
		} else if (this.uomComboBox != null) {
			value = this.uomComboBox.getSelectedItem();
		}

		if (value != null && value.toString().equals("")) {
			value = null;
		}

		return value;
	}

	/**
	 * Get ClassifyFlag
	 */
	public boolean getClassifyFlag() {
		// Always false while the box is hidden, because setClassifyOptions unchecks it then.
		return classifyCheckBox.isSelected();
	}

	public String getClassifyType() {
		return classifyNewPref;
	}

	/**
	 * Set ClassifyFlag
	 */
	public void setClassifyFlag(boolean val) {
		classifyCheckBox.setSelected(val);
	}

	/**
	 * Check whether or not this UI should provide an option to go to "Copy as
	 * Revision" mode.
	 */
	public boolean allowCopyAsRevision() {
		// Any other value, including an empty one, returns false.
		if (allowCopyAsRevisionPref.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the wizard has no create definition. Otherwise the item input comes first,
	 * with id, internal name, description and UOM; the revision input, from the first "revision"
	 * secondary definition, follows with only the revision id.
	 */
	public List<ICreateInstanceInput> getCreateInputs() {

		List<ICreateInstanceInput> createInputs = null;
		// The wizard panel passed to the constructor must be an AbstractNewItemPanel for this
		// cast.
		IBOCreateDefinition itemdef = ((AbstractNewItemPanel) super.controlWizardPanel)
				.getCreateDefinition();

		if (itemdef != null) {
			createInputs = new ArrayList<ICreateInstanceInput>(2);
			ICreateInstanceInput cinput = new CreateInstanceInput(itemdef);

			cinput.add(PROPERTY_ITEM_ID, getItemID());
			cinput.add(PROPERTY_OBJECT_NAME, getItemInternalName()); // Not
																		// getItemName(),
																		// for
																		// LOV
																		// related
																		// issue
			cinput.add(PROPERTY_OBJECT_DESCRIPTION, getItemDescription());
			cinput.add(PROPERTY_UOM, getUOMComp());

			createInputs.add(cinput);
			List<IBOCreateDefinition> def = itemdef
					.getSecondaryCreateDefinition("revision");

			if (def != null && def.size() > 0) {
				IBOCreateDefinition revDef = def.get(0);
				if (revDef != null) {
					cinput = new CreateInstanceInput(revDef);
					cinput.add(PROPERTY_ITEM_REVISION_ID, getItemRev());

					createInputs.add(cinput);
				}

			}

		}

		return createInputs;
	}

	protected void setFocus() {
		idTextField.requestFocusInWindow();

	}

	/**
	 * Assigns the first available next revision id of the revision naming
	 * rule to the revision id field.
	 */
	public void assignRevIdWithRevisionRule() {
		try {
			 
			// Relies on the helper having been loaded for the current type, as getAssignedIds
			// does. Only the text before the first comma is used: an option "B,x" gives revision
			// "B".
			String assignedRev = RevisionNamingRuleHelper.getInstance()
					.getAvailableNextRevOtions()[0];
			// The revision combo is disabled because the rule now decides the revision. Any
			// exception, for example an empty option list, is shown to the user.
			StringTokenizer tokenizer = new StringTokenizer(assignedRev, ",");
			String assignedRevId = tokenizer.nextToken(); // getting passing in
															// revision sequence
			revisionIdCombobox.setEnabled(false);

			revTextField.setText(assignedRevId);
			nameTextField.requestFocusInWindow();

		} catch (Exception e) {
			if (Debug.isOn("NewItem")) {
				e.printStackTrace();
			}
			MessageBox.post(parentFrame, e);
		}

	}

	/**
	 * Fills the id and revision pattern combos from the naming rules. It then decides whether the
	 * pattern panel is shown and which combo is usable, preselects each preferred pattern, lets a
	 * revision naming rule override the revision combo, and finally adds or removes each sub-panel
	 * to match.
	 */
	public void loadPatterns() {
		String textArray[] = {
				ItemInfoPanel.PROPERTY_ITEM_ID, ItemInfoPanel.PROPERTY_ITEM_REVISION_ID };
		String typeArray[] = { itemPanel.selectedItemType,
				itemPanel.selectedItemType };
		String objType = itemPanel.selectedItemType;
		NamingRule[] newRule = NamingRulesHelper.getInstance()
				.getNamingRules(session, typeArray, textArray);


		String[] itemIdPatterns = newRule[0].getPatterns();
		String[] revIdPatterns = newRule[1].getPatterns();

		String preferredItemIdPattern = newRule[0].getPreferredPattern();
		String preferredRevIdPattern = newRule[1].getPreferredPattern();

		int numOfPatternsOfItemId = 0;
		int numOfPatternsOfRevId = 0;
		int len = 0;

		if (itemIdPatterns != null) {
			len = itemIdPatterns.length;
			numOfPatternsOfItemId = len;
		}

		if (revIdPatterns != null) {
			len = revIdPatterns.length;
			numOfPatternsOfRevId = len;
		}

		boolean itemIdPreferredSet = false, revIdPreferredSet = false;
        
		// A combo is refilled only when its rule has at least one pattern; with none, its old
		// items remain, but its sub-panel is removed at the end.
		if (numOfPatternsOfItemId > 0) {
			itemIdCombobox.removeAllItems();
			for (String s : itemIdPatterns) {
				itemIdCombobox.addItem(s);
			}
		}

		if (numOfPatternsOfRevId > 0) {
			revisionIdCombobox.removeAllItems();
			for (String s : revIdPatterns) {
				revisionIdCombobox.addItem(s);
			}
		}

		// The panel is shown only when at least one of the two rules offers more than one pattern.
		if (numOfPatternsOfRevId > 1 || numOfPatternsOfItemId > 1) {
			namingAndNumberingPanel.setVisible(true);

		} else if (numOfPatternsOfRevId >= 2 || numOfPatternsOfItemId >= 2) {

		} else {
			namingAndNumberingPanel.setVisible(false);
		}

		// With choice only for the revision, the item combo is blanked and disabled, and the
		// reverse holds in the next block.
		if (numOfPatternsOfRevId > 1 && numOfPatternsOfItemId < 2) // only rev
																	// id has
																	// patterns
		{
			itemIdCombobox.setSelectedItem("");
			itemIdCombobox.setEditable(true);
			itemIdCombobox.setEnabled(false);
			revisionIdCombobox.setEnabled(true);

		}

		if (numOfPatternsOfItemId > 1 && numOfPatternsOfRevId < 2) // only item
																	// id has
																	// patterns
		{
			revisionIdCombobox.setSelectedItem("");
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(true);
			revisionIdCombobox.setEnabled(false);

		}

		// With choice for both, both combos are usable and closed to free typing.
		if (numOfPatternsOfItemId > 1 && numOfPatternsOfRevId > 1) {
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(false);
			itemIdCombobox.setEditable(false);
		}

		// The preferred pattern is selected only when it is in the list. Otherwise the selection
		// is set to -1, and selecting "" in a non-editable combo, which is not a list item, leaves
		// nothing selected.
		if (itemIdCombobox.isEnabled()) {
			itemIdPattSelEnabled = true;
			// check if the preferred pattern set is present in view available.
			for (int i = 0; i < numOfPatternsOfItemId; i++) {
				if (preferredItemIdPattern.equals(itemIdPatterns[i])) {
					itemIdPreferredSet = true;
				}
			}

			if (itemIdPreferredSet == false) {
				preferredItemIdPattern = "";
			}

			if (itemIdPreferredSet) {
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(preferredItemIdPattern);
			}
			if (preferredItemIdPattern.equals("")) {
				itemIdCombobox.setSelectedIndex(-1);
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(preferredItemIdPattern);
			}

		} else {
			itemIdCombobox.setSelectedItem("");
			itemIdPattSelEnabled = false;
		}

		if (revisionIdCombobox.isEnabled()) {
			revIdPattSelEnabled = true;
			// check if the preferred pattern set is present in view available.
			for (int i = 0; i < numOfPatternsOfRevId; i++) {
				if (preferredRevIdPattern.equals(revIdPatterns[i])) {
					revIdPreferredSet = true;
				}
			}

			if (revIdPreferredSet == false) {
				preferredRevIdPattern = "";
			}

			if (revIdPreferredSet) {
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(preferredRevIdPattern);
			}

			if (preferredRevIdPattern.equals("")) {
				revisionIdCombobox.setSelectedIndex(-1);
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(preferredRevIdPattern);
			}

		} else {
			revisionIdCombobox.setSelectedItem("");
			revIdPattSelEnabled = false;
		}
		
		  // Whenever the revision rule's first format value is non-zero, the revision combo is
		  // disabled, whatever the pattern count.
		  if(objType != null)
          {
		     RevisionNamingRuleHelper.getInstance().loadRevNamingRuleDetails(session, objType, null);
		     int[] revNaming = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats();
		     int revFormat = revNaming[0]; 
		     if(revFormat != 0)
		     {
		    	 revisionIdCombobox.setEnabled(false);
		    	 revIdPattSelEnabled = false;
		     }
          }
	
		// The helper receives this panel to load the revision choices available under the current
		// rule.
		RevisionNamingRuleHelper.getInstance().loadComboWithAvailableInitAndSecRevOptions(this, session);

		// Sub-panels are compared by identity. Example: with no item patterns the item sub-panel
		// is removed; when patterns return, the revision sub-panel (then component 0) is taken
		// out, the item sub-panel is added, and the revision one is added back after it, keeping
		// item first.
		boolean itemPresent = isItemIdPanelIntact();
		boolean revIdPresent = isRevisionIdPanelIntact();

		if (numOfPatternsOfItemId == 0) {
			if (itemPresent) {
				namingAndNumberingPanel.remove(itemIdPanel);
			}
		} else if (itemPresent == false) {
			Component eRev = null;
			if (revIdPresent) {
				eRev = namingAndNumberingPanel.getComponent(0);
				namingAndNumberingPanel.remove(eRev);
			}
			namingAndNumberingPanel.add("left", itemIdPanel);
			// Component 1 of each sub-panel is its combo, after the label at index 0.
			JComboBox box = (JComboBox) itemIdPanel.getComponent(1);
			box.setEnabled(true);
			if (revIdPresent) {
				if (eRev != null) {
					namingAndNumberingPanel.add("left", eRev);
				}
			}
		}
		// The revision sub-panel is handled the same way, always added at the end.
		if (numOfPatternsOfRevId == 0) {
			if (revIdPresent) {
				namingAndNumberingPanel.remove(revisionIdPanel);
			}
		} else if (revIdPresent == false) {
			namingAndNumberingPanel.add("left", revisionIdPanel);
			JComboBox box = (JComboBox) revisionIdPanel.getComponent(1);
			box.setEnabled(true);
		}

	}

	/**
	 * True only when this exact itemIdPanel instance is a child of the pattern panel.
	 */
	protected boolean isItemIdPanelIntact() {
		boolean result = false;
		Component[] comps = namingAndNumberingPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == itemIdPanel) {
				result = true;
				break;
			}
		}

		return result;
	}

	protected boolean isRevisionIdPanelIntact() {
		boolean result = false;
		Component[] comps = namingAndNumberingPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == revisionIdPanel) {
				result = true;
				break;
			}
		}
		return result;

	}

	/**
	 * apply metamodel driven settings
	 * 
	 * @param itemCreateDef
	 * 
	 */
	protected void applyMetaModelSettings(IBOCreateDefinition itemCreateDef) {

		// A null definition changes nothing, and so does one with no property descriptors. A
		// property missing from the definition gets its field hidden. The revision id is set from
		// the first "revision" secondary definition only; without one, the revision field is left
		// as it is.
		if (itemCreateDef == null) {
			return;
		}

		List<BOCreatePropertyDescriptor> properties = itemCreateDef
				.getCreatePropertyDescriptors();
		BOCreatePropertyDescriptor prop = null;
		if (properties != null && properties.size() > 0) {

			prop = getCreatePropertyDescriptor(PROPERTY_ITEM_ID, properties);
			applyMetaModelDefinitionToField(PROPERTY_ITEM_ID, prop);

			prop = getCreatePropertyDescriptor(PROPERTY_OBJECT_NAME, properties);
			applyMetaModelDefinitionToField(PROPERTY_OBJECT_NAME, prop);
			prop = getCreatePropertyDescriptor(PROPERTY_OBJECT_DESCRIPTION,
					properties);
			applyMetaModelDefinitionToField(PROPERTY_OBJECT_DESCRIPTION, prop);
			prop = getCreatePropertyDescriptor(PROPERTY_UOM, properties);
			applyMetaModelDefinitionToField(PROPERTY_UOM, prop);

			List<IBOCreateDefinition> def = itemCreateDef
					.getSecondaryCreateDefinition("revision");

			if (def != null && def.size() > 0) {
				IBOCreateDefinition revDef = def.get(0);
				if (revDef != null) {		
					prop = getCreatePropertyDescriptor(PROPERTY_ITEM_REVISION_ID,
							revDef.getCreatePropertyDescriptors());
					applyMetaModelDefinitionToField(PROPERTY_ITEM_REVISION_ID,
							prop);
				}
			}
		}

	}

	/**
	 * Returns the first descriptor whose property name matches, or null when none does.
	 */
	private BOCreatePropertyDescriptor getCreatePropertyDescriptor(
			String propertyName, List<BOCreatePropertyDescriptor> properties) {
		BOCreatePropertyDescriptor prop = null;
		if (properties != null && properties.size() > 0) {
			for (BOCreatePropertyDescriptor aProp : properties) {
				if (aProp.getPropertyDescriptor().getName()
						.equals(propertyName)) {
					prop = aProp;
					break;
				}
			}
		}
		return prop;
	}

	/**
	 * Dispatches by property: uom_tag goes to the LOV handler, object_name to the name handler,
	 * and the rest (id, revision, description) to the string handler. Properties without a
	 * container are ignored.
	 */
	private void applyMetaModelDefinitionToField(String propertyName,
			BOCreatePropertyDescriptor prop) {

		NameValueFieldContainer ctr = widgetsMap.get(propertyName);
		if (ctr == null) {
			return;
		}

		// A missing descriptor hides the label, value widget and any supporting scroll pane.
		if (prop == null) {
			ctr.setVisible(false);
			return;
		}
		ctr.setVisible(true);

		if (propertyName.equals(PROPERTY_UOM)) {

			applyMetaModelDefinitionToLOVField(prop, ctr);

		} else if (propertyName.equals(PROPERTY_OBJECT_NAME)) {
			applyMetaModelDefinitionToNameField(prop, ctr);

		} else {
			applyMetaModelDefinitionToStringProps(prop, ctr);
		}

	}

	private void applyMetaModelDefinitionToStringProps(
			BOCreatePropertyDescriptor prop, NameValueFieldContainer ctr) {
		// Required flag and default value replace the widget's state, so any typed text is
		// overwritten each time settings are applied.
		boolean required = prop.getPropertyDescriptor().isRequired();
		String defaultValue = prop.getDefaultValue();

		JComponent component = ctr.getValueField();
		if (component instanceof iTextField) {
			iTextField iField = (iTextField) component;

			iField.setRequired(required);
			iField.setText(defaultValue);
		} else if (component instanceof iTextArea) {
			iTextArea iArea = (iTextArea) component;
			iArea.setRequired(required);
			iArea.setText(defaultValue);

		}

		// The registry template is filled with the property's display name; with a template "{0}"
		// and display name "Name", the tooltip header is "Name".
		String toolTip = MessageFormat.format(
				packageReg.getString("namingPatternPrefix.TOOLTIP", null),
				prop.getPropertyDescriptor().getDisplayName());
		setToolTip(prop.getNamingPatterns(), ctr.getValueField(), toolTip);

	}

	/**
	 * Rebuilds namePanel with a fresh LOV when the name descriptor has one, otherwise with the
	 * existing text field, then points the container at the new widget before applying settings.
	 */
	private void applyMetaModelDefinitionToNameField(
			BOCreatePropertyDescriptor prop, NameValueFieldContainer ctr) {

		JPanel myPanel = ctr.getParentContainer();

		myPanel.removeAll();

		if (prop.getPropertyDescriptor().hasLOVAttached()) {
			nameLOVUI = new LOVDisplayer(prop.getPropertyDescriptor());
			// The mandatory flag set here is replaced by applyMetaModelDefinitionToLOVField with
			// the descriptor's required flag.
			nameLOVUI.setMandatory(true);
			myPanel.add("unbound.bind.left.center", nameLOVUI);
			ctr.resetValueField(nameLOVUI);// Reset the component against
											// new
											// key
		} else {
			myPanel.add("unbound.bind.left.center", nameTextField);
			ctr.resetValueField(nameTextField);// Reset the component against
												// new
												// key
		}

		// re-populate the collection with newly set value component
		widgetsMap.put(prop.getPropertyDescriptor().getName(), ctr);

		myPanel.validate();
		myPanel.repaint();

		// The settings are applied to the widget just installed, which the container now returns.
		if (prop.getPropertyDescriptor().hasLOVAttached()) {
			applyMetaModelDefinitionToLOVField(prop, ctr);
		} else {
			applyMetaModelDefinitionToStringProps(prop, ctr);
		}

	}

	private void applyMetaModelDefinitionToLOVField(
			BOCreatePropertyDescriptor prop, NameValueFieldContainer ctr) {

		boolean required = prop.getPropertyDescriptor().isRequired();
		String defaultValue = prop.getDefaultValue();

		JComponent component = ctr.getValueField();
		// An LOVDisplayer gets its mandatory flag, default value and the descriptor as property
		// data; an iComboBox gets only the flag and the default as its selection.
		if (component instanceof LOVDisplayer) {
			LOVDisplayer iField = (LOVDisplayer) component;

			iField.setMandatory(required);
			iField.setDefaultValue(defaultValue);
			iField.setPropertyData(null, prop.getPropertyDescriptor());
		} else if (component instanceof iComboBox) {
			iComboBox iField = (iComboBox) component;

			iField.setMandatory(required);
			iField.setSelectedItem(defaultValue);
		}

		// Same tooltip header as the string case: the registry template filled with the display
		// name.
		String toolTip = packageReg.getString(
				"namingPatternPrefix.TOOLTIP", null);
		toolTip = MessageFormat.format(toolTip, prop.getPropertyDescriptor()
				.getDisplayName());
		setToolTip(prop.getNamingPatterns(), ctr.getValueField(), toolTip);

	}

	/*
	 * Getter for the number of items to create
	 * 
	 * @return the quantity
	 */
	public int getQuantity() {
		// Returns 1 when no spinner was built, so callers treat the panel as single-item.
		if (this.quantitySpinner != null)
			return (Integer) this.quantitySpinner.getValue();
		else
			return 1;
	}

	public void validateEntries() {
		// Above 1, Assign is off and the id and revision fields are cleared and disabled.
		if (getQuantity() > 1) {
			this.assignButton.setEnabled(false);
			setEnabledIdField(false);
			setEnabledRevField(false);
			setTextIdField("");
			setTextRevField("");
		} else {
			// At 1 the fields become enabled and editable again, which undoes the read-only state
			// set by getAssignedIds.
			this.assignButton.setEnabled(true);
			setEnabledIdField(true);
			this.idTextField.setEditable(true);
			setEnabledRevField(true);
			this.revTextField.setEditable(true);
		}
	}

	public String getMEName() {
		if (namePanel != null && namePanel.getComponentCount() > 0
				&& namePanel.getComponent(0) instanceof LOVDisplayer) {

			// Like getItemName, but a null LOV display value becomes "".
			String Name = nameLOVUI.getSelectedDisplayValue();
			if (Name == null)
				return "";
			else
				return Name;
		}

		return nameTextField.getText();
	}

	/**
	 * enable/disable Item Id input field
	 * 
	 * @param state
	 */
	public void setEnabledIdField(boolean state) {
		this.idTextField.setEnabled(state);
	}

	/**
	 * set Item Id
	 * 
	 * @param Id
	 */
	public void setTextIdField(String Id) {
		this.idTextField.setText(Id);
	}

	/**
	 * enable/disable Revision Id input field
	 * 
	 * @param state
	 */
	public void setEnabledRevField(boolean state) {
		this.revTextField.setEnabled(state);
	}

	/**
	 * set Item Rev Id
	 * 
	 * @param id
	 */
	public void setTextRevField(String id) {
		this.revTextField.setText(id);
	}

	/**
	 * Quantity is offered only when the wizard is not creating a new root.
	 */
	public boolean isQuantityEnabled() {
		return (((AbstractNewItemPanel) super.controlWizardPanel).isNewRoot() == false);
	}

	/**
	 * Reports the state loadPatterns last recorded, not the combo's live enabled flag.
	 */
	public boolean isItemIdPattComboEnabled() {
		return itemIdPattSelEnabled;
	}

	public boolean isRevIdPattComboEnabled() {
		return revIdPattSelEnabled;
	}

	public void disableQuantitySpinner() {

		if (this.quantitySpinner != null)
			this.quantitySpinner.setEnabled(false);
	}

	public void enableQuantitySpinner() {

		if (this.quantitySpinner != null)
			this.quantitySpinner.setEnabled(true);
	}

	/** Holds the label and value field of one property - metamodel related */
	private static class NameValueFieldContainer {
		/**
		 * The panel that holds the property's widgets; validated and repainted after a visibility
		 * change.
		 */
		private JPanel m_parentContainer;
		private JLabel m_label;
		private JComponent m_valueField;
		/**
		 * Extra component shown and hidden together with the value field, such as the description
		 * scroll pane.
		 */
		private JComponent valueValueFieldSupportingContainer;

		/**
		 * The property name is accepted but not stored.
		 */
		public NameValueFieldContainer(String propertyName, JPanel container,
				JLabel label, JComponent valueField) {
			this(propertyName, container, label, valueField, null);
		}

		public NameValueFieldContainer(String propertyName, JPanel container,
				JLabel label, JComponent valueField,
				JComponent supporingContainer) {
			this.m_parentContainer = container;
			this.m_label = label;
			this.m_valueField = valueField;
			this.valueValueFieldSupportingContainer = supporingContainer;

		}

		public JPanel getParentContainer() {
			return m_parentContainer;
		}

		public JComponent getValueField() {
			return m_valueField;
		}

		/**
		 * Only swaps the reference; the caller must put the new widget into the panel itself.
		 */
		public void resetValueField(JComponent newValueField) {

			this.m_valueField = newValueField;
		}

		public void setVisible(boolean value) {
			if (m_label != null) {
				m_label.setVisible(value);
			}

			// The supporting container changes only when a value field exists. Example: a UOM
			// container with a null value field hides just its label.
			if (m_valueField != null) {
				m_valueField.setVisible(value);
                if(valueValueFieldSupportingContainer != null)
				valueValueFieldSupportingContainer.setVisible(value);
			}
            
              if(m_parentContainer != null)
              {
            	  	m_parentContainer.validate();
                    m_parentContainer.repaint();
              }
		}
	}

	/**
	 * Keeps the list reference as given; getStoredCreateInputs returns that same reference.
	 */
	@Override
	public void setStoredCreateInputs(List<ICreateInstanceInput> inputs) {

		this.m_inputs = inputs;

	}

	@Override
	public List<ICreateInstanceInput> getStoredCreateInputs() {

		return this.m_inputs;

	}
	
	/**
	 * Plain flag accessors; nothing else in this class reads or sets these flags.
	 */
	public boolean getIsDescChanged() 
	{
		return IsDescInCreateTempObjChanged;
	}

	public void setIsDescChanged(boolean isChanged) 
	{
		IsDescInCreateTempObjChanged = isChanged;
	}
	
	public boolean getIsUOMChanged() 
	{
		return IsUOMInCreateTempObjChanged;
	}

	public void setIsUOMChanged(boolean isChanged) 
	{
		IsUOMInCreateTempObjChanged = isChanged;
	}

}
