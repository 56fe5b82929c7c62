/*
 * Shows an engineering change form as a Swing panel and writes the user's edits back to the form
 * object. The constructor runs initializeUI, which reads property display names from the form to
 * label the widgets and builds three panels, and then loadForm, which needs those widgets to
 * exist. loadForm fills the priority, fast track and instructions widgets and records each one
 * against its form property in propertyAndUIComp. It also follows the form's data_file and
 * change_rev references to an item revision and fills the read-only fields from it. isFormSavable
 * and saveForm both walk that shared map: the first checks required values, and the second sends
 * all mapped values in one update.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

@Deprecated
public class ECNForm extends AbstractTCForm {
	
	/**
	 * Creator, phone, date and ECN number fields are disabled and greyed; only loadForm sets their
	 * text, from the item revision.
	 */
	private JTextField creField;
	private JTextField locField;
    private JTextField phoneField;
    private JTextField ecnnumbField;
    private JTextField dateOneField;
    /**
     * Holds the "EngChange Revision" items found by loadForm, drawn with type icons by
     * IconCellRenderer.
     */
    private JList relatedcrList;
    /**
     * Starts with an empty model, which loadForm replaces with the property's LOV display values.
     */
    private JComboBox priorityList;
    private JTextArea descriptionText;
    private JComboBox fasttrackList;       
    private JTextArea instructionsText;

	private Registry registry;
	
	@SuppressWarnings("rawtypes")
	private Hashtable propertyAndUIComp;
	
	private TCComponentForm  theForm = null;
	/**
	 * Label texts ending in ":" taken from the form's property display names; they stay null if
	 * the form lacks that property or the lookup fails.
	 */
	private String cn_prior_name;
	private String cn_instr_name;
	private String cn_fast_name;


	@SuppressWarnings("rawtypes")
	public ECNForm(TCComponentForm form) throws Exception
	{
		// Must come first because initializeUI and loadForm both reach the form through
		// getFormComponent.
		super(form);
		registry = Registry.getRegistry(this);
		propertyAndUIComp = new Hashtable();
		initializeUI();
		loadForm();
	}
	
	/**
	 * method to save the form
	 */
	public void saveForm()
    {
		// Keys and elements are paired by position, so the map must not change between these calls
		// and the loop below.
		Enumeration keys = propertyAndUIComp.keys();
		Enumeration values = propertyAndUIComp.elements();
		// Sized to the map, and the loop fills one slot per entry, so no slot is left null.
		com.teamcenter.rac.kernel.TCFormProperty as[] = new com.teamcenter.rac.kernel.TCFormProperty[propertyAndUIComp.size()];
		int index = 0;
		while (keys.hasMoreElements()) 
		{
			com.teamcenter.rac.kernel.TCFormProperty prop = (com.teamcenter.rac.kernel.TCFormProperty)keys.nextElement();
			JComponent component = (JComponent)values.nextElement();
			if(component instanceof JComboBox)
			{				
				// The combo models hold Strings from getLOVDisplayValues, so the selected item can
				// be cast; with nothing selected null is passed.
				setStringToPropertyValue(prop, (String)((JComboBox)component).getSelectedItem());
			}
			else if(component instanceof JTextArea)
			{				
				setStringToPropertyValue(prop, ((JTextArea)component).getText());
			}
			else if(component instanceof JTextField)
			{				
				setStringToPropertyValue(prop, ((JTextField)component).getText());
			}
			as[index] = prop;
			index ++;
		}

		try
		{
			// All mapped properties go to the server in one call; a failure is only shown in a
			// message box, so callers see no exception.
			getFormComponent().setTCProperties(as);			
		}
		catch(Exception e)
		{
			MessageBox.post(e);
		}
	}	
	
	/**
	 * Loads the ECNForm for the first time.
	 * @throws TCException 
	 * Sets the display for ECNForm.
	 */
	public void loadForm() throws TCException 
	{			
		try 
		{			
            TCFormProperty[] tcprop = getFormComponent().getAllFormProperties();
            for (int i = 0; i < tcprop.length; i++) {
                String fullPropName = tcprop[i].getPropertyName();          
                String propValue = tcprop[i].getUIFValue();                
                TCComponentListOfValues listOfValues = tcprop[i].getLOV();
                // Only cn_priority and fast_track are matched among LOV properties; any other
                // LOV-backed property is skipped and never saved.
                if(listOfValues != null)
                {
	                String lov[] = listOfValues.getListOfValues().getLOVDisplayValues();
					if(fullPropName.equals("cn_priority"))
					{
						
						priorityList.setModel(new LOV(lov));
						if(propValue != null)
						{
						 	// An uneditable JComboBox ignores a value that is not in its list, so
						 	// the first LOV entry picked by the model stays selected.
						 	priorityList.setSelectedItem(propValue);
						}
						propertyAndUIComp.put(tcprop[i], priorityList);
					}
					else if(fullPropName.equals("fast_track"))
					{
						fasttrackList.setModel(new LOV(lov));
						if(propValue != null)
						{
						 	fasttrackList.setSelectedItem(propValue);
						}
						propertyAndUIComp.put(tcprop[i], fasttrackList);					 	
					}
                }
                else
                {
                	// spec_instr is matched only when it has no LOV, because this branch runs only
                	// when getLOV returned null.
                	if(fullPropName.equals("spec_instr"))
                	{
	                	if(propValue != null)
						{
	                		instructionsText.setText(propValue);
						}
	                	propertyAndUIComp.put(tcprop[i], instructionsText);					 	                		
                	}
                }

			}//end-ofFor
		} 
		catch (TCException e) 
		{
			// The error is reported and loading continues, so the item revision fields below are
			// still filled.
			MessageBox.post(e);
	 	}
	    try
	    {
	        TCComponentItemRevision itemrevision = null;
	        // The revision is reached in two hops, form to data_file to change_rev; if either is
	        // missing the fields below stay empty.
	        TCComponent tcComp = (getFormComponent()).getReferenceProperty("data_file");
	        TCComponent tcCompChild = null;
	        
            if(tcComp != null) 
            {
            	tcCompChild = tcComp.getReferenceProperty("change_rev");
            }
            
            // instanceof is false for null, which also covers a missing data_file reference.
            if(tcCompChild instanceof TCComponentItemRevision)
            {
                itemrevision = (TCComponentItemRevision)tcCompChild;
            }
            
            if(itemrevision != null)
            {
                // Shows item ID and revision joined by a slash, for example item "1234" at
                // revision "A" gives "1234/A".
                ecnnumbField.setText(itemrevision.getItem().getProperty("item_id") + "/" + itemrevision.getProperty("item_revision_id"));
                descriptionText.setText(itemrevision.getProperty("object_desc"));
                
                // The creator is the person behind the revision's owning user, and that person's
                // PA10 property is shown as the phone.
                TCComponentPerson owner = (TCComponentPerson)itemrevision.getReferenceProperty("owning_user").getReferenceProperty("person");
                creField.setText(owner.toString());
                phoneField.setText(owner.getProperty("PA10"));
                
                Date date = itemrevision.getDateProperty("creation_date");
                // The date pattern comes from the registry key dateFormat.
                SimpleDateFormat simpledateformat = new SimpleDateFormat(registry.getString("dateFormat"));
                String dateText = simpledateformat.format(date);
                dateOneField.setText(dateText);
                
                // Reads the folder named by the CMIICRListFolderName registry value and keeps only
                // item revisions of type "EngChange Revision".
                TCComponent contents[] = ((itemrevision.getECComponent()).getContents(registry.getString("CMIICRListFolderName")));
                Vector changeRevisions = new Vector();
                for(int i = 0; i < contents.length; i++)
                {
                    if(contents[i] instanceof TCComponentItemRevision)
                    {
                        if(contents[i].getType().equals("EngChange Revision"))
                        {
                            changeRevisions.addElement(contents[i]);
                        }
                    }
                }
                relatedcrList.setListData(changeRevisions);
            }
	    }
	    catch(TCException tcexception)
	    {
	        MessageBox.post(tcexception);
	    }
						
	}

	/**
	 * Adds the values in the given order; DefaultComboBoxModel selects the first element added, so
	 * a combo shows the first value until a stored value is selected.
	 */
	class LOV extends DefaultComboBoxModel
	{
		public LOV(String lov[])
		{
			for(int i=0; i<lov.length; i++)
				addElement(lov[i]);
		}
	}
	/*
 	* Builds the form UI.
 	*/
	private void initializeUI()
	{
		// Shadows the field with the same registry, which the constructor has already set.
		Registry registry = Registry.getRegistry(this);
		setLayout(new VerticalLayout(10, 5, 5, 5, 5));
		setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), registry
				.getString("cn_form.TITLE")));
		
        {
        	// Display names are read before the panels are built, because getSecondPanel and
        	// getThirdPanel use them as label and border text; a TCException is swallowed and
        	// leaves them null.
        	theForm = getFormComponent();
    		try 
    		{
				com.teamcenter.rac.kernel.TCFormProperty[] tcprop = theForm.getAllFormProperties();
				for(int i=0; i<tcprop.length; i++)
				{
					if(tcprop[i].getPropertyName().equals("cn_priority"))
					{
						cn_prior_name = tcprop[i].getPropertyDisplayName()+":";
					}
					else if(tcprop[i].getPropertyName().equals("fast_track"))
					{
						cn_fast_name = tcprop[i].getPropertyDisplayName()+":";
					}
					else if(tcprop[i].getPropertyName().equals("spec_instr"))
					{
						cn_instr_name = tcprop[i].getPropertyDisplayName()+":";
					}	
					
				}
			} 
    		catch (TCException e)
			{
				
			}
	    }

		// VerticalLayout stacks the number and creator row, then the CR list with the combos and
		// description, then the instructions.
		add("top", getFirstPanel());
		add("top", getSecondPanel());
		add("top", getThirdPanel());	
	}
	
	/*
 	* First Panel holds the ECN number, creator, phone and date fields.
 	*/
	private JPanel getFirstPanel()
	{
		JPanel firstPanel = new JPanel(new PropertyLayout( 6, 6, 10, 10, 10, 10));
		// Read-only display: disabled, grey, and never put in propertyAndUIComp, so saveForm
		// leaves it alone.
		this.ecnnumbField = new JTextField(12);	
		this.ecnnumbField.setEnabled(false);
		this.ecnnumbField.setBackground(Color.lightGray);
		
		firstPanel.add("1.1.left", new JLabel(registry.getString("cn_numb.LABEL")));
		firstPanel.add("1.2.nobind", this.ecnnumbField);
		
		this.creField = new JTextField(15);
		this.creField.setEnabled(false);
		this.creField.setBackground(Color.lightGray);
		
		this.locField = new JTextField(5);
		this.locField.setEnabled(false);
		this.locField.setBackground(Color.lightGray);
		
		this.phoneField = new JTextField(10);
		this.phoneField.setEnabled(false);
		this.phoneField.setBackground(Color.lightGray);
		
		this.dateOneField = new JTextField(10);
		this.dateOneField.setEnabled(false);
		this.dateOneField.setBackground(Color.lightGray);
		
		firstPanel.add("2.1.left", new JLabel(registry.getString("creator.LABEL")));
		firstPanel.add("2.2.nobind", this.creField);
		firstPanel.add("2.3.right", new JLabel(registry.getString("phone.LABEL")));
		firstPanel.add("2.4.nobind", this.phoneField);
		firstPanel.add("2.5.right", new JLabel(registry.getString("date.LABEL")));
		firstPanel.add("2.6.nobind",this.dateOneField);
		
		return firstPanel;
	}

	/*
 	* Second Panel holds the related CR list, priority, fast track
 	* and the description.
 	*/
	private JPanel getSecondPanel()
	{
		JPanel DropSecondPanel = new JPanel(new HorizontalLayout(20, 5, 5, 5, 5));
		JPanel secondPanel = new JPanel(new PropertyLayout( 6, 6, 10, 10, 10, 10));
		secondPanel.setBorder(new LineBorder(Color.black, 1));
		this.relatedcrList = new JList();
		// Replaces the default text-only cells with cells that also show each component's type
		// icon.
		this.relatedcrList.setCellRenderer(new IconCellRenderer());
		JScrollPane jsp = new JScrollPane();
		jsp.getViewport().setView(this.relatedcrList);
		jsp.setPreferredSize(new Dimension(170,70));
		secondPanel.add("1.1.left" ,new JLabel(registry.getString("rel_cr_list.LABEL")));
		
		secondPanel.add("1.2", jsp);
		// The list is display only; its entries are not saved.
		relatedcrList.setEnabled(false);
		relatedcrList.setBackground(Color.lightGray);
		
		priorityList = new JComboBox();
		secondPanel.add("2.1.left" , new JLabel(cn_prior_name));
		secondPanel.add("2.2.nobind" , priorityList);
		
		fasttrackList = new JComboBox();
		secondPanel.add("3.1.left" , new JLabel(cn_fast_name));
		secondPanel.add("3.2.nobind" , fasttrackList);
		DropSecondPanel.add("left", secondPanel);
		
		JPanel descriptionPanel = new JPanel(new HorizontalLayout(20, 5, 5, 5, 5));
		descriptionPanel.setBorder(new TitledBorder(new LineBorder(Color.black, 1), registry.getString("description.TITLE")));
		// Filled from the revision's object_desc but kept out of the map, so edits cannot reach
		// saveForm.
		this.descriptionText = new JTextArea(5, 40);
		this.descriptionText.setEnabled(false);		
		this.descriptionText.setBackground(Color.lightGray);
		
		JScrollPane scrollTextarea = new JScrollPane(); 
		scrollTextarea.getViewport().setView(descriptionText); 
		descriptionPanel.add("left",scrollTextarea);
		
		DropSecondPanel.add("left", descriptionPanel);
		return DropSecondPanel;
	}
	/** 
	 * Third Panel holds the special instructions in a TextArea.
	 */
	private JPanel getThirdPanel()
	{
		JPanel lastPanel = new JPanel(new HorizontalLayout(20, 5, 5, 5, 5));
		JPanel textPanel = new JPanel(new HorizontalLayout(20, 5, 5, 5, 5));


		// The border title is the spec_instr display name; it is null if initializeUI did not find
		// that property.
		textPanel.setBorder(new TitledBorder(new LineBorder(Color.black, 1), cn_instr_name));
		// Left enabled, unlike the other text widgets, because loadForm maps it to spec_instr for
		// saving.
		this.instructionsText = new JTextArea(5, 40);
		JScrollPane scrollTextarea = new JScrollPane(); 
		scrollTextarea.getViewport().setView(instructionsText); 
		textPanel.add("left",scrollTextarea);
		lastPanel.add("Center", textPanel);
	
		return lastPanel;
	}
	
	public boolean isFormSavable()
	{
		// The flag is not read in isFormSavable(boolean), so both overloads behave the same.
		return isFormSavable(true);
	}

	/** 
	 * Method to check if the form is ready to save.
	 */
	@SuppressWarnings("unchecked")
	public boolean isFormSavable(boolean flag)
	{
		// Collects the display name of each required property whose widget value is null or empty;
		// properties that are not required are never checked.
		Enumeration keys = propertyAndUIComp.keys();
		Enumeration values = propertyAndUIComp.elements();
		ArrayList messages = new ArrayList();
		
		while (keys.hasMoreElements()) 
		{
			com.teamcenter.rac.kernel.TCFormProperty prop = (com.teamcenter.rac.kernel.TCFormProperty)keys.nextElement();
			JComponent component = (JComponent)values.nextElement();

			if(component instanceof JComboBox)
			{
				String str = ((String)((JComboBox)component).getSelectedItem());
				if( prop.isRequired())
				{
					if(str == null || str.length() == 0)
					{
						messages.add(prop.getPropertyDisplayName());
					}
					continue;
				}					
			}
			else if(component instanceof JTextArea)
			{				
				String strText = ((JTextArea)component).getText();
				if( prop.isRequired())
				{
					if(strText == null || strText.length() == 0)
					{
						messages.add(prop.getPropertyDisplayName());
					}
					continue;
				}					
			}
			else if(component instanceof JTextField)
			{				
				String strTextField = ((JTextField)component).getText();				
				if( prop.isRequired())
				{
					if(strTextField == null || strTextField.length() == 0)
					{						
						messages.add(prop.getPropertyDisplayName());
					}
					continue;
				}	
			}
		}
		// All missing names go into one message, for example "Priority,Fast Track" followed by a
		// period, titled with the form's object_type.
		if(!messages.isEmpty())
		{
			Registry registry = Registry.getRegistry(this);
			String type = null;
			try
			{
				// If object_type cannot be read, type stays null and the dialog title starts with
				// "null:".
				type = getFormComponent().getTCProperty("object_type").getStringValue();
			}
			catch(Exception exception)
			{
			}
			MessageBox.post(Utilities.getParentFrame(this), registry.getString("notValidInput.MSG") + Utilities.getStringForArray(messages.toArray(), ",") + ".", type + ":" + registry.getString("notValidInput.TITLE"), 2);
			return false;
		}
		return true;
	}
	
	/*
	 * This class provide render for Relpated CR
	 */
	private class IconCellRenderer extends DefaultListCellRenderer
	{
		public IconCellRenderer(){}
		/**
		 * This is the only method defined by ListCellRenderer. We just reconfigure the Jlabel each time we're called.
		 */
		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
		{
		    // The superclass call sets the text, colours and selection state; the icon is then
		    // looked up for the list value by TCTypeRenderer.
		    super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		    Icon icon = TCTypeRenderer.getIcon(value,false);
		    setIcon(icon);
		    return this;
		}
	}
}
