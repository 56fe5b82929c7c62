/*
 * Builds a preferences panel for CAE packages with three option groups: whether output goes to the
 * chosen location folder or to a subfolder, whether a detailed package log is kept and under what
 * dataset name, and whether pasted output is an item or an item revision. The constructor lays out
 * the widgets first and only then reads the stored values into them, so initPanel must run before
 * readPreferences. Reading records each preference's starting value in initialPreferences.
 * savePreferences later turns the widget states into name/value/location arrays in vectorToSave,
 * with some entries filtered against that snapshot by validateSavePreferences.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.search.CAESearchDialogPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CAEPackagesPanel extends AbstractPreferencesPanel
{
  /**
   * Registry for this panel; it supplies the group title and creates the search command by its
   * key.
   */
  protected final Registry m_reg;
  /**
   * Passed unchanged as the first argument to the search command.
   */
  protected Frame m_frame;
  protected JPanel m_mainPanel;
  protected JPanel m_sub02;
  protected TCSession m_sessionInfo;
  /**
   * Raw string of the last preference read by either preference getter; each call overwrites it,
   * and getPreferenceSetting returns it when no display text is found.
   */
  protected String m_realName;
  /**
   * Shares one ButtonGroup with m_radSubFolder, so selecting one clears the other; the
   * location-folder button starts selected.
   */
  private JRadioButton m_radLocationFolder;
  private JRadioButton m_radSubFolder;
  private JCheckBox m_persistCAEPackageDetailsLog;
  private JTextField m_CAEPackageLogDatasetName;
  private JLabel m_CAEPackageLogDatasetNameLabel;
  /**
   * Filled from CAE_package_log_dataset_name only when the persist preference is true, or through
   * setDetailsLogname; savePreferences reads the text field, not this value.
   */
  private String m_detailsLogName;
  /**
   * Shares one ButtonGroup with m_pasteItemRevision; the item button starts selected.
   */
  private JRadioButton m_pasteItem;
  private JRadioButton m_pasteItemRevision;

  public CAEPackagesPanel(TCSession session)
  {
    super(session);
    this.m_reg = Registry.getRegistry(this);

    this.m_sessionInfo = session;
    initPanel();
    readPreferences();
  }

  public String getDetailsLogName() {
    return this.m_detailsLogName; }

  public void setDetailsLogname(String detailsLogName)
  {
    this.m_detailsLogName = detailsLogName;
  }

  /**
   * Stacks the three titled groups top to bottom in m_mainPanel and centres that panel in this
   * one.
   */
  protected void initPanel()
  {
    this.m_mainPanel = new JPanel();
    this.m_mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));

    this.m_sub02 = new JPanel(new VerticalLayout());

    TitledBorder label02 = new TitledBorder(BorderFactory.createEtchedBorder(), this.m_reg.getString("packages.TITLE"));
    this.m_sub02.setBorder(label02);

    JPanel panelFolderForOutput = new JPanel(new VerticalLayout());
    TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("panelFolderForOutput.LABEL"));
    panelFolderForOutput.setBorder(titledBorder);

    JPanel panelPersistCAEPackageDetailsLog = new JPanel(new VerticalLayout());
    titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("caePackagePersistLog.LABEL"));
    panelPersistCAEPackageDetailsLog.setBorder(titledBorder);
    this.m_persistCAEPackageDetailsLog = new JCheckBox(r.getString("caePackageDetailedLog.LABEL"), false);
    this.m_CAEPackageLogDatasetNameLabel = new JLabel(r.getString("caePackageLogDatasetName.LABEL"));
    // The name field's document is a FilterDocument built from the session's default maximum name
    // size and the server encoding name.
    FilterDocument filterDocument = new FilterDocument(TCConstants.getDefaultMaxNameSize(this.m_sessionInfo), TCSession.getServerEncodingName(this.m_sessionInfo));
    this.m_CAEPackageLogDatasetName = new JTextField(filterDocument, "", 28);
    // With no stored value the field shows the built-in default name; readPreferences may
    // overwrite this later.
    String CAEPackageLogDatasetNamePrefValue = getPreferenceService().getStringValue("CAE_package_log_dataset_name");
    if (CAEPackageLogDatasetNamePrefValue == null)
      CAEPackageLogDatasetNamePrefValue = "CAE Package Summary Log";
    this.m_CAEPackageLogDatasetName.setText(CAEPackageLogDatasetNamePrefValue);

    JPanel p1 = new JPanel(new HorizontalLayout());

    JPanel pLeft = new JPanel();
    JPanel pRight = new JPanel(new VerticalLayout());
    JLabel lblOption = new JLabel(r.getString("lblOptions.LABEL"));
    ButtonGroup binButtonGroup2 = new ButtonGroup();
    this.m_radLocationFolder = new JRadioButton(r.getString("btnLocationFolder.LABEL"));
    this.m_radLocationFolder.setSelected(true);
    this.m_radSubFolder = new JRadioButton(r.getString("btnSubFolder.LABEL"));
    binButtonGroup2.add(this.m_radLocationFolder);
    binButtonGroup2.add(this.m_radSubFolder);
    pRight.add("top.bind.right.top", this.m_radLocationFolder);
    pRight.add("top.bind.right.top", this.m_radSubFolder);

    pLeft.add("1.1.LEFT.TOP", lblOption);
    p1.add("1.1.LEFT.TOP", pLeft);
    p1.add("1.2.LEFT.TOP", pRight);

    JPanel panelCAEPackageLogDatasetName = new JPanel(new HorizontalLayout());
    panelCAEPackageLogDatasetName.add("1.1.LEFT.TOP", this.m_CAEPackageLogDatasetNameLabel);
    panelCAEPackageLogDatasetName.add("1.2.LEFT.TOP", this.m_CAEPackageLogDatasetName);

    panelFolderForOutput.add("1.1.top.unbound", p1);
    panelPersistCAEPackageDetailsLog.add("1.2.top.unbound", this.m_persistCAEPackageDetailsLog);
    panelPersistCAEPackageDetailsLog.add("1.3.top.unbound", panelCAEPackageLogDatasetName);

    // Enables the dataset-name label and field exactly while the persist checkbox is ticked, so a
    // name can only be typed when the log is to be kept.
    this.m_persistCAEPackageDetailsLog.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        if (CAEPackagesPanel.this.m_persistCAEPackageDetailsLog.isSelected()) {
          CAEPackagesPanel.this.m_CAEPackageLogDatasetNameLabel.setEnabled(true);
          CAEPackagesPanel.this.m_CAEPackageLogDatasetName.setEnabled(true);
        }
        else {
          CAEPackagesPanel.this.m_CAEPackageLogDatasetNameLabel.setEnabled(false);
          CAEPackagesPanel.this.m_CAEPackageLogDatasetName.setEnabled(false);
        }
      }

    });
    JPanel pastePanel = new JPanel(new VerticalLayout());
    JPanel pastePanel1 = new JPanel(new HorizontalLayout());
    TitledBorder pasteBorder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("pasteOutputOptions.LABEL"));
    pastePanel.setBorder(pasteBorder);
    ButtonGroup pasteOptions = new ButtonGroup();
    this.m_pasteItem = new JRadioButton(r.getString("btnItem.Label")); this.m_pasteItem.setSelected(true);
    this.m_pasteItemRevision = new JRadioButton(r.getString("btnItemRevision.Label"));
    pasteOptions.add(this.m_pasteItem);
    pasteOptions.add(this.m_pasteItemRevision);
    pastePanel1.add("top.bind.right.top", this.m_pasteItem);
    pastePanel1.add("top.bind.right.top", this.m_pasteItemRevision);

    pastePanel.add("1.1.LEFT.TOP", pastePanel1);

    // Each option widget is linked to the preference it edits; both buttons of a radio pair share
    // one preference name, and the dataset name is linked through its row panel.
    linkComponentToPref(lblOption, "CAE_packages_create_subfolder");
    linkComponentToPref(this.m_radLocationFolder, "CAE_packages_create_subfolder");
    linkComponentToPref(this.m_radSubFolder, "CAE_packages_create_subfolder");
    linkComponentToPref(this.m_persistCAEPackageDetailsLog, "CAE_persist_package_log");
    linkComponentToPref(panelCAEPackageLogDatasetName, "CAE_package_log_dataset_name");
    linkComponentToPref(this.m_pasteItem, "CAE_packages_paste_output_options");
    linkComponentToPref(this.m_pasteItemRevision, "CAE_packages_paste_output_options");
    this.m_mainPanel.add("top.bind.right.top", panelFolderForOutput);

    this.m_mainPanel.add("top.bind.right.top", panelPersistCAEPackageDetailsLog);
    this.m_mainPanel.add("top.bind.right.top", pastePanel);
    // Disabled to match the unticked checkbox; loadCAEPackagePreferences enables them again when
    // CAE_persist_package_log is true.
    this.m_CAEPackageLogDatasetNameLabel.setEnabled(false);
    this.m_CAEPackageLogDatasetName.setEnabled(false);
    setLayout(new BorderLayout());
    add("Center", this.m_mainPanel);
  }

  /**
   * Creates the registry's openSearchCommand for a single ItemRevision selection, passing this
   * panel as the last argument, and runs it modally; any failure, including a failed lookup or
   * cast, is shown in a message box rather than thrown.
   */
  protected void invokeSearch()
  {
    Object[] objects = { this.m_frame, this.m_sessionInfo, "ItemRevision", "ItemRevision", CAESearchDialogPanel.SINGLE_SELECTION, this };
    try
    {
      AbstractAIFCommand command = (AbstractAIFCommand)this.m_reg.newInstanceFor("openSearchCommand", objects);
      command.executeModal();
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
  }

  /**
   * Same as invokeSearch, but the command searches Folder objects.
   */
  protected void invokeFolderSearch()
  {
    Object[] objects = { this.m_frame, this.m_sessionInfo, "Folder", "Folder", CAESearchDialogPanel.SINGLE_SELECTION, this };
    try
    {
      AbstractAIFCommand command = (AbstractAIFCommand)this.m_reg.newInstanceFor("openSearchCommand", objects);
      command.executeModal();
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
  }

  /**
   * Loads the three options in a fixed order; the dataset name has no step of its own and is
   * loaded inside the persist-log step.
   */
  public void readPreferences()
  {
    loadCAEPackagePreferences("CAE_packages_create_subfolder");
    loadCAEPackagePreferences("CAE_persist_package_log");
    loadCAEPackagePreferences("CAE_packages_paste_output_options");
  }

  protected void loadCAEPackagePreferences(String prefsName)
  {
    String sPref = null;
    Boolean persist_package_log = Boolean.valueOf(false);

    // sPref is null only when the preference has no string value; otherwise it is the resolved
    // component's display text or the raw value. The call also appends the starting value to
    // initialPreferences.
    sPref = getPreferenceSetting(prefsName, false, sPref);

    // persist_package_log stays false for the other two names, so the dataset-name block below
    // runs only while loading CAE_persist_package_log.
    if (prefsName.equals("CAE_persist_package_log")) {
      persist_package_log = getPreferenceService().getLogicalValue("CAE_persist_package_log");
      this.m_persistCAEPackageDetailsLog.setSelected(persist_package_log.booleanValue());
    }
    if (persist_package_log.booleanValue()) {
      // Called for its side effect of recording the dataset name's starting value in
      // initialPreferences; the returned display string is discarded.
      getPreferenceSetting("CAE_package_log_dataset_name", false, null);
      this.m_detailsLogName = getPreferenceService().getStringValue("CAE_package_log_dataset_name");
      // A null stored name keeps the field's current text, such as the built-in default.
      if (this.m_detailsLogName != null)
        this.m_CAEPackageLogDatasetName.setText(this.m_detailsLogName);
      this.m_CAEPackageLogDatasetName.setEnabled(true);
      this.m_CAEPackageLogDatasetNameLabel.setEnabled(true);
    }
    // A missing or empty value skips both branches. For the subfolder option the location folder
    // is then selected, while the paste option keeps its initial item selection.
    if ((sPref != null) && (sPref.length() > 0)) {
      if (prefsName.equals("CAE_packages_create_subfolder")) {
        // For example, a stored true selects the subfolder button and a stored false selects the
        // location folder.
        boolean subfolder_pref = getPreferenceService().getLogicalValue(prefsName);
        this.m_radLocationFolder.setSelected(!subfolder_pref);
        this.m_radSubFolder.setSelected(subfolder_pref);
      }
      if (prefsName.equals("CAE_packages_paste_output_options"))
      {
        String pasteOutput = getPreferenceService().getStringValue("CAE_packages_paste_output_options");
        // Only the exact string "ItemRevision" selects the revision button; any other value, such
        // as "Item", selects the item button.
        if (pasteOutput.equals("ItemRevision"))
          this.m_pasteItemRevision.setSelected(true);
        else
          this.m_pasteItem.setSelected(true);
      }
    }
    else if (prefsName.equals("CAE_packages_create_subfolder"))
    {
      this.m_radLocationFolder.setSelected(true);
    }
  }

  // The third argument is not used; the display string falls back to the raw preference value.
  protected String getPreferenceSetting(String itemName, boolean getText, String itemRevisionString) {
    // Resolves the stored string to a component. When getText is true the text service supplies
    // the display string; otherwise a resolved item revision's display string is used. A
    // TCException is shown and the raw value is used instead.
    String displayString = null;
    String revName = getPreferenceService().getStringValue(itemName);
    this.m_realName = revName;
    if (revName != null) {
      try {
        TCComponent comp = this.m_sessionInfo.stringToComponent(revName);
        TCComponentItemRevision rev = null;
        if ((comp instanceof TCComponentItemRevision)) {
          rev = (TCComponentItemRevision)comp;
        }
        if (getText) {
          displayString = getSession().getTextService().getTextValue(revName);
        } else if (rev != null) {
          displayString = rev.toDisplayString();
        }
      }
      catch (TCException e) {
        MessageBox.post(e);
      }
    }
    // Empty or missing display text falls back to the raw value, so a string that resolves to no
    // item revision is returned exactly as stored.
    if ((displayString == null) || (displayString.length() == 0)) {
      displayString = this.m_realName;
    }
    // Appended on every call, even when the value is null, so later saves can compare against what
    // was read.
    Object[] prefArray = { itemName, revName };
    this.initialPreferences.add(prefArray);
    return displayString;
  }

  // The third argument is not used; the display string falls back to "Newstuff".
  protected String getFolderPreferenceSetting(String itemName, boolean getText, String itemRevisionString)
  {
    // Works like getPreferenceSetting for folders, where a resolved folder yields its display
    // string. The value is recorded in initialPreferences whether or not it resolves.
    String displayString = null;
    String folderName = getPreferenceService().getStringValue(itemName);
    this.m_realName = folderName;
    if (folderName != null) {
      try {
        TCComponent comp = this.m_sessionInfo.stringToComponent(folderName);
        TCComponentFolder rev = null;
        if ((comp instanceof TCComponentFolder)) {
          rev = (TCComponentFolder)comp;
        }
        if (rev != null)
          displayString = rev.toDisplayString();
        // A value that resolves to no component triggers an invalid-value message, except
        // "Newstuff", which is exempt.
        if ((comp == null) && !folderName.equals("Newstuff"))
          MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), this.m_reg
            .getString("invalidFolderPrefValueError.MSG"), null, 1);
      }
      catch (TCException e)
      {
        MessageBox.post(e);
      }
    }

    if ((displayString == null) || (displayString.length() == 0)) {
      displayString = "Newstuff";
    }

    Object[] prefArray = { itemName, folderName };

    this.initialPreferences.add(prefArray);
    return displayString;
  }

  /**
   * Queues the subfolder option, the dataset name, the persist flag and the paste option in that
   * order, then returns the shared vectorToSave.
   */
  public List savePreferences()
  {
    saveCAEPackageCreateSubfolderPreference(
      "CAE_packages_create_subfolder", 
      this.m_radSubFolder.isSelected(), 1);

    // The field text is what gets saved; the stored name is fetched so the field can be reset to
    // it if the text is blank.
    String packageLogDSName = this.m_CAEPackageLogDatasetName.getText();
    String prevLogDSName = getPreferenceService().getStringValue("CAE_package_log_dataset_name");

    // The name is only considered while logging is ticked; when unticked, the field text is
    // ignored and the stored name stays.
    if (this.m_persistCAEPackageDetailsLog.isSelected()) {
      // Only an empty string is rejected: it is reported, logged as a warning, and the field is
      // reset to the stored name without queuing, while the other options still save. A name of
      // spaces passes and is queued.
      if ((packageLogDSName.isEmpty()) || (packageLogDSName.equalsIgnoreCase("")))
      {
        MessageBox.post(r.getString("CAEPackageLogDSNameBlank.ERROR"), r.getString("onePreProcessor.MESSAGETITLE"), 4);

        Logger.getLogger(StructureMapPanel.class).warn(r.getString("CAEPackageLogDSNameBlank.ERROR"));
        this.m_CAEPackageLogDatasetName.setText(prevLogDSName);
      } else {
        // Queued without validateSavePreferences, so the name is sent on every save while logging
        // is on, whether or not it changed.
        saveCAEPackageDetailsLogDatasetNamePreference(
          "CAE_package_log_dataset_name", 
          packageLogDSName, 1);
      }
    }

    saveCAEPackageDetailsLogPersistPreference("CAE_persist_package_log", 
      this.m_persistCAEPackageDetailsLog.isSelected(), 1);

    saveCAEPackagePasteOutputOptionPreference("CAE_packages_paste_output_options", this.m_pasteItemRevision.isSelected());
    return this.vectorToSave;
  }

  /**
   * Maps the radio choice to "ItemRevision" or "Item", the strings loadCAEPackagePreferences tells
   * apart, and queues it on every save. Element 2 stays null, so this entry carries no location.
   */
  private void saveCAEPackagePasteOutputOptionPreference(String prefName, boolean isPastedRev)
  {
    String prefVal = "";
    Object[] nameValArray = new Object[3];

    if (isPastedRev)
      prefVal = "ItemRevision";
    else {
      prefVal = "Item";
    }
    nameValArray[0] = prefName;
    nameValArray[1] = prefVal;

    this.vectorToSave.add(nameValArray);
  }

  /**
   * Queues the flag as a Boolean with its location converted from the legacy scope, but only when
   * validateSavePreferences accepts it against the initial snapshot.
   */
  private void saveCAEPackageDetailsLogPersistPreference(String prefName, boolean prefVal, int scope)
  {
    Object[] nameValArray = new Object[3];
    nameValArray[0] = prefName;
    nameValArray[1] = Boolean.valueOf(prefVal);
    nameValArray[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

    if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, nameValArray))
      this.vectorToSave.add(nameValArray); 
  }

  /**
   * Queues the name with a converted location and no validation step.
   */
  private void saveCAEPackageDetailsLogDatasetNamePreference(String prefName, String prefVal, int scope)
  {
    Object[] nameValArray = new Object[3];
    nameValArray[0] = prefName;
    nameValArray[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

    nameValArray[1] = prefVal;

    this.vectorToSave.add(nameValArray);
  }

  /**
   * The value is the empty string for an organization admin with no item selected, otherwise
   * selectedItemString. The entry is queued only if validateSavePreferences accepts it.
   */
  protected void saveCAEPackagePreference(String prefName, JTextField textField, int scope, String selectedItemString, boolean isOrganizationAdmin, boolean isItemSelected, TCPreferenceService.TCPreferenceLocation prefLocation)
  {
    Object[] nameValArray = new Object[3];
    nameValArray[0] = prefName;
    if ((isOrganizationAdmin) && (!isItemSelected)) {
      nameValArray[1] = "";
    }
    else {
      nameValArray[1] = selectedItemString;
    }
    nameValArray[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

    if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, nameValArray))
      this.vectorToSave.add(nameValArray); 
  }

  /**
   * Unlike the other savers, this one writes the flag to the preference service at once, posting
   * any error. It then also queues the entry when validateSavePreferences accepts it, so the write
   * happens even when nothing is queued.
   */
  protected void saveCAEPackageCreateSubfolderPreference(String prefName, boolean prefVal, int scope)
  {
    Object[] nameValArray = new Object[3];
    nameValArray[0] = prefName;
    nameValArray[1] = Boolean.valueOf(prefVal);
    nameValArray[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
    try
    {
      getPreferenceService().setLogicalValue("CAE_packages_create_subfolder", prefVal);
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
    if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, nameValArray))
      this.vectorToSave.add(nameValArray); 
  }
}
