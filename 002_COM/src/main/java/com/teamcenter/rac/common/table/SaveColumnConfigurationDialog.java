/*
 * Modal dialog that saves the caller's table column layout as a named column configuration at a
 * chosen preference scope. Constructors store the column names and widths, then call
 * initializePanel, which builds the form, shows or restricts the scope choices according to the
 * user's group rights, and wires the listeners. Typing a name enables Save. Save maps the selected
 * radio button to a scope code, passes everything to ColumnConfiguration.saveColumnConfig and
 * closes the dialog. On success, listeners receive the new name through a
 * "savedColumnConfigurationChanged" property change.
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
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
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

public class SaveColumnConfigurationDialog extends AbstractAIFDialog
{
    protected Frame parentFrame;
    protected String[] columnNames;
    /**
     * Widths in string form, index-aligned with columnNames; null when the int-width constructor
     * receives a null or empty array.
     */
    protected String[] columnWidths;
    protected JLabel nameLabel;
    protected iTextField nameTextField;
    protected JLabel descLabel;
    protected iTextArea descTextArea;
    protected JButton saveButton;
    protected JButton cancelButton;
    /**
     * Set only by the six-argument constructors, after the panel is built; with the four-argument
     * constructors typeName stays null and showOthers stays false.
     */
    protected String typeName;
    protected boolean showOthers;
    protected JRadioButton m_userScopeRadioButton;
    protected JRadioButton m_groupScopeRadioButton;
    protected JRadioButton m_siteScopeRadioButton;
    private JLabel         m_scope;

    /**
     * Converts each int width to its decimal text, so {120, 80} becomes {"120", "80"}, before
     * building the panel.
     */
    public SaveColumnConfigurationDialog(Frame frame, TCSession session,
            String[] arrayOfString, int[] arrayOfInteger)
    {
        super(frame, true);
        parentFrame = frame;
        columnNames = arrayOfString;
        if(arrayOfInteger != null && arrayOfInteger.length > 0)
        {
            columnWidths = new String[arrayOfInteger.length];
            for(int i = 0; i < arrayOfInteger.length; i++)
                columnWidths[i] = Integer.toString(arrayOfInteger[i]);
        }
        else
        {
            columnWidths = null;
        }
        initializePanel();
    }

    public SaveColumnConfigurationDialog(Frame frame, TCSession session,
            String[] arrayOfString1, String[] arrayOfString2)
    {
        super(frame, true);
        parentFrame = frame;
        columnNames = arrayOfString1;
        columnWidths = arrayOfString2;
        initializePanel();
    }

    /**
     * Delegates construction first, so typeName and showOthers are assigned after initializePanel;
     * this works because they are read only when Save is pressed. A null flag means true.
     */
    public SaveColumnConfigurationDialog(Frame frame, TCSession session,
            String[] arrayOfString, int[] arrayOfInteger, String s,
            Boolean boolean1)
    {
        this(frame, session, arrayOfString, arrayOfInteger);
        typeName = s;
        showOthers = boolean1 == null ? true : boolean1.booleanValue();
    }

    public SaveColumnConfigurationDialog(Frame frame, TCSession session,
            String[] arrayOfString1, String[] arrayOfString2, String s,
            Boolean boolean1)
    {
        this(frame, session, arrayOfString1, arrayOfString2);
        typeName = s;
        showOthers = boolean1 == null ? true : boolean1.booleanValue();
    }

    /**
     * initialize panel.
     */
    public void initializePanel()
    {
        // Dialog labels come from this class's registry, while the scope button labels come from
        // the preference service's registry.
        Registry registry = Registry.getRegistry(this);
        Registry preffRegistry = Registry.getRegistry(TCPreferenceService.class);
        setTitle(registry.getString("saveColumnConfigurationDialog.TITLE"));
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
        JScrollPane descTextAreaScrollPane = new JScrollPane();

        descTextAreaScrollPane.getViewport().setOpaque(false);
        descTextAreaScrollPane.setOpaque(false);
        descTextAreaScrollPane.getViewport().add(descTextArea);
        panel.add("1.1.left.center.preferred.preferred", nameLabel);
        panel.add("1.2.left.center.preferred.preferred", nameTextField);
        panel.add("2.1.left.center.preferred.preferred", descLabel);
        panel.add("2.2.left.center.preferred.preferred", descTextAreaScrollPane);
        
        JPanel jpanel1 = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        saveButton = new JButton(registry.getString("save"));
        // Save starts disabled and is enabled only by validateEntries once the name field has
        // text.
        saveButton.setEnabled(false);
        saveButton.setOpaque(false);
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setOpaque(false);
        jpanel1.add("right.nobind.center.center", cancelButton);
        jpanel1.add("right.nobind.center.center", saveButton);
        m_scope = new JLabel(registry.getString("ScopeLabel"));
        // User scope is preselected, and the ButtonGroup below keeps the three choices mutually
        // exclusive, so one scope is always selected.
        m_userScopeRadioButton = new JRadioButton(
                preffRegistry.getString("USER_LOCATION"), true);
        m_groupScopeRadioButton = new JRadioButton(
                preffRegistry.getString("GROUP_LOCATION"));
        m_siteScopeRadioButton = new JRadioButton(
                preffRegistry.getString("SITE_LOCATION"));
        panel.add("3.1.left.center.preferred.preferred", m_scope);
        panel.add("3.2.left.center.preferred.preferred",
                m_userScopeRadioButton);
        panel.add("3.3.left.center.preferred.preferred",
                m_groupScopeRadioButton);
        panel.add("3.4.left.center.preferred.preferred",
                m_siteScopeRadioButton);
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(m_userScopeRadioButton);
        buttongroup.add(m_groupScopeRadioButton);
        buttongroup.add(m_siteScopeRadioButton);
        JPanel jpanel = UIUtilities.createGradientHeader(registry
                .getString("saveColumnConfigurationDialog.HEADER"));
        getContentPane().add("top.bind.left.center", jpanel);
        getContentPane().add("top.bind.left.center", panel);
        getContentPane().add("bottom.bind.right.center", jpanel1);
        getContentPane().add("bottom.bind", new Separator());
        
        // Looks up the user's group memberships through the session service to decide which scopes
        // may be offered. If any step throws, the error is only logged and all three buttons keep
        // Swing's default visible and enabled state.
        try
        {
            String s = null;
            TCSession session = (TCSession) Activator.getDefault().getSession();
            SessionService sessionservice = SessionService.getService(session);
            Session.GetGroupMembershipResponse groupMembershipResponseObject = sessionservice
                    .getGroupMembership();
            TCComponentGroup userCurrentGroup = session.getCurrentGroup();
            TCComponentGroupMember[] tcGroupmember = groupMembershipResponseObject.groupMembers;
            boolean privileged = false;
            // privileged is true if the user is privileged in any group membership, not just the
            // current group.
            if (tcGroupmember != null && tcGroupmember.length > 0)
            {
                for(TCComponentGroupMember tcGroupMember :
                tcGroupmember)
                if(tcGroupMember.getPriv())
                {
                    privileged = true;
                    break;
                }
                
            }
            // A DBA current group unlocks all three scopes, a privileged member gets user and
            // group, and everyone else has the scope row hidden. In that last case the preselected
            // user button still drives the save, so scope 1 is used.
            if(userCurrentGroup.isDBA())
            {
                m_scope.setVisible(true);
                m_userScopeRadioButton.setEnabled(true);
                m_groupScopeRadioButton.setEnabled(true);
                m_siteScopeRadioButton.setEnabled(true);
            }
            else if(privileged)
            {
                m_scope.setVisible(true);
                m_userScopeRadioButton.setEnabled(true);
                m_groupScopeRadioButton.setEnabled(true);
                m_siteScopeRadioButton.setEnabled(false);
            }
            else
            {
                m_scope.setVisible(false);
                m_userScopeRadioButton.setVisible(false);
                m_groupScopeRadioButton.setVisible(false);
                m_siteScopeRadioButton.setVisible(false);
            }
            
        }
        catch (Exception e)
        {
            Logger.getLogger(SaveColumnConfigurationDialog.class).error(e.getLocalizedMessage(), e);
        }
        
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {
                // Scope codes: 1 = user, 3 = group, 4 = site
                int scope = 0;
                if(m_userScopeRadioButton.isSelected())
                    scope = 1;
                else if(m_groupScopeRadioButton.isSelected())
                    scope = 3;
                else if(m_siteScopeRadioButton.isSelected())
                    scope = 4;
                // The dialog is disposed whether or not the save succeeds. A failure has already
                // been reported in a message box by saveConfig.
                saveConfig(scope);
                disposeDialog();
            }
        });
        cancelButton.addActionListener(new IC_DisposeActionListener());
        pack();
        centerToScreen(1.7D, 1.0D, 0.59999999999999998D, 0.40000000000000002D);

        // keyReleased runs after the typed character is in the field, so validateEntries sees the
        // updated text.
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent)
            {
                validateEntries();
            }
        });
    }

    /**
     * Validate the entries.
     */
    protected void validateEntries()
    {
        // Only a zero-length name disables Save; a name made of spaces counts as non-empty.
        saveButton.setEnabled(!nameTextField.getText().isEmpty());
    }

    /**
     * Make persistant ColumnConfiguration created thro the UI.
     */
    protected void saveConfig(int scope)
    {
        String configName = nameTextField.getText();
        String description = descTextArea.getText();
        // Repeats the empty-name check because saveConfig is protected and can be called without
        // going through the button state.
        if(configName.isEmpty())
        {
            return;
        }
        try
        {
            // Scope is the code built by the Save listener: 1 for user, 3 for group and 4 for
            // site. The parent frame is passed along with the other values.
            ColumnConfiguration.saveColumnConfig(configName, description, columnNames,
                    columnWidths, typeName, showOthers, scope, parentFrame);
            // Notifies listeners only after saveColumnConfig returns without a TCException.
            this.fireChange(configName);
        }
        catch (TCException tcexception)
        {
            MessageBox.post(parentFrame, tcexception);
        }
    }

    public void fireChange(String name)
    {
        // Passing null as the old value keeps the change from being dropped as unchanged, so a
        // non-null name always produces an event, even when it repeats an earlier save.
        firePropertyChange("savedColumnConfigurationChanged", null,
                name);
    }
}
