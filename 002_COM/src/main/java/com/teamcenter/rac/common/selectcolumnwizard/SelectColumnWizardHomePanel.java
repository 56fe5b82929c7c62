/*
 * Builds the first step of the column wizard, where the user picks one category from radio buttons
 * shown with labelled icons. A ButtonGroup allows one choice at a time, with Form selected
 * initially, and each label passes mouse clicks on to its button. A type-specific option starts
 * hidden; setTypeName with a non-empty name shows and selects it and hides the five fixed
 * categories, leaving Others. getSelectedCategory reports the choice as a string, and addNotify
 * sets the wizard's navigation buttons each time the panel is added to a displayable container.
 */
package com.teamcenter.rac.common.selectcolumnwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The home panel. The home panel is the first one that gets displayed. It includes a list of different 
 * categories to choose from.
 */
public class SelectColumnWizardHomePanel extends AbstractWizardStepPanel
{

    /**
     * Empty until setTypeName stores a name; setPanelDisplay treats null or empty as no type.
     */
    protected String typeName = "";

    protected JRadioButton formRadioButton;

    protected JLabel formLabel;

    protected JRadioButton itemRadioButton;

    protected JLabel itemLabel;

    protected JRadioButton itemRevRadioButton;

    protected JLabel itemRevLabel;

    protected JRadioButton folderRadioButton;

    protected JLabel folderLabel;

    protected JRadioButton datasetRadioButton;

    protected JLabel datasetLabel;

    protected JRadioButton typeRadioButton;

    protected JLabel typeLabel;

    protected JRadioButton othersRadioButton;

    protected JLabel othersLabel;

    public SelectColumnWizardHomePanel(AbstractWizardPanel parent)
    {
        super(parent);
        Registry registry = Registry.getRegistry(this);

        formRadioButton = new JRadioButton();
        formLabel = new JLabel(registry.getString("form"), registry.getImageIcon("Form.ICON"), JLabel.CENTER);
        // Clicking the label calls doClick on its radio button, which selects it and fires its
        // listeners as a real click would; every category below repeats this pattern.
        formLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                formRadioButton.doClick();
            }
        });

        itemRadioButton = new JRadioButton();
        itemLabel = new JLabel(registry.getString("item"), registry.getImageIcon("Item.ICON"), JLabel.CENTER);
        itemLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                itemRadioButton.doClick();
            }
        });

        itemRevRadioButton = new JRadioButton();
        itemRevLabel = new JLabel(registry.getString("itemRevision"), registry.getImageIcon("ItemRevision.ICON"),
                JLabel.CENTER);
        itemRevLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                itemRevRadioButton.doClick();
            }
        });

        folderRadioButton = new JRadioButton();
        folderLabel = new JLabel(registry.getString("folder"), registry.getImageIcon("Folder.ICON"), JLabel.CENTER);
        folderLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                folderRadioButton.doClick();
            }
        });

        datasetRadioButton = new JRadioButton();
        datasetLabel = new JLabel(registry.getString("dataset"), registry.getImageIcon("Dataset.ICON"),
                JLabel.CENTER);
        datasetLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                datasetRadioButton.doClick();
            }
        });

        typeRadioButton = new JRadioButton();
        // Created with no text or icon; setTypeName fills in both from the registry once a type
        // name is known.
        typeLabel = new JLabel();
        typeLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                typeRadioButton.doClick();
            }
        });

        othersRadioButton = new JRadioButton();
        othersLabel = new JLabel(registry.getString("others"), registry.getImageIcon("type.ICON"), JLabel.CENTER);
        othersLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent arg0)
            {
                othersRadioButton.doClick();
            }
        });

        // Grouping makes a new selection clear the previous one; the type button joins the group
        // even while it is hidden, so that setTypeName can select it.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(formRadioButton);
        buttonGroup.add(itemRadioButton);
        buttonGroup.add(itemRevRadioButton);
        buttonGroup.add(folderRadioButton);
        buttonGroup.add(datasetRadioButton);
        buttonGroup.add(typeRadioButton);
        buttonGroup.add(othersRadioButton);

        formRadioButton.setSelected(true);

        JPanel formPanel = new JPanel(new HorizontalLayout(0, 100, 0, 10, 0));
        formPanel.add("left.nobind.left.top", formRadioButton);
        formPanel.add("left.nobind.left.top", formLabel);

        JPanel itemPanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        itemPanel.add("left.nobind.left.top", itemRadioButton);
        itemPanel.add("left.nobind.left.top", itemLabel);

        JPanel itemRevPanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        itemRevPanel.add("left.nobind.left.top", itemRevRadioButton);
        itemRevPanel.add("left.nobind.left.top", itemRevLabel);

        JPanel datasetPanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        datasetPanel.add("left.nobind.left.top", datasetRadioButton);
        datasetPanel.add("left.nobind.left.top", datasetLabel);

        JPanel folderPanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        folderPanel.add("left.nobind.left.top", folderRadioButton);
        folderPanel.add("left.nobind.left.top", folderLabel);

        JPanel typePanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        typePanel.add("left.nobind.left.top", typeRadioButton);
        typePanel.add("left.nobind.left.top", typeLabel);
        
        JPanel othersPanel = new JPanel(new HorizontalLayout(0, 100, 0, 0, 0));
        othersPanel.add("left.nobind.left.top", othersRadioButton);
        othersPanel.add("left.nobind.left.top", othersLabel);


        JPanel radioPanel = new JPanel(new VerticalLayout());
        radioPanel.add("top.bind.center.center", new JLabel(registry.getString("selectCategory")));
        radioPanel.add("top.bind.left.top", formPanel);
        radioPanel.add("top.bind.left.top", itemPanel);
        radioPanel.add("top.bind.left.top", itemRevPanel);
        radioPanel.add("top.bind.left.top", datasetPanel);
        radioPanel.add("top.bind.left.top", folderPanel);
        radioPanel.add("top.bind.left.top", typePanel);
        radioPanel.add("top.bind.left.top", othersPanel);

        JPanel optionPanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        optionPanel.add("left.nobind.left.top", new JLabel(
                registry.getOverlayImageIcon("stepBackground.ICON", "home32.ICON", 1)));
        optionPanel.add("unbound", radioPanel);

        this.setLayout(new VerticalLayout());
        this.add("top.nobind.left.top", new JLabel(registry.getString("homeHeader"), registry.getImageIcon("type.ICON"), JLabel.CENTER));
        this.add("top.bind", new Separator());
        this.add("unbound", optionPanel);
        radioPanel.revalidate();
        optionPanel.revalidate();
        this.revalidate();
        //hidden until we know type
        typeLabel.setVisible(false);
        typeRadioButton.setVisible(false);
    }
    
	/**
	 * Enables or disables the category choices together with Others. With a type name set, only
	 * the type button and Others change, since the five fixed categories are hidden then;
	 * otherwise the five fixed buttons and Others change, and the type button is left as it is.
	 */
	public void setPanelDisplay(boolean enabled)
	{
	if (typeName != null && typeName.length() != 0)
	{
		typeRadioButton.setEnabled(enabled);
	}
	else
	{
		formRadioButton.setEnabled(enabled);
		itemRadioButton.setEnabled(enabled);
		itemRevRadioButton.setEnabled(enabled);
		folderRadioButton.setEnabled(enabled);
		datasetRadioButton.setEnabled(enabled);
	}
		othersRadioButton.setEnabled(enabled);
	}

    /**
     * Checks the buttons in a fixed order and returns the category of the first selected one.
     * Fixed categories map to constant names, the type button returns the current typeName, and
     * "Others" is returned when none of the earlier buttons is selected. For example, after
     * setTypeName("MyType") the type button is selected, so this returns "MyType" until the user
     * picks Others.
     */
    public String getSelectedCategory()
    {
        if (formRadioButton.isSelected())
        {
            return "Form";
        }
        else if (itemRadioButton.isSelected())
        {
            return "Item";
        }
        else if (itemRevRadioButton.isSelected())
        {
            return "ItemRevision";
        }
        else if (folderRadioButton.isSelected())
        {
            return "Folder";
        }
        else if (datasetRadioButton.isSelected())
        {
            return "Dataset";
        }
        else if (typeRadioButton.isSelected())
        {
            return typeName;
        }
        else
            return "Others";
    }
   
    
    
    /**
     * A null or empty name only stores the value and changes no visibility, so a type shown by an
     * earlier call stays shown. With a name, the type option becomes visible and selected, which
     * moves the group's selection off Form, and its label text and icon are looked up in the
     * registry by that name.
     */
    public void setTypeName(String typeName) 
    {
        this.typeName = typeName;
        if (this.typeName != null && this.typeName.length() > 0)
		{
			Registry registry = Registry.getRegistry(this);
	        typeLabel.setVisible(true);
	        typeRadioButton.setVisible(true);
	        typeRadioButton.setSelected(true);
	        typeLabel.setText(registry.getString(typeName, typeName));
	        typeLabel.setIcon(registry.getImageIcon(typeName + ".ICON"));
	        //hide the others
	        formRadioButton.setVisible(false);
	        formLabel.setVisible(false);
	        itemRadioButton.setVisible(false);
	        itemLabel.setVisible(false);
	        itemRevRadioButton.setVisible(false);
	        itemRevLabel.setVisible(false);
	        folderRadioButton.setVisible(false);
	        folderLabel.setVisible(false);
	        datasetRadioButton.setVisible(false);
	        datasetLabel.setVisible(false);
		}
	}

	/**
	 * Runs each time the panel is added to a displayable container, so the navigation buttons are
	 * reset at that point; super.addNotify must run first so Swing completes its own setup.
	 */
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}
	
	/**
	 * As the first step of the wizard, this panel leaves only Next enabled, with Back, Finish and
	 * Home disabled.
	 */
	private void setButtons()
	{
		wizardPanel.getBackButton().setEnabled(false);
		wizardPanel.getFinishButton().setEnabled(false);
		wizardPanel.getHomeButton().setEnabled(false);
		wizardPanel.getNextButton().setEnabled(true);		
	}
   

}
