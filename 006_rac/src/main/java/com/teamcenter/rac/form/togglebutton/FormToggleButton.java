/*
 * Binds a toggle button's selected state to one named form property. load compares the stored
 * value with selectedValue, parsed to the property's type, and selects the button on a match.
 * Logical properties follow their stored boolean, and reference properties only receive an icon.
 * getFormPropertyToSave turns the current state into selectedValue or deselectedValue and writes
 * it into the property object only when it differs from what is stored. It records that in the
 * savable flag, which save and saveProperty check, and parse failures in either direction become a
 * TCException with a registry message.
 */
package com.teamcenter.rac.form.togglebutton;

import com.teamcenter.rac.common.TCTypeRenderer;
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

import javax.swing.JToggleButton;

@Deprecated
public class FormToggleButton extends JToggleButton implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent {
    /**
     * Name of the bound property. The constructor leaves it as an empty string, which still passes
     * the non-null checks.
     */
    private String formProperty;
    /**
     * String form of the value that means selected, parsed per property type in both load and
     * save. While it is null, no non-logical property can select the button on load.
     */
    private String selectedValue;
    /**
     * Value written when the button is off, unless saveOnlyWhenSelected is set.
     */
    private String deselectedValue;
    /**
     * When true, an unselected button yields no value, so nothing is written for any type except
     * logical.
     */
    private boolean saveOnlyWhenSelected;
    private static final String DEBUG_FORMTOGGLEBUTTON = "FormToggleButton";
    /**
     * Set by each getFormPropertyToSave call; true only when the property object was changed.
     */
    private boolean savable;

    public FormToggleButton() {
        formProperty = null;
        selectedValue = null;
        deselectedValue = null;
        saveOnlyWhenSelected = false;
        formProperty = new String();
    }

    public void setFormProperty(String prop) {
        formProperty = prop;
    }

    public String getFormProperty() {
        return formProperty;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setDeselectedValue(String value) {
        deselectedValue = value;
    }

    public String getDeselectedValue() {
        return deselectedValue;
    }

    public void setSaveOnlyWhenSelected(boolean save) {
        saveOnlyWhenSelected = save;
    }

    public boolean getSaveOnlyWhenSelected() {
        return saveOnlyWhenSelected;
    }

    /**
     * A match only ever calls setSelected(true). No branch clears the selection, so whatever state
     * the button had before load remains when the value differs.
     */
    public void load(TCComponentForm tcform) throws Exception {
        if(formProperty != null) {
            TCProperty tcprop = tcform.getFormTCProperty(formProperty);
            int propType = tcprop.getPropertyType();
            if(Debug.isOn("FormToggleButton"))
                Debug.println((new StringBuilder("load form...propV=")).append(tcprop.toString()).append(" selectedV=").append(selectedValue).toString());
            Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
            // Message built from the property name and the registry's cannotRead text. Parse
            // errors in selectedValue are rethrown as this TCException with severity 2.
            String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotRead")).toString();
            TCException tcexception = new TCException(message);
            tcexception.errorSeverities = (new int[] {
                2
            });
            try
            {
                switch(propType) {
                case 1:
                    // Only the first character of selectedValue is compared with the stored char.
                    if(selectedValue != null && selectedValue.charAt(0) == tcprop.getCharValue())
                        setSelected(true);
                    break;

                case 2:
                    DateFormat dateformat = DateFormat.getDateInstance();
                    // Both sides are Dates, so a match needs equal instants. selectedValue parsed
                    // by the default-locale date format carries midnight, so a stored date with a
                    // time of day does not match.
                    if(selectedValue != null && dateformat.parse(selectedValue).equals(tcprop.getDateValue()))
                        setSelected(true);
                    break;

                case 3:
                    if(selectedValue != null && Double.parseDouble(selectedValue) == tcprop.getDoubleValue())
                        setSelected(true);
                    break;

                case 4:
                    // The comparison is done at float precision. "0.1" parses to 0.1f, and a
                    // stored float widened to double casts back to 0.1f, whereas comparing against
                    // the double 0.1 would not be equal.
                    if(selectedValue != null && Float.parseFloat(selectedValue) == (float) tcprop.getFloatValueAsDouble())
                        setSelected(true);
                    break;

                case 5:
                    if(selectedValue != null && Integer.parseInt(selectedValue) == tcprop.getIntValue())
                        setSelected(true);
                    break;

                case 6:
                    // Logical properties ignore selectedValue entirely and select the button when
                    // the stored value is true.
                    if(tcprop.getLogicalValue())
                        setSelected(true);
                    break;

                case 7:
                    if(selectedValue != null && Short.parseShort(selectedValue) == tcprop.getShortValue())
                        setSelected(true);
                    break;

                case 8:
                case 12:
                    // Strings and notes compare the property's string form with selectedValue
                    // exactly, case included.
                    if(selectedValue != null && tcprop.toString().equals(selectedValue))
                        setSelected(true);
                    break;
                }
            }
            catch(NumberFormatException numberformatexception)
            {
                throw tcexception;
            }
            catch(ParseException parseexception)
            {
                throw tcexception;
            }
            // Reference-typed properties show the referenced object's icon
            if(propType == 0 || propType == 9 || propType == 10 || propType == 11 || propType == 13 || propType == 14)
                setIcon(TCTypeRenderer.getIcon(tcprop.getReferenceValue(), false));
        }
    }

    /**
     * Writes to the form only when getFormPropertyToSave changed the property.
     */
    public void save(TCComponentForm tcform) throws Exception {
        TCProperty tcprop = getFormPropertyToSave(tcform);
        if(savable)
            tcform.setTCProperty(tcprop);
    }

    /**
     * Returns the changed property for the caller to write, or null when the button's state
     * already matches what is stored.
     */
    public TCProperty saveProperty(TCComponentForm tcform)
        throws Exception
    {
        TCProperty tcprop = getFormPropertyToSave(tcform);
        if(savable)
            return tcprop;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm tcform)
        throws Exception
    {
        // Cleared first so that a true from an earlier call cannot leak into this one.
        savable = false;
        TCProperty tcprop = null;
        if(formProperty != null) {
            tcprop = tcform.getFormTCProperty(formProperty);
            String valueToUse = null;
            // Selected gives selectedValue; unselected gives null under saveOnlyWhenSelected and
            // deselectedValue otherwise. E.g. with saveOnlyWhenSelected true, the button off and
            // an int property, valueToUse is null, case 5 is skipped, savable stays false and
            // saveProperty returns null.
            if(saveOnlyWhenSelected) {
                if(isSelected())
                    valueToUse = selectedValue;
            } else if(isSelected())
                valueToUse = selectedValue;
            else
                valueToUse = deselectedValue;
            if(Debug.isOn("FormToggleButton"))
                Debug.println((new StringBuilder("save form...valueToUse=")).append(valueToUse).toString());
            Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
            // Save errors use the registry's cannotSave text. Number or date parse failures of
            // valueToUse, e.g. deselectedValue "abc" on an int property, are rethrown as this
            // TCException.
            String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotSave")).toString();
            TCException tcexception = new TCException(message);
            tcexception.errorSeverities = (new int[] {
                2
            });
            try
            {
                switch(tcprop.getPropertyType()) {
                case 1:
                    if(valueToUse != null) {
                        String charString = valueToUse;
                        // An empty value string writes nothing for a char property; otherwise only
                        // its first character is compared and stored.
                        if(charString.length() > 0) {
                            char newChar = charString.charAt(0);
                            char currentChar = tcprop.getCharValue();
                            if(newChar != currentChar) {
                                tcprop.setCharValueData(newChar);
                                savable = true;
                                if(Debug.isOn("FormToggleButton"))
                                    Debug.println((new StringBuilder()).append("set char = ").append(newChar).toString());
                            }
                        }
                    }
                    break;

                case 2:
                    if(valueToUse != null) {
                        DateFormat dateformat = DateFormat.getDateInstance();
                        // The value is parsed and compared as a Date, then parsed again for the
                        // setter; unequal instants mark the property changed.
                        Date newDate = dateformat.parse(valueToUse);
                        Date currentDate = tcprop.getDateValue();
                        if(!newDate.equals(currentDate)) {
                            tcprop.setDateValueData(dateformat.parse(valueToUse));
                            savable = true;
                            if(Debug.isOn("FormToggleButton"))
                                Debug.println((new StringBuilder()).append("set date = ").append(valueToUse.toString()).toString());
                        }
                    }
                    break;

                case 3:
                    if(valueToUse != null) {
                        Double doubleValue = new Double(valueToUse);
                        double newDouble = doubleValue.doubleValue();
                        double currentDouble = tcprop.getDoubleValue();
                        if(newDouble != currentDouble) {
                            tcprop.setDoubleValueData(doubleValue);
                            savable = true;
                            if(Debug.isOn("FormToggleButton"))
                                Debug.println((new StringBuilder()).append("set double = ").append(doubleValue).toString());
                        }
                    }
                    break;

                case 4:
                    if(valueToUse != null) {
                        Double doubleValue = new Double(valueToUse);
                        double newDouble = doubleValue.doubleValue();
                        // The check runs at float precision as in load, so "0.1" against a stored
                        // 0.1f counts as unchanged. When the values differ, the parsed value is
                        // handed to setDoubleValueData.
                        double currentDouble = tcprop.getFloatValueAsDouble();
                        if(Float.parseFloat(valueToUse) != (float) currentDouble) {
                            tcprop.setDoubleValueData(doubleValue);
                            savable = true;
                            if(Debug.isOn("FormToggleButton"))
                                Debug.println((new StringBuilder()).append("set float = ").append(doubleValue).toString());
                        }
                    }
                    break;

                case 5:
                    if(valueToUse != null) {
                        // Integers and shorts are compared as primitives, e.g. "07" parses to 7
                        // and equals a stored 7, so nothing is written.
                        Integer integer = new Integer(valueToUse);
                        int newInt = integer.intValue();
                        int currentInt = tcprop.getIntValue();
                        if(newInt != currentInt) {
                            tcprop.setIntValueData(integer);
                            savable = true;
                            if(Debug.isOn("FormToggleButton"))
                                Debug.println((new StringBuilder()).append("set int = ").append(integer).toString());
                        }
                    }
                    break;

                case 6:
                    // Logical properties use isSelected directly instead of valueToUse. So under
                    // saveOnlyWhenSelected, an unselected button still writes false when the
                    // stored value is true.
                    boolean currentLogical = tcprop.getLogicalValue();
                    if(currentLogical != isSelected()) {
                        tcprop.setLogicalValueData(isSelected());
                        savable = true;
                        if(Debug.isOn("FormToggleButton"))
                            Debug.println((new StringBuilder()).append("set logical = ").append(isSelected()).toString());
                    }
                    break;

                case 7:
                    if(valueToUse != null) {
                        Short shortValue = new Short(valueToUse);
                        short newShort = shortValue.shortValue();
                        short currentShort = tcprop.getShortValue();
                        if(newShort != currentShort) {
                            tcprop.setShortValueData(shortValue);
                            savable = true;
                            if(Debug.isOn("FormToggleButton"))
                                Debug.println((new StringBuilder()).append("set short = ").append(shortValue).toString());
                        }
                    }
                    break;

                case 8:
                    // A null valueToUse leaves strings and notes untouched; the comparison is
                    // exact, case included.
                    if(valueToUse != null && !valueToUse.equals(tcprop.getStringValue())) {
                        tcprop.setStringValueData(valueToUse);
                        savable = true;
                        if(Debug.isOn("FormToggleButton"))
                            Debug.println((new StringBuilder()).append("set string = ").append(valueToUse).toString());
                    }
                    break;

                case 12:
                    if(valueToUse != null && !valueToUse.equals(tcprop.getNoteValue())) {
                        tcprop.setNoteValueData(valueToUse);
                        savable = true;
                        if(Debug.isOn("FormToggleButton"))
                            Debug.println((new StringBuilder()).append("set note = ").append(valueToUse).toString());
                    }
                    break;
                }
            }
            catch(NumberFormatException numberformatexception)
            {
                throw tcexception;
            }
            catch(ParseException parseexception)
            {
                throw tcexception;
            }
        }
        // Returned even when savable is false; save and saveProperty rely on the flag, not on this
        // being non-null.
        return tcprop;
    }
}
