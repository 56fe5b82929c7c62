/*
 * Binds a checkbox to one form property by mapping its two states to configured strings. load
 * parses the selected string by the property's type and ticks the box when it equals the stored
 * value. getFormPropertyToSave turns the current state back into a typed value, changes the
 * property only when that value differs, and records this in savable. save and saveProperty both
 * call it first and then read savable, so the flag reflects the most recent call. Parse failures
 * in either direction surface as a TCException naming the property.
 */
package com.teamcenter.rac.form.checkbox;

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

import javax.swing.JCheckBox;

@Deprecated
public class FormCheckbox extends JCheckBox implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{

    /**
     * Name of the bound form property; it starts empty, and load and getFormPropertyToSave skip
     * all work only when it is null.
     */
    private String formProperty;
    /**
     * Text written when the box is ticked and compared with the stored value on load; it is parsed
     * by property type, so it must be a valid number or date for those types.
     */
    private String selectedValue;
    /**
     * Text written when the box is cleared, unless saveOnlyWhenSelected is set; load never reads
     * it.
     */
    private String deselectedValue;
    /**
     * When true, a cleared box yields no value, so every type except logical is left untouched on
     * save.
     */
    private boolean saveOnlyWhenSelected;
    private static final String DEBUG_FORMCHECKBOX = "FormCheckBox";
    /**
     * Set by getFormPropertyToSave to whether it changed the property; save and saveProperty read
     * it right after that call.
     */
    private boolean savable;

    public FormCheckbox()
    {
        formProperty = null;
        selectedValue = null;
        deselectedValue = null;
        saveOnlyWhenSelected = false;
        formProperty = new String();
    }

    public void setFormProperty(String property)
    {
        formProperty = property;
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

    public void setSaveOnlyWhenSelected(boolean onlyWhenSelected)
    {
        saveOnlyWhenSelected = onlyWhenSelected;
    }

    public boolean getSaveOnlyWhenSelected()
    {
        return saveOnlyWhenSelected;
    }

    public void load(TCComponentForm form)
        throws Exception
    {
        if(formProperty != null)
        {
            TCProperty property = form.getFormTCProperty(formProperty);
            int propertyType = property.getPropertyType();
            if(Debug.isOn("FormCheckBox"))
                Debug.println((new StringBuilder()).append("load form...propV=").append(property.toString()).append(" selectedV=").append(selectedValue).toString());
            // The error is built before any parsing so both catch blocks can throw it; its message
            // is the property name followed by the registry's cannotRead text, with severity 2.
            Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
            String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotRead")).toString();
            TCException exception = new TCException(message);
            exception.errorSeverities = (new int[] {
                2
            });
            try
            {
                // Each case can only tick the box, so a mismatch or a null selectedValue leaves
                // the current selection as it was. For example, an int property holding 5 with
                // selectedValue "5" ticks it, while selectedValue "five" throws
                // NumberFormatException and so the TCException above.
                switch(propertyType)
                {
                case 2:
                    // The selected text is parsed with the default-locale date format and compared
                    // with the stored date to the millisecond, so the stored date must equal the
                    // parsed instant exactly.
                    if(selectedValue != null && (DateFormat.getDateInstance()).parse(selectedValue).equals(property.getDateValue()))
                        setSelected(true);
                    break;

                case 3:
                    if(selectedValue != null && Double.parseDouble(selectedValue) == property.getDoubleValue())
                        setSelected(true);
                    break;

                case 4:
                    // Float properties are compared through their double value.
                    if(selectedValue != null && Double.parseDouble(selectedValue) == property.getFloatValueAsDouble())
                        setSelected(true);
                    break;

                case 5:
                    if(selectedValue != null && Integer.parseInt(selectedValue) == property.getIntValue())
                        setSelected(true);
                    break;

                case 1:
                    // Only the first character of selectedValue counts, and an empty string never
                    // matches.
                    if(selectedValue != null && selectedValue.length() > 0 && selectedValue.charAt(0) == property.getCharValue())
                        setSelected(true);
                    break;

                case 7:
                    if(selectedValue != null && Short.parseShort(selectedValue) == property.getShortValue())
                        setSelected(true);
                    break;

                case 6:
                    // Logical properties ignore selectedValue and tick the box whenever the stored
                    // value is true.
                    if(property.getLogicalValue())
                        setSelected(true);
                    break;

                case 8:
                case 12:
                    // String and note properties compare their text form with selectedValue
                    // exactly, case included.
                    if(selectedValue != null && property.toString().equals(selectedValue))
                        setSelected(true);
                    break;

                default:
                    break;
                }
            }
            catch(NumberFormatException ex)
            {
                // Both parse failures are replaced by the prebuilt exception, so the caller sees
                // the property name rather than the bad text.
                throw exception;
            }
            catch(ParseException ex)
            {
                throw exception;
            }
        }
    }

    public void save(TCComponentForm form)
        throws Exception
    {
        // getFormPropertyToSave must run first: it may change the property in place and sets
        // savable, and only a changed property is written.
        TCProperty property = getFormPropertyToSave(form);
        if(savable)
            form.setTCProperty(property);
    }

    public TCProperty saveProperty(TCComponentForm form)
        throws Exception
    {
        // Same check as save, but hands the changed property back instead of writing it; null
        // means nothing changed, including when no property name is set.
        TCProperty property = getFormPropertyToSave(form);
        if(savable)
            return property;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm form)
        throws Exception
    {
        TCProperty property = null;
        // Cleared first, so a run that changes nothing, throws, or has no property name leaves
        // savable false.
        savable = false;
        if(formProperty != null)
        {
            property = form.getFormTCProperty(formProperty);
            String valueToUse = null;
            // With saveOnlyWhenSelected a cleared box gives null; otherwise a ticked box gives
            // selectedValue and a cleared one gives deselectedValue, which may itself be null.
            if(saveOnlyWhenSelected)
            {
                if(isSelected())
                    valueToUse = selectedValue;
            } else
            if(isSelected())
                valueToUse = selectedValue;
            else
                valueToUse = deselectedValue;
            if(Debug.isOn("FormCheckBox"))
                Debug.println((new StringBuilder()).append("save form...valueToUse=").append(valueToUse).toString());
            Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
            String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotSave")).toString();
            TCException exception = new TCException(message);
            exception.errorSeverities = (new int[] {
                2
            });
            try
            {
                // Each case parses valueToUse into the property's type and writes it only when it
                // differs from the stored value, and a null valueToUse skips every case but
                // logical. For example, an int property holding 3 with a ticked box and
                // selectedValue "7" is set to 7 and marked savable, while a stored 7 is left
                // alone.
                switch(property.getPropertyType())
                {
                case 2:
                    if(valueToUse != null)
                    {
                        Date date = (DateFormat.getDateInstance()).parse(valueToUse);
                        if(!date.equals(property.getDateValue()))
                        {
                            property.setDateValueData(date);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set date = ").append(valueToUse).toString());
                        }
                    }
                    break;

                case 3:
                    if(valueToUse != null)
                    {
                        Double doubleValue = new Double(valueToUse);
                        if(doubleValue.doubleValue() != property.getDoubleValue())
                        {
                            property.setDoubleValueData(doubleValue);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set double = ").append(doubleValue).toString());
                        }
                    }
                    break;

                case 4:
                    if(valueToUse != null)
                    {
                        Double floatValue = new Double(valueToUse);
                        if(floatValue.doubleValue() != property.getFloatValueAsDouble())
                        {
                            property.setDoubleValueData(floatValue);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set float = ").append(floatValue).toString());
                        }
                    }
                    break;

                case 5:
                    if(valueToUse != null)
                    {
                        Integer integer = new Integer(valueToUse);
                        if(integer.intValue() != property.getIntValue())
                        {
                            property.setIntValueData(integer);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set int = ").append(integer).toString());
                        }
                    }
                    break;

                case 1:
                    if(valueToUse != null && valueToUse.length() > 0)
                    {
                        char charValue = valueToUse.charAt(0);
                        if(charValue != property.getCharValue())
                        {
                            property.setCharValueData(charValue);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set char = ").append(charValue).toString());
                        }
                    }
                    break;

                case 7:
                    if(valueToUse != null)
                    {
                        // Short parsing rejects values outside -32768 to 32767, so text such as
                        // "40000" becomes the cannotSave TCException.
                        Short shortValue = new Short(valueToUse);
                        if(shortValue.shortValue() != property.getShortValue())
                        {
                            property.setShortValueData(shortValue);
                            savable = true;
                            if(Debug.isOn("FormCheckBox"))
                                Debug.println((new StringBuilder()).append("set short = ").append(shortValue).toString());
                        }
                    }
                    break;

                case 6:
                    // Logical properties take the box state directly, ignoring both configured
                    // strings and saveOnlyWhenSelected.
                    if(property.getLogicalValue() != isSelected())
                    {
                        property.setLogicalValueData(isSelected());
                        savable = true;
                        if(Debug.isOn("FormCheckBox"))
                            Debug.println((new StringBuilder()).append("set logical = ").append(isSelected()).toString());
                    }
                    break;

                case 8:
                    // String and note cases write the raw text without parsing, comparing it with
                    // the stored value exactly.
                    if(valueToUse != null && !valueToUse.equals(property.getStringValue()))
                    {
                        property.setStringValueData(valueToUse);
                        savable = true;
                        if(Debug.isOn("FormCheckBox"))
                            Debug.println((new StringBuilder()).append("set string = ").append(valueToUse).toString());
                    }
                    break;

                case 12:
                    if(valueToUse != null && !valueToUse.equals(property.getNoteValue()))
                    {
                        property.setNoteValueData(valueToUse);
                        savable = true;
                        if(Debug.isOn("FormCheckBox"))
                            Debug.println((new StringBuilder()).append("set note = ").append(valueToUse).toString());
                    }
                    break;

                default:
                    break;
                }
            }
            catch(NumberFormatException ex)
            {
                throw exception;
            }
            catch(ParseException ex)
            {
                throw exception;
            }
        }
        // Returns the property even when unchanged, so callers check savable before writing it; it
        // is null only when no property name is set.
        return property;
    }

}
