/*
 * Shows seven properties of a master form in labeled text fields and writes edits back. The form
 * constructor builds the widgets, then loadForm fills each field from the property of the same
 * name and records the pair in indices. saveForm later walks indices to copy each field's text
 * into its property and sends all of them in one call. The no-argument constructor builds the
 * widgets but loads nothing, so indices stays empty until loadForm runs.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * @deprecated Class ItemMasterForm is deprecated
 */
@Deprecated
public class ItemMasterForm extends AbstractTCForm
{

    public ItemMasterForm() throws Exception
    {
		formProperties = null;
		indices = new Hashtable();
		initializeUI();
    }

    public ItemMasterForm(TCComponentForm tccomponentform)
        throws Exception
    {
        super(tccomponentform);
		formProperties = null;
		indices = new Hashtable();
		initializeUI();
        
        // Must follow initializeUI, because loadForm calls setDocument and setText on the fields
        // that method creates.
        loadForm();
    }
  
    public void loadForm()
        throws TCException
    {
        try
        {
        	// A null result stops loading with a TCException whose message comes from the registry
        	// key failedLoadingFormProperties.
        	formProperties = getFormComponent().getAllFormProperties();
            TCSession session  = getFormComponent().getSession();
            
            if(formProperties == null)
            {
                Registry registry = Registry.getRegistry(this);
				throw new TCException(registry.getString("failedLoadingFormProperties"));
            }
            int propertyCount = formProperties.length;
			for(int j = 0; j < propertyCount; j++)
				{
	            String propertyName = formProperties[j].getPropertyName();
	            // Each matched field gets a new FilterDocument built from the property's maximum
	            // string length and the server encoding name. It is set before the text, so the
	            // loaded value goes into that new document.
	            int maxLength = formProperties[j].getDescriptor().getMaxStringLength();
	            if(propertyName.equals("project_id"))
	            {
					projectID.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					projectID.setText(formProperties[j].getStringValue());
					// Keys are property objects and values the field showing each one; properties
					// with any other name get no entry and are never saved.
					indices.put(formProperties[j], projectID);
	            }	
	            else
	            if(propertyName.equals("previous_item_id"))
				{
					// The previous_item_id property is shown in the itemID field, and
					// serial_number below it in the unitNumber field.
					itemID.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					itemID.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], itemID);
		        } else
				if(propertyName.equals("serial_number"))
				{
					unitNumber.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					unitNumber.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], unitNumber);
				} else
				if(propertyName.equals("item_comment"))
				{
					comments.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					comments.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], comments);
				} else
				if(propertyName.equals("user_data_1"))
				{
					userData1.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					userData1.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], userData1);
				} else
				if(propertyName.equals("user_data_2"))
				{
					userData2.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					userData2.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], userData2);
				} else
				if(propertyName.equals("user_data_3"))
				{
					userData3.setDocument(new FilterDocument(maxLength, TCSession.getServerEncodingName(session)));
					userData3.setText(formProperties[j].getStringValue());
					indices.put(formProperties[j], userData3);
				}
			}


        }
        catch(TCException ex)
        {
			throw ex;
        }
    }

    public void saveForm()
    {
        // keys() and elements() of a Hashtable that is not changed in between run in the same
        // order, so advancing both enumerations in step pairs each property with its own field.
        Enumeration propertyKeys = indices.keys();
        Enumeration propertyFields = indices.elements();
        int i = 0;
        // Sized to the entry count; with nothing loaded, an empty array is passed on.
        TCFormProperty atcformproperty[] = new TCFormProperty[indices.size()];
        String text;
        for(; propertyKeys.hasMoreElements(); i++)
        {
            TCFormProperty tcformproperty = (TCFormProperty)propertyKeys.nextElement();
            JTextComponent jtextcomponent = (JTextComponent)propertyFields.nextElement();
            text = jtextcomponent.getText();
            // The inherited setStringToPropertyValue turns the text into the property's value
            // before the array is sent.
            setStringToPropertyValue(tcformproperty, text);
            atcformproperty[i] = tcformproperty;
        }

        try
        {
            // All properties go in one call; a failure is printed and shown in a message box
            // rather than thrown, so callers are not told that saving failed.
            getFormComponent().setTCProperties(atcformproperty);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
			MessageBox.post(exception);
        }
    }

    public void checkForm()
        throws Exception
    {
            // Passes the storage class name ItemMaster to the inherited check.
            checkFormStorageClass("ItemMaster");

    }

    private void initializeUI()
    {
        // Each label goes in the first cell of a numbered row, aligned right and top, and its
        // field goes in the second cell of the same row.
        setLayout(new PropertyLayout());
        Registry registry = Registry.getRegistry(this);
        projectID = new JTextField(20);
        itemID = new JTextField(10);
        unitNumber = new JTextField(10);
        comments = new JTextArea(3, 40);
        comments.setLineWrap(true);
        comments.setWrapStyleWord(true);
        // The comments area wraps at word boundaries; the scroll pane, not the area itself, is
        // what gets added to the layout.
        JScrollPane jscrollpane = new JScrollPane(comments, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        userData1 = new JTextField(20);
        userData2 = new JTextField(20);
        userData3 = new JTextField(20);
        add("1.1.right.top", new JLabel(registry.getString("projectID")));
        add("1.2", projectID);
        add("2.1.right.top", new JLabel(registry.getString("itemID")));
        add("2.2", itemID);
        add("3.1.right.top", new JLabel(registry.getString("unitNumber")));
        add("3.2", unitNumber);
        add("4.1.right.top", new JLabel(registry.getString("comments")));
        add("4.2", jscrollpane);
        add("5.1.right.top", new JLabel(registry.getString("userData1")));
        add("5.2", userData1);
        add("6.1.right.top", new JLabel(registry.getString("userData2")));
        add("6.2", userData2);
        add("7.1.right.top", new JLabel(registry.getString("userData3")));
        add("7.2", userData3);
    }

    private JTextField projectID;
    private JTextField itemID;
    private JTextField unitNumber;
    private JTextArea comments;
    private JTextField userData1;
    private JTextField userData2;
    private JTextField userData3;
    private TCFormProperty formProperties[];
	/**
	 * Maps each loaded TCFormProperty to the text component showing it; loadForm fills it and
	 * saveForm reads it.
	 */
	private Hashtable indices;
}
