/*
 * Builds a Swing panel of structure map and data map settings, fills it from the Teamcenter
 * preference service and turns the user's edits into name/value pairs for saving. The constructor
 * calls initPanel, which creates and lays out the widgets and wires their listeners, and then
 * readPreferences, which sends each preference name through loadPreferences to set the widgets and
 * record the first loaded value in initialPreferences. savePreferences reads the widgets back,
 * converts them to preference strings, appends pairs to vectorToSave and returns that list. Item
 * and folder choices come from search dialogs. The item search reports back through
 * updateSelectedIRsList, gated by m_SearchFlag, and the chosen uid is held in m_uidStr until
 * saving.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.search.CAESearchByFolderDialog;
import com.teamcenter.rac.common.search.CAESearchDialogPanel;
import com.teamcenter.rac.common.search.CAESearchDlgSelection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Panel for the 'Structure Map' section of the 'User Preferences' dialog.
 * It lets the user set the data map file location, the generated-by
 * relationship, the 'Structure Map Log' options, ancestor mapping, the
 * object creation limit, reuse rules, mark up to date, the output folder,
 * validation and paste output options, and saves them as preferences.
 */

public class StructureMapPanel extends AbstractPreferencesPanel implements
		CAESearchDlgSelection {

	/**
	 * Registry resolved for this class; labels, messages and error texts are read from it by key,
	 * and the content scope preference is saved as one of its label strings.
	 */
	protected final Registry reg = Registry.getRegistry(this);
	/**
	 * Logs the TCException raised when a stored uid cannot be turned into a component.
	 */
	private static final Logger logger = Logger
			.getLogger(StructureMapPanel.class);

	/**
	 * Set by the data map file search button just before the search opens. updateSelectedIRsList
	 * copies a selection into the file field and m_uidStr only while this is true, then clears it,
	 * so each button press accepts one result.
	 */
	private boolean m_SearchFlag = false;
	/**
	 * Root container for all sections; updateSelectedIRsList revalidates it after changing the
	 * file field text.
	 */
	private JPanel topPanel;
	/**
	 * Frame that is current when a search is opened, passed to the search command as its parent.
	 */
	private Frame m_frame;
	/**
	 * Last item and item revision returned by the search callback, with their uids in m_uIDitem
	 * and m_uIDir; the callback overwrites them even when m_SearchFlag is off.
	 */
	private TCComponentItem m_CAEItem;
	private TCComponentItemRevision m_CAEItemRev;
	private String m_uIDitem;
	private String m_uIDir;
	/**
	 * Uid of the item or revision picked for the data map file location in this session. It stays
	 * null until a flagged search returns one, and savePreferences writes
	 * CAE_datamap_files_location only when it is non-null.
	 */
	private String m_uidStr;
	/**
	 * Session used for the log name field's FilterDocument, the folder search dialog and the
	 * preference lookup in the folder button listener.
	 */
	private TCSession m_session;
	/**
	 * Paste output choices, kept mutually exclusive by their ButtonGroup. savePreferences stores
	 * "ItemRevision" when the revision button is on and "Item" otherwise.
	 */
	private JRadioButton m_pasteItem;
	private JRadioButton m_pasteItemRevision;

	/**
	 * initPanel must run before readPreferences, because loadPreferences writes into the widgets
	 * that initPanel creates.
	 */
	public StructureMapPanel(TCSession tcsession) {
		super(tcsession);
		m_session = tcsession;
		initPanel();
		readPreferences();
	}

	/**
	 * Creates the widgets and sets the defaults that hold until preferences load: summary scope,
	 * reuse rules true, validation true, mark up to date on, Newstuff folder and paste as Item. It
	 * then wires the listeners and stacks the sections in topPanel.
	 */
	private void initPanel() {
		topPanel = new JPanel();
		topPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));

		m_relationshipPanel = new JPanel();
		m_relationshipPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		m_datamapFileLocPanel = new JPanel();
		m_datamapFileLocPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		// Groups the log checkbox, the dataset name row and the content scope row under one titled
		// border.
		JPanel persistPanel = new JPanel(new VerticalLayout());
		persistPanel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(),
				reg.getString("structureMapLog.LABEL")));

		JPanel checkbox1Panel = new JPanel();
		checkbox1Panel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel checkbox2Panel = new JPanel();
		checkbox2Panel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel contentScopeALLPanel = new JPanel();
		contentScopeALLPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel contentScopePanel = new JPanel();
		contentScopePanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel objCreationPanel = new JPanel();
		objCreationPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel applyRulesPanel = new JPanel();
		applyRulesPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel applyRulesALLPanel = new JPanel();
		applyRulesALLPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel validatePanel = new JPanel();
		validatePanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel validateAllPanel = new JPanel();
		validateAllPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel mark_up_to_date_panel = new JPanel();
		mark_up_to_date_panel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		JPanel mark_up_to_date_allPanel = new JPanel();
		mark_up_to_date_allPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		m_enableAncestorMapPanel = new JPanel();
		m_enableAncestorMapPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		m_ancestorMapLevelPanel = new JPanel();
		m_ancestorMapLevelPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		m_ancestorDMActPanel = new JPanel(new VerticalLayout());
		TitledBorder titledBorder = new TitledBorder(
				BorderFactory.createEtchedBorder(),
				reg.getString("dataMap.LABEL"));
		m_ancestorDMActPanel.setBorder(titledBorder);

		m_newStuffLocPanel = new JPanel(new VerticalLayout());
		TitledBorder newStuffTitledBorder = new TitledBorder(
				BorderFactory.createEtchedBorder(),
				reg.getString("folderLocForNewCAEItem.LABEL"));
		m_newStuffLocPanel.setBorder(newStuffTitledBorder);

		relationshipLabel = new JLabel(reg.getString("relationship.LABEL"));
		linkComponentToPref(relationshipLabel,
				"CAE_create_GeneratedByRelationship");

		relationship = new JCheckBox();
		linkComponentToPref(relationship, "CAE_create_GeneratedByRelationship");

		persistLogLabel = new JLabel(reg.getString("persistLog.LABEL"));
		linkComponentToPref(persistLogLabel, "CAE_persist_StructureMapLog");

		persistLog = new JCheckBox();
		linkComponentToPref(persistLog, "CAE_persist_StructureMapLog");

		// Summary and detailed scope exclude each other through this group; summary stays selected
		// until CAE_structuremap_log_content_scope is loaded.
		m_groupOfDetailedSummaryButton = new ButtonGroup();
		m_contentScopeSummaryBtn = new JRadioButton();
		m_contentScopeDetailedBtn = new JRadioButton();
		m_contentScopeSummaryBtn.setSelected(true);

		m_groupOfDetailedSummaryButton.add(m_contentScopeSummaryBtn);
		m_groupOfDetailedSummaryButton.add(m_contentScopeDetailedBtn);

		m_contentScopeDetailedLabel = new JLabel(
				reg.getString("structureMapContentScopeDetailed.LABEL"));

		m_contentScopeSummaryLabel = new JLabel(
				reg.getString("structureMapContentScopeSummary.LABEL"));

		m_SMLogContentScopeLABEL = new JLabel(
				reg.getString("structureMapContentScope.LABEL"));
		linkComponentToPref(m_SMLogContentScopeLABEL,
				"CAE_structuremap_log_content_scope");

		// Reuse rules true/false pair; savePreferences stores only whether the true button is
		// selected.
		m_groupOfTrueFalseButton = new ButtonGroup();
		m_applyRulesTrueBtn = new JRadioButton();
		m_applyRulesFalseBtn = new JRadioButton();

		m_groupOfTrueFalseButton.add(m_applyRulesTrueBtn);
		m_groupOfTrueFalseButton.add(m_applyRulesFalseBtn);

		m_applyRulesTrueBtn.setSelected(true);

		m_applyRulesTrueLabel = new JLabel(
				reg.getString("SMPanelTRUE.LABEL"));

		m_applyRulesFalseLabel = new JLabel(
				reg.getString("SMPanelFALSE.LABEL"));

		m_applyReuseRulesLabel = new JLabel(
				reg.getString("structureMapApplyReuseRules.LABEL"));

		// Validation true/false pair, saved as "true" or "false" from the selection state of the
		// true button.
		m_groupOfValidationTrueFalseButton = new ButtonGroup();
		m_applyValidationTrueBtn = new JRadioButton();
		m_applyValidationFalseBtn = new JRadioButton();

		m_groupOfValidationTrueFalseButton.add(m_applyValidationTrueBtn);
		m_groupOfValidationTrueFalseButton.add(m_applyValidationFalseBtn);

		m_applyValidationTrueBtn.setSelected(true);

		m_applyValidationTrueLabel = new JLabel(
				reg.getString("SMPanelTRUE.LABEL"));

		m_applyValidationFalseLabel = new JLabel(
				reg.getString("SMPanelFALSE.LABEL"));

		m_applyValidationLabel = new JLabel(
				reg.getString("structureMapApplyValidation.LABEL"));

		// Mark up to date on/off pair, saved as "true" when the on button is selected.
		m_groupOfOnOffButton = new ButtonGroup();
		m_markuptoDateOnBtn = new JRadioButton();
		m_markuptoDateOffBtn = new JRadioButton();

		m_groupOfOnOffButton.add(m_markuptoDateOnBtn);
		m_groupOfOnOffButton.add(m_markuptoDateOffBtn);

		m_markuptoDateOnBtn.setSelected(true);

		m_markuptoDateLabel = new JLabel(
				reg.getString("structureMapMarkuptoDate.LABEL"));

		m_markuptoDateOnLabel = new JLabel(
				reg.getString("structureMapMarkuptoDateOn.LABEL"));

		m_markuptoDateOffLabel = new JLabel(
				reg.getString("structureMapMarkuptoDateOff.LABEL"));

		mapLevelLabel = new JLabel(reg.getString("mapLevelBox.LABEL"));
		mapLevelBox = new JComboBox();
		mapLevelBox.setEditable(false);

		// Fills the level box with the strings "0" to "99", so each item's index equals its level.
		// loadPreferences selects by index and savePreferences saves the item text, so a stored
		// level must lie within 0..99.
		for (Integer intlevel = 0; intlevel < 100; intlevel++) {
			mapLevelBox.addItem(intlevel.toString());
		}

		ancestorMapLabel = new JLabel(reg.getString("ancestorMap.LABEL"));
		ancestorMap = new JCheckBox();

		// Keeps the level box in step with the ancestor mapping checkbox. Unchecking disables the
		// box and resets it to index 0, so unchecking and then saving stores level "0".
		ActionListener mapLevelBoxActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				AbstractButton actionButton = (AbstractButton) actionevent
						.getSource();
				boolean selected = actionButton.getModel().isSelected();
				if (selected) {
					mapLevelBox.setEnabled(true);
					mapLevelLabel.setEnabled(true);
				} else {
					mapLevelBox.setEnabled(false);
					mapLevelBox.setSelectedIndex(0);
					mapLevelLabel.setEnabled(false);
				}
			}
		};
		ancestorMap.addActionListener(mapLevelBoxActionListener);

		fileNameLabel = new JLabel(reg.getString("fileNameField.LABEL"));

		// Shows the display string of the chosen item or revision. The user cannot type here, and
		// the saved value comes from m_uidStr, not from this text.
		fileNameField = new JTextField(20);
		fileNameField.setEnabled(false);
		fileNameField.setEditable(false);

		m_structureMapLabel = new JLabel(reg.getString("structureMap.LABEL"));

		FilterDocument structureAsbFileDoc = new FilterDocument(
				TCConstants.getDefaultMaxNameSize(m_session),
				TCSession.getServerEncodingName(m_session));
		m_structureMapLogField = new JTextField(structureAsbFileDoc, "", 28);

		// Starts read-only; the persistLog listener and loadPreferences make it editable only
		// while the log option is checked.
		m_structureMapLogField.setEditable(false);

		m_ObjectCreationFieldLabel = new JLabel(
				reg.getString("structureMapMaximumObjectInMemory.LABEL"));

		m_ObjectCreationField = new JTextField(20);
		// Checks the limit on every key release. A value that parses to zero or less shows an
		// error and puts back the limit stored in CAE_datamap_object_creation_limit; for example,
		// typing "0" restores the saved value.
		m_ObjectCreationField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent keyEvent) {
				String limitText = m_ObjectCreationField.getText();
				int invalid = 0;
				try {
					int limit = Integer.parseInt(limitText);
					if (limit <= 0) {
						invalid = 1;
					}
				}

				catch (NumberFormatException nfe) {
					invalid = 0;
				}

				if (invalid != 0) {
					JOptionPane.showMessageDialog(null, reg
							.getString("structureMapMaximumObjectInMemory.ERROR"));
					TCPreferenceService service = getPreferenceService();
					Integer temp = service.getIntegerValue("CAE_datamap_object_creation_limit");
					m_ObjectCreationField.setText(String.valueOf(temp));
				}
			}
		});

		// Checking the log option reloads the dataset name and content scope from the preference
		// service, because unchecking had cleared the name. Either way, the name field's
		// editability and the scope widgets follow the checkbox. These reloads leave
		// initialPreferences as it was, because storeInitialPreferenceValue keeps only the first
		// value per name.
		ActionListener checkBox1ActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {

				if (persistLog.isSelected()) {
					TCPreferenceService service = getPreferenceService();
					loadPreferences("CAE_structuremap_log_dataset_name",service);
					loadPreferences("CAE_structuremap_log_content_scope",service);
				} else {
					m_structureMapLogField.setText("");
				}
				m_structureMapLogField.setEditable(persistLog.isSelected());
				m_structureMapLabel.setEnabled(persistLog.isSelected());

				m_SMLogContentScopeLABEL.setEnabled(persistLog.isSelected());
				m_contentScopeDetailedLabel.setEnabled(persistLog.isSelected());
				m_contentScopeSummaryLabel.setEnabled(persistLog.isSelected());
				m_contentScopeDetailedBtn.setEnabled(persistLog.isSelected());
				m_contentScopeSummaryBtn.setEnabled(persistLog.isSelected());
			}
		};
		persistLog.addActionListener(checkBox1ActionListener);

		m_relationshipPanel.add("1.1.LEFT.TOP", relationship);
		m_relationshipPanel.add("1.2.LEFT.TOP", relationshipLabel);

		checkbox1Panel.add("1.1.LEFT.TOP", persistLog);
		checkbox1Panel.add("1.2.LEFT.TOP", persistLogLabel);

		checkbox2Panel.add("1.1.LEFT.TOP", m_structureMapLabel);
		checkbox2Panel.add("1.2.LEFT.TOP", m_structureMapLogField);

		linkComponentToPref(checkbox2Panel, "CAE_structuremap_log_dataset_name");

		contentScopePanel.add("1.1.LEFT.TOP", m_SMLogContentScopeLABEL);
		contentScopePanel.add("1.2.LEFT.TOP", m_contentScopeSummaryBtn);
		contentScopePanel.add("1.3.LEFT.TOP", m_contentScopeSummaryLabel);
		contentScopePanel.add("1.4.LEFT.TOP", m_contentScopeDetailedBtn);
		contentScopePanel.add("1.5.LEFT.TOP", m_contentScopeDetailedLabel);

		contentScopeALLPanel.add("1.1.top.unbound", contentScopePanel);

		linkComponentToPref(contentScopeALLPanel,
				"CAE_structuremap_log_content_scope");

		persistPanel.add("1.1.top.unbound", checkbox1Panel);
		persistPanel.add("2.1.top.unbound", checkbox2Panel);
		persistPanel.add("3.1.top.unbound", contentScopeALLPanel);

		objCreationPanel.add("1.1.LEFT.TOP", m_ObjectCreationFieldLabel);
		objCreationPanel.add("1.2.LEFT.TOP", m_ObjectCreationField);

		linkComponentToPref(objCreationPanel, "CAE_datamap_object_creation_limit");

		applyRulesPanel.add("1.1.LEFT.TOP", m_applyReuseRulesLabel);
		applyRulesPanel.add("1.2.LEFT.TOP", m_applyRulesTrueBtn);
		applyRulesPanel.add("1.3.LEFT.TOP", m_applyRulesTrueLabel);
		applyRulesPanel.add("1.4.LEFT.TOP", m_applyRulesFalseBtn);
		applyRulesPanel.add("1.5.LEFT.TOP", m_applyRulesFalseLabel);

		applyRulesALLPanel.add("1.1.top.unbound", applyRulesPanel);

		linkComponentToPref(applyRulesALLPanel,
				"CAE_apply_reuse_rules_to_sub_assemblies");

		validatePanel.add("1.1.LEFT.TOP", m_applyValidationLabel);
		validatePanel.add("1.2.LEFT.TOP", m_applyValidationTrueBtn);
		validatePanel.add("1.3.LEFT.TOP", m_applyValidationTrueLabel);
		validatePanel.add("1.4.LEFT.TOP", m_applyValidationFalseBtn);
		validatePanel.add("1.5.LEFT.TOP", m_applyValidationFalseLabel);

		validateAllPanel.add("1.1.top.unbound", validatePanel);

		linkComponentToPref(validateAllPanel, "CAE_Validate_StructureMap");

		mark_up_to_date_panel.add("1.1.LEFT.TOP", m_markuptoDateLabel);
		mark_up_to_date_panel.add("1.2.LEFT.TOP", m_markuptoDateOnBtn);
		mark_up_to_date_panel.add("1.3.LEFT.TOP", m_markuptoDateOnLabel);
		mark_up_to_date_panel.add("1.4.LEFT.TOP", m_markuptoDateOffBtn);
		mark_up_to_date_panel.add("1.5.LEFT.TOP", m_markuptoDateOffLabel);

		mark_up_to_date_allPanel.add("1.1.top.unbound", mark_up_to_date_panel);

		linkComponentToPref(mark_up_to_date_allPanel,
				"CAE_enable_mark_up_to_date");

		m_enableAncestorMapPanel.add("1.1.LEFT.TOP", ancestorMap);
		m_enableAncestorMapPanel.add("1.2.LEFT.TOP", ancestorMapLabel);

		m_ancestorMapLevelPanel.add("1.1.LEFT.TOP", mapLevelLabel);
		m_ancestorMapLevelPanel.add("1.2.LEFT.TOP", mapLevelBox);

		m_ancestorDMActPanel.add("1.1.top.unbound", m_enableAncestorMapPanel);

		linkComponentToPref(m_enableAncestorMapPanel,
				"CAE_enable_AncestorMapping");

		m_ancestorDMActPanel
				.add("2.1.top.unbound", m_ancestorMapLevelPanel);

		linkComponentToPref(m_ancestorMapLevelPanel,
				"CAE_ancestorMapping_level");

		m_useNewStuffPanel = new JPanel(new HorizontalLayout());

		m_useFolderLabel = new JLabel(reg.getString("outputFolder.LABEL"));

		m_groupOfFolderButton = new ButtonGroup();
		m_useNewstuffBtn = new JRadioButton();
		m_useNewstuffBtn.setText(reg.getString("useNewstuffFolder.LABEL"));
		m_useNoneBtn = new JRadioButton();
		m_useNoneBtn.setText(reg.getString("useNoneFolder.LABEL"));
		m_useOtherFolderBtn = new JRadioButton();
		m_useOtherFolderBtn.setText(reg.getString("useOtherFolder.LABEL"));

		m_groupOfFolderButton.add(m_useNewstuffBtn);
		m_groupOfFolderButton.add(m_useNoneBtn);
		m_groupOfFolderButton.add(m_useOtherFolderBtn);

		m_useNewstuffBtn.setSelected(true);

		m_useNewStuffPanel.add("1.1.LEFT.TOP", m_useFolderLabel);
		m_useNewStuffPanel.add("1.2.CENTER.BOTTOM", m_useNewstuffBtn);
		m_useNewStuffPanel.add("1.3.CENTER.BOTTOM", m_useNoneBtn);
		m_useNewStuffPanel.add("1.4.CENTER.BOTTOM", m_useOtherFolderBtn);

		// Buttons are told apart by comparing their text with registry labels, so the texts set
		// above must stay equal to those labels. Choosing Newstuff or None clears the shown folder
		// name and disables the search button. m_uidFolderStr is not cleared, so going back to the
		// other-folder option and saving reuses the last loaded or chosen folder uid.
		ActionListener folderRadioListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				JRadioButton actionButton = (JRadioButton) actionevent
						.getSource();

				boolean selected = actionButton.getModel().isSelected();
				String btnLabel = actionButton.getText();

				if (selected
						&& (btnLabel.equals(reg
								.getString("useNewstuffFolder.LABEL")) || btnLabel
								.equals(reg.getString("useNoneFolder.LABEL")))) {
					m_folderNameField.setText("");
					m_folderSearchButton.setEnabled(false);
					m_useOtherFolderLocLabel.setEnabled(false);
				} else {
					m_folderSearchButton.setEnabled(true);
					m_useOtherFolderLocLabel.setEnabled(true);
				}
			}
		};
		m_useNewstuffBtn.addActionListener(folderRadioListener);
		m_useNoneBtn.addActionListener(folderRadioListener);
		m_useOtherFolderBtn.addActionListener(folderRadioListener);

		m_useOtherFolderPanel = new JPanel();
		m_useOtherFolderPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

		m_useOtherFolderLocLabel = new JLabel(
				reg.getString("useOtherFolderLoc.LABEL"));

		// Display only; the output folder is saved from m_uidFolderStr, not from this text.
		m_folderNameField = new JTextField(20);
		m_folderNameField.setEnabled(false);
		m_folderNameField.setEditable(false);

		m_folderSearchButton = new JButton(
				r.getImageIcon("searchButton.ICON"));
		m_folderSearchButton.setFocusPainted(false);
		m_folderSearchButton.setEnabled(false);
		m_folderSearchButton.setMargin(new Insets(0, 0, 0, 0));

		// Opens the folder search seeded with the current folder uid, or with the stored
		// CAE_datamap_output_object_location value when none is held yet. A returned folder
		// updates the shown name and m_uidFolderStr; a null result keeps the previous choice.
		m_folderSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				fileNameField.setEnabled(true);
				if (m_uidFolderStr == null) {
					TCPreferenceService service = m_session
							.getPreferenceService();
					m_uidFolderStr = service
							.getStringValue("CAE_datamap_output_object_location");
				}

				CAESearchByFolderDialog searchFolderDlg = new CAESearchByFolderDialog(
						m_session, m_uidFolderStr);
				searchFolderDlg.setDefaultCloseOperation(2);
				searchFolderDlg.setVisible(true);

				m_folderComp = searchFolderDlg.getFolderComponent();
				if (m_folderComp != null) {

					m_uIDFolder = m_folderComp.getUid();
					m_folderNameField.setText(m_folderComp.toDisplayString());
					m_uidFolderStr = m_uIDFolder;
				}
				fileNameField.setEnabled(false);
			}
		});

		m_useOtherFolderPanel.add("1.1.LEFT.CENTER", m_useOtherFolderLocLabel);

		m_useOtherFolderPanel.add("1.2.LEFT.TOP", m_folderNameField);

		m_useOtherFolderPanel.add("1.3.LEFT.TOP", m_folderSearchButton);

		m_newStuffLocPanel.add("1.1.top.unbound", m_useNewStuffPanel);
		m_newStuffLocPanel.add("1.2.top.unbound", m_useOtherFolderPanel);

		linkComponentToPref(m_newStuffLocPanel,
				"CAE_datamap_output_object_location");

		m_datamapfileSearchButton = new JButton(
				r.getImageIcon("searchButton.ICON"));
		m_datamapfileSearchButton.setFocusPainted(false);
		m_datamapfileSearchButton.setMargin(new Insets(0, 0, 0, 0));
		// Raises m_SearchFlag so that the selection delivered to updateSelectedIRsList during
		// invokeSearch is taken as the data map file location.
		m_datamapfileSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				m_SearchFlag = true;
				fileNameField.setEnabled(true);
				invokeSearch();
				fileNameField.setEnabled(false);
			}
		});

		JPanel pasteOutputPanel = new JPanel(new VerticalLayout());

		JPanel pasteItemRadioButtonPanel = new JPanel(new HorizontalLayout());

		pasteOutputPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), r.getString("pasteOutputOptions.LABEL")));

		ButtonGroup pasteOutputRdoBtns = new ButtonGroup();

		// Item stays the paste target until CAE_datamap_paste_output_options is loaded.
		m_pasteItem = new JRadioButton(r.getString("btnItem.Label"));

		m_pasteItem.setSelected(true);

		m_pasteItemRevision = new JRadioButton(
				r.getString("btnItemRevision.Label"));

		pasteOutputRdoBtns.add(m_pasteItem);
		pasteOutputRdoBtns.add(m_pasteItemRevision);

		pasteItemRadioButtonPanel.add("top.bind.right.top", m_pasteItem);
		pasteItemRadioButtonPanel.add("top.bind.right.top", m_pasteItemRevision);

		pasteOutputPanel.add("1.1.LEFT.TOP", pasteItemRadioButtonPanel);

		linkComponentToPref(m_pasteItem, "CAE_datamap_paste_output_options");
		linkComponentToPref(m_pasteItemRevision,
				"CAE_datamap_paste_output_options");

		m_datamapFileLocPanel.add("1.1.LEFT.UNBOUND", fileNameLabel);
		m_datamapFileLocPanel.add("1.2.LEFT.CENTER", fileNameField);
		m_datamapFileLocPanel.add("1.3.LEFT.RIGHT", m_datamapfileSearchButton);

		linkComponentToPref(m_datamapFileLocPanel, "CAE_datamap_files_location");

		// Sections are stacked in a fixed order, from the data map file location down to the paste
		// output options.
		topPanel.add("1.1.LEFT.TOP", m_datamapFileLocPanel);
		topPanel.add("2.1.LEFT.TOP", m_relationshipPanel);
		topPanel.add("3.1.LEFT.TOP", persistPanel);
		topPanel.add("4.1.top.unbound", m_ancestorDMActPanel);
		topPanel.add("5.1.top.unbound", objCreationPanel);
		topPanel.add("6.1.top.unbound", applyRulesALLPanel);
		topPanel.add("7.1.top.unbound", mark_up_to_date_allPanel);
		topPanel.add("8.1.top.unbound", m_newStuffLocPanel);
		topPanel.add("9.1.top.unbound", validateAllPanel);
		topPanel.add("10.1.top.unbound", pasteOutputPanel);

		setLayout(new BorderLayout());
		add("Center", topPanel);
	}

	/**
	 * Loads each preference in turn through loadPreferences. CAE_persist_StructureMapLog must come
	 * before CAE_structuremap_log_dataset_name, because the latter's branch fills the name field
	 * only if the log checkbox is already selected.
	 */
	public void readPreferences() {
		TCPreferenceService service = getPreferenceService();
		loadPreferences("CAE_create_GeneratedByRelationship", service);
		loadPreferences("CAE_persist_StructureMapLog", service);
		loadPreferences("CAE_enable_AncestorMapping", service);
		loadPreferences("CAE_ancestorMapping_level", service);
		loadPreferences("CAE_datamap_files_location", service);
		loadPreferences("CAE_structuremap_log_dataset_name", service);
		loadPreferences("CAE_structuremap_log_content_scope", service);
		loadPreferences("CAE_datamap_object_creation_limit", service);
		loadPreferences("CAE_apply_reuse_rules_to_sub_assemblies", service);
		loadPreferences("CAE_enable_mark_up_to_date", service);
		loadPreferences("CAE_datamap_output_object_location", service);
		loadPreferences("CAE_Validate_StructureMap", service);
		loadPreferences("CAE_datamap_paste_output_options", service);
	}

	/**
	 * Converts the current widget state into preference strings, queues them in vectorToSave and
	 * returns that list. Skipped entries, such as an unchanged file location, a blank log name or
	 * a non-positive limit, are simply not queued.
	 */
	public List savePreferences() {

		saveStructureMapPreference("CAE_create_GeneratedByRelationship",
				Boolean.valueOf(relationship.isSelected()).toString());
		saveStructureMapPreference("CAE_persist_StructureMapLog", Boolean
				.valueOf(persistLog.isSelected()).toString());
		saveStructureMapPreference("CAE_enable_AncestorMapping", Boolean
				.valueOf(ancestorMap.isSelected()).toString());
		// Saves the item text, which equals the level because the items run from "0" to "99".
		saveStructureMapPreference("CAE_ancestorMapping_level", mapLevelBox
				.getSelectedItem().toString());
		// Only a file location chosen through the search in this panel is saved; otherwise nothing
		// is queued for it.
		if (m_uidStr != null) {
			saveStructureMapPreference("CAE_datamap_files_location", m_uidStr);
		}

		// tempStr holds the stored dataset name so that a blank entry can be put back.
		String str = m_structureMapLogField.getText();
		String tempStr = getPreferenceService().getStringValue("CAE_structuremap_log_dataset_name");
		// With logging on, a blank name is rejected: a message box and a warning are issued, the
		// field is reset to the stored name and nothing is queued. With logging off, the name is
		// not saved at all.
		if (persistLog.isSelected()) {
			if (!str.isEmpty() && !str.equalsIgnoreCase("")) {
				saveStructureMapPreference("CAE_structuremap_log_dataset_name",str);
			} else {
				MessageBox
						.post(r.getString("StructureMapLogDSNameBlank.ERROR"),
								r.getString("onePreProcessor.MESSAGETITLE"),
								4);
				Logger.getLogger(StructureMapPanel.class).warn(
						r.getString("StructureMapLogDSNameBlank.ERROR"));
				m_structureMapLogField.setText(tempStr);
			}
		}

		// The scope is stored as localized label text, which loadPreferences compares with the
		// summary label when reading it back.
		if (m_contentScopeDetailedBtn.isSelected()) {
			saveStructureMapPreference("CAE_structuremap_log_content_scope",
					reg.getString("structureMapContentScopeDetailed.LABEL"));
		} else {
			saveStructureMapPreference("CAE_structuremap_log_content_scope",
					reg.getString("structureMapContentScopeSummary.LABEL"));
		}

		// Non-numeric text parses to 0, and the limit is queued only when positive. For example,
		// "500" is saved, while "abc", "0" and "-5" are skipped.
		String limitText = m_ObjectCreationField.getText();
		int temp = 0;
		try {
			temp = Integer.parseInt(limitText);
		} catch (NumberFormatException nfe) {
			temp = 0;
		}
		if (temp > 0) {
			saveStructureMapPreference("CAE_datamap_object_creation_limit", limitText);
		}

		saveStructureMapPreference("CAE_apply_reuse_rules_to_sub_assemblies", Boolean.valueOf(m_applyRulesTrueBtn.isSelected()).toString());
		saveStructureMapPreference("CAE_enable_mark_up_to_date", Boolean.valueOf(m_markuptoDateOnBtn.isSelected()).toString());
		// The output location is stored as "Newstuff", "None" or a folder uid.
		if (m_useNewstuffBtn.isSelected()) {
			saveStructureMapPreference("CAE_datamap_output_object_location",
					"Newstuff");
		} else if (m_useNoneBtn.isSelected()) {
			saveStructureMapPreference("CAE_datamap_output_object_location",
					"None");
		} else if (m_useOtherFolderBtn.isSelected()) {
			// The other-folder option with no folder uid falls back to "Newstuff": the user is
			// told, and "Newstuff" is saved and kept in m_uidFolderStr.
			if (m_uidFolderStr == null || m_uidFolderStr.length() == 0) {
				m_uidFolderStr = "Newstuff";
				MessageBox.post(AbstractAIFDialog
						.getComponentParentFrame(this), reg
						.getString("analysisDashboardInvalidLocation.MSG"),
						null, 1);

			}
			saveStructureMapPreference("CAE_datamap_output_object_location",
					m_uidFolderStr);
		}

		saveStructureMapPreference("CAE_Validate_StructureMap", Boolean.valueOf(
						m_applyValidationTrueBtn.isSelected()).toString());

		// The paste option goes through its own method, which queues it without comparing it with
		// initialPreferences.
		saveDataMapPasteOutputOptionPreference("CAE_datamap_paste_output_options", m_pasteItemRevision.isSelected());
		return vectorToSave;

	}

	/**
	 * Reads one preference by name, sets the matching widgets and records the value through
	 * storeInitialPreferenceValue, which keeps only the first value seen for each name. A name
	 * matching no branch does nothing. The persistLog listener calls this again for the log name
	 * and scope.
	 */
	public void loadPreferences(String preferenceName, TCPreferenceService service) {
		Boolean boolean1;

		if (preferenceName.equals("CAE_create_GeneratedByRelationship")) {
			boolean1 = service.getLogicalValue(preferenceName);
			relationship.setSelected(boolean1.booleanValue());
			storeInitialPreferenceValue(preferenceName, boolean1.toString());

		} else if (preferenceName.equals("CAE_persist_StructureMapLog")) {
			boolean1 = service.getLogicalValue(preferenceName);
			persistLog.setSelected(boolean1.booleanValue());
			// With logging on, the log label and scope widgets are enabled only while the name
			// field is enabled; with logging off, they are disabled.
			if (boolean1.booleanValue()) {
				if (m_structureMapLabel != null
						&& m_structureMapLogField.isEnabled()) {
					m_structureMapLabel.setEnabled(true);

					m_SMLogContentScopeLABEL.setEnabled(true);
					m_contentScopeSummaryLabel.setEnabled(true);
					m_contentScopeDetailedLabel.setEnabled(true);
					m_contentScopeSummaryBtn.setEnabled(true);
					m_contentScopeDetailedBtn.setEnabled(true);
				}
			} else {
				if (m_structureMapLabel != null) {
					m_structureMapLabel.setEnabled(false);

					m_SMLogContentScopeLABEL.setEnabled(false);
					m_contentScopeSummaryLabel.setEnabled(false);
					m_contentScopeDetailedLabel.setEnabled(false);
					m_contentScopeSummaryBtn.setEnabled(false);
					m_contentScopeDetailedBtn.setEnabled(false);
				}
			}
			storeInitialPreferenceValue(preferenceName, boolean1.toString());

		} else if (preferenceName.equals("CAE_enable_AncestorMapping")) {
			boolean1 = service.getLogicalValue(preferenceName);
			ancestorMap.setSelected(boolean1.booleanValue());
			// The level widgets are enabled only when the preference is true and the checkbox
			// itself is enabled.
			if (boolean1.booleanValue() && ancestorMap.isEnabled()) {
				mapLevelBox.setEnabled(true);
				mapLevelLabel.setEnabled(true);
			} else {
				mapLevelBox.setEnabled(false);
				mapLevelLabel.setEnabled(false);
			}
			storeInitialPreferenceValue(preferenceName, boolean1.toString());

		} else if (preferenceName.equals("CAE_ancestorMapping_level")) {
			Integer integer = service.getIntegerValue(preferenceName);
			// The index equals the level because the box holds "0" to "99" in order.
			mapLevelBox.setSelectedIndex(integer.intValue());
			storeInitialPreferenceValue(preferenceName, integer.toString());
		} else if (preferenceName.equals("CAE_datamap_files_location")) {
			try {
				String stringDatamaploc = service.getStringValue(preferenceName);
				// A non-empty value is resolved as a component uid, and an item or item revision
				// shows its display string. Any other component type leaves the field unchanged.
				if (stringDatamaploc != null && !stringDatamaploc.isEmpty()) {
					TCComponent selectedComponent = getSession()
							.stringToComponent(stringDatamaploc);
					if (selectedComponent != null
							&& selectedComponent instanceof TCComponentItemRevision) {
						TCComponentItemRevision ir = null;

						ir = (TCComponentItemRevision) selectedComponent;
						fileNameField.setText(ir.toDisplayString());
					}
					if (selectedComponent != null
							&& selectedComponent instanceof TCComponentItem) {
						TCComponentItem c = null;

						c = (TCComponentItem) selectedComponent;
						fileNameField.setText(c.toDisplayString());
					}
				}
				// If stringToComponent throws, the exception is logged and no initial value is
				// recorded for this name.
				storeInitialPreferenceValue(preferenceName, stringDatamaploc);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		} else if (preferenceName.equals("CAE_structuremap_log_dataset_name")) {
			String tempStr = service.getStringValue(preferenceName);
			// The stored name is shown only while logging is on, which is why readPreferences
			// loads CAE_persist_StructureMapLog first.
			if (persistLog.isSelected()) {
				m_structureMapLogField.setText(tempStr);
			}
			m_structureMapLogField.setEditable(persistLog.isSelected());
			storeInitialPreferenceValue(preferenceName, tempStr);

		} else if (preferenceName.equals("CAE_structuremap_log_content_scope")) {
			String str = service.getStringValue(preferenceName);
			// Any non-null value other than the summary label selects detailed; null leaves the
			// current selection.
			if (str != null) {
				if (str.equals(reg
						.getString("structureMapContentScopeSummary.LABEL"))) {
					m_contentScopeSummaryBtn.setSelected(true);
				} else
					m_contentScopeDetailedBtn.setSelected(true);
			}
			storeInitialPreferenceValue(preferenceName, str);

		} else if (preferenceName.equals("CAE_datamap_object_creation_limit")) {
			Integer temp = service.getIntegerValue(preferenceName);
			m_ObjectCreationField.setText(String.valueOf(temp));
			storeInitialPreferenceValue(preferenceName, temp.toString());

		} else if (preferenceName.equals("CAE_apply_reuse_rules_to_sub_assemblies")) {
			Boolean tempVal = service.getLogicalValue(preferenceName);
			// Both branches set the true and false buttons from the same value.
			if (tempVal) {
				m_applyRulesTrueBtn.setSelected(tempVal);
				m_applyRulesFalseBtn.setSelected(!tempVal);
			} else {
				m_applyRulesTrueBtn.setSelected(tempVal);
				m_applyRulesFalseBtn.setSelected(!tempVal);
			}
			storeInitialPreferenceValue(preferenceName, tempVal.toString());

		} else if (preferenceName.equals("CAE_enable_mark_up_to_date")) {
			Boolean markUp = service.getLogicalValue(preferenceName);
			if (markUp) {
				m_markuptoDateOnBtn.setSelected(markUp);
				m_markuptoDateOffBtn.setSelected(!markUp);
			} else {
				m_markuptoDateOnBtn.setSelected(markUp);
				m_markuptoDateOffBtn.setSelected(!markUp);
			}
			storeInitialPreferenceValue(preferenceName, markUp.toString());

		} else if (preferenceName.equals("CAE_datamap_output_object_location")) {
			String str = service.getStringValue(preferenceName);
			// Values other than "Newstuff" and "None", null included, select the other-folder
			// option and become m_uidFolderStr.
			if ("Newstuff".equals(str)) {
				m_useNewstuffBtn.setSelected(true);
				m_useOtherFolderLocLabel.setEnabled(false);
				m_folderSearchButton.setEnabled(false);

			} else if ("None".equals(str)) {
				m_useNoneBtn.setSelected(true);
				m_useOtherFolderLocLabel.setEnabled(false);
				m_folderSearchButton.setEnabled(false);
			} else {
				m_uidFolderStr = str;
				m_useOtherFolderBtn.setSelected(true);
				m_useOtherFolderLocLabel.setEnabled(true);
				m_folderSearchButton.setEnabled(true);
				try {
					// The folder name is shown only when the uid resolves to a folder. A
					// TCException is logged, and the initial value is still recorded after the
					// catch.
					if (str != null && !str.isEmpty()) {
						TCComponent localComponentZ = null;
						localComponentZ = getSession().stringToComponent(str);
						if (localComponentZ != null
								&& localComponentZ instanceof TCComponentFolder) {
							TCComponentFolder localTC = null;
							localTC = (TCComponentFolder) localComponentZ;
							m_folderNameField.setText(localTC
									.toDisplayString());

						}

					}
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			storeInitialPreferenceValue(preferenceName, str);
		} else if (preferenceName.equals("CAE_Validate_StructureMap")) {
			Boolean Validate = service.getLogicalValue(preferenceName);
			if (Validate) {

				m_applyValidationTrueBtn.setSelected(Validate);
				m_applyValidationFalseBtn.setSelected(!Validate);
			} else {
				m_applyValidationTrueBtn.setSelected(Validate);
				m_applyValidationFalseBtn.setSelected(!Validate);
			}
			storeInitialPreferenceValue(preferenceName, Validate.toString());
		} else if (preferenceName.equals("CAE_datamap_paste_output_options")) {
			// "ItemRevision" selects the revision button and any other value selects Item. Unlike
			// the other branches, this one records no initial value.
			String option = getPreferenceService().getStringValue("CAE_datamap_paste_output_options");

			if (option.equals("ItemRevision")) {
				m_pasteItemRevision.setSelected(true);
			} else {
				m_pasteItem.setSelected(true);
			}
		}
	}

	/**
	 * Opens the registry's openSearchCommand modally for a single-selection Folder search, with
	 * this panel as the selection receiver. Any exception is shown in a message box.
	 */
	public void invokeFolderSearch() {
		try {
			m_frame = Utilities.getCurrentFrame();
			// open search dialog
			AbstractAIFCommand comm = (AbstractAIFCommand) (reg
					.newInstanceFor("openSearchCommand", new Object[] { m_frame,
							getSession(), "Folder", "Folder",
							CAESearchDialogPanel.SINGLE_SELECTION, this }));
			comm.executeModal();
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	/**
	 * Works like invokeFolderSearch but searches Items and passes an extra true argument. The
	 * choice comes back through updateSelectedIRsList while m_SearchFlag is set.
	 */
	public void invokeSearch() {
		try {
			m_frame = Utilities.getCurrentFrame();
			// open search dialog
			AbstractAIFCommand comm = (AbstractAIFCommand) (reg
					.newInstanceFor("openSearchCommand", new Object[] { m_frame,
							getSession(), "Item", "Item",
							CAESearchDialogPanel.SINGLE_SELECTION, this,
							Boolean.valueOf(true) }));
			comm.executeModal();
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	// This is the callback function from Search Dialog
	public void updateSelectedIRsList(DefaultListModel defaultlistmodel) {

		// Only the first element of a non-empty list is used, and a null or empty list is ignored.
		// Items and item revisions are recorded, but the file field and m_uidStr change only while
		// m_SearchFlag is set, which is then cleared. Any other component type posts an error.
		if (defaultlistmodel != null && defaultlistmodel.getSize() != 0) {
			InterfaceAIFComponent interfaceaifcomponent = (InterfaceAIFComponent) (defaultlistmodel
					.getElementAt(0));
			if (interfaceaifcomponent instanceof TCComponentItem) {

				m_CAEItem = (TCComponentItem) interfaceaifcomponent;
				m_uIDitem = m_CAEItem.getUid();
				if (m_SearchFlag) {
					fileNameField.setText(m_CAEItem.toDisplayString());
					m_uidStr = m_uIDitem;
					m_SearchFlag = false;
				}
				topPanel.revalidate();
			} else if (interfaceaifcomponent instanceof TCComponentItemRevision) {
				m_CAEItemRev = (TCComponentItemRevision) (interfaceaifcomponent);
				m_uIDir = m_CAEItemRev.getUid();
				if (m_SearchFlag) {
					fileNameField.setText(m_CAEItemRev.toDisplayString());
					m_uidStr = m_uIDir;
					m_SearchFlag = false;
				}
				topPanel.revalidate();
			} else {
				MessageBox.post(AbstractAIFDialog
						.getComponentParentFrame(this), reg
						.getString("StructureMapIR.ERROR"),
						reg.getString("structMap.TITLE"), 1);

			}
		}
	}
	
	
	/* Method used to save Data Map Paste Output options in preference. */
	private void saveDataMapPasteOutputOptionPreference(String s, boolean option) {

		  // A true option maps to "ItemRevision" and false to "Item".
		  String selected;
		  if(option)
			  selected = "ItemRevision";
		  else
			  selected = "Item";
		  
			// The entry is a three-slot array with the third slot left null, appended to
			// vectorToSave whatever the initial value was.
			Object keyValue[] = new Object[3];
			keyValue[0] = s;
			keyValue[1] = selected;
			vectorToSave.add(keyValue);
	}

	/**
	 * Builds a {name, value} pair and queues it only when
	 * AbstractPreferencesPanel.validateSavePreferences accepts it against initialPreferences.
	 */
	private void saveStructureMapPreference(String s, String s1) {
		
		Object keyValue[] = new Object[2];
		keyValue[0] = s;
		keyValue[1] = s1;
		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, keyValue)) {
			vectorToSave.add(keyValue);
		}
	}

	/**
	 * Records a value only the first time its name is seen. Later calls for the same name, such as
	 * reloads from the persistLog listener, keep the first value, and a null value is stored as
	 * given.
	 */
	private void storeInitialPreferenceValue(String s, String s1) {
		boolean flag = false;

		Object temp[] = null;
		for (Iterator iterator = initialPreferences.iterator(); iterator
				.hasNext();) {
			temp = (Object[]) iterator.next();

			if (((String) temp[0]).equals(s)) {
				flag = true;
				break;
			}

		}

		if (!flag) {
			temp = new Object[2];
			temp[0] = s;
			temp[1] = s1;
			initialPreferences.add(temp);
		}

	}

	private JLabel relationshipLabel;

	private JCheckBox relationship;

	private JLabel persistLogLabel;

	private JLabel m_SMLogContentScopeLABEL;

	private JLabel m_contentScopeSummaryLabel;

	private JLabel m_contentScopeDetailedLabel;

	private JRadioButton m_contentScopeSummaryBtn;

	private JRadioButton m_contentScopeDetailedBtn;

	private JLabel m_ObjectCreationFieldLabel;

	private JTextField m_ObjectCreationField;

	private JLabel m_markuptoDateOnLabel;

	private JLabel m_markuptoDateOffLabel;

	private JLabel m_markuptoDateLabel;

	private JRadioButton m_markuptoDateOnBtn;

	private JRadioButton m_markuptoDateOffBtn;

	private ButtonGroup m_groupOfDetailedSummaryButton;

	private ButtonGroup m_groupOfOnOffButton;

	private ButtonGroup m_groupOfTrueFalseButton;

	private JRadioButton m_applyRulesTrueBtn;

	private JRadioButton m_applyRulesFalseBtn;

	private JLabel m_applyRulesFalseLabel;

	private JLabel m_applyRulesTrueLabel;

	private JLabel m_applyReuseRulesLabel;

	private ButtonGroup m_groupOfValidationTrueFalseButton;

	private JRadioButton m_applyValidationTrueBtn;

	private JRadioButton m_applyValidationFalseBtn;

	private JLabel m_applyValidationFalseLabel;

	private JLabel m_applyValidationTrueLabel;

	private JLabel m_applyValidationLabel;

	/**
	 * Log option checkbox; its state decides whether the dataset name field is editable and
	 * whether the content scope widgets are enabled.
	 */
	private JCheckBox persistLog;

	private JLabel ancestorMapLabel;

	private JCheckBox ancestorMap;

	private JLabel mapLevelLabel;

	/**
	 * Holds the level strings "0" to "99", each at the index equal to its level.
	 */
	private JComboBox mapLevelBox;

	private JLabel fileNameLabel;

	/**
	 * Display of the chosen data map file location; kept disabled apart from the span of a search.
	 */
	private JTextField fileNameField;

	private JPanel m_relationshipPanel;

	private JPanel m_datamapFileLocPanel;

	private JPanel m_enableAncestorMapPanel;

	private JPanel m_ancestorMapLevelPanel;

	private JPanel m_ancestorDMActPanel;

	private JPanel m_newStuffLocPanel;

	private JPanel m_useNewStuffPanel;

	private JLabel m_useFolderLabel;

	private JRadioButton m_useNewstuffBtn;

	private JRadioButton m_useNoneBtn;

	private JRadioButton m_useOtherFolderBtn;

	private ButtonGroup m_groupOfFolderButton;

	private JLabel m_useOtherFolderLocLabel;

	private JPanel m_useOtherFolderPanel;

	/**
	 * Shows the display string of the output folder.
	 */
	private JTextField m_folderNameField;

	private JButton m_folderSearchButton;

	/**
	 * Last folder returned by the folder search dialog.
	 */
	private TCComponentFolder m_folderComp;

	private String m_uIDFolder;

	/**
	 * Uid saved for the other-folder option, taken from the stored preference or the folder
	 * dialog; the folder dialog is also seeded with it.
	 */
	private String m_uidFolderStr;

	private JButton m_datamapfileSearchButton;

	/**
	 * Log dataset name, saved only while the log option is checked and the text is not blank.
	 */
	private JTextField m_structureMapLogField;

	private JLabel m_structureMapLabel;

}
