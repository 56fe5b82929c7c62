/*
 * Shows a change request form as a Swing panel and writes edited values back to the form's
 * properties. The constructor first reads each property's display name and builds five stacked
 * panels, then loadForm fills the widgets. Each widget that loadForm fills from a form property is
 * stored in propertyAndUIComp, keyed by that property, and both saveForm and isFormSavable walk
 * that table. The number, requestor, phone, date and description fields come from the item
 * revision that the form's data_file reference points to. They are never put in the table, so they
 * are display-only and never saved.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * ECRForm is an example implementation of <code> AbstractTCForm </code> <br>
 * to display change request form data. In this example form, all the property <br>
 * values are mapped to single line text field,combo boxes & text areas.  
 *
 */
@SuppressWarnings({  "serial" })
@Deprecated
public class ECRForm extends AbstractTCForm       
{	
	/**  Item ID and revision of change request **/
	private JTextField ecrnumbField;
    /** Department of the change request */
    private JComboBox deptList;
    /** Type of change request */
    private JComboBox crtypeList;
    /** Priority of the change request */
    private JComboBox priorityList;
    /** Name of the requestor */
    private JTextField reqField;
    /** Phone of the requestor */
    private JTextField phoneField;
    /** Creation date of the change request */
    private JTextField dateOneField;
    /** Indicates if change requires fast track */
    private JComboBox fasttrackList;
    /** Long description of change */
    private JTextArea  descriptionText;
    /** Description of factors causing change */
    private JTextArea factorsText;
    /** Non-recurring cost */
    @SuppressWarnings({  "unchecked" })
	private JTextField   nonrecurcostField;
    /** Recurring cost */
    private JTextField   recurcostField;
    /** Technical review result */
    private JComboBox reviewresultList;
    /** Technical review priority */
    private JComboBox techrevpriorList;
    /** Proposed solution text field */
    private JTextArea solutionText;
    /** Registry object */
    private Registry registry;
    /** Combination of property and respective UI component  */
    private Hashtable propertyAndUIComp;
    
    // Set by initializeUI from getFormComponent() and used only there to read the property display
    // names.
    private TCComponentForm theForm = null;

    // Display names with a trailing colon, filled by initializeUI and used as label or border text
    // by the panel builders; a name stays null if its property is not on the form or the property
    // read fails.
    private String cr_type_name;
    private String cr_prior_name;
    private String cr_dept_name;
    private String cr_fast_name;
    private String cr_impl_name;
    private String cr_nonrec_name;
    private String cr_rec_name;
    private String cr_trprior_name;
    private String cr_soln_name;
    private String cr_trres_name;
    

    /**
     * Constructor: builds the UI and loads the form's property values
     */
    public ECRForm(TCComponentForm aTheForm) throws Exception
    {
    	
    	// The registry must be set before initializeUI, which reads the title, labels and date
    	// format from it.
    	super(aTheForm);
    	registry     = Registry.getRegistry(this);
    	propertyAndUIComp = new Hashtable();
        
        // Must run before loadForm: it creates every combo box, text field and text area that
        // loadForm fills and maps, so swapping the calls would dereference null widgets.
        initializeUI();
        loadForm();

 
    }
	/**
     * Writes the values of the UI components back to their designated properties.
     */
    @SuppressWarnings({  "unchecked" })
    public void saveForm() 
    {
		// Properties are paired with widgets by walking keys() and elements() side by side; this
		// depends on both enumerations visiting the table in the same order, so the table must not
		// change between these two calls and the loop.
		Enumeration keys = propertyAndUIComp.keys();
		Enumeration uiCompElements = propertyAndUIComp.elements();
		// Sized to the table, and the loop stores exactly one property per entry, so every slot is
		// filled before the single bulk write.
		TCFormProperty [] tcProps =  new TCFormProperty[propertyAndUIComp.size()];

		int ind = 0;
		while(keys.hasMoreElements())
		{
			TCFormProperty tcProp = ((TCFormProperty) keys.nextElement());
			JComponent uiComp = ((JComponent) uiCompElements.nextElement());
			// A combo box whose model has no elements returns a null selection, which is passed
			// through as a null string.
			if(uiComp instanceof JComboBox )					    
			setStringToPropertyValue(tcProp, (String)((JComboBox) uiComp).getSelectedItem());
			else if(uiComp instanceof JTextArea)
		    setStringToPropertyValue(tcProp, ((JTextArea) uiComp).getText());
			else if(uiComp instanceof JTextField)
			{
				String propValue = ((JTextField) uiComp).getText();
				// An emptied cost field is saved as "0.00" rather than an empty string, for
				// example a cleared recurring cost becomes "0.00"; other empty text fields are
				// written as empty strings.
				if((uiComp.equals(nonrecurcostField) || uiComp.equals(recurcostField))
						&& propValue.length() == 0)
				{
				    propValue = "0.00";
				}
				setStringToPropertyValue(tcProp, propValue);
			}
			// Each property is collected after its value is set, so one setTCProperties call can
			// store them all together.
			tcProps[ind++] = tcProp;
		}
		try{
			// A failed write is only shown to the user; the widgets keep their edited values.
			this.getFormComponent().setTCProperties(tcProps);
		}		
		catch(Exception e)
		{
			MessageBox.post(e);
		}

    }
    
    /**
     * Sets all the field values from their designated properties.
     */
    @SuppressWarnings({  "unchecked","deprecation" })
    public void loadForm() throws TCException
    {

		try
		{
		    // Properties are routed by internal name: those with a list of values go to a combo
		    // box and the rest to a text widget. A property whose name matches none of the cases
		    // gets no widget and is never saved or checked.
		    TCFormProperty [] formProperties = this.getFormComponent().getAllFormProperties();
		    for(int i=0; i< formProperties.length; i++)
		    {
		        String propName = formProperties[i].getPropertyName();
		        String  propValue = formProperties[i].getUIFValue();  
		        TCComponentListOfValues lov =   formProperties[i].getLOV(); 
		        
		        // A property named here but lacking a list of values, or the reverse, falls into
		        // the other branch, matches nothing there and stays unmapped.
		        if (lov != null)
		        {
		            String strValues[] =  lov.getListOfValues().getLOVDisplayValues(); 
		            // Each combo box gets a fresh model built from the list's display values,
		            // replacing any earlier one, and the current value is then selected.
		            if(propName.equals("cr_priority"))
		            {
		            	priorityList.setModel(new LOV( strValues));
		            	// On a non-editable JComboBox, selecting a value absent from the model
		            	// leaves the current selection, which the LOV model sets to its first
		            	// element, so saveForm would then write that first value.
		            	if(propValue != null)
		                    priorityList.setSelectedItem(propValue);
		            	propertyAndUIComp.put(formProperties[i], priorityList);
		            }
		            else if(propName.equals("cr_type"))
		            {
			        	crtypeList.setModel(new LOV( strValues));
			        	if(propValue != null)
		                    crtypeList.setSelectedItem(propValue);
			        	propertyAndUIComp.put(formProperties[i], crtypeList);
			        }
		            else if(propName.equals("department"))
		            {
			        	deptList.setModel(new LOV( strValues));
			        	if(propValue != null)
		                    deptList.setSelectedItem(propValue);
			        	propertyAndUIComp.put(formProperties[i],deptList);
			        }
		            else if(propName.equals("fast_track"))
		            {
			        	fasttrackList.setModel(new LOV( strValues));
			        	if(propValue != null)
		                    fasttrackList.setSelectedItem(propValue);
			        	propertyAndUIComp.put(formProperties[i], fasttrackList);
			        }
		            else if(propName.equals("tr_priority"))
		            {
			        	techrevpriorList.setModel(new LOV( strValues));
			        	if(propValue != null)
		                    techrevpriorList.setSelectedItem(propValue);
			        	propertyAndUIComp.put(formProperties[i], techrevpriorList);
			        }
		            else if(propName.equals("tr_result"))
		            {
			        	reviewresultList.setModel(new LOV( strValues));
			        	if(propValue != null)
		                    reviewresultList.setSelectedItem(propValue);
			        	propertyAndUIComp.put(formProperties[i], reviewresultList);
			        }
		        }
		        else
		        {
		            
		            // Text properties are mapped even when their value is null; their widget then
		            // keeps its empty text, and the property is saved as "" (or "0.00" for costs)
		            // unless edited.
		            if(propName.equals("impl_time"))
		            {
		            	if(propValue != null)
		            		factorsText.setText(propValue);
		            	propertyAndUIComp.put(formProperties[i],factorsText);
		            }
		            else if(propName.equals("non_rec_cost"))
		            {
		            	if(propValue != null)
		            	{
		            		// For example, "1234.5678" shows as "1234.56", and "1234.5" and "1234"
		            		// stay as they are.
		            		String cost = truncateDecimalAt2(propValue);
		            		if(cost != null)
		            	    nonrecurcostField.setText(cost);
		            	}
		            	// The cost field is shown truncated, so saving without editing writes the
		            	// shortened value, for example "1234.5678" is written back as "1234.56".
		            	propertyAndUIComp.put(formProperties[i], nonrecurcostField);
		            }
		            else if(propName.equals("prop_soln"))
		            {
		            	if(propValue != null)
		            		solutionText.setText(propValue);
		            	propertyAndUIComp.put(formProperties[i], solutionText);
		            }
		            else if(propName.equals("rec_cost"))
		            {
		            	
		            	if(propValue != null)
		            	{
		            		String cost = truncateDecimalAt2(propValue);
		            		if(cost != null)
		            	    recurcostField.setText(cost);
		            	}
		            	propertyAndUIComp.put(formProperties[i], recurcostField);
		            }
		        }
		    }
		    
		}
		catch(TCException te)
		{
		    // A failure here is shown. Properties mapped before it stay mapped, and the
		    // data_file lookup below still runs.
		    MessageBox.post(te);
		}

		
 
		
		
		
		//get the data_file
		try 
		{
			TCComponent tccomp = null;
			// Follows data_file to its change_rev reference; if either is missing or change_rev is
			// not an item revision, the display-only fields stay empty.
			TCComponent dataFileComp = this.getFormComponent().getReferenceProperty("data_file");
			if(dataFileComp != null)
			{
				tccomp = dataFileComp.getReferenceProperty("change_rev");
			}
			
			TCComponentItemRevision ItemRev = null;
			// A null reference fails instanceof, so this also covers a missing data_file.
			if(tccomp instanceof TCComponentItemRevision)
			{
				ItemRev = (TCComponentItemRevision)tccomp;
			}
			
			if(ItemRev!= null)
			{

				TCComponentItem item = ItemRev.getItem();
				String id = item.getProperty("item_id");
				
				String rev = ItemRev.getProperty("item_revision_id");
				// Shows the item id and revision id joined by a slash, for example item "000123"
				// at revision "A" gives "000123/A".
				ecrnumbField.setText(id + "/" + rev);
				
		        String desc = ItemRev.getProperty("object_desc");
				descriptionText.setText(desc);
 
				Date date = ItemRev.getDateProperty("creation_date");
		        // The date pattern comes from the registry key dateFormat.
		        String dateStr = new SimpleDateFormat(registry.getString("dateFormat")).format(date); 
		        dateOneField.setText(dateStr);

		        TCComponent user = ItemRev.getReferenceProperty("owning_user");
		        // Reaches the requestor through the revision's owning user and then that user's
		        // person reference, whose toString text fills the requestor field.
		        TCComponentPerson person = (TCComponentPerson)user.getReferenceProperty("person");
		        reqField.setText(person.toString());

		        // The phone field is filled from the person's PA10 property.
		        String phoneNumber = person.getProperty("PA10");
		        phoneField.setText(phoneNumber);

			}
		} 
		catch (TCException e) 
		{
			MessageBox.post(e);
		}
    }

	/**
     * Reads the property display names and builds the panels that display the form info.
     */
    @SuppressWarnings({  "unchecked","deprecation" })
    private void initializeUI() 
    {
    	// The panels below are added in order with the "top" constraint, so they appear stacked
    	// from first to fifth.
    	setLayout( new VerticalLayout( 10, 5, 5, 5, 5 ) );
    	
		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("form.TITLE")));			
		

        theForm = this.getFormComponent();
        try
		{
		    // Only builds label text; values are read later by loadForm. If this read fails, the
		    // exception is ignored and every name stays null, so the labels and titled borders
		    // show no text.
		    TCFormProperty [] formProperties = theForm.getAllFormProperties();
		    for(int i=0; i< formProperties.length; i++)
		    {
		        if (formProperties[i].getPropertyName().equals("cr_type"))
		        {
		            // A colon is appended for use as label text, for example a display name
		            // "Department" becomes "Department:".
		            cr_type_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("cr_priority"))
		        {
		        	cr_prior_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("department"))
		        {
		        	cr_dept_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("fast_track"))
		        {
		        	cr_fast_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("impl_time"))
		        {
		        	cr_impl_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("non_rec_cost"))
		        {
		        	cr_nonrec_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("rec_cost"))
		        {
		        	cr_rec_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("tr_priority"))
		        {
		        	cr_trprior_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("prop_soln"))
		        {
		        	cr_soln_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		        else if(formProperties[i].getPropertyName().equals("tr_result"))
		        {
		        	cr_trres_name = formProperties[i].getPropertyDisplayName() + ":";
		        }
		    }
		    
		}
		catch(TCException te)
		{
		    
		}
        
		// Each panel builder assigns the widget fields that loadForm later fills, so all five must
		// run before loadForm.
		add("top", getFirstPanel());
		add("top", getSecondPanel());
		add("top", getThirdPanel());
		add("top", getFourthPanel());
		add("top", getFifthPanel());
	}
	
	/**
     * Builds the panel with the change request number, requestor, phone and date fields.
     */
    private JPanel getFirstPanel()
    {
		JPanel panel =  new JPanel( new PropertyLayout( 6, 6, 10, 10, 10, 10 ) );
	
		// Disabled and grey because its value is derived from the item revision and it is never
		// written back.
		ecrnumbField = new JTextField(12);
		ecrnumbField.setEnabled(false);
		ecrnumbField.setBackground( Color.lightGray );
        
		panel.add("1.1.left",new JLabel( registry.getString("crnumb.LABEL") ));
		panel.add("1.2.nobind",ecrnumbField);

		reqField = new JTextField(15);
		reqField.setEnabled(false);
		reqField.setBackground( Color.lightGray );
		
		phoneField = new JTextField(10);
		phoneField.setEnabled(false);
		phoneField.setBackground( Color.lightGray );

		dateOneField = new JTextField(10);
		dateOneField.setEnabled(false);
		dateOneField.setBackground( Color.lightGray );
		
		panel.add("2.1.left",new JLabel( registry.getString("requestor.LABEL") ));
		panel.add("2.2.nobind",reqField);

		panel.add("2.3.right",new JLabel( registry.getString("phone.LABEL") ));
		panel.add("2.4.nobind",phoneField);

		panel.add("2.5.right",new JLabel( registry.getString("date.LABEL") ));
		panel.add("2.6.nobind",dateOneField);
		        
		return panel;
    }
	
    /**
     * Builds the panel with the department, type, priority and fast track lists and the description.
     */
   @SuppressWarnings({  "unchecked","deprecation" })
   private JPanel getSecondPanel() 
    {
		// The outer panel holds one inner panel with the four combo boxes on the left and the
		// description area beside them.
		JPanel panel =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );

		// Left hand panel for combo boxes
		JPanel panel1 =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );
		JPanel panel2 =  new JPanel( new PropertyLayout( 6, 6, 10, 10, 10, 10 ) );
		panel2.setBorder(new LineBorder( Color.black, 1));

		// Created empty; loadForm sets their models from each property's list of values.
		crtypeList = new JComboBox();
		deptList     = new JComboBox();
		panel2.add("1.1.left",new JLabel(cr_dept_name));
		panel2.add("1.2.nobind",deptList);
		panel2.add("2.1.left",new JLabel(cr_type_name));
		panel2.add("2.2.nobind",crtypeList);		        		        
			
		priorityList = new JComboBox();
		panel2.add("3.1.left",new JLabel(cr_prior_name));
		panel2.add("3.2.nobind",priorityList);

		fasttrackList = new JComboBox();
		panel2.add("4.1.left",new JLabel(cr_fast_name));
		panel2.add("4.2.nobind",fasttrackList);
		panel1.add("left",panel2);

		// Right hand text area with scrollbar
        descriptionText 		= new JTextArea( 5, 40 );
        // The description comes from the revision's object_desc and is not in the property table,
        // so it is read-only.
        descriptionText.setEnabled(false);
        descriptionText.setBackground(Color.lightGray);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new TitledBorder(new LineBorder( Color.black, 1),registry.getString("description.TITLE")));
		scrollPane.getViewport().setView(descriptionText);
		panel1.add("left",scrollPane);
		panel.add("left",panel1);

		return panel;
	}

    /**
     * Builds the panel with the implementation factors text area.
     */
    @SuppressWarnings({  "unchecked" })
	private JPanel getThirdPanel() 
    {
		JPanel panel =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );

		JPanel panel1 =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );
		panel1.setBorder(new TitledBorder(new LineBorder( Color.black, 1),cr_impl_name));
		// Editable text area that loadForm maps to the impl_time property, so its text is saved.
		factorsText 					= new JTextArea( 4, 40 );
		JScrollPane scrollPane = new JScrollPane();
		
		scrollPane.getViewport().setView(factorsText); 

		panel1.add("left",scrollPane);
		panel.add("left",panel1);

		return panel;
    }

    /**
     * Builds the panel with the cost estimate fields and the technical review lists.
     */
    @SuppressWarnings({  "unchecked", "deprecation" })
	private JPanel getFourthPanel() 
    {
		JPanel panel =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );
	
		//Cost estimate
		JPanel panel1 =  new JPanel( new PropertyLayout( 6, 6, 10, 10, 10, 10) );
		panel1.setBorder(new TitledBorder(new LineBorder( Color.black, 1),registry.getString("cost_estimate.TITLE")));
		// Five-column cost fields; loadForm fills them with at most two decimal digits and
		// saveForm writes "0.00" when they are empty.
		nonrecurcostField       =  new JTextField(5);
		recurcostField    =  new JTextField(5);
		panel1.add("1.1.left",new JLabel(cr_nonrec_name));
		panel1.add("1.2.left",nonrecurcostField);
		panel1.add("2.1.left",new JLabel(cr_rec_name));
		panel1.add("2.2.left",recurcostField);
		panel.add("left",panel1);

		//Technical review
		JPanel panel2 =  new JPanel( new PropertyLayout( 6, 6, 10, 10, 10, 10 ) );
		panel2.setBorder(new TitledBorder(new LineBorder( Color.black, 1),registry.getString("tech_review.TITLE")));			

		// Empty until loadForm gives it the tr_result list; tr_priority uses the combo box below
		// in the same way.
		reviewresultList = new JComboBox();
		panel2.add("1.1.left",new JLabel(cr_trres_name));
		panel2.add("1.2.left",reviewresultList);

		techrevpriorList = new JComboBox();
		panel2.add("2.1.left",new JLabel(cr_trprior_name));
		panel2.add("2.2.left",techrevpriorList);

		panel.add("left",panel2);
		
		return panel;
    }

    /**
     * Builds the panel with the proposed solution text area.
     */

    @SuppressWarnings({  "unchecked" })
	private JPanel getFifthPanel() 
    {
		JPanel panel =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );

		JPanel panel1 =  new JPanel( new HorizontalLayout( 20, 5, 5, 5, 5 ) );
		panel1.setBorder(new TitledBorder(new LineBorder( Color.black, 1),cr_soln_name));
		solutionText 			= new JTextArea( 4, 40 );
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(solutionText);
		panel1.add("left",scrollPane);
		panel.add("left",panel1);

		return panel;
    }

    /**
     * Cuts the value after the second decimal digit.
     * Returns the value as it is if it has no decimal point.
     */
    @SuppressWarnings({  "unchecked" })
	private String truncateDecimalAt2(String value)
    {
        // Cuts after at most two digits past the first '.', with no rounding. "7.129" becomes
        // "7.12", and "7.1", "7." and "7" stay as they are.
        int pos = value.indexOf('.');
        // A leading point keeps up to two digits, so ".456" becomes ".45", and a negative value is
        // cut toward zero, so "-3.456" becomes "-3.45".
        if ( pos != -1)
            return value.substring(0, Math.min(pos+3, value.length()));
        else
            return value;
        
    }
    
	// Combo box model filled with a list's display values in their given order; since
	// DefaultComboBoxModel selects the first element added, a new model starts with that value
	// selected.
	class LOV extends DefaultComboBoxModel
	{
	    /**
	     * Constructor
	     */
	    public LOV(String[] sObjects)
	    {
	        // An empty array gives an empty model whose selection is null.
	        for(int i = 0; i < sObjects.length; i++)
	            addElement(sObjects[i]);

	    }
	}

    // Returns false and shows a message when any required property's widget is empty, and true
    // otherwise. A null combo selection or an empty text counts as empty, while whitespace does
    // not. The same side-by-side walk of keys() and elements() as in saveForm pairs each property
    // with its widget.
    public boolean isFormSavable(boolean save)
    {
		// Form required/value checking example
		Enumeration keys = propertyAndUIComp.keys();
		Enumeration uiCompElements = propertyAndUIComp.elements();
		ArrayList invalidFields = new ArrayList();
		
		while(keys.hasMoreElements())
		{
		    // Reset for each entry so only the current property can add its name.
		    boolean isDataReq = false;
			TCFormProperty tcProp = ((TCFormProperty) keys.nextElement());
			JComponent uiComp = ((JComponent) uiCompElements.nextElement());
			if(uiComp instanceof JComboBox )					    
			{	
			    String propValue = (String)((JComboBox) uiComp).getSelectedItem();
				if (tcProp.isRequired() && (propValue == null || (propValue.length() == 0)))	
				    isDataReq = true;
			}
			else if(uiComp instanceof JTextArea)
			{
			    String propValue = ((JTextArea) uiComp).getText();
				if (tcProp.isRequired() && (propValue == null || (propValue.length() == 0)))  
				    isDataReq = true;
			}
			else if(uiComp instanceof JTextField)
			{
			    String propValue = ((JTextField) uiComp).getText();
				if (tcProp.isRequired() && (propValue == null || (propValue.length() == 0)))
				    isDataReq = true;
			}
			// Display names are collected in table order, so every empty required field is listed
			// in one message rather than stopping at the first.
			if(isDataReq)
			    invalidFields.add(tcProp.getPropertyDisplayName());
		}
		    
		if(!invalidFields.isEmpty())
		{
		    Registry reg = Registry.getRegistry(this);
		    String objectName = null;
		    
		    try
		    {
			    // The form's object_type text starts the message title; if the read fails, the
			    // exception is ignored, objectName stays null, and the title begins with the text
			    // "null".
			    objectName = getFormComponent().getTCProperty("object_type").getStringValue();
		    }
		    catch(Exception e)
		    {}
		    
		    // The invalid field names are joined with commas and end with a period, for example
		    // "Department,Priority." after the registry message text.
		    MessageBox.post(Utilities.getParentFrame(this),  reg.getString("notValidInput.MSG") + 
			    Utilities.getStringForArray(invalidFields.toArray(), ",") + "." , 
			    objectName + ":" + reg.getString("notValidInput.TITLE"), 2);

		    // The dialog is posted before returning false.
		    return false;
		}
		    
		return true;

    }

}
