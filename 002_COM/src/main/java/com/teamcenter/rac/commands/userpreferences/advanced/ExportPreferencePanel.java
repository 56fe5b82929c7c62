package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

@SuppressWarnings({ "nls" })
public class ExportPreferencePanel extends AbstractPreferenceOperationsPanel {
	private iTextArea m_detailsTextArea;
	private iTextField m_exportFileNameTextField;
	private iButton m_browseButton, m_exportButton;
	private iComboBox m_locationComboBox;
	private JCheckBox m_openOnExportCheckBox;
	private iComboBox m_categoriesComboBox;
	private boolean m_opacity = true;
	private boolean m_isLocationComboBoxLoaded = false;
	private JPanel m_exportFileNamePanel, m_openOnExportPanel;
	private boolean m_areAllWidgetsInitialized;

	public ExportPreferencePanel(AbstractPreferenceListPanel preferenceListPanel) {
		super(preferenceListPanel);
		// Must run before initializePanel, since every widget created there reads m_opacity.
		this.m_opacity = preferenceListPanel.isOpaqueMode();
		initializePanel();
	}

	// Falls back to the user location label when the box is absent. When no item is selected it
	// uses the typed text instead.
	public String getSelectedLocation() {
		String selectedLocation = TCPreferenceLocation.USER_LOCATION.displayName();

		if (null != this.m_locationComboBox) {
			selectedLocation = (String) this.m_locationComboBox.getSelectedItem();
			if (selectedLocation == null || selectedLocation.isEmpty()) {
				selectedLocation = this.m_locationComboBox.getTextField().getText();
			}
		}

		return selectedLocation;
	}

	protected String getSelectedFileName() {
		return this.m_exportFileNameTextField.getText().trim();
	}

	protected void startExportOperation() {
		AbstractAIFOperation exportOperation = new AbstractAIFOperation(this.registry.getString("exportingPreferences.MESSAGE")) {

			@Override
			public void executeOperation() {
				try {
					// The name is trimmed the same way it is passed to exportPreferences, so the
					// existence check tests the file that would be written.
					if (new File(ExportPreferencePanel.this.getSelectedFileName()).exists()) {
						// A result of 1 from the confirmation dialog aborts the export and leaves
						// the existing file untouched.
						if (ConfirmationDialog.post(getCurrentDesktop(),
								ExportPreferencePanel.this.registry.getString("exportPreference.TITLE"),
								ExportPreferencePanel.this.registry.getString("fileExists.MESSAGE"), false) == 1) {
							return;
						}
					}

					// An empty array asks the service for all categories. That is sent when
					// nothing is selected or when the only selection is the all-categories entry;
					// otherwise each selected item's string is sent.
					String selection[] = null;
					if (ExportPreferencePanel.this.m_categoriesComboBox.getSelectedIndex() >= 0) {
						Object[] selectedObjects = ExportPreferencePanel.this.m_categoriesComboBox.getSelectedItems();
						selection = new String[selectedObjects.length];

						if (selectedObjects.length == 1 && selectedObjects[0]
								.equals(ExportPreferencePanel.this.registry.getString("exportAllCategories.NAME"))) {
							selection = new String[0];
						} else {
							for (int i = 0; i < selectedObjects.length; i++) {
								selection[i] = selectedObjects[i].toString();
							}
						}
					} else {
						selection = new String[0];
					}

					TCPreferenceService preferenceService = ExportPreferencePanel.this.session.getPreferenceService();
					String[] definitionNames = selection;

					// The display label is mapped back to a location and only the first match is
					// used. The Export button stays disabled until the box is loaded, and loading
					// selects a real location in place of the placeholder.
					TCPreferenceLocation preferenceLocation = TCPreferenceLocation
							.convertToLocationFromDisplayLabel(ExportPreferencePanel.this.session,
									ExportPreferencePanel.this.getSelectedLocation())[0];
					File exportFile = preferenceService.exportPreferences(preferenceLocation, definitionNames,
							ExportPreferencePanel.this.getSelectedFileName());

					// A null result posts nothing, so neither the success box nor open-on-export
					// happens.
					if (exportFile != null) {
						MessageBox.post(
								ExportPreferencePanel.this.registry.getStringWithSubstitution(
										"exportSuccess.MESSAGE",
										exportFile.getAbsolutePath()),
								ExportPreferencePanel.this.registry.getString("exportSuccess.TITLE"), 2);

						// load in file if set to do so
						if (ExportPreferencePanel.this.m_openOnExportCheckBox.isSelected() && exportFile.exists()) {
							openOnExport(exportFile);
						}
					}
				} catch (TCException e) {
					// The stack trace is printed only when the prefsindb debug flag is on; the
					// error box is always shown.
					if (Debug.isOn("prefsindb")) {
						e.printStackTrace();
					}

					MessageBox.post(e);
				}
			}
		};
		// The export is queued, not run here, so the caller returns before the export finishes.
		this.session.queueOperation(exportOperation);
	}

	private void initializePanel() {

		/** Detail Panel/Text Area code */
		// Create text area and display high level description text of the
		// operation in Text Area.
		this.m_detailsTextArea = new iTextArea(4, 1);
		this.m_detailsTextArea.setLineWrap(true);
		this.m_detailsTextArea.setWrapStyleWord(true);

		this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
				+ this.registry.getString("exportSelectLocationHeader.NAME"));
		// Disabled so the details are display-only; the disabled color below keeps them readable.
		this.m_detailsTextArea.setEnabled(false);
		this.m_detailsTextArea.setDisabledTextColor(Color.GRAY);
		this.m_detailsTextArea.setMargin(new Insets(0, 2, 0, 0));
		setReadOnlyComponents(this.m_detailsTextArea, false);

		// -------------------------------------------------------------------------------------
		// Details Scroll Pane
		// -------------------------------------------------------------------------------------
		JScrollPane areaScrollPane = new JScrollPane(this.m_detailsTextArea);
		areaScrollPane.setOpaque(this.m_opacity);
		areaScrollPane.getViewport().setOpaque(this.m_opacity);

		// Preferences will be exported into the specified .XML file. The file
		// is entered/selected by the user at this point.
		FilterDocument filter = new FilterDocument(1024, this.session.getServerEncodingName());
		this.m_exportFileNameTextField = new iTextField(filter, "", 32, 1024, true, null);
		this.m_exportFileNameTextField.setToolTipText(this.registry.getString("exportFileName.TOOLTIP"));

		// The file name is revalidated on every key release, so the Export button follows the text
		// as it is typed.
		this.m_exportFileNameTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				ExportPreferencePanel.this.validateButtonState();
			}
		});
		JLabel fileNameLabel = new JLabel(this.registry.getString("exportFileName.NAME"));
		fileNameLabel.setOpaque(this.m_opacity);

		// ---------------------------------------------------------------------------------------
		// Browse button
		// ---------------------------------------------------------------------------------------

		final JFileChooser fileDlg = new JFileChooser();
		fileDlg.setApproveButtonText(this.registry.getString("export.NAME"));
		fileDlg.setDialogTitle(this.registry.getString("exportPreference.TITLE"));

		this.m_browseButton = new iButton(this.registry.getImageIcon("browse.ICON"));
		this.m_browseButton.setOpaque(this.m_opacity);
		this.m_browseButton.setToolTipText(this.registry.getString("exportBrowse.TOOLTIP"));
		this.m_browseButton.setMargin(new Insets(0, 0, 0, 0));

		this.m_browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				Frame parentDesktopFrame = Utilities.getCurrentFrame();

				// Only an approved dialog lets the selected file replace the field.
				if (fileDlg.showOpenDialog(parentDesktopFrame) != JFileChooser.APPROVE_OPTION) {
					return;
				}

				File selectedFile = fileDlg.getSelectedFile();
				// A null selected file means no file was chosen, and the field is left as it was.
				if (selectedFile == null) {
					return;
				}

				ExportPreferencePanel.this.m_exportFileNameTextField.setText(selectedFile.getAbsolutePath());
				ExportPreferencePanel.this.validateButtonState();
			}
		});

		// Horizontal Layout is used to display file name and browse button in
		// one line.
		this.m_exportFileNamePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0)) {
			// Enabling or disabling this panel cascades to its children and grays out disabled
			// text, so the whole row follows validateButtonState.
			@Override
			public void setEnabled(boolean isEnabled) {
				super.setEnabled(isEnabled);
				for (Component component : getComponents()) {
					component.setEnabled(isEnabled);
					if ((component instanceof JTextField) && (!isEnabled)) {
						((JTextField) component).setDisabledTextColor(Color.GRAY);
					} else if ((component instanceof iTextField) && (!isEnabled)) {
						((iTextField) component).setDisabledTextColor(Color.GRAY);
					} else if ((component instanceof iComboBox) && (!isEnabled)) {
						((iComboBox) component).getTextField().setDisabledTextColor(Color.GRAY);
					}
				}
			}
		};
		this.m_exportFileNamePanel.setOpaque(this.m_opacity);

		Border emptyBorder = BorderFactory.createEmptyBorder();
		this.m_exportFileNamePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
				this.registry.getString("exportFileName.NAME")));

		this.m_exportFileNamePanel.add("right.bind", this.m_browseButton);
		this.m_exportFileNamePanel.add("unbound.bind", this.m_exportFileNameTextField);

		// Categories combo box. Get all the categories from the preferences
		// service.
		this.m_categoriesComboBox = new iComboBox() {
			@Override
			public void loadSelectionItems() {
				// Loading replaces the all-categories placeholder with the service's category list
				// and selects the first entry.
				ExportPreferencePanel.this.m_categoriesComboBox.removeAllItems();
				ExportPreferencePanel.this.m_categoriesComboBox
						.addItems(ExportPreferencePanel.this.preferenceService.askAllCategories());
				ExportPreferencePanel.this.m_categoriesComboBox.setSelectedIndex(0);
				ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setCaretPosition(0);
			}
		};

		// When user sets focus out of the editable Combo Box then if there is
		// valid selection from Combo Box it will be kept otherwise ALL
		// Categories will be set in the text field. Setting caret position to
		// Zero will make the text/category name always visible.
		this.m_categoriesComboBox.getTextField().addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {
				// On focus loss, a selection not found among the items, or an empty text, falls
				// back to the all-categories text. Caret position 0 keeps the start of a long name
				// visible.
				boolean isValidSelection = false;
				String currentlySelectedCategory = (String) ExportPreferencePanel.this.m_categoriesComboBox
						.getSelectedItem();
				Object[] allCategories = ExportPreferencePanel.this.m_categoriesComboBox.getItems();
				if (null != allCategories) {
					for (Object everyCategory : allCategories) {
						if (currentlySelectedCategory.equals(everyCategory.toString())) {
							isValidSelection = true;
							break;
						}
					}
				}
				if (!isValidSelection || ExportPreferencePanel.this.m_categoriesComboBox.getTextField().getText()
						.isEmpty()) {
					ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setText(
							ExportPreferencePanel.this.registry.getString("exportAllCategories.NAME"));
				}

				ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setCaretPosition(0);
			}

			@Override
			public void focusGained(FocusEvent event) {
				// Clears the all-categories text on focus so the user can type a category without
				// deleting it first.
				if (ExportPreferencePanel.this.m_categoriesComboBox.getTextField().getText()
						.equals(ExportPreferencePanel.this.registry.getString("exportAllCategories.NAME"))) {
					ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setText("");
				}

				ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setCaretPosition(0);
			}

		});

		this.m_categoriesComboBox.setMultipleSelect(true);
		this.m_categoriesComboBox.setOpaque(this.m_opacity);
		// Disable this Combo Box by default so that only when the
		// site (COTS) location is selected this combo box is enabled.
		this.m_categoriesComboBox.getTextField().setEnabled(false);
		this.m_categoriesComboBox.getTextField().setDisabledTextColor(Color.GRAY);
		this.m_categoriesComboBox.addItem(this.registry.getString("exportAllCategories.NAME"));
		this.m_categoriesComboBox.setSelectedIndex(0);
		this.m_categoriesComboBox.setEnabled(false);

		this.m_categoriesComboBox.setEditable(true);
		this.m_categoriesComboBox.setAutoCompleteSuggestive(true);
		this.m_categoriesComboBox.getTextField().setCaretPosition(0);

		// Add Item Listener and save it as reference for later deregistration
		// when we recycle this panel.
		this.m_categoryChangeService = addCategoryChangeListener(this.m_categoriesComboBox);

		// Location combo box. This combo box is used to display different
		// levels of preference locations.
		// You may query each level of preference location by specifying the
		// location string.
		this.m_locationComboBox = new iComboBox() {
			@Override
			public void loadSelectionItems() {
				ExportPreferencePanel.this.m_locationComboBox.removeAllItems();
				ExportPreferencePanel.this.m_locationComboBox.addItem(
						TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(
								ExportPreferencePanel.this.session,
								TCPreferenceService.TCPreferenceLocation.USER_LOCATION));
				ExportPreferencePanel.this.m_locationComboBox.addItem(
						TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(
								ExportPreferencePanel.this.session,
								TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION));
				ExportPreferencePanel.this.m_locationComboBox.addItem(
						TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(
								ExportPreferencePanel.this.session,
								TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION));
				ExportPreferencePanel.this.m_locationComboBox.addItem(
						TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(
								ExportPreferencePanel.this.session,
								TCPreferenceService.TCPreferenceLocation.COTS_LOCATION));
				ExportPreferencePanel.this.m_locationComboBox.setSelectedIndex(0);
				ExportPreferencePanel.this.m_locationComboBox.setAutoCompleteSuggestive(false);
				ExportPreferencePanel.this.m_locationComboBox.setEditable(false);

				// Set only after setSelectedIndex(0), so the selection event fired during loading
				// is ignored. Set before validateButtonState so that call enables the file name
				// panel and the open-on-export panel.
				ExportPreferencePanel.this.m_isLocationComboBoxLoaded = true;

				ExportPreferencePanel.this.validateButtonState();
			}
		};

		// The combo box is non-editable because if it is editable the user can
		// enter any string that is not supported by the service as a location
		// string.
		this.m_locationComboBox.setAutoCompleteSuggestive(false);
		this.m_locationComboBox.setEditable(false);

		ActionListener comboBoxActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Events fired while the box holds only the placeholder, or while it is being
				// filled, are skipped by the loaded flag. Without this check, the placeholder
				// selection would reset the categories box.
				if (event.getSource() == ExportPreferencePanel.this.m_locationComboBox
						&& ExportPreferencePanel.this.m_isLocationComboBoxLoaded) {
					// Index 3 is the site (COTS) entry, the fourth label added in the location
					// loadSelectionItems after user, role and group. Reordering those addItem
					// calls changes which location enables the categories box.
					if (ExportPreferencePanel.this.m_locationComboBox.getSelectedIndex() == 3) {
						ExportPreferencePanel.this.m_categoriesComboBox.setEnabled(true);
						ExportPreferencePanel.this.m_categoriesComboBox.setSelectedIndex(0);

					} else {
						ExportPreferencePanel.this.m_categoriesComboBox.setEnabled(false);
						ExportPreferencePanel.this.m_categoriesComboBox.getTextField()
								.setDisabledTextColor(Color.GRAY);
						ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setText(
								ExportPreferencePanel.this.registry.getString("exportAllCategories.NAME"));
					}
					ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setCaretPosition(0);
					ExportPreferencePanel.this.validateButtonState();
				}
			}
		};
		this.m_locationComboBox.setMandatory(true);
		this.m_locationComboBox.addActionListener(comboBoxActionListener);
		this.m_locationComboBox.setOpaque(this.m_opacity);
		this.m_locationComboBox.setPreferredSize(new Dimension(150, 20));
		this.m_locationComboBox.addItem(this.registry.getString("selectALocation.NAME"));

		// Cleared before selecting the placeholder so the action listener, already registered
		// above, ignores this first selection event.
		this.m_isLocationComboBoxLoaded = false;
		this.m_locationComboBox.setSelectedIndex(0);

		// label for location combo box
		JLabel labelLocation = new JLabel(this.registry.getString("exportLocation.NAME"));
		labelLocation.setOpaque(this.m_opacity);
		labelLocation.repaint();
		labelLocation.setLabelFor(this.m_locationComboBox);
		// 10 is SwingConstants.LEADING.
		labelLocation.setHorizontalTextPosition(10);

		// Use Grid Bagged Layout - Filter location and category
		JPanel filtersPanel = new JPanel(new GridBagLayout());
		PrefGBC grid = new PrefGBC(0, 0);

		// Filter location combo box
		grid.anchor = 21;
		grid.insets = new Insets(10, 10, 10, 10);
		filtersPanel.add(labelLocation, grid);

		grid.gridx = 1;
		grid.gridy = 0;
		grid.insets = new Insets(0, 0, 0, 0);
		filtersPanel.add(this.m_locationComboBox, grid);

		// Filter Category combo box
		// The editable category combo box is int eh second row. It spans
		// horizontally and may occupy two columns of the grid.
		grid.gridx = 0;
		grid.gridy = 1;
		grid.gridwidth = 2;
		grid.setFill(2);
		grid.insets = new Insets(0, 10, 0, 0);
		filtersPanel.add(this.m_categoriesComboBox, grid);

		// To remove weird vertical gap between the combo box and adjacent
		// panel add the vertical glue to the panel.
		PrefGBC verticalGlue = new PrefGBC(2, 2);
		verticalGlue.setWeight(1.0D, 1.0D);
		verticalGlue.setSpan(0, 0);
		// 17 is GridBagConstraints.WEST, and fill 1 below is BOTH, so the glue absorbs the spare
		// space.
		verticalGlue.anchor = 17;
		verticalGlue.fill = 1;

		filtersPanel.add(Box.createVerticalGlue(), verticalGlue);

		filtersPanel.setOpaque(this.m_opacity);
		filtersPanel.setBorder(this.preferenceListPanel.createTitledOvalBorder("Filters"));

		/** Open On Export check box or Open file check box. */
		this.m_openOnExportCheckBox = new JCheckBox(this.registry.getString("openOnExport.NAME"));
		this.m_openOnExportCheckBox.setToolTipText(this.registry.getString("openOnExport.TOOLTIP"));
		this.m_openOnExportCheckBox.setOpaque(this.m_opacity);
		// Horizontal Layout holds the open on export check box.
		this.m_openOnExportPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0)) {
			// Cascades enable state to the check box, so the option is unavailable until a
			// location is loaded.
			@Override
			public void setEnabled(boolean isEnabled) {
				super.setEnabled(isEnabled);
				for (Component component : getComponents()) {
					component.setEnabled(isEnabled);
				}
			}
		};
		this.m_openOnExportPanel.setOpaque(this.m_opacity);
		this.m_openOnExportPanel.add("left.bind", this.m_openOnExportCheckBox);

		/**
		 * Main Panel. Contains the details, filters, file name and open on
		 * export panels.
		 **/
		JPanel contentPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder());
		contentPanel.setOpaque(this.m_opacity);
		contentPanel.add("top.bind.top.left", areaScrollPane);
		contentPanel.add("left.unbind", filtersPanel);
		contentPanel.add("top.bind", this.m_exportFileNamePanel);
		contentPanel.add("top.bind", this.m_openOnExportPanel);

		JScrollPane exportImportScrollPane = new JScrollPane();
		exportImportScrollPane.setOpaque(this.m_opacity);
		exportImportScrollPane.getViewport().setOpaque(this.m_opacity);

		exportImportScrollPane.getViewport().add(contentPanel);
		exportImportScrollPane.setBorder(BorderFactory.createEmptyBorder());

		// Buttons will be displayed at the bottom of area import/export panel
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.setOpaque(this.m_opacity);

		this.m_exportButton = new iButton(this.registry.getString("export.NAME"),
				this.registry.getImageIcon("exportFile.ICON"));
		this.m_exportButton.setToolTipText(this.registry.getString("exportPreference.TOOLTIP"));
		this.m_exportButton.setOpaque(this.m_opacity);
		this.m_exportButton.setMargin(new Insets(0, 5, 0, 5));
		this.m_exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent anEvent) {
				// The operation only gets queued at this point. The category updates below run at
				// once, without waiting for the export.
				ExportPreferencePanel.this.startExportOperation();

				// After an export the categories box is re-enabled only for the site location, and
				// its text field is left disabled.
				if (ExportPreferencePanel.this.m_locationComboBox.getSelectedIndex() == 3) {
					ExportPreferencePanel.this.m_categoriesComboBox.setEnabled(true);
				}

				ExportPreferencePanel.this.m_categoriesComboBox.getTextField().setEnabled(false);
			}
		});

		buttonPanel.add(this.m_exportButton);

		// Add Import/Export Scroll Pane and Buttons to the main customizable
		// Import/Export Panel
		setLayout(new VerticalLayout(5, 5, 5, 5, 5));
		setOpaque(this.m_opacity);
		// The buttons are bound to the bottom; the scroll pane takes the remaining height.
		add("bottom.bind", buttonPanel);
		add("unbound.bind", exportImportScrollPane);

		// As you have completed creation of all Export components call this API
		// which leads us for validating the button state
		this.m_areAllWidgetsInitialized = true;

		// The location box is not loaded yet, so this first pass disables the file name panel, the
		// open-on-export panel and the Export button, and shows the select-location text.
		this.validateButtonState();
	}

	// This function validates the Export button state and the details text
	// based on the selections made by the user in the panel
	private void validateButtonState() {
		// Listeners and loadSelectionItems can call this while initializePanel is still building
		// widgets. The flag is set only at the end of initializePanel, so no field used below is
		// null here.
		if (!this.m_areAllWidgetsInitialized) {
			return;
		}

		String strExportFileName = this.m_exportFileNameTextField.getText();

		if (this.m_isLocationComboBoxLoaded) {
			this.m_exportFileNamePanel.setEnabled(true);
			this.m_openOnExportPanel.setEnabled(true);

			// An empty name and an invalid name both keep Export disabled. Only the details text
			// differs, so the user sees why.
			if (!strExportFileName.isEmpty()) {
				if (isFilenameValid(strExportFileName) == false) {
					// Disable the Export button
					this.m_exportButton.setEnabled(false);

					this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
							+ this.registry.getString("exportInvalidCharHeader.NAME"));
				} else {
					// Enable the export button
					this.m_exportButton.setEnabled(true);

					// The categories box is enabled only for the site location, so this picks
					// between the category-selection text and the non-site text.
					if (this.m_categoriesComboBox.isEnabled()) {
						this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
								+ this.registry.getString("exportSelectCategoriesHeader.NAME") + "\n"
								+ this.registry.getString("exportClickExportHeader.NAME"));
					}

					else {
						this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
								+ this.registry.getString("exportNonSiteLocationHeader.NAME") + "\n"
								+ this.registry.getString("exportClickExportHeader.NAME"));
					}
				}
			} else {
				// Preference Export Location/Filename is not selected,
				// so keep the Export button disabled
				this.m_exportButton.setEnabled(false);
				if (this.m_categoriesComboBox.isEnabled()) {
					this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
							+ this.registry.getString("exportSelectCategoriesHeader.NAME") + "\n"
							+ this.registry.getString("exportSelectFileHeader.NAME"));
				} else {
					this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
							+ this.registry.getString("exportNonSiteLocationHeader.NAME") + "\n"
							+ this.registry.getString("exportSelectFileHeader.NAME"));
				}
			}
		} else {
			// Disable this file name panel, open on export check box panel and
			// Export button
			this.m_exportFileNamePanel.setEnabled(false);
			this.m_openOnExportPanel.setEnabled(false);
			this.m_exportButton.setEnabled(false);
			this.m_detailsTextArea.setText(this.registry.getString("exportHeader.NAME") + "\n"
					+ this.registry.getString("exportSelectLocationHeader.NAME"));
		}
	}

	// Open the exported file with the application registered for XML
	private void openOnExport(final File fileToOpen) {
		if (fileToOpen == null || !fileToOpen.exists()) {
			return;
		}

		// Deferred to the Swing event thread because this is reached from inside the queued export
		// operation.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Opened through the application registered for the text/xml type.
				AIFShell exportedFileShell = new AIFShell("text/xml", fileToOpen.getAbsolutePath());
				exportedFileShell.start();
			}
		});
	}

	private boolean isFilenameValid(String filename) {
		String invalidChars = "*?\"<>|"; //$NON-NLS-1$
		char[] chars = filename.toCharArray(); // create character array from
												// filename to check

		for (int i = 0; i < chars.length; i++) // travers through the character
												// array and check if any
												// character is an invalid
												// character
		{
			// Rejects * ? " < > |, control characters below 32 (tab and newline included), and 127
			// to 159 (DEL and the C1 controls). Slashes, backslashes and colons pass, so an
			// absolute path from the browse dialog stays valid. For example, "a?.xml" fails and
			// "C:\prefs\a.xml" passes.
			if ((invalidChars.indexOf(chars[i]) >= 0 || chars[i] < 32) || ((chars[i] > 126) && (chars[i] < 160))) {
				return false; // no need to check further, first found bad char
								// will trigger error
			}
		}
		return true;

	}

}
