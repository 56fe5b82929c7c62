/*
 * Binds a list-of-values combo box to one named form property: load chooses the value list and
 * shows the property's current text, and save copies the selection back into it. save and
 * saveProperty both call getFormPropertyToSave first. That call fills the property by its type
 * code and sets the shared savable flag. save then writes the property to the form, and
 * saveProperty returns it, only while the flag is set.
 */
package com.teamcenter.rac.form.lovcombobox;

import com.teamcenter.rac.common.lov.LOVComboBox;
import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormat;
import java.util.Date;

@Deprecated
public class FormLOVCombobox extends LOVComboBox
	implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
	/**
	 * Starts as an empty, non-null string, so load and save look it up unless it is set to null.
	 */
	private String formProperty = new String();
	/**
	 * Used by load only when the property carries no value list of its own.
	 */
	private String lovName = new String();
	private static final String DEBUG_FORMLOVBUTTON = "FormLOVCombobox";
	/**
	 * Reset and then set by each getFormPropertyToSave call, and read straight after it by save
	 * and saveProperty.
	 */
	private boolean savable;

	public void setFormProperty(String value)
	{
		formProperty = value;
	}

	public String getFormProperty()
	{
		return formProperty;
	}

	public void setLovName(String value)
	{
		lovName = value;
	}

	public String getLovName()
	{
		return lovName;
	}

	/**
	 * When neither the property nor lovName gives a list, the current list is kept. The list is
	 * always replaced before the property's text is selected.
	 */
	public void load(TCComponentForm tccomponentform)
		throws Exception
	{
		if (formProperty != null)
		{
			TCProperty tcproperty = tccomponentform.getFormTCProperty(formProperty);
			if (Debug.isOn("FormLOVCombobox"))
				Debug.println((new StringBuilder()).append("load ... form = ").append(tccomponentform.toString()).append("  lov name = ").append(lovName).toString());
			// Property LOV takes precedence over the configured LOV name
			if (tcproperty.getLOV() == null && lovName != null)
				setLOVComponent(lovName);
			else
			if (tcproperty.getLOV() != null)
				setLOVComponent(tcproperty.getLOV());
			setSelectedString(tcproperty.toString());
		}
	}

	/**
	 * Leaves the form unchanged when no branch filled the property.
	 */
	public void save(TCComponentForm tccomponentform)
		throws Exception
	{
		TCProperty tcproperty = getFormPropertyToSave(tccomponentform);
		if (savable)
			tccomponentform.setTCProperty(tcproperty);
	}

	/**
	 * Returns null, not the unfilled property, when nothing was set.
	 */
	public TCProperty saveProperty(TCComponentForm tccomponentform)
		throws Exception
	{
		TCProperty tcproperty = getFormPropertyToSave(tccomponentform);
		if (savable)
			return tcproperty;
		else
			return null;
	}

	/**
	 * Returns the property whether or not it was filled, so callers must check savable rather than
	 * the return value.
	 */
	public TCProperty getFormPropertyToSave(TCComponentForm tccomponentform)
		throws Exception
	{
		TCProperty tcproperty = null;
		savable = false;
		if (formProperty != null)
		{
			tcproperty = tccomponentform.getFormTCProperty(formProperty);
			String selectedString = getSelectedString();
			Object selectedObject = getSelectedObject();
			switch (tcproperty.getPropertyType())
			{
			default:
				break;

			case 1:
				// An empty selection leaves savable false. Otherwise only the first character is
				// stored, so "Yes" stores 'Y'.
				if (selectedString.length() > 0)
				{
					char charValue = selectedString.charAt(0);
					tcproperty.setCharValueData(charValue);
					savable = true;
					if (Debug.isOn("FormLOVCombobox"))
						Debug.println((new StringBuilder()).append("save ... set char = ").append(charValue).toString());
				}
				break;

			case 2:
				java.text.DateFormat dateformat = DateFormat.getDateInstance();
				// A selected Date is used as is. Other selections are parsed with the default
				// locale's date format, and a ParseException goes to the caller.
				if (selectedObject instanceof Date)
					tcproperty.setDateValueData((Date)selectedObject);
				else
					tcproperty.setDateValueData(dateformat.parse(selectedString));
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set date = ").append(selectedString).toString());
				break;

			case 3:
				// Types 3 to 7 pass the selected text unconverted through setStringValue. Only
				// type 8 uses setStringValueData.
				tcproperty.setStringValue(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set double = ").append(selectedString).toString());
				break;

			case 4:
				tcproperty.setStringValue(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set float = ").append(selectedString).toString());
				break;

			case 5:
				tcproperty.setStringValue(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set int = ").append(selectedString).toString());
				break;

			case 6:
				tcproperty.setStringValue(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set logical = ").append(selectedString).toString());
				break;

			case 7:
				tcproperty.setStringValue(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set short = ").append(selectedString).toString());
				break;

			case 8:
				tcproperty.setStringValueData(selectedString);
				savable = true;
				if (Debug.isOn("FormLOVCombobox"))
					Debug.println((new StringBuilder()).append("save ... set string = ").append(selectedString).toString());
				break;
			}
		}
		return tcproperty;
	}
}
