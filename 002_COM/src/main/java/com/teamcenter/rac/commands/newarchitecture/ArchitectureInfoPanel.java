/*
 * Builds the wizard step where the user enters ID, revision, name, description and a breakdown
 * element ID for a new architecture or generic element. It reuses the item info panel and swaps
 * its labels, titles, step name and tooltip on the isGeneric flag. It also adds a component ID row
 * that can be edited and must be filled only for breakdown elements. Whenever the selected type
 * changes, itemTypeSelected rebuilds the ID/revision/name row and resets the mandatory flags, name
 * LOV, initial values and tooltips. getAssignedIds fills IDs from the type's rules, and
 * isPerformable drives the wizard's Next button.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.revise.ReviseArchitecturePanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevisionType;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentNameFieldType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Frame;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ArchitectureInfoPanel extends ItemInfoPanel {
	private static final Logger logger = Logger
			.getLogger(ArchitectureInfoPanel.class);

	/**
	 * The component ID field is editable only for breakdown elements;
	 * otherwise it is shown disabled
	 */
	public MLabel genCompIDLabel;
	public iTextField genCompIDTextField;

	/**
	 * Nothing in this class sets this flag to true; it only gates the loadUOM call near the end of
	 * itemTypeSelected.
	 */
	private boolean isStringUOM = false;

	/**
	 * When true, the component ID field is editable and isPerformable rejects a blank value; when
	 * false, the field is grey and disabled.
	 */
	private boolean isBreakDownElement = false;

	/**
	 * Chooses the generic rather than the architecture registry keys for labels, titles, the step
	 * name and the tooltip.
	 */
	private boolean isGeneric = false;

	/**
	 * Static, so every panel instance shares it: it holds the last initial name that
	 * itemTypeSelected applied, so a name still equal to it counts as untouched.
	 */
	private static String prevObjectNameInitValue = "";

	/**
	 * Static like the name value; it plays the same role for the description's initial value.
	 */
	private static String prevObjectDescInitValue = "";

	public ArchitectureInfoPanel(Frame frame, TCSession tcsession,
			NewArchitecturePanel newarchitecturepanel, boolean isBreakDownElement, boolean isGeneric) {
		super(frame, tcsession, newarchitecturepanel, true, false, false);
		// Both flags must be assigned before postInitialize, because that method reads them.
		this.isBreakDownElement = isBreakDownElement;
		this.isGeneric=isGeneric;
		postInitialize();
	}

	/**
	 * Re-applies texts and builds the component ID field from the flags set in the constructor,
	 * touching only panels the base class already created.
	 */
	protected void postInitialize() {
		if (infoLabel != null) {
			String labelStr = "";
			if(isGeneric){
				labelStr = packageReg.getString("genericInfo.LABEL");
			} else {
				labelStr = packageReg.getString("architectureInfo.LABEL");
			}
			infoLabel.setText(labelStr);
		}
		if (itemInfoPanel != null) {
			String titleStr = "";
			if (isGeneric) {
				titleStr = packageReg.getString("genericInformation");
			}else{
				titleStr= packageReg.getString("architectureInformation");
			}
			itemInfoPanel.setBorder(new TitledBorder(BorderFactory
					.createEtchedBorder(), titleStr));
		}

		// The server encoding name is passed to the filter document so the 128-limit on the ID
		// field is applied against the server's encoding.
		String serverEncodingStr = TCSession.getServerEncodingName(this.session);
		String labelStr = "";
		if(isGeneric){
			labelStr = packageReg.getString("genericCompIDLabelText",
					"Generic\nbreakdown\nelement ID:");
		}else{
			labelStr = packageReg.getString("genCompIDLabelText",
					"Architecture\nbreakdown\nelement ID:");
		}
		genCompIDLabel = new MLabel(labelStr);
		genCompIDTextField = new iTextField("", 15);
		// Breakdown elements get a filtered, editable field in place of the plain one made just
		// above; other elements keep the plain field, greyed out and disabled.
		if (isBreakDownElement) {
			genCompIDTextField = null;
			FilterDocument filterdocument = new FilterDocument(128,
					serverEncodingStr);
			genCompIDTextField = new iTextField(filterdocument, "", 15, 128,
					true, null);
			genCompIDTextField.setEnabled(true);
		} else {
			genCompIDTextField.setBackground(Color.LIGHT_GRAY);
			genCompIDTextField.setEnabled(false);
		}
		if (otherPropertyPanel != null) {
			// The component ID row goes below the UOM row when UOM is shown: showUOM true gives
			// constraints "3.1" and "3.2", otherwise "2.1" and "2.2".
			String titleStr = showUOM ? "3" : "2";
			otherPropertyPanel.add(titleStr + ".1", genCompIDLabel);
			otherPropertyPanel.add(titleStr + ".2", genCompIDTextField);
		}
	}

	/**
	 * Method that initializes the panel components, adds them to the panel
	 * and configures the panel
	 */

	public void initPanel() {
		// Clears every child first, so the panel is rebuilt from scratch each time this runs.
		removeAll();
		getPreferenceSettings();
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		Registry registry = Registry.getRegistry(this);

		String labelStr = "";
		if(isGeneric){
			labelStr= registry.getString("genericInfo.LABEL");
		}else{
			labelStr = registry.getString("architectureInfo.LABEL");
		}
		infoLabel = new JLabel(labelStr,
				registry.getImageIcon("info.ICON"), 2);
		infoLabel.setForeground(Color.BLUE);

		buildBaseItemInfoPanel();
		String titleStr ="";
		if (isGeneric) {
			titleStr = registry.getString("genericInformation");
		}else{
			titleStr = registry.getString("architectureInformation");
		}
		itemInfoPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), titleStr));

		// Builds the same label and field as postInitialize, using this class's registry instead
		// of packageReg.
		String serverEncodingStr = TCSession.getServerEncodingName(this.session);
		if (isGeneric) {
			labelStr= registry.getString("genericCompIDLabelText",
					"Generic\nbreakdown\nelement ID:");
		}else{
			labelStr = registry.getString("genCompIDLabelText",
					"Architecture\nbreakdown\nelement ID:");
		}
		genCompIDLabel = new MLabel(labelStr);
		genCompIDTextField = new iTextField("", 15);
		if (isBreakDownElement) {
			genCompIDTextField = null;
			FilterDocument filterdocument = new FilterDocument(128,
					serverEncodingStr);
			genCompIDTextField = new iTextField(filterdocument, "", 15, 128,
					true, null);
			genCompIDTextField.setEnabled(true);
		} else {
			genCompIDTextField.setBackground(Color.LIGHT_GRAY);
			genCompIDTextField.setEnabled(false);
		}

		otherPropertyPanel = buildStaticPropertiesPanel();
		// Unlike postInitialize, the row here is always "2.x", whatever the showUOM setting.
		otherPropertyPanel.add("2.1", genCompIDLabel);
		otherPropertyPanel.add("2.2", genCompIDTextField);

		nonPropertiesPanel = buildNonPropertiesPanel();

		// Add the different panels to the outer most panel

		add("top.bind.left.top", infoLabel);

		add("top.bind", new Separator());

		add("top.bind.left.top", namingAndNumberingPanel);

		add("top.bind.left.top", itemInfoPanel);

		add("top.bind.left.top", otherPropertyPanel);

		add("bottom.nobind.right.top", nonPropertiesPanel);

		// Meta-model settings from the create definition apply only when auto exposure for create
		// is turned on in the dialog.
		if (itemPanel.getDialog().isAutoExposureForCreateEnabled()) {
			IBOCreateDefinition icreatedefinition = itemPanel
					.getCreateDefinition();
			applyMetaModelSettings(icreatedefinition);
		}

		// Options and focus are set last, after all child panels have been added.
		setOptions();

		setFocus();
	}

	/**
	 * These overrides only delegate to the item info panel, keeping its behaviour while making
	 * each method public here.
	 */
	public void buildBaseItemInfoPanel() {
		super.buildBaseItemInfoPanel();
	}

	public JPanel buildStaticPropertiesPanel() {
		return super.buildStaticPropertiesPanel();
	}

	public JPanel buildNonPropertiesPanel() {
		return super.buildNonPropertiesPanel();
	}

	public void getPreferenceSettings() {
		super.getPreferenceSettings();
	}

	public void setOptions() {
		super.setOptions();
	}

	/**
	 * Fills in a new ID when none was entered, then a new revision ID, using
	 * the architecture type's rules
	 */

	public void getAssignedIds() {
		// Generates an item ID only when the field is empty, then always asks the type for a new
		// revision ID. A value the type marks as not modifiable locks its field.
		TCComponentArchitectureType tcarchitectype = null;
		// The counter i is set but never read in either block.
		int i = 1;
		try {
			tcarchitectype = (TCComponentArchitectureType) this.session
					.getTypeComponent(itemPanel.selectedItemType);
			String itemId = getItemID();
			if (itemId.length() == 0) {
				String id = tcarchitectype.getNewID();
				boolean isMod = tcarchitectype.isNewIDModifiable(id);
				idTextField.setText(id);
				if (!isMod) {
					idTextField.setEditable(false);
				}
			}
		} catch (TCException tcexception) {
			if (Debug.isOn("NewItem")) {
				logger.error(tcexception.getClass().getName(), tcexception);
			}
			MessageBox.post(parentFrame, tcexception);
			// Returning here means the second block always sees a type loaded by the first.
			return;
		}
		try {
			String name = null;
			i = 1;
			// validateId accepts every ID in this class, so the reset-and-refocus branch runs only
			// if a subclass overrides it.
			if (!validateId()) {
				idTextField.setText("");
				idTextField.requestFocusInWindow();
				return;
			}
			// A null argument is passed for the revision request; the returned ID goes into the
			// revision field and focus moves to the name.
			name = tcarchitectype.getNewRev(null);
			boolean revModifiable = tcarchitectype.isNewRevModifiable(null, name);
			revTextField.setText(name);
			if (!revModifiable) {
				revTextField.setEditable(false);
			}
			nameTextField.requestFocusInWindow();
		} catch (Exception e) {
			if (Debug.isOn("NewItem")) {
				logger.error(e.getClass().getName(), e);
			}
			MessageBox.post(parentFrame, e);
		}
	}

	/**
	 * Accepts every ID; getAssignedIds checks it before asking for a revision.
	 */
	public boolean validateId() {
		return true;
	}

	/**
	 * Starts from the base check; for breakdown elements it also needs a non-blank component ID.
	 */
	public boolean isPerformable() {
		boolean performable = false;
		performable = super.isPerformable();
		if (performable) {
			if (isBreakDownElement) {
				if (getComponentID().trim().length() <= 0) {
					performable = false;
				}
			}
			// The Next button is updated only while the wizard is on this panel's step, and only
			// when the base check passed. A false base result leaves the button untouched here.
			if (controlWizardPanel.step == itemPanel.getItemInfoStep()) {
				controlWizardPanel.getNextButton().setEnabled(performable);
			}
		}
		return performable;
	}

	/**
	 * 配置控制面板 每次选择不同的item_type ，都会重新 配置控制面板
	 */
	public void itemTypeSelected() {
		if (Debug.isOn("NewItem")) {
			System.out.println("ItemInfoPanel::itemTypeSelected()");
		}
		String revTypeName = null;
		// With no selected type there is nothing to configure, so every field is left as it is.
		if (itemPanel.selectedItemType == null) {
			return;
		}
		// With auto exposure the create definition drives the fields, and the type-descriptor
		// setup below is skipped entirely.
		if (itemPanel.getDialog().isAutoExposureForCreateEnabled()) {
			IBOCreateDefinition icreatedefinition = itemPanel
					.getCreateDefinition();
			applyMetaModelSettings(icreatedefinition);
			loadPatterns();
			return;
		}
		try {
			TCComponentArchitectureType tcarchitectype = (TCComponentArchitectureType) this.session
					.getTypeComponent(itemPanel.selectedItemType);
			TCComponentArchitectureRevisionType tcarchitectrevtype = null;
			// A prepared response, when present, supplies the revision type name, initial values,
			// complex-value rules and patterns; otherwise each is fetched from the server.
			if (itemPanel.response != null) {
				revTypeName = itemPanel.response.revTypeName;
			} else {
				revTypeName = tcarchitectype
						.getRevisionTypeName(itemPanel.selectedItemType);
			}
			tcarchitectrevtype = (TCComponentArchitectureRevisionType) this.session
					.getTypeComponent(revTypeName);
			TCPropertyDescriptor tcpropertydescriptor = tcarchitectype
					.getPropertyDescriptor("object_name");
			TCPropertyDescriptor tcpropertydescriptor1 = tcarchitectype
					.getPropertyDescriptor("uom_tag");
			TCPropertyDescriptor tcpropertydescriptor2 = tcarchitectype
					.getPropertyDescriptor("object_desc");
			TCPropertyDescriptor tcPropertyDescriptor3 = tcarchitectrevtype
					.getPropertyDescriptor("object_desc");
			// When the type has no first revision and this is not a revise panel, the label omits
			// the revision part and there is no separator between revision and name. Otherwise
			// both separators are shown.
			if (!(itemPanel instanceof RevisePanel)
					&& !(itemPanel instanceof ReviseArchitecturePanel)
					&& tcarchitectype.hasNoFirstRev()) {
				String str = packageReg.getString("itemId") + " "
						+ idRevSeparator + " " + packageReg.getString("name");
				itemLabel.setText(str);
				itemLabel.repaint();
				textPanel.removeAll();
				textPanel.add("left.nobind", idTextField);
				textPanel.add("left", new JLabel(idRevSeparator));
				textPanel.add("left.nobind", revIdPanel);
				textPanel.add("left.nobind", namePanel);
				textPanel.add("left.nobind", assignButton);
			} else {
				String labelText = packageReg.getString("itemId") + " "
						+ idRevSeparator + " " + packageReg.getString("rev")
						+ " " + revNameSeparator + " "
						+ packageReg.getString("name");
				itemLabel.setText(labelText);
				itemLabel.repaint();
				textPanel.removeAll();
				textPanel.add("left.nobind", idTextField);
				textPanel.add("left", new JLabel(idRevSeparator));
				textPanel.add("left.nobind", revIdPanel);
				textPanel.add("left", new JLabel(revNameSeparator));
				textPanel.add("left.nobind", namePanel);
				textPanel.add("left.nobind", assignButton);
			}
			// Whichever UOM combo exists (the LOV version first) follows the uom_tag descriptor's
			// required flag.
			if (tcpropertydescriptor1.isRequired()) {
				if (uomLovComboBox != null)
					uomLovComboBox.setMandatory(true);
				else if (uomComboBox != null)
					uomComboBox.setMandatory(true);
			} else if (uomLovComboBox != null)
				uomLovComboBox.setMandatory(false);
			else if (uomComboBox != null)
				uomComboBox.setMandatory(false);
			// The description is required if either the item's or the revision's object_desc is
			// required.
			if (tcpropertydescriptor2.isRequired()
					|| tcPropertyDescriptor3.isRequired()) {
				descTextArea.setRequired(true);
			} else {
				descTextArea.setRequired(false);
			}
			// A name with an attached LOV is shown as a mandatory LOV chooser; otherwise the plain
			// text field is used.
			if (tcpropertydescriptor.hasLOVAttached()) {
				nameLOVUI = new LOVDisplayer(tcpropertydescriptor);
				nameLOVUI.setMandatory(true);
				namePanel.removeAll();
				namePanel.add("left.bind.left.center", nameLOVUI);
			} else {
				namePanel.removeAll();
				namePanel.add("left.bind.left.center", nameTextField);
			}
			namePanel.revalidate();
			namePanel.repaint();
		} catch (TCException tcexception) {
			// If a type or descriptor lookup fails, the name falls back to the plain text field
			// and the other settings keep their earlier state.
			namePanel.removeAll();
			namePanel.add("left.bind.left.center", nameTextField);
		}
		String initValues[];
		if (itemPanel.response != null)
			initValues = itemPanel.response.initValuePropertyRules;
		else
			initValues = PropertyConstantHelper.getInitialValueOnProperties(session,
					itemPanel.selectedItemType, new String[] { "object_name",
							"object_desc" });
		// An initial value replaces the name only if the name is empty or still the previous
		// initial value. For example, a name still "A" after "A" was applied becomes "B" when the
		// new type's initial value is "B", but a user's "X" is kept.
		if ((getItemName().equals("") || getItemName().equals(
				ArchitectureInfoPanel.prevObjectNameInitValue))
				&& initValues.length > 0 && initValues[0] != null) {
			if (getNameField() instanceof iTextField) {
				nameTextField.setText(initValues[0]);
			} else {
				nameLOVUI.setDefaultValue(initValues[0]);
			}
			ArchitectureInfoPanel.prevObjectNameInitValue = initValues[0];
		}
		if ((getItemDescription().equals("") || getItemDescription().equals(
				ArchitectureInfoPanel.prevObjectDescInitValue))
				&& initValues.length > 1 && initValues[1] != null) {
			descTextArea.setText(initValues[1]);
			ArchitectureInfoPanel.prevObjectDescInitValue = initValues[1];
		}
		String as1[];
		if (itemPanel.response != null)
			as1 = itemPanel.response.complexValuePropertyRules;
		else
			as1 = PropertyConstantHelper.getComplexPropertyValues(session,
					itemPanel.selectedItemType, new String[] { "object_desc" });
		descTextArea.setEnabled(true);
		// A non-empty complex-value rule for object_desc disables and clears the description;
		// otherwise it stays enabled.
		if (as1 != null && as1.length >= 1 && as1[0] != null
				&& as1[0].length() != 0) {
			descTextArea.setEnabled(false);
			descTextArea.setText("");
		}
		try {
			// Tooltips come from the response's pattern map for only the keys it contains, or else
			// from the NameField type for all three fields.
			if (itemPanel.response != null && itemPanel.response.patternMap != null) {
				Map map = itemPanel.response.patternMap;
				if (map.size() > 0) {
					if (map.containsKey("object_name")) {
						String tooltip = packageReg.getString("name.TOOLTIP");
						setToolTip(map.get("object_name"), getNameField(),
								tooltip);
					}
					if (map.containsKey("item_id")) {
						String tooltip = packageReg.getString("id.TOOLTIP");
						setToolTip(map.get("item_id"), idTextField, tooltip);
					}
					if (map.containsKey("item_revision_id")) {
						String tooltip = packageReg.getString("rev.TOOLTIP");
						setToolTip(map.get("item_revision_id"), getrevIdField(),
								tooltip);
					}
				}
			} else {
				TCComponentNameFieldType tccomponentnamefieldtype = null;
				// A NameField type already preloaded at index 1 is reused; otherwise it is fetched
				// from the session.
				if (preLoadTypes != null && preLoadTypes.length > 1)
					tccomponentnamefieldtype = (TCComponentNameFieldType) preLoadTypes[1];
				else
					tccomponentnamefieldtype = (TCComponentNameFieldType) this.session
							.getTypeComponent("NameField");

				String tooltip = packageReg.getString("name.TOOLTIP");
				setToolTip(tccomponentnamefieldtype, "object_name",
						getNameField(), tooltip);
				tooltip = packageReg.getString("id.TOOLTIP");
				setToolTip(tccomponentnamefieldtype, "item_id", idTextField,
						tooltip);
				tooltip = packageReg.getString("rev.TOOLTIP");
				setToolTip(tccomponentnamefieldtype, "item_revision_id",
						getrevIdField(), tooltip);
			}
			if (isStringUOM) {
				loadUOM();
			}
			loadPatterns();
		} catch (Exception exception1) {
			// Failures while setting tooltips or loading patterns are silent unless
			// NewArchitecture debugging is on.
			if (Debug.isOn("NewArchitecture")) {
				exception1.printStackTrace();
			}
		}
	}

	/**
	 * Returns the wizard step name, chosen by isGeneric.
	 */
	public String getControlName() {
		if (isGeneric) {
			return packageReg.getString("genericInfoStep.NAME");
		} else {
			return packageReg.getString("architectureInfoStep.NAME");
		}
		
	}

	/**
	 * Returns the wizard step tooltip, chosen by isGeneric.
	 */
	public String getToolTip() {
		if(isGeneric){
			return packageReg.getString("genericInfoStep.TOOLTIP");
		}else{
			return packageReg.getString("architectureInfoStep.TOOLTIP");
		}
		
	}

	public iTextField getGenCompIDTextField() {
		return this.genCompIDTextField;
	}

	/**
	 * Returns the raw text, untrimmed; isPerformable trims it before checking that it is not
	 * blank.
	 */
	public String getComponentID() {
		String componentID = genCompIDTextField.getText();
		return componentID;
	}

	/**
	 * Reports no unit-of-measure component for this panel.
	 */
	@Override
	public TCComponent getUOMComp() {
		return null;
	}
}
