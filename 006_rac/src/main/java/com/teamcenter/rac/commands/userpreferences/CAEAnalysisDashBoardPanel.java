/*
 * Builds a preferences tab where the user sets the CAE analysis dashboard location folder, stored
 * in the CAE_analysis_dashboard_location_folder preference either as the literal Newstuff or as
 * the UID of a folder picked with an open-by-name search button. readPreferences resolves the
 * stored value through getFolderPreferenceSetting, which records the raw value in m_folderUID;
 * readPreferences then copies it to m_uidFolder, so the two must run in that order. The search
 * listener updates m_uidFolder on each pick. savePreferences turns the radio choice and
 * m_uidFolder into a preference entry.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CAEAnalysisDashBoardPanel extends AbstractPreferencesPanel {
    protected Registry m_reg = Registry.getRegistry(this);
    private TCSession m_session;
    private JTextField m_FolderField;
    private JRadioButton m_radNewStuff;
    private JRadioButton m_radOtherFolder;
    private OpenByNameButton m_btnFolderSearch;
    /**
     * UID to write on save. The search listener sets it, readPreferences copies it from
     * m_folderUID, and savePreferences replaces it with Newstuff when that radio button is
     * selected.
     */
    protected String m_uidFolder;
    protected JPanel m_mainPanel;
    /**
     * Raw preference value last fetched by getFolderPreferenceSetting, kept so readPreferences can
     * restore it as the value to save.
     */
    protected String m_folderUID;
    private String m_prefName;
    private String m_title;
    private String m_errorMessage;

    /**
     * Sets the preference name and error message before initPanel, because the lookups use them.
     * Reading the stored value is left to readPreferences, which CAEDashboardPanel calls after
     * construction.
     */
    public CAEAnalysisDashBoardPanel(TCSession session) {
        super(session);
        this.m_session = session;
        this.m_prefName = "CAE_analysis_dashboard_location_folder";
        this.m_errorMessage = "The folder stored in preference " + this.m_prefName + " could not be found.";
        initPanel();
    }

    public void initPanel() {
        this.m_mainPanel = new JPanel();
        this.m_mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel locationPanel = new JPanel(new HorizontalLayout());
        locationPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.m_title));
        locationPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.m_reg.getString("lblLocationFolder.LABEL")));
        ButtonGroup buttonGroup = new ButtonGroup();
        this.m_radNewStuff = new JRadioButton(this.m_reg.getString("useNewstuffFolder.LABEL"));
        // Newstuff starts selected with the search button disabled, which matches the fallback
        // readPreferences applies when no folder resolves.
        this.m_radNewStuff.setSelected(true);
        this.m_radOtherFolder = new JRadioButton(this.m_reg.getString("useAlternateFolder.LABEL"));
        buttonGroup.add(this.m_radNewStuff);
        buttonGroup.add(this.m_radOtherFolder);
        this.m_FolderField = new JTextField(15);
        // The field is not editable, so it only gets text from a search pick or from
        // readPreferences. savePreferences treats an empty field as no folder chosen.
        this.m_FolderField.setEditable(false);
        // Searches Folder objects by their object_name. It stays disabled until the
        // alternate-folder radio button is chosen.
        this.m_btnFolderSearch = new OpenByNameButton(m_session,"Folder", "object_name");
        this.m_btnFolderSearch.setIcon(this.m_reg.getImageIcon("searchButton.ICON"));
        this.m_btnFolderSearch.allowTearoff(true);
        this.m_btnFolderSearch.forceTearoffToTop();
        this.m_btnFolderSearch.setSuggestedVerticalAlignment(1);
        this.m_btnFolderSearch.setSuggestedHorizontalAlignment(2);
        this.m_btnFolderSearch.setEnabled(false);
        this.m_btnFolderSearch.addSelectComponentListener(new SelectComponentListener() {
            @Override
            public void processSelectComponent(SelectComponentEvent event) {
                TCComponent component = (TCComponent) event.getComponent();
                try
                {
                    // Shows the picked object's display string but keeps its UID for saving. A
                    // failure in either call is posted in a message box.
                    String displayString = component.toDisplayString();
                    m_FolderField.setText(displayString);
                    m_uidFolder = component.getUid();
                } catch (Exception e) {
                    MessageBox.post(e);
                }
            }
        });
        this.m_radNewStuff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Going back to Newstuff clears the shown folder and disables the search.
                // m_uidFolder is only replaced by Newstuff when saving.
                m_radOtherFolder.setSelected(false);
                m_FolderField.setText("");
                m_btnFolderSearch.setEnabled(false);
            }
        });
        this.m_radOtherFolder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Enables the search but keeps any earlier field text and m_uidFolder, so a folder
                // shown before still counts when saving.
                m_radNewStuff.setSelected(false);
                m_btnFolderSearch.setEnabled(true);
            }
        });
        JPanel selectionPanel = new JPanel(new HorizontalLayout());
        selectionPanel.add(this.m_radNewStuff, "LEFT.UNBOUND");
        selectionPanel.add(this.m_radOtherFolder, "LEFT.CENTER");
        selectionPanel.add(this.m_FolderField, "LEFT.CENTER");
        selectionPanel.add(this.m_btnFolderSearch, "LEFT.CENTER");
        locationPanel.add("1.1.top.unbound", selectionPanel);
        linkComponentToPrefPanel();
        this.m_mainPanel.add("2.5.LEFT.TOP", locationPanel);
        setLayout(new BorderLayout());
        add("Center", this.m_mainPanel);
    }

    private void linkComponentToPrefPanel() {
        // Both radio buttons are tied to the same preference name through the inherited
        // linkComponentToPref.
        linkComponentToPref(this.m_radNewStuff, "CAE_analysis_dashboard_location_folder");
        linkComponentToPref(this.m_radOtherFolder, "CAE_analysis_dashboard_location_folder");
    }

    @Override
    public List savePreferences() {
        // Example: with Newstuff selected, the literal Newstuff is stored. With the alternate
        // folder selected and an empty field, the folderNotSelected message is posted and null is
        // returned, which CAEDashboardPanel skips. Otherwise the UID from the last pick or read is
        // stored.
        if (this.m_radNewStuff.isSelected()) {
            this.m_uidFolder = "Newstuff";
        } else if ((this.m_radOtherFolder.isSelected())
                && ((this.m_FolderField.getText() == null) || (this.m_FolderField.getText().length() <= 0))) {
            MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this),
                    this.m_reg.getString("folderNotSelected.MSG"), null, 1);
            return null;
        }
        // The entry holds the name, the value and a location that TCPreferenceService converts
        // from the legacy code 1. It is appended to the inherited initialPreferences list, which
        // is returned.
        Object[] preference = new Object[3];
        preference[0] = this.m_prefName;
        preference[1] = this.m_uidFolder;
        preference[2] = TCPreferenceService.TCPreferenceLocation
                .convertLocationFromLegacy(1);
        this.initialPreferences.add(preference);
        return this.initialPreferences;
    }

    @Override
    public void readPreferences() {
        String folderSetting = getFolderPreferenceSetting(this.m_prefName);
        // A null result leaves the controls as they are. Otherwise the Newstuff marker selects the
        // default folder, and any other string is shown as the folder name.
        if (folderSetting != null) {
            if (folderSetting.equals("Newstuff")) {
                this.m_radNewStuff.setSelected(true);
                this.m_radOtherFolder.setSelected(false);
                this.m_FolderField.setText("");
                this.m_btnFolderSearch.setEnabled(false);
            } else {
                this.m_radNewStuff.setSelected(false);
                this.m_radOtherFolder.setSelected(true);
                this.m_FolderField.setText(folderSetting);
                this.m_btnFolderSearch.setEnabled(true);
                // Copies the raw UID fetched by getFolderPreferenceSetting, so saving without a
                // new pick keeps the stored folder.
                this.m_uidFolder = this.m_folderUID;
            }
        }
    }

    /**
     * Resolves the stored UID to a display name. A folder gives its display string; a null value,
     * a non-folder component or an empty name falls back to Newstuff. A null component for a value
     * other than Newstuff, or a TCException, posts m_errorMessage. Example: the UID of a
     * non-folder object returns Newstuff, so readPreferences selects the Newstuff radio button.
     */
    protected String getFolderPreferenceSetting(String prefName) {
        String displayName = null;
        Object unused = null;
        String value = getPreferenceService().getStringValue(prefName);
        this.m_folderUID = value;
        if (value != null) {
            TCComponentFolder folder = null;
            try {
                TCComponent component = this.m_session.stringToComponent(value);
                if ((component instanceof TCComponentFolder)) {
                    folder = (TCComponentFolder) component;
                }
                if (folder != null) {
                    displayName = folder.toDisplayString();
                }
                if ((component == null) && (!value.equals("Newstuff"))) {
                    MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), this.m_errorMessage, null, 1);
                }
            } catch (TCException e) {
                MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), this.m_errorMessage, null, 1);
            }
        }
        // Fall back to the Newstuff folder when no folder could be resolved
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = "Newstuff";
        }
        // Records the name and raw value as a two-element entry in initialPreferences, whether or
        // not the lookup succeeded.
        Object[] preference = new Object[2];
        preference[0] = prefName;
        preference[1] = value;
        this.initialPreferences.add(preference);
        return displayName;
    }
}
