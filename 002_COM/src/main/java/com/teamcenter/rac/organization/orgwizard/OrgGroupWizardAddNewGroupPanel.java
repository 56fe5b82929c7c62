/*
 * Builds the wizard step that collects a new group's name, description, security value, DBA
 * privilege flag and two volume selections, and exposes each entry through a getter that later
 * steps read. The form does not exist until setTargetGroup runs: it clears the panel and rebuilds
 * every field, so setTargetGroup must be called before the getters or setPanelDisplay. The target
 * group supplies the session used for the security property lookup and for both volume buttons.
 * Each key release in the name field re-runs validateEntries, which enables Finish only while the
 * name is non-empty. Showing the panel resets the wizard buttons through addNotify.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.common.SelectButton;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class OrgGroupWizardAddNewGroupPanel extends AbstractWizardStepPanel
{
    private JTextField nameTextField;
    private JTextArea descTextArea;
    private JCheckBox dbaPrivilegeCheckBox;
    private SelectButton defaultVolumeButton;
    private SelectButton defaultLocalVolumeButton;
    /**
     * Holds either an LOVDisplayer or a JTextField, depending on whether the Group type's security
     * property has a list of values; getSecurityText branches on which of the two it is.
     */
    private JComponent securityField;
    private TCComponentGroup targetGroup;
    /**
     * Taken from targetGroup in constructPanel; when no target group is set it keeps its earlier
     * value, which is null before the first lookup.
     */
    private TCSession session;

    public OrgGroupWizardAddNewGroupPanel(AbstractWizardPanel panel, TCComponentGroup targetGroup)
    {
        super(panel);
        this.targetGroup = targetGroup;
    }

    /**
     * Called only from setTargetGroup after removeAll, so each call builds a fresh set of controls
     * and replaces every field reference.
     */
    private void constructPanel()
    {
        Registry registry = Registry.getRegistry(this);
                
        //Name
        FilterDocument nameFilterDoc = new FilterDocument(128);
        // Anonymous subclass draws the required-field marker after the normal text field painting,
        // so the marker sits on top of the field's own content.
        nameTextField = new JTextField(nameFilterDoc, "", 20)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        //Description
        FilterDocument descFilterDoc = new FilterDocument(240);
        descTextArea = new JTextArea(descFilterDoc, "", 3, 30);
        // The three-row area sits in a scroll pane so longer descriptions can scroll instead of
        // growing the layout.
        JScrollPane descPane = new JScrollPane(descTextArea);

        //The securityField
        TCPropertyDescriptor secDesc = null;
        if( targetGroup != null )
        {   
            // A TCException here is swallowed, leaving secDesc null so the plain text field is
            // used below.
            try
            {
                session = targetGroup.getSession();
                secDesc = session.getTypeComponent("Group").getPropertyDescriptor("security");               
            }
            catch( TCException e )
            {
            }
        }
        // The list-of-values displayer is used only when a descriptor was found and has a list
        // attached; every other case, including a null target group, falls back to free text.
        if( secDesc != null && secDesc.hasLOVAttached() )
        {
            securityField = new LOVDisplayer(secDesc);
        }
        else
        {
            // The encoding comes from the session, which may still be null when no target group
            // was ever given.
            String secEncoding = TCSession.getServerEncodingName(session);
            FilterDocument secFilterDoc = new FilterDocument(64, secEncoding);
            securityField = new JTextField(secFilterDoc, "", 15);
        }
        
        //DBA Privilege
        dbaPrivilegeCheckBox = new JCheckBox();

        //DefaultVolume
        JPanel defaultVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        // Both buttons are built for "ImanVolume" objects and share the same session; the getters
        // below cast their selections to TCComponentVolume on that basis.
        defaultVolumeButton = new SelectButton("ImanVolume");
        defaultVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        defaultVolumeButton.setTCSession(session);
        defaultVolumePanel.add("left.bind.center.center", defaultVolumeButton);

        //DefaultLocalVolume
        JPanel defaultLocalVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultLocalVolumeButton = new SelectButton("ImanVolume");
        defaultLocalVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        defaultLocalVolumeButton.setTCSession(session);
        defaultLocalVolumePanel.add("left.bind.center.center", defaultLocalVolumeButton);
        
        // Each constraint begins with a row and a column, so the labels fill column 1 and their
        // fields column 2 across six rows.
        JPanel detailPanel = new JPanel(new PropertyLayout());
        detailPanel.add("1.1.right.top.preferred.preferred", new JLabel(registry.getString("name")));
        detailPanel.add("1.2.center.center.preferred.preferred", nameTextField);
        detailPanel.add("2.1.right.top.preferred.preferred", new JLabel(registry.getString("descriptionLabel")));
        detailPanel.add("2.2.center.bottom.preferred.preferred", descPane);
        detailPanel.add("3.1.right.top.preferred.preferred", new JLabel(registry.getString("securityLabel")));
        detailPanel.add("3.2.center.bottom.preferred.preferred", securityField);
        detailPanel.add("4.1.right.top.preferred.preferred", new JLabel(registry.getString("privilegeLabel")));
        detailPanel.add("4.2.center.center.preferred.preferred", dbaPrivilegeCheckBox);
        detailPanel.add("5.1.right.top.preferred.preferred", new JLabel(registry.getString("volumeLabel")));
        detailPanel.add("5.2.center.center.resizable.preferred", defaultVolumePanel);
        detailPanel.add("6.1.right.top.preferred.preferred", new JLabel(registry.getString("localVolumeLabel")));
        detailPanel.add("6.2.center.center.resizable.preferred", defaultLocalVolumePanel);
        
        JPanel panel = new JPanel(new HorizontalLayout());
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON",
                                                                                   "addGroup32.ICON", 1)));
        panel.add("unbound.bind.center.center", detailPanel);

        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("addNewGroupHeader"),
                                              registry.getImageIcon("groupButton.ICON"), 0));
        add("top.bind", new Separator());
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setHorizontalScrollBarPolicy(30);
        scrollPane.setVerticalScrollBarPolicy(20);
        add("unbound.bind.left.top", scrollPane);
        
        //Listeners.
        nameTextField.addKeyListener(new KeyAdapter()
        {
            // Uses key release so the field's text already includes the typed character when the
            // name is checked.
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });
    }

    /**
     * Requires constructPanel to have run, since every control it touches is created there.
     */
    public void setPanelDisplay(boolean flag)
    {
        nameTextField.setEnabled(flag);
        descTextArea.setEnabled(flag);
        dbaPrivilegeCheckBox.setEnabled(flag);
        defaultVolumeButton.setEnabled(flag);
        defaultLocalVolumeButton.setEnabled(flag);
        securityField.setEnabled(flag);
    }

    /**
     * removeAll drops the previous form before rebuilding, so repeated calls do not stack
     * controls; any values already typed are lost.
     */
    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
        removeAll();
        constructPanel();
    }

    public String getGroupName()
    {
        return nameTextField.getText();
    }

    public String getGroupDescription()
    {
        return descTextArea.getText();
    }

    public boolean getDBAPrivilege()
    {
        return dbaPrivilegeCheckBox.isSelected();
    }

    public TCComponentVolume getDefaultVolume()
    {
        return (TCComponentVolume) defaultVolumeButton.getSelectedComponent();
    }

    public TCComponentVolume getDefaultLocalVolume()
    {
        return (TCComponentVolume) defaultLocalVolumeButton.getSelectedComponent();
    }

    /**
     * Runs each time the panel joins a displayed hierarchy, so Finish starts off even if the name
     * field still holds text, until the next key release re-validates it.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    private void setButtons()
    {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(false);
    }

    /**
     * The text is not trimmed, so a name of a single space counts as non-empty and enables Finish.
     */
    protected void validateEntries()
    {
        if (nameTextField.getText().length() > 0)
        {
            wizardPanel.getFinishButton().setEnabled(true);
        }
        else
        {
            wizardPanel.getFinishButton().setEnabled(false);
        }
    }

    /**
     * Returns the selected display value from the list displayer, or the raw typed text from the
     * fallback field.
     */
    public String getSecurityText()
    {
        if( securityField instanceof LOVDisplayer )
        {
            return ((LOVDisplayer)securityField).getSelectedDisplayValue();
        }
        else
        {
            return ((JTextField)securityField).getText();
        }
    }

}
