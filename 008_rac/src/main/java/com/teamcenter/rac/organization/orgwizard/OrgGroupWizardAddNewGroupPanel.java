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
import javax.swing.SwingConstants;

public class OrgGroupWizardAddNewGroupPanel extends AbstractWizardStepPanel
{
    /** The name of the group */
    private JTextField nameTextField;

    /** The description of the group */
    private JTextArea descTextArea;

    /** The DBA privilege of the group */
    private JCheckBox dbaPrivilegeCheckBox;

    /** The default volume for the group */
    private SelectButton defaultVolumeButton;

    /** The default local volume for the group */
    private SelectButton defaultLocalVolumeButton;
    
    private TCSession session;
    
    private TCComponentGroup targetGroup;
    private JComponent securityField;

    /**
     * @param wizardPanel
     *            the wizard panel owning this step
     * @param targetGroup
     *            the group the new group is added to
     */
    public OrgGroupWizardAddNewGroupPanel(AbstractWizardPanel wizardPanel, TCComponentGroup targetGroup)
    {
        // Only the owning wizard and target group are stored here; the fields are built later by
        // setTargetGroup, so it must be called before setPanelDisplay, the getters or
        // getSecurityText.
        super(wizardPanel);
        this.targetGroup = targetGroup;
    }

    /**
     * Construct the panel
     */
    private void constructPanel()
    {
        Registry registry = Registry.getRegistry(this);


        // The group name is limited to 128 by its FilterDocument.
        FilterDocument nameDocument = new FilterDocument(128);
        nameTextField = new JTextField(nameDocument, "", 20)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                // Drawn after super.paint so the required marker is on top of the field.
                Painter.paintIsRequired(this, g);
            }
        };

        // The description is limited to 240.
        FilterDocument descriptionDocument = new FilterDocument(240);
        descTextArea = new JTextArea(descriptionDocument, "", 3, 30);
        JScrollPane scrollTextPane = new JScrollPane(descTextArea);


        TCPropertyDescriptor securityProp = null;
        
        // The session is taken only from a non-null group, so with no group the volume buttons and
        // the security encoding get whatever session this panel already holds.
        if(targetGroup != null){
            // A failed lookup leaves securityProp null, which gives the plain text field below.
            try {
                session = targetGroup.getSession();
                securityProp = session.getTypeComponent("Group").getPropertyDescriptor("security");
            } catch (TCException e) {
            }
        }
        
        // The security field is an LOV only when the "security" property of type Group has one
        // attached; otherwise it is free text.
        if(securityProp!=null && securityProp.hasLOVAttached())
            securityField = new LOVDisplayer(securityProp);
        else{
        
	        // The 64 limit is applied using the server encoding of the session.
	        FilterDocument securityDocument = new FilterDocument(64, TCSession.getServerEncodingName(session));
	        securityField = new JTextField(securityDocument, "", 15);
        }
        dbaPrivilegeCheckBox = new JCheckBox();

        /** add a horizontal panel for the default select button */
        JPanel defaultVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        // Both buttons select "ImanVolume" objects, which the getters cast to TCComponentVolume.
        defaultVolumeButton = new SelectButton("ImanVolume");
        defaultVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        defaultVolumeButton.setTCSession(session);
        defaultVolumePanel.add("left.bind.center.center", defaultVolumeButton);

        /** add a horizontal panel for the default local select button */
        JPanel defaultLocalVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultLocalVolumeButton = new SelectButton("ImanVolume");
        defaultLocalVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        defaultLocalVolumeButton.setTCSession(session);
        defaultLocalVolumePanel.add("left.bind.center.center", defaultLocalVolumeButton);

        /**
         * propertyPanel holds the labels and fields of the group, arranged
         * with a PropertyLayout
         */
        JPanel propertyPanel = new JPanel(new PropertyLayout());
        // Constraints are "row.column.alignment": labels in column 1, fields in column 2, one row
        // per property.
        propertyPanel.add("1.1.right.top.preferred.preferred", new JLabel(registry.getString("name")));
        propertyPanel.add("1.2.center.center.preferred.preferred", nameTextField);
        propertyPanel.add("2.1.right.top.preferred.preferred", new JLabel(registry.getString("descriptionLabel")));
        propertyPanel.add("2.2.center.bottom.preferred.preferred",scrollTextPane);
        propertyPanel.add("3.1.right.top.preferred.preferred", new JLabel(registry.getString("securityLabel")));
        propertyPanel.add("3.2.center.bottom.preferred.preferred", securityField);
        propertyPanel.add("4.1.right.top.preferred.preferred", new JLabel(registry.getString("privilegeLabel")));
        propertyPanel.add("4.2.center.center.preferred.preferred", dbaPrivilegeCheckBox);
        propertyPanel.add("5.1.right.top.preferred.preferred", new JLabel(registry.getString("volumeLabel")));
        propertyPanel.add("5.2.center.center.resizable.preferred", defaultVolumePanel);
        propertyPanel.add("6.1.right.top.preferred.preferred", new JLabel(registry.getString("localVolumeLabel")));
        propertyPanel.add("6.2.center.center.resizable.preferred", defaultLocalVolumePanel);

        /**
         * blankPanel is panel two for the dialog with an icon on the left and the
         * property panel in the center
         */
        JPanel blankPanel = new JPanel(new HorizontalLayout());
        // The group icon is overlaid on the step background image.
        blankPanel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "addGroup32.ICON", 1)));
        blankPanel.add("unbound.bind.center.center", propertyPanel);

        /** set the layout for the dialog */
        setLayout(new VerticalLayout());

        /** setup the title label for the panel */
        add("top.nobind.left.top", new JLabel(registry.getString("addNewGroupHeader"),registry.getImageIcon("groupButton.ICON"),SwingConstants.LEFT));
        add("top.bind", new Separator());

        /**
         * setup the scrollpanel that will be added to panel three for the dialog
         */
        JScrollPane scrollPanel = new JScrollPane(blankPanel);
        scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add("unbound.bind.left.top", scrollPanel);

        /**
         * add a key listener to the name text field to check if anything was
         * typed into the field
         */
        nameTextField.addKeyListener(new KeyAdapter()
        {
            // The key release is used so the typed character is already in the document when the
            // name is checked.
            public void keyReleased(KeyEvent event)
            {
                validateEntries();
            }
        });
    }

    /**
     * Set the editable state of the panel fields
     * 
     * @param editable
     *            the flag for the state of the panel fields
     */
    public void setPanelDisplay(boolean editable)
    {
        nameTextField.setEnabled(editable);
        descTextArea.setEnabled(editable);
        dbaPrivilegeCheckBox.setEnabled(editable);
        defaultVolumeButton.setEnabled(editable);
        defaultLocalVolumeButton.setEnabled(editable);
        // This disables whichever security component was built, LOV or text field.
        securityField.setEnabled(editable);
    }

    /**
     * Every call discards the current components and their entries and builds a fresh set for the
     * new group.
     */
    public void setTargetGroup(TCComponentGroup group){
        targetGroup = group;
        removeAll();
        constructPanel();
    }
    /**
     * Get the group name
     * 
     * @return the name of the group
     */
    public String getGroupName()
    {
        return nameTextField.getText();
    }

    /**
     * Get the group description
     * 
     * @return the description of the group
     */
    public String getGroupDescription()
    {
        return descTextArea.getText();
    }

    /**
     * Get the DBA privilege
     * 
     * @return the DBA privilege selection
     */
    public boolean getDBAPrivilege()
    {
        return dbaPrivilegeCheckBox.isSelected();
    }

    /**
     * Get the default volume selection
     * 
     * @return the default volume selection
     */
    public TCComponentVolume getDefaultVolume()
    {
        return (TCComponentVolume) defaultVolumeButton.getSelectedComponent();
    }

    /**
     * Get the default local volume selection
     * 
     * @return the default local volume selection
     */
    public TCComponentVolume getDefaultLocalVolume()
    {
        return (TCComponentVolume) defaultLocalVolumeButton.getSelectedComponent();
    }

    /*
     * @see com.teamcenter.rac.util.wizard.AbstractWizardStepPanel
     */
    public void addNotify()
    {
        // Buttons are reset each time this step is added to the window.
        super.addNotify();
        setButtons();
    }

    private void setButtons()
    {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        // Finish starts disabled even if a name is already present; only validateEntries enables
        // it again.
        wizardPanel.getFinishButton().setEnabled(false);
        // Next stays disabled on this step.
        wizardPanel.getNextButton().setEnabled(false);
    }

    /**
     * Validate the user entries
     */
    protected void validateEntries()
    {

        /** set the finish button to enabled if the user provides a name */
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
     * This branch must match the two kinds of field built in constructPanel; any other component
     * type would fail the cast.
     */
    public String getSecurityText(){
        if ( securityField instanceof LOVDisplayer) 
            return ((LOVDisplayer) securityField).getSelectedDisplayValue();
        else
            return ((JTextField) securityField).getText();
            
    }
}
