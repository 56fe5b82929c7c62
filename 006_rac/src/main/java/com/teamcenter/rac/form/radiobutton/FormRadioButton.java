/*
 * Ties a radio button to one form property through two configured strings. load selects the button
 * when the property equals selectedValue, and save writes selectedValue or deselectedValue back.
 * Each string is parsed by the property's type code, and a bad number or date becomes a
 * TCException naming the property. save and saveProperty both call getFormPropertyToSave, which
 * resets and then sets the shared savable flag, and they act only when that flag is set.
 */
package com.teamcenter.rac.form.radiobutton;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JRadioButton;

@Deprecated
public class FormRadioButton extends JRadioButton
	implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
	private String formProperty;
	/**
	 * The text that means the button is on. load compares it with the property, and save writes it
	 * while the button is selected.
	 */
	private String selectedValue;
	/**
	 * Written while the button is off, unless saveOnlyWhenSelected is set. load never reads it.
	 */
	private String deselectedValue;
	/**
	 * When true, an unselected button yields no value, so every type is skipped except the logical
	 * one.
	 */
	private boolean saveOnlyWhenSelected;
	private static final String DEBUG_FORMRADIOBUTTON = "FormRadioButton";
	/**
	 * Reset by each getFormPropertyToSave call and read straight after it by save and
	 * saveProperty.
	 */
	private boolean savable;

	/**
	 * Both strings start null and saveOnlyWhenSelected starts false. formProperty ends as an
	 * empty, non-null string, so load and save proceed unless it is later set to null.
	 */
	public FormRadioButton()
	{
		formProperty = null;
		selectedValue = null;
		deselectedValue = null;
		saveOnlyWhenSelected = false;
		formProperty = new String();
	}

	public void setFormProperty(String value)
	{
		formProperty = value;
	}

	public String getFormProperty()
	{
		return formProperty;
	}

	public void setSelectedValue(String value)
	{
		selectedValue = value;
	}

	public String getSelectedValue()
	{
		return selectedValue;
	}

	public void setDeselectedValue(String value)
	{
		deselectedValue = value;
	}

	public String getDeselectedValue()
	{
		return deselectedValue;
	}

	public void setSaveOnlyWhenSelected(boolean value)
	{
		saveOnlyWhenSelected = value;
	}

	public boolean getSaveOnlyWhenSelected()
	{
		return saveOnlyWhenSelected;
	}

	/**
	 * Only ever selects the button and never clears it, so a button already on stays on when the
	 * property does not match.
	 */
	public void load(TCComponentForm tccomponentform)
		throws Exception
	{
		if (formProperty != null)
		{
			TCProperty tcproperty = tccomponentform.getFormTCProperty(formProperty);
			int propertyType = tcproperty.getPropertyType();
			if (Debug.isOn("FormRadioButton"))
				Debug.println((new StringBuilder()).append("load form...propV=").append(tcproperty.toString()).append(" selectedV=").append(selectedValue).toString());
			// The read error is built before the switch. It is thrown only when selectedValue
			// fails to parse as the property's number or date.
			Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
			String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotRead")).toString();
			TCException tcexception = new TCException(message);
			tcexception.errorSeverities = (new int[] {
				2
			});
			// Parse failures of the selected value are reported as a read error
			try
			{
				switch (propertyType)
				{
				default:
					break;

				case 1:
					if (selectedValue != null && selectedValue.length() > 0)
					{
						char charValue = selectedValue.charAt(0);
						if (charValue == tcproperty.getCharValue())
							setSelected(true);
					}
					break;

				case 2:
					if (selectedValue != null)
					{
						java.text.DateFormat dateformat = DateFormat.getDateInstance();
						Date date = dateformat.parse(selectedValue);
						Date propertyDate = tcproperty.getDateValue();
						if (date.equals(propertyDate))
							setSelected(true);
					}
					break;

				// Numbers are compared after parsing, so "1.50" matches a stored 1.5. Case 4
				// compares against the stored float widened to double.
				case 3:
					if (selectedValue != null)
					{
						double doubleValue = Double.parseDouble(selectedValue);
						if (doubleValue == tcproperty.getDoubleValue())
							setSelected(true);
					}
					break;

				case 4:
					if (selectedValue != null)
					{
						double floatValue = Double.parseDouble(selectedValue);
						if (floatValue == tcproperty.getFloatValueAsDouble())
							setSelected(true);
					}
					break;

				case 5:
					if (selectedValue != null)
					{
						int intValue = Integer.parseInt(selectedValue);
						if (intValue == tcproperty.getIntValue())
							setSelected(true);
					}
					break;

				// Ignores selectedValue and selects whenever the property's logical value is true.
				case 6:
					if (tcproperty.getLogicalValue())
						setSelected(true);
					break;

				case 7:
					if (selectedValue != null)
					{
						short shortValue = Short.parseShort(selectedValue);
						if (shortValue == tcproperty.getShortValue())
							setSelected(true);
					}
					break;

				case 8:
				// Both types compare the property's string form with selectedValue exactly.
				case 12:
					if (selectedValue != null && tcproperty.toString().equals(selectedValue))
						setSelected(true);
					break;
				}
			}
			catch (NumberFormatException numberformatexception)
			{
				throw tcexception;
			}
			catch (ParseException parseexception)
			{
				throw tcexception;
			}
		}
	}

	/**
	 * Leaves the form untouched when the value is unchanged or nothing was chosen.
	 */
	public void save(TCComponentForm tccomponentform)
		throws Exception
	{
		TCProperty tcproperty = getFormPropertyToSave(tccomponentform);
		if (savable)
			tccomponentform.setTCProperty(tcproperty);
	}

	/**
	 * Returns null rather than the property when no branch changed it.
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
	 * The property is changed only when the converted value differs from the stored one, and
	 * savable is true only then. For example, with the button unselected, saveOnlyWhenSelected
	 * false and deselectedValue "N", a stored 'N' gives no change and savable stays false.
	 */
	public TCProperty getFormPropertyToSave(TCComponentForm tccomponentform)
		throws Exception
	{
		TCProperty tcproperty = null;
		savable = false;
		if (formProperty != null)
		{
			tcproperty = tccomponentform.getFormTCProperty(formProperty);
			// A selected button uses selectedValue. An unselected one uses deselectedValue, or
			// null when saveOnlyWhenSelected is set.
			String valueToUse = null;
			if (saveOnlyWhenSelected)
			{
				if (isSelected())
					valueToUse = selectedValue;
			} else
			if (isSelected())
				valueToUse = selectedValue;
			else
				valueToUse = deselectedValue;
			if (Debug.isOn("FormRadioButton"))
				Debug.println((new StringBuilder()).append("save form...valueToUse=").append(valueToUse).toString());
			Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
			String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotSave")).toString();
			// Thrown in place of a NumberFormatException from the Double, Integer or Short
			// constructors, or a ParseException from the date parse.
			TCException tcexception = new TCException(message);
			tcexception.errorSeverities = (new int[] {
				2
			});
			// Only changed values mark the property as savable
			try
			{
				switch (tcproperty.getPropertyType())
				{
				default:
					break;

				case 1:
					if (valueToUse != null)
					{
						String charString = valueToUse;
						// An empty value is ignored. Otherwise only its first character is
						// compared and stored.
						if (charString.length() > 0)
						{
							char charValue = charString.charAt(0);
							if (charValue != tcproperty.getCharValue())
							{
								tcproperty.setCharValueData(charValue);
								savable = true;
								if (Debug.isOn("FormRadioButton"))
									Debug.println((new StringBuilder()).append("set char = ").append(charValue).toString());
							}
						}
					}
					break;

				case 2:
					if (valueToUse != null)
					{
						// Parses with the same default-locale date format that load uses.
						java.text.DateFormat dateformat = DateFormat.getDateInstance();
						Date date = dateformat.parse(valueToUse);
						if (!date.equals(tcproperty.getDateValue()))
						{
							tcproperty.setDateValueData(date);
							savable = true;
							if (Debug.isOn("FormRadioButton"))
								Debug.println((new StringBuilder()).append("set date = ").append(valueToUse).toString());
						}
					}
					break;

				case 3:
					if (valueToUse != null)
					{
						Double doubleValue = new Double(valueToUse);
						if (doubleValue.doubleValue() != tcproperty.getDoubleValue())
						{
							tcproperty.setDoubleValueData(doubleValue);
							savable = true;
							if (Debug.isOn("FormRadioButton"))
								Debug.println((new StringBuilder()).append("set double = ").append(doubleValue).toString());
						}
					}
					break;

				case 4:
					if (valueToUse != null)
					{
						Double floatValue = new Double(valueToUse);
						// The stored float is compared as a double, and the new value is written
						// through setDoubleValueData.
						if (floatValue.doubleValue() != tcproperty.getFloatValueAsDouble())
						{
							tcproperty.setDoubleValueData(floatValue);
							savable = true;
							if (Debug.isOn("FormRadioButton"))
								Debug.println((new StringBuilder()).append("set float = ").append(floatValue).toString());
						}
					}
					break;

				case 5:
					if (valueToUse != null)
					{
						Integer integer = new Integer(valueToUse);
						if (integer.intValue() != tcproperty.getIntValue())
						{
							tcproperty.setIntValueData(integer);
							savable = true;
							if (Debug.isOn("FormRadioButton"))
								Debug.println((new StringBuilder()).append("set int = ").append(integer).toString());
						}
					}
					break;

				case 6:
					// Saves the button state itself, so this type is written even when valueToUse
					// is null.
					if (tcproperty.getLogicalValue() != isSelected())
					{
						tcproperty.setLogicalValueData(isSelected());
						savable = true;
						if (Debug.isOn("FormRadioButton"))
							Debug.println((new StringBuilder()).append("set logical = ").append(isSelected()).toString());
					}
					break;

				case 7:
					if (valueToUse != null)
					{
						Short shortValue = new Short(valueToUse);
						if (shortValue.shortValue() != tcproperty.getShortValue())
						{
							tcproperty.setShortValueData(shortValue);
							savable = true;
							if (Debug.isOn("FormRadioButton"))
								Debug.println((new StringBuilder()).append("set short = ").append(shortValue).toString());
						}
					}
					break;

				case 8:
					// A null valueToUse skips both text types. Type 8 compares with the string
					// value and type 12 with the note value.
					if (valueToUse != null && !valueToUse.equals(tcproperty.getStringValue()))
					{
						tcproperty.setStringValueData(valueToUse);
						savable = true;
						if (Debug.isOn("FormRadioButton"))
							Debug.println((new StringBuilder()).append("set string = ").append(valueToUse).toString());
					}
					break;

				case 12:
					if (valueToUse != null && !valueToUse.equals(tcproperty.getNoteValue()))
					{
						tcproperty.setNoteValueData(valueToUse);
						savable = true;
						if (Debug.isOn("FormRadioButton"))
							Debug.println((new StringBuilder()).append("set string = ").append(valueToUse).toString());
					}
					break;
				}
			}
			catch (NumberFormatException numberformatexception)
			{
				throw tcexception;
			}
			catch (ParseException parseexception)
			{
				throw tcexception;
			}
		}
		return tcproperty;
	}
}
