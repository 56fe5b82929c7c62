/*
 * Builds a preferences panel that edits one dashboard configuration preference at three levels
 * (site overlay, group and user) and a list of domain names. initPanel creates the widgets and
 * must run first, because readPreferences fills those same fields and savePreferences reads them.
 * readPreferences records every value it loads in the inherited initialPreferences list.
 * savePreferences builds one entry per level, plus the domain list, and adds an entry to
 * vectorToSave only when AbstractPreferencesPanel.validateSavePreferences accepts it against those
 * recorded values. The search and clear flags set by the button handlers decide whether a level is
 * saved as empty or with its stored string.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.CAEListViewComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Relies on members inherited from CAEPackagesPanel, such as r, m_reg, m_sessionInfo,
 * initialPreferences, vectorToSave and invokeSearch, none of which are declared here.
 */
public class CAESimMonitorPanel extends CAEPackagesPanel
{

    public CAESimMonitorPanel(TCSession theSession)
    {
        super(theSession);
    }

    /**
     * Stacks the rows of m_mainPanel vertically: the location label, then the site/group/user grid
     * in m_sub01, then the domains list. In each grid row the PropertyLayout constraint is
     * "row.column", with the label in column 1, the field in 2, search in 3 and clear in 4.
     */
    public void initPanel()
    {
        m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        m_sub01 = new JPanel();
        m_sub01.setLayout(new PropertyLayout(5, 5, 3, 5, 5, 5));
        JPanel component1 = new JPanel();
        component1.setLayout(new PropertyLayout(5, 5, 2, 2, 5, 5));
        m_simDataMonitorDomainsLabel = new JLabel(r.getString("simMonitorDomains.LABEL"));
        m_simDataMonitorLocationLabel = new JLabel(r.getString("simMonitorLocation.LABEL"));
        m_simCurrentDataDomain = new iComboBox();
        m_siteLocLabel = new JLabel(m_reg.getString("siteLoc.LABEL"));
        m_siteField = new JTextField(28);
        m_sitSearchButton = new JButton(r.getImageIcon("searchButton.ICON"));
        m_sitSearchButton.setFocusPainted(false);
        m_sitSearchButton.setMargin(new Insets(0, 0, 0, 0));
        // Clears the other two search flags so only one level counts as searched. It resets
        // m_siteClear only after invokeSearch, so an earlier clear no longer makes the site level
        // save as empty.
        m_sitSearchButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theActionEvent)
            {
                m_siteSearch = true;
                m_groupSearch = false;
                m_userSearch = false;
                invokeSearch();
                m_siteClear = false;
            }

        });

        m_sitClearButton = new JButton(r.getImageIcon("clear.ICON"));
        m_sitClearButton.setMargin(new Insets(0, 0, 0, 0));
        // Leaves m_siteClear true and m_siteSearch false, which is the one combination that makes
        // saveCAEPackagePreference store an empty string for the site level.
        m_sitClearButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theActionEvent)
            {
                m_siteClear = true;
                m_siteField.setText("");
                m_siteSearch = false;
            }
        });
        m_sitSearchButton.setToolTipText(r.getString("siteSearch.TITLE"));
        m_sitClearButton.setToolTipText(r.getString("siteSubract.TOOLTIP"));
        m_mainPanel.add("1.1.left.center.preferred.preferred", m_simDataMonitorLocationLabel);
        m_sub01.add("1.2.LEFT.TOP", m_siteField);
        m_sub01.add("1.1.LEFT.TOP", m_siteLocLabel);
        m_sub01.add("1.3.LEFT.TOP", m_sitSearchButton);
        m_sub01.add("1.4.LEFT.TOP", m_sitClearButton);
        m_groupLabel = new JLabel(m_reg.getString("groupLoc.LABEL"));
        m_groupField = new JTextField(28);
        m_grpSearchButton = new JButton(r.getImageIcon("searchButton.ICON"));
        m_grpSearchButton.setFocusPainted(false);
        m_grpSearchButton.setMargin(new Insets(0, 0, 0, 0));
        // Same pattern as the site search button, applied to the group flags.
        m_grpSearchButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theActionEvent)
            {
                m_groupSearch = true;
                m_siteSearch = false;
                m_userSearch = false;
                invokeSearch();
                m_groupClear = false;
            }

        });

        m_grpClearButton = new JButton(r.getImageIcon("clear.ICON"));
        m_grpClearButton.setMargin(new Insets(0, 0, 0, 0));
        // Same pattern as the site clear button: the group level will be saved as an empty string.
        m_grpClearButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theActionEvent)
            {
                m_groupClear = true;
                m_groupField.setText("");
                m_groupSearch = false;
            }
        });
        m_grpSearchButton.setToolTipText(r.getString("groupSearch.TITLE"));
        m_grpClearButton.setToolTipText(r.getString("groupSubract.TOOLTIP"));
        m_sub01.add("2.2.LEFT.TOP", m_groupField);
        m_sub01.add("2.1.LEFT.TOP", m_groupLabel);
        m_sub01.add("2.3.LEFT.TOP", m_grpSearchButton);
        m_sub01.add("2.4.LEFT.TOP", m_grpClearButton);
        m_userLabel = new JLabel(m_reg.getString("userLoc.LABEL"));
        m_userField = new JTextField(28);
        m_userSearchButton = new JButton(r.getImageIcon("searchButton.ICON"));
        m_userSearchButton.setFocusPainted(false);
        m_userSearchButton.setMargin(new Insets(0, 0, 0, 0));
        // Same pattern as the site search button, applied to the user flags.
        m_userSearchButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theActionEvent)
            {
                m_userSearch = true;
                m_siteSearch = false;
                m_groupSearch = false;
                invokeSearch();
                m_userClear = false;
            }
        });
        m_userClearButton = new JButton(r.getImageIcon("clear.ICON"));
        m_userClearButton.setMargin(new Insets(0, 0, 0, 0));
        // Same pattern as the site clear button: the user level will be saved as an empty string.
        m_userClearButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                m_userClear = true;
                m_userField.setText("");
                m_userSearch = false;
            }

        });
        m_userSearchButton.setToolTipText(r.getString("userSearch.TITLE"));
        m_userClearButton.setToolTipText(r.getString("userSubract.TOOLTIP"));
        // The three fields are read-only, so their text changes only through the clear handlers,
        // loaded preferences or whatever invokeSearch does.
        m_siteField.setEditable(false);
        m_groupField.setEditable(false);
        m_userField.setEditable(false);
        m_sub01.add("3.2.LEFT.TOP", m_userField);
        m_sub01.add("3.1.LEFT.TOP", m_userLabel);
        m_sub01.add("3.3.LEFT.TOP", m_userSearchButton);
        m_sub01.add("3.4.LEFT.TOP", m_userClearButton);
        m_mainPanel.add("3.1.top.unbound", m_sub01);
        m_simDataMonitorDomains = new SimDataMonitorDomains();
        component1.add("1.1.left.center.preferred.preferred", m_simDataMonitorDomainsLabel);
        component1.add("2.1.right.center.preferred.preferred", m_simDataMonitorDomains);
        // Called only after m_simDataMonitorDomains exists, because linkComponentToPrefPanel links
        // that list and would otherwise pass null.
        linkComponentToPrefPanel();
        m_mainPanel.add("4.1.top.unbound", component1);
        setLayout(new BorderLayout());
        add("Center", m_mainPanel);
    }

    /**
     * Links each grid row to the configuration preference and the domain widgets to the domains
     * preference. The site row is disabled unless the user is a system admin, and the group row
     * unless the user is a system or group admin; the user row stays enabled. savePreferences
     * applies the same role checks.
     */
    protected void linkComponentToPrefPanel()
    {
        linkComponentToPref(m_simDataMonitorLocationLabel, "CAE_model_dashboard_config");
        linkComponentToPref(m_siteField, "CAE_model_dashboard_config");
        linkComponentToPref(m_siteLocLabel, "CAE_model_dashboard_config");
        linkComponentToPref(m_sitSearchButton, "CAE_model_dashboard_config");
        linkComponentToPref(m_sitClearButton, "CAE_model_dashboard_config");
        if(!isUserSystemAdmin())
        {
            m_siteField.setEnabled(false);
            m_siteLocLabel.setEnabled(false);
            m_sitSearchButton.setEnabled(false);
            m_sitClearButton.setEnabled(false);
        }
        linkComponentToPref(m_groupField, "CAE_model_dashboard_config");
        linkComponentToPref(m_groupLabel, "CAE_model_dashboard_config");
        linkComponentToPref(m_grpSearchButton, "CAE_model_dashboard_config");
        linkComponentToPref(m_grpClearButton, "CAE_model_dashboard_config");
        if(!isUserSystemAdmin() && !isUserGroupAdmin())
        {
            m_groupField.setEnabled(false);
            m_groupLabel.setEnabled(false);
            m_grpSearchButton.setEnabled(false);
            m_grpClearButton.setEnabled(false);
        }
        linkComponentToPref(m_userField, "CAE_model_dashboard_config");
        linkComponentToPref(m_userLabel, "CAE_model_dashboard_config");
        linkComponentToPref(m_userSearchButton, "CAE_model_dashboard_config");
        linkComponentToPref(m_userClearButton, "CAE_model_dashboard_config");
        linkComponentToPref(m_simDataMonitorDomainsLabel, "CAE_model_dashboard_domains");
        linkComponentToPref(m_simCurrentDataDomain, "CAE_model_dashboard_domains");
        linkComponentToPref(m_simDataMonitorDomains, "CAE_model_dashboard_domains");
    }

    /**
     * Loads the three configuration levels before the domain list; both steps append their loaded
     * values to initialPreferences.
     */
    public void readPreferences()
    {
        loadSimDataMonitorPreferences();
        getDomains("CAE_model_dashboard_domains", m_simDataMonitorDomains);
    }

    /**
     * Reads the raw value at one location and keeps it in m_realName as a side effect for the
     * caller. The display text comes from the text service when theDisplaySiteText is true, or
     * otherwise from the item revision's display string. dispPref is not read.
     */
    protected String getPreferenceSetting(boolean theDisplaySiteText, String dispPref, TCPreferenceLocation preflocation)
    {
        String text = null;
        String stringValue = getPreferenceService().getStringValueAtLocation("CAE_model_dashboard_config", preflocation);
        m_realName = stringValue;
        if(stringValue != null)
            try
            {
                // If the lookup throws, the error is posted in a message box and text stays null,
                // so the raw value is shown instead.
                TCComponent comp = m_sessionInfo.stringToComponent(stringValue);
                TCComponentItemRevision tcpref = null;
                if(comp instanceof TCComponentItemRevision)
                    tcpref = (TCComponentItemRevision)comp;
                if(theDisplaySiteText)
                    text = getSession().getTextService().getTextValue(stringValue);
                else
                if(tcpref != null)
                    text = tcpref.toDisplayString();
            }
            catch(TCException tcexception)
            {
                MessageBox.post(tcexception);
            }
        // Example: a stored value that resolves to something other than an item revision leaves
        // tcpref and text null, so the raw string itself is returned and displayed.
        if(text == null || text.length() == 0)
            text = m_realName;
        // Records the location's value even when it is null, so the save step can compare against
        // every level.
        initialPreferences.add(new Object[] {
            "CAE_model_dashboard_config", stringValue, preflocation
        });
        return text;
    }

    /**
     * Queries the overlay, group and user locations in that order, passing null as dispPref. A
     * non-empty result fills the matching field; an empty result leaves the field unchanged and
     * sets that level's stored string to "".
     */
    protected void loadSimDataMonitorPreferences()
    {
        String preflocation = null;
        String stringValue = preflocation;
        stringValue = getPreferenceSetting(false, preflocation, TCPreferenceLocation.OVERLAY_LOCATION);
        if(stringValue != null && stringValue.length() > 0)
        {
            m_siteField.setText(stringValue);
            // m_realName is read straight after the call because the next getPreferenceSetting
            // call overwrites it.
            m_uidSiteStr = m_realName;
        } else
        {
            m_uidSiteStr = "";
        }
        stringValue = getPreferenceSetting(false, preflocation, TCPreferenceLocation.GROUP_LOCATION);
        if(stringValue != null && stringValue.length() > 0)
        {
            m_groupField.setText(stringValue);
            m_uidGroupStr = m_realName;
        } else
        {
            m_uidGroupStr = "";
        }
        stringValue = getPreferenceSetting(false, preflocation, TCPreferenceLocation.USER_LOCATION);
        if(stringValue != null && stringValue.length() > 0)
        {
            m_userField.setText(stringValue);
            m_uidUserStr = m_realName;
        } else
        {
            m_uidUserStr = "";
        }
    }

    /**
     * Adds every non-empty value to the list in order, but records the full array, including empty
     * strings, as a two-element entry in initialPreferences. Example: {"A","","B"} shows A and B,
     * while the record keeps all three.
     */
    private void getDomains(String thePrefName, SimDataMonitorDomains theSimDataMonitorDomains)
    {
        String stringValues[] = getPreferenceService().getStringValues(thePrefName);
        if(stringValues != null && stringValues.length > 0)
        {
            String val[] = stringValues;
            int i = val.length;
            for(int j = 0; j < i; j++)
            {
                String component = val[j];
                if(!component.equalsIgnoreCase(""))
                    theSimDataMonitorDomains.add(component);
            }

        }
        initialPreferences.add(new Object[] {
            thePrefName, stringValues
        });
    }

    /**
     * Saves the current list at the overlay location as a three-element entry; an empty list
     * becomes a zero-length array rather than null.
     */
    private void savePreferenceDomainName(String theListName, SimDataMonitorDomains theSimDataMonitorDomains)
    {
        Object entry[] = new Object[3];
        entry[0] = theListName;
        if(theSimDataMonitorDomains.getValues().length == 0)
            entry[1] = new String[0];
        else
            entry[1] = theSimDataMonitorDomains.getValues();
        entry[2] = TCPreferenceLocation.OVERLAY_LOCATION;
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, entry))
            vectorToSave.add(entry);
    }

    /**
     * The site level and domains are saved only for a system admin, the group level for a group or
     * system admin, and the user level always. Entries build up in the inherited vectorToSave,
     * which is returned as is.
     */
    public List savePreferences()
    {
        if(isUserSystemAdmin())
        {
            saveCAEPackagePreference(m_siteField, m_uidSiteStr, m_siteClear, m_siteSearch, TCPreferenceLocation.OVERLAY_LOCATION);
            savePreferenceDomainName("CAE_model_dashboard_domains", m_simDataMonitorDomains);
        }
        if(isUserGroupAdmin() || isUserSystemAdmin())
            saveCAEPackagePreference(m_groupField, m_uidGroupStr, m_groupClear, m_groupSearch, TCPreferenceLocation.GROUP_LOCATION);
        saveCAEPackagePreference(m_userField, m_uidUserStr, m_userClear, m_userSearch, TCPreferenceLocation.USER_LOCATION);
        return vectorToSave;
    }

    /**
     * Stores "" only when the level was cleared and not searched afterwards; otherwise it stores
     * theStr. Example: clear then search sets isSearch true and isClear false, so theStr is kept.
     * theField is not read.
     */
    protected void saveCAEPackagePreference(JTextField theField, String theStr, boolean isClear, boolean isSearch, TCPreferenceLocation thePrefLocation)
    {
        Object entry[] = new Object[3];
        entry[0] = "CAE_model_dashboard_config";
        if(isClear && !isSearch)
            entry[1] = "";
        else
            entry[1] = theStr;
        entry[2] = thePrefLocation;
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, entry))
            vectorToSave.add(entry);
    }

    protected JPanel m_sub01;

    protected JLabel m_siteLocLabel;
    protected JTextField m_siteField;
    protected JButton m_sitSearchButton;
    protected JButton m_sitClearButton;
    /**
     * True after this level's search button ran and until its clear button runs.
     */
    protected boolean m_siteSearch;
    /**
     * True after this level's clear button ran and until its search button runs.
     */
    protected boolean m_siteClear;
    /**
     * Raw stored value for the site level as loaded by loadSimDataMonitorPreferences, or "" when
     * nothing was found.
     */
    protected String m_uidSiteStr;

    protected JLabel m_groupLabel;
    protected JTextField m_groupField;
    protected JButton m_grpSearchButton;
    protected JButton m_grpClearButton;
    /**
     * Search flag for the group level, handled like the site flag.
     */
    protected boolean m_groupSearch;
    protected boolean m_groupClear;
    /**
     * Raw stored value for the group level, or "" when none was loaded.
     */
    protected String m_uidGroupStr;

    protected JLabel m_userLabel;
    protected JTextField m_userField;
    protected JButton m_userSearchButton;
    protected JButton m_userClearButton;
    /**
     * Search flag for the user level, handled like the site flag.
     */
    protected boolean m_userSearch;
    protected boolean m_userClear;
    /**
     * Raw stored value for the user level, or "" when none was loaded.
     */
    protected String m_uidUserStr;

    protected iComboBox m_simCurrentDataDomain;

    protected SimDataMonitorDomains m_simDataMonitorDomains;

    protected JLabel m_simDataMonitorDomainsLabel;

    protected JLabel m_simDataMonitorLocationLabel;

    /**
     * A list editor that works on the listModel, list, addValueTextField, addButton and
     * addValuePanel inherited from CAEListViewComponent.
     */
    private class SimDataMonitorDomains extends CAEListViewComponent
    {

        protected void addValue()
        {
            String newDomainValue = "";
            newDomainValue = addValueTextField.getText();
            // Skips values already in the list (matched exactly, case-sensitive) and empty input,
            // so manual entry adds no duplicates.
            if(!listModel.contains(newDomainValue) && !newDomainValue.equalsIgnoreCase(""))
                listModel.addElement(newDomainValue);
        }

        /**
         * Appends without checking for duplicates or empty values; getDomains filters out empty
         * strings itself before calling this.
         */
        public void add(String domainValue)
        {
            listModel.addElement(domainValue);
        }

        protected void removeValue()
        {
            // Only a dialog result of 2 goes on to remove the selected entries; any other result
            // returns with the list unchanged.
            int ask = ConfirmationDialog.post(r.getString("deleteDomainConfirm.TITLE"), r.getString("deleteDomainConfirm.Message"), false);
            if(ask != 2)
                return;
            int iselectedIndexes[] = list.getSelectedIndices();
            // Subtracting i makes up for earlier removals, since getSelectedIndices returns
            // ascending indices and each removal shifts later ones down. Example: selection [1,3]
            // removes index 1, then 3-1=2, which holds the originally selected entry.
            for(int i = 0; i < iselectedIndexes.length; i++)
                listModel.remove(iselectedIndexes[i] - i);

        }

        /**
         * Copies the model into a new array in display order and casts each element to String.
         */
        public String[] getValues()
        {
            int size = listModel.size();
            String values[] = new String[size];
            for(int i = 0; i < size; i++)
                values[i] = (String)listModel.getElementAt(i);

            return values;
        }

        /**
         * Binds the text field to the inherited document with width 15 and enables the add button,
         * then places the field in the add panel.
         */
        public SimDataMonitorDomains()
        {
            super(false, false);
            addValueTextField = new iTextField(document, "", 15);
            addButton.setEnabled(true);
            addValuePanel.add("unbound.bind.left.top", addValueTextField);
        }
    }


}
