/*
 * Shows and edits a structure map revision master form: a domain chosen from a list of values, a
 * project id, a previous version id, a serial number, a comment and three user data strings. The
 * constructor builds the widgets in initializeUI and then fills them in loadForm. loadForm records
 * each form property it shows in propertyAndUIComp, together with the widget that shows it.
 * saveForm walks that map, copies each widget's value into its property and writes all mapped
 * properties back in one call. setFormAttributes uses the same map to push values from another
 * property set into the widgets, matched by property name.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.common.lov.LOVComboBox;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Revision master form for structure maps, showing the domain, project id, previous version id,
 * serial number, comment and user data properties. <br>
 *
 * @deprecated  This class is deprecated.
<br>
 */
@Deprecated
public class StructureMapRevMasterForm extends AbstractCAERevMasterForm
{
    /**
     * Shows the domain property through its list of values; it is the only widget loadForm fills
     * from a property that has a list attached.
     */
    public LOVDisplayer     domainType;
    private iTextField      pIdField;
	private iTextField      pvIdField;
	private iTextField      sNoField;
	private iTextArea       commArea;
	private iTextField      ud1Field;
	private iTextField      ud2Field;
	private iTextField      ud3Field;
    private JScrollPane     commScrollPane;
    public  JPanel          irmfPanel;
    public  Vector          listValues;

    /**
     * Every property of the form as read by the latest loadForm, including properties that no
     * widget shows.
     */
    public TCFormProperty[] formProperties;
    /**
     * Maps each shown TCFormProperty to the widget displaying it; only properties put here are
     * written by saveForm or updated by setFormAttributes.
     */
    public Hashtable        propertyAndUIComp = new Hashtable();

    /**
     * creates the form panel and loads it.
     * @param component the TCComponent for the form
     * @exception Exception thrown when the form cannot be loaded.
     */
	public StructureMapRevMasterForm(TCComponentForm component) throws Exception
    {
		super(component);
		// The widgets must exist before loadForm writes values into them, so initializeUI has to
		// run first.
		initializeUI();
		loadForm();
	}

	public void initializeUI()
	{
		super.initializeUI();
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		irmfPanel = new JPanel(new PropertyLayout(5, 8));

		TCComponent comp = getFormComponent();
		TCPropertyDescriptor pDesc = null;
        try
        {
       		// If reading the domain descriptor fails, the error is only logged and the displayer
       		// is built with a null descriptor; loadForm later gives it the descriptor of the
       		// loaded property.
       		pDesc = comp.getTCProperty("domain").getPropertyDescriptor();
        }
        catch(TCException ex)
        {
			Logger.getLogger(StructureMapRevMasterForm.class).error(ex.getLocalizedMessage(), ex);
        }
        domainType = new LOVDisplayer(comp, pDesc);
        pIdField = new iTextField(20);
		// The length limits cap what a user can type: 16 characters for project id, 32 for
		// previous version id and serial number, 240 for the comment, and 32, 16 and 32 for the
		// three user data fields.
		pIdField.setLengthLimit(16);
		pvIdField = new iTextField(20);
		pvIdField.setLengthLimit(32);
		sNoField = new iTextField(20);
		sNoField.setLengthLimit(32);
		commArea = new iTextArea(3, 30);
		commArea.setLengthLimit(240);
		commArea.setLineWrap(true);
		commArea.setWrapStyleWord(true);
		commScrollPane = new JScrollPane(commArea);
		ud1Field = new iTextField(20);
		ud2Field = new iTextField(20);
		ud3Field = new iTextField(20);
		ud1Field.setLengthLimit(32);
		ud2Field.setLengthLimit(16);
		ud3Field.setLengthLimit(32);
		listValues = new Vector();

		// Each row pairs an inherited label in column 1, aligned right and top, with its widget in
		// column 2, giving eight rows from domain down to the third user data field.
		irmfPanel.add("1.1.right.top", domainLabel);
		irmfPanel.add("1.2", domainType);
		irmfPanel.add("2.1.right.top", pIdLabel);
		irmfPanel.add("2.2", pIdField);
		irmfPanel.add("3.1.right.top", pvIdLabel);
		irmfPanel.add("3.2", pvIdField);
		irmfPanel.add("4.1.right.top", sNoLabel);
		irmfPanel.add("4.2", sNoField);
		irmfPanel.add("5.1.right.top", commLabel);
		irmfPanel.add("5.2", commScrollPane);
		irmfPanel.add("6.1.right.top", ud1Label);
		irmfPanel.add("6.2", ud1Field);
		irmfPanel.add("7.1.right.top", ud2Label);
		irmfPanel.add("7.2", ud2Field);
		irmfPanel.add("8.1.right.top", ud3Label);
		irmfPanel.add("8.2", ud3Field);

		add("top.bind.center.center", irmfPanel);
	}

    public void loadForm() throws TCException
    {
		try
        {
			formProperties = getFormComponent().getAllFormProperties();
			for(int j = 0; j < formProperties.length; j++)
            {
				String propName = formProperties[j].getPropertyName();
				String propValue = formProperties[j].getUIFValue();
				TCPropertyDescriptor pd = formProperties[j]
						.getPropertyDescriptor();
				// Properties with a list of values are handled apart: only domain is shown, and
				// only when its stored value is not null, so a null domain is never added to the
				// map and saveForm will not write it.
				if(pd.hasLOVAttached())
                {
					if(propName.equals("domain"))
                    {
						Object s = formProperties[j].getPropertyValue();
						if(s != null)
                        {
    						domainType.setPropertyData(getFormComponent(), pd);
							domainType.setSelectedValue(s, formProperties[j]
									.getDisplayValue());
							propertyAndUIComp.put(formProperties[j],
									domainType);
						}
					}
				}
				else
                {
					// Properties without a list are matched by exact name; any name not tested
					// here stays out of the map and is never saved from this form.
					if(propName.equals("item_comment"))
                    {
						commArea.setText(propValue);
						propertyAndUIComp.put(formProperties[j], commArea);
					}
					if(propName.equals("previous_version_id"))
                    {
						pvIdField.setText(propValue);
						propertyAndUIComp.put(formProperties[j], pvIdField);
					}
					if(propName.equals("project_id"))
                    {
						pIdField.setText(propValue);
						propertyAndUIComp.put(formProperties[j], pIdField);
					}
					if(propName.equals("serial_number"))
                    {
						sNoField.setText(propValue);
						propertyAndUIComp.put(formProperties[j], sNoField);
					}
					if(propName.equals("user_data_1"))
                    {
						ud1Field.setText(propValue);
						propertyAndUIComp.put(formProperties[j], ud1Field);
					}
					if(propName.equals("user_data_2"))
                    {
						ud2Field.setText(propValue);
						propertyAndUIComp.put(formProperties[j], ud2Field);
					}
					if(propName.equals("user_data_3"))
                    {
						ud3Field.setText(propValue);
						propertyAndUIComp.put(formProperties[j], ud3Field);
					}
				}
			}
		}
        catch(TCException ex)
        {
			Logger.getLogger(StructureMapRevMasterForm.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	public void saveForm()
    {
		// Keys and values are walked in step, which pairs each property with its widget because
		// both Hashtable enumerations visit the entries in the same order.
		Enumeration key = propertyAndUIComp.keys();
		Enumeration value = propertyAndUIComp.elements();
		TCFormProperty[] writefProps = new TCFormProperty[propertyAndUIComp
				.size()];
		int count = 0;
		while(key.hasMoreElements())
        {
			TCFormProperty formProperty = (TCFormProperty)key.nextElement();
			JComponent propComp = (JComponent)value.nextElement();
			if(propComp instanceof JComboBox)
            {
				String newValue = (String)((JComboBox)propComp)
						.getSelectedItem();
				setStringToPropertyValue(formProperty, newValue);
			}
			if(propComp instanceof LOVComboBox)
            {
				String displayValue = (String)((LOVComboBox)propComp)
						.getSelectedItem();
				// The combo shows display strings; getRealString turns the chosen one back into
				// the stored value before it is set on the property.
				String value1 = ((LOVComboBox)propComp).getRealString(displayValue);
				setStringToPropertyValue(formProperty, value1);
			}
			else if(propComp instanceof JTextArea)
            {
				String newValue = ((JTextArea)propComp).getText();
				setStringToPropertyValue(formProperty, newValue);
			}
			else if(propComp instanceof JTextField)
            {
				String value1 = ((JTextField)propComp).getText();
				setStringToPropertyValue(formProperty, value1);
			}
			writefProps[count] = formProperty;
			count++;
		}
		try
        {
			// All mapped properties are written in one call; a failure is logged and shown in a
			// message box, and the widgets keep their edited values.
			getFormComponent().setTCProperties(writefProps);
        }
        catch(TCException ex)
        {
			Logger.getLogger(StructureMapRevMasterForm.class).error(ex.getLocalizedMessage(), ex);
			MessageBox.post(ex);
        }
        catch(Exception ex)
        {
			Logger.getLogger(StructureMapRevMasterForm.class).error(ex.getLocalizedMessage(), ex);
			MessageBox.post(ex);
        }
	}

	public void setFormAttributes(TCFormProperty[] formAttributes)
    {
		Enumeration key = propertyAndUIComp.keys();
		Enumeration value = propertyAndUIComp.elements();
		while(key.hasMoreElements())
        {
			TCFormProperty tcFormProp = (TCFormProperty)key.nextElement();
			JComponent comp = (JComponent)value.nextElement();
			// Every entry of formAttributes is checked by name against each mapped property, so
			// names absent from the map are ignored and a name given twice is applied twice, the
			// later value staying shown.
			for(int i = 0; i < formAttributes.length; i++)
            {
				if(tcFormProp.getPropertyName().equals(
						formAttributes[i].getPropertyName()))
                {
					Logger.getLogger(StructureMapRevMasterForm.class).debug(
							"propName="+formAttributes[i].getPropertyName()
									+" value="+formAttributes[i].getUIFValue());
					if(comp instanceof JTextField)
                    {
						((JTextField)comp).setText(formAttributes[i]
								.getUIFValue());
					}
					if(comp instanceof JComboBox)
                    {
						((JComboBox)comp).setSelectedItem(formAttributes[i]
								.getUIFValue());
					}
					if(comp instanceof LOVComboBox)
                    {
						((LOVComboBox)comp).setSelectedItem(formAttributes[i]
								.getUIFValue());
					}
					else if(comp instanceof JTextArea)
                    {
						((JTextArea)comp).setText(formAttributes[i]
								.getUIFValue());
					}
				}
			}
		}
	}
}
