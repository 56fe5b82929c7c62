/*
 * Lets the user save a copy of an existing named column configuration under a new name and
 * description, at a chosen preference scope. initializePanel builds the form and asks the server
 * for the user's group memberships to decide which scope buttons are offered. It then wires the
 * buttons and prefills the name field with a "copy of" label plus the source name. On Save, the
 * selected radio button becomes a scope number, saveConfig reads the source configuration's column
 * and width preferences and passes them to ColumnConfiguration.saveColumnConfig, and fireChange
 * announces the new name before the dialog is disposed.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.SessionService;
import com.teamcenter.services.rac.core._2006_03.Session;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class CopyColumnConfigurationDialog extends AbstractAIFDialog
{

    /**
     * The whole form is built here, so every subclass or caller gets a fully laid-out dialog from
     * the constructor.
     */
    public CopyColumnConfigurationDialog(Frame parentFrame, String configName)
    {
        super(parentFrame, true);
        showOthers = true;
        this.parentFrame = parentFrame;
        this.configName = configName;
        initializePanel();
    }

    /**
     * typeName and showOthers are set after initializePanel has already run; this works because
     * both are read only later in saveConfig.
     */
    public CopyColumnConfigurationDialog(Frame parentFrame, String configName, String typeName, Boolean showOthers)
    {
        this(parentFrame, configName);
        this.typeName = typeName;
        // A null Boolean falls back to true, the same default the two-argument constructor sets.
        this.showOthers = showOthers == null ? true : showOthers.booleanValue();
    }

    public void initializePanel()
    {
        Registry registry = Registry.getRegistry(this);
        Registry prf_registry = Registry.getRegistry(TCPreferenceService.class);
        setTitle(registry.getString("copyColumnConfigurationDialog.TITLE"));
        getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        getContentPane().setBackground(Color.WHITE);
        JPanel panel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        panel.setOpaque(false);
        nameLabel = new JLabel(registry.getString("columnConfigurationName"));
        nameTextField = new iTextField(30, true);
        descLabel = new JLabel(registry.getString("columnConfigurationDesc"));
        descTextArea = new iTextArea(3, 35);
        descTextArea.setLineWrap(true);
        descTextArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().add(descTextArea);
        panel.add("1.1.left.center.preferred.preferred", nameLabel);
        panel.add("1.2.left.center.preferred.preferred", nameTextField);
        panel.add("2.1.left.center.preferred.preferred", descLabel);
        panel.add("2.2.left.center.preferred.preferred", scrollPane);
        JPanel buttonPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        saveButton = new JButton(registry.getString("save"));
        saveButton.setEnabled(false);
        saveButton.setOpaque(false);
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setOpaque(false);
        buttonPanel.add("right.nobind.center.center", cancelButton);
        buttonPanel.add("right.nobind.center.center", saveButton);
        m_scope = new JLabel(registry.getString("ScopeLabel"));
        // The user scope starts selected, and the ButtonGroup below keeps exactly one of the three
        // selected, which the Save handler relies on.
        m_userScopeRadioButton = new JRadioButton(prf_registry.getString("USER_LOCATION"), true);
        m_groupScopeRadioButton = new JRadioButton(prf_registry.getString("GROUP_LOCATION"));
        m_siteScopeRadioButton = new JRadioButton(prf_registry.getString("SITE_LOCATION"));
        panel.add("3.1.left.center.preferred.preferred", m_scope);
        panel.add("3.2.left.center.preferred.preferred", m_userScopeRadioButton);
        panel.add("3.3.left.center.preferred.preferred", m_groupScopeRadioButton);
        panel.add("3.4.left.center.preferred.preferred", m_siteScopeRadioButton);
        ButtonGroup group = new ButtonGroup();
        group.add(m_userScopeRadioButton);
        group.add(m_groupScopeRadioButton);
        group.add(m_siteScopeRadioButton);
        JPanel headerPanel = UIUtilities.createGradientHeader(registry.getString("copyColumnConfigurationDialog.HEADER"));
        getContentPane().add("top.bind.left.center", headerPanel);
        getContentPane().add("top.bind.left.center", panel);
        getContentPane().add("bottom.bind.right.center", buttonPanel);
        getContentPane().add("bottom.bind", new Separator());
        TCSession session = null;
        // If any server call fails, the error is only logged, and all three scope buttons stay
        // visible and enabled with the user scope selected.
        try
        {
            session = (TCSession)Activator.getDefault().getSession();
            SessionService service = SessionService.getService(session);
            Session.GetGroupMembershipResponse resp = service.getGroupMembership();
            TCComponentGroup gp = session.getCurrentGroup();
            TCComponentGroupMember[] memberList = resp.groupMembers;
            boolean hasPrivMembers = false;
            // A null or empty membership list leaves hasPrivMembers false, so such a user falls
            // into the no-choice branch unless the group is DBA.
            if (memberList != null && memberList.length > 0)
            {
                TCComponentGroupMember[] members = memberList;
                int length = members.length;
                // The loop stops at the first membership flagged privileged, because one such
                // membership is enough to offer the group scope.
                for (int i = 0; i < length; i++)
                {
                    TCComponentGroupMember member = members[i];
                    if (member.getPriv())
                    {
                        hasPrivMembers = true;
                        break;
                    }
                }

            }
            // DBA may choose any scope, privileged members user or group, others get no choice
            if (gp.isDBA())
            {
                m_scope.setVisible(true);
                m_userScopeRadioButton.setEnabled(true);
                m_groupScopeRadioButton.setEnabled(true);
                m_siteScopeRadioButton.setEnabled(true);
            } else
            if (hasPrivMembers)
            {
                m_scope.setVisible(true);
                m_userScopeRadioButton.setEnabled(true);
                m_groupScopeRadioButton.setEnabled(true);
                m_siteScopeRadioButton.setEnabled(false);
            } else
            {
                // The buttons are only hidden, so the user scope stays selected and a save from
                // this state uses scope 1.
                m_scope.setVisible(false);
                m_userScopeRadioButton.setVisible(false);
                m_groupScopeRadioButton.setVisible(false);
                m_siteScopeRadioButton.setVisible(false);
            }
        }
        catch (Exception e)
        {
            // The failure is logged under the SaveColumnConfigurationDialog logger category and is
            // not shown to the user.
            Logger.getLogger(com.teamcenter.rac.common.table.SaveColumnConfigurationDialog.class).error(e.getLocalizedMessage(), e);
        }
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                // Radio buttons map to scope codes as user 1, group 3 and site 4; the value 0 is
                // kept only if no button is selected.
                int scope = 0;
                if (m_userScopeRadioButton.isSelected())
                {
                    scope = 1;
                } else
                if (m_groupScopeRadioButton.isSelected())
                {
                    scope = 3;
                } else
                if (m_siteScopeRadioButton.isSelected())
                    scope = 4;
                // The dialog is disposed even when the save fails, because saveConfig posts its
                // own error box and returns normally.
                saveConfig(scope);
                disposeDialog();
            }
        });
        cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
        pack();
        centerToScreen(1.7D, 1.0D, 0.59999999999999998D, 0.40000000000000002D);
        // Validation runs on key release only, so the programmatic setText below does not trigger
        // it.
        nameTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });
        nameTextField.setText((new StringBuilder(String.valueOf(registry.getString("copyOf")))).append(" ").append(configName).toString());
        // Save is enabled directly rather than through validateEntries, because the prefilled name
        // has just been set.
        saveButton.setEnabled(true);
    }

    protected void validateEntries()
    {
        String columnConfigurationNameStr = nameTextField.getText();
        // The comparison ignores case: with a source named "Default", typing "default" disables
        // Save, as does clearing the field.
        boolean valid = columnConfigurationNameStr.length() > 0 && !columnConfigurationNameStr.equalsIgnoreCase(configName);
        saveButton.setEnabled(valid);
    }

    protected void saveConfig(int scope)
    {
        String columnConfigurationNameStr = nameTextField.getText();
        String columnConfigurationDescStr = descTextArea.getText();
        // An empty name makes this a silent no-op, with no save, no event and no message.
        if (columnConfigurationNameStr.length() == 0)
            return;
        try
        {
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
            // The source's settings are looked up by suffixing its name: for configName "Foo", the
            // column list comes from "Foo_ColumnPreferences" and the widths from
            // "Foo_ColumnWidthPreferences".
            ColumnConfiguration.saveColumnConfig(columnConfigurationNameStr, columnConfigurationDescStr, tcpreferenceservice.getStringValues((new StringBuilder(String.valueOf(configName))).append("_ColumnPreferences").toString()), tcpreferenceservice.getStringValues((new StringBuilder(String.valueOf(configName))).append("_ColumnWidthPreferences").toString()), typeName, showOthers, scope, parentFrame);
            // This is reached only when saveColumnConfig returns without a TCException, so
            // listeners hear only about names that were saved.
            fireChange(columnConfigurationNameStr);
        }
        catch (TCException tce)
        {
            MessageBox.post(parentFrame, tce);
            // The stack trace is printed only when the "insertcolumn" debug flag is on; otherwise
            // the user sees only the message box.
            if (Debug.isOn("insertcolumn"))
                Debug.printStackTrace(tce);
        }
    }

    public void fireChange(String name)
    {
        // With a null old value, the property change is fired even if the same name is saved
        // twice.
        firePropertyChange("savedColumnConfigurationChanged", null, name);
    }

    protected Frame parentFrame;
    /**
     * This is the name of the configuration being copied; it also prefixes the preference names
     * read in saveConfig.
     */
    protected String configName;
    protected String typeName;
    /**
     * This is passed through unchanged to saveColumnConfig and defaults to true.
     */
    protected boolean showOthers;
    protected JLabel nameLabel;
    protected iTextField nameTextField;
    protected JLabel descLabel;
    protected iTextArea descTextArea;
    protected JButton saveButton;
    protected JButton cancelButton;
    /**
     * These buttons are private, so subclasses cannot change the scope choice and only the Save
     * handler reads them.
     */
    private JRadioButton m_userScopeRadioButton;
    private JRadioButton m_groupScopeRadioButton;
    private JRadioButton m_siteScopeRadioButton;
    private JLabel m_scope;



}
