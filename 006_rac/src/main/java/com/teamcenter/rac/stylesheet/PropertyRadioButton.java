/*
 * Binds a radio button to one named property of a TCComponent and translates between the button's
 * selected state and the property's typed value. Loading resolves a descriptor, which sets the
 * enabled, required and displayable state, and then a TCProperty, whose value selects the button
 * when it equals selectedValue parsed for the property's type; the resulting state is kept in
 * originalValue. Saving runs getEditableValue to pick a value, then getPropertyToSave converts it
 * to the property type, writes it into the TCProperty only when it differs, and records that in
 * savable, which save and saveProperty read right after. isPropertyModified repeats the comparison
 * without writing.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JRadioButton;

/**
 * Each operation family comes in overloads taking a TCComponentType or TCComponent, which resolve
 * the descriptor or TCProperty by the current property name and then delegate to the overload
 * taking that object.
 */
public class PropertyRadioButton extends JRadioButton implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent, InterfaceLegacyPropertyComponent
{

    /**
     * Starts modifiable, not mandatory and saving in both states; setOpaque(false) lets the
     * container's background show through.
     */
    public PropertyRadioButton()
    {
        saveOnlyWhenSelected = false;
        modifiable = true;
        mandatory = false;
        setOpaque(false);
        // Every action on the button model fires a property change named by the current property,
        // with the old value taken as the opposite of the new selected state; the name is read at
        // event time, so a later setProperty or load changes it.
        model.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                boolean selected = model.isSelected();
                firePropertyChange(getProperty(), !selected, selected);
            }

        });
        // Empty until setProperty or load(TCProperty) assigns the real name; the overloads taking
        // a TCComponent or TCComponentType look the property up by this name.
        property = "";
    }

    public void setProperty(String property)
    {
        this.property = property;
    }

    public String getProperty()
    {
        return property;
    }

    public boolean isMandatory()
    {
    	return mandatory;
    }

    /**
     * Same result as isMandatory; both read the flag that paint uses to draw the required marker.
     */
    public boolean getMandatory()
    {
    	return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**
     * Text form of the value that means selected; load parses it for the property type, and
     * getEditableValue returns it when the button is selected.
     */
    public void setSelectedValue(String selectedValue)
    {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue()
    {
        return selectedValue;
    }

    /**
     * Returned by getEditableValue for an unselected button only when saveOnlyWhenSelected is
     * false and selectedValue is also set; load never reads it.
     */
    public void setDeselectedValue(String deselectedValue)
    {
        this.deselectedValue = deselectedValue;
    }

    public String getDeselectedValue()
    {
        return deselectedValue;
    }

    /**
     * When true, an unselected non-logical button yields null from getEditableValue, so
     * getPropertyToSave leaves the property untouched instead of writing a deselected value.
     */
    public void setSaveOnlyWhenSelected(boolean saveOnlyWhenSelected)
    {
        this.saveOnlyWhenSelected = saveOnlyWhenSelected;
    }

   public boolean getSaveOnlyWhenSelected()
   {
       return saveOnlyWhenSelected;
   }

    /**
     * Enablement follows this flag at once; load(TCPropertyDescriptor) later combines it with the
     * descriptor's enabled state, and getPropertyToSave and isPropertyModified change nothing
     * while it is false.
     */
    public void setModifiable(boolean modifiable)
    {
        this.modifiable = modifiable;
        setEnabled(this.modifiable);
    }
    
    public boolean getModifiable()
    {
    	return modifiable;
    }

    /**
     * Only delegates; load(TCPropertyDescriptor) calls it to hide properties that are not
     * displayable.
     */
    public void setVisible(boolean value)
    {
        super.setVisible(value);
    }

    /**
     * Get the value of the radio button. If "saveOnlyWhenSelected" is true, a logical property gets the radio
     * button's selected state; any other property gets the selectedValue (or true) only while the button is
     * selected, and null otherwise. If "saveOnlyWhenSelected" is false and selectedValue and deselectedValue are
     * both set for a non-logical property, return the value associated with the button state. Otherwise return the
     * radio button's selected state.
     */
    public Object getEditableValue()
    {
        Object value = null;

        // Type code 6 is the logical type, matching the switch cases in load and
        // getPropertyToSave; with no descriptor loaded the property counts as non-logical.
        boolean booleanType = (descriptor != null && descriptor.getType() == 6);

        // Example with selectedValue "A": selected gives "A", unselected gives null; with no
        // selectedValue, selected gives Boolean true and unselected gives null.
        if (saveOnlyWhenSelected)
        {
            if (booleanType == true)
                value = Boolean.valueOf(isSelected());
            else
            {
                if (isSelected())
                {
                    if (selectedValue != null)
                        value = selectedValue;
                    else
                        value = Boolean.valueOf(true);
                }
            }           
        }
        else
        {
            // Both values must be set; with only one, the result falls back to the Boolean state,
            // so a string property would receive "true" or "false". Example: selectedValue "Y" and
            // deselectedValue "N" with the button unselected give "N".
            if (booleanType == false && selectedValue != null && deselectedValue != null)
            {
                if (isSelected())
                    value = selectedValue;
                else
                    value = deselectedValue;
            }
            else
                value = Boolean.valueOf(isSelected());
        }

        return value;
    }

    /**
     * Only the text "true", in any case, selects the button; any other non-null text deselects it,
     * and null leaves the state unchanged.
     */
    public void setUIFValue(Object value)
    {
        if(value != null)
        {
            setSelected(Boolean.valueOf(value.toString()).booleanValue());
        }
    }

    public void load(TCComponentType type)
        throws Exception
    {
        // A null type is ignored; otherwise the descriptor for the current property name is
        // loaded.
        if(type != null)
            load(type.getPropertyDescriptor(property));
        return;
    }

    /**
     * Load the property descriptor; only the enabled, required and displayable states are used by this control.
     */
    public void load(TCPropertyDescriptor descriptor)
        throws Exception
    {
        // Replaces any earlier descriptor; getEditableValue reads it to tell logical properties
        // apart.
        this.descriptor = descriptor;

        // The button stays disabled when either the descriptor is disabled or setModifiable(false)
        // was called.
        setEnabled(descriptor.isEnabled() && modifiable);
        // Required only ever turns mandatory on and not displayable only ever hides, so a later
        // optional or displayable descriptor does not reset either state.
        if(descriptor.isRequired())
            setMandatory(true);
        if(!descriptor.isDisplayable())
            setVisible(false);

    }

    public void load(TCComponent tccomponent)
        throws Exception
    {
        // Resolves the TCProperty by name on the component and defers to load(TCProperty).
        if(property != null)
            load(tccomponent.getTCProperty(property));
    }

    /**
     * Load the property value and select the radio button when it matches the selected value. The descriptor is
     * loaded first if it has not been loaded yet.
     *
     * @exception TCException      the radio button's selected value cannot be parsed for the property type
     */
    public void load(TCProperty tcValueHolder)
        throws Exception
    {
        TCComponent owningComp = tcValueHolder.getTCComponent();

        // The name is replaced by the one the TCProperty carries, so this overload also binds the
        // control to that property.
        property = tcValueHolder.getPropertyName();
        if (property != null)
        {
            // The descriptor is fetched through the owning component's type only when none was
            // loaded before; an existing one is reused.
            if (descriptor == null)
                load(owningComp.getTypeComponent().getPropertyDescriptor(property));

            // Hidden properties return here without reading the value, so originalValue keeps its
            // previous state.
            if(!descriptor.isDisplayable())
                return;

            int propertyType = tcValueHolder.getPropertyType();
            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println("PropertyRadioButton:load propName=" + property + " propValue=" + tcValueHolder.toString() +
                                  " type=" + propertyType + " selectedV=" + selectedValue);
            // The exception is built up front with severity 2 and the registry text for the key
            // cannotRead, and is thrown only when selectedValue cannot be parsed.
            Registry registry = Registry.getRegistry(this);
            String details = getProperty() + " " + registry.getString("cannotRead");
            TCException exc = new TCException(details);
            exc.errorSeverities = new int[] { 2 };

            try
            {
                // Each case only selects the button on a match; none deselects it, so a button
                // already selected stays selected when the value differs.
                switch (propertyType)
                {
                    case 1:     // char
                        // Only the first character of selectedValue is compared, so "Yes" matches
                        // a stored 'Y'; selectedValue must be non-empty here.
                        if (selectedValue != null &&
                            selectedValue.charAt(0) == tcValueHolder.getCharValue())
                            setSelected(true);
                        break;

                    case 2:     // date
                        {
                            // Parsed with the default locale's default date style, which gives a
                            // Date at the start of that day; equals then needs the stored date to
                            // hold exactly that instant.
                            if (selectedValue != null &&
                                DateFormat.getDateInstance().parse(selectedValue).equals(tcValueHolder.getDateValue()))
                                setSelected(true);
                        }
                        break;

                    case 3:     // double
                        // Parsing may throw NumberFormatException, for example for selectedValue
                        // "abc", which the catch below turns into the prepared TCException.
                        if (selectedValue != null &&
                            Double.parseDouble(selectedValue) == tcValueHolder.getDoubleValue())
                            setSelected(true);
                        break;

                    case 4:     // float
                        if (selectedValue != null &&
                            Double.parseDouble(selectedValue) == tcValueHolder.getFloatValueAsDouble())
                            setSelected(true);
                        break;

                    case 5:     // int
                        if (selectedValue != null &&
                            Integer.parseInt(selectedValue) == tcValueHolder.getIntValue())
                            setSelected(true);
                        break;

                    case 6:     // logical
                        {
                            // selectedValue plays no part for logical properties; a Boolean true
                            // selects the button, and null or any non-Boolean value counts as
                            // false.
                            Object logicalValue = tcValueHolder.getLogicalValue2();
                            boolean booleanValue;
                            if (logicalValue instanceof Boolean)
                            {
                                booleanValue = ((Boolean) logicalValue).booleanValue();
                            }
                            else
                            {
                                booleanValue = false;
                            }
                            if (booleanValue)
                                setSelected(true);
                        }
                        break;

                    case 7:     // short
                        if (selectedValue != null &&
                            Short.parseShort(selectedValue) == tcValueHolder.getShortValue())
                            setSelected(true);
                        break;

                    case 12:    // note
                    case 8:     // string
                        // Note and string share this rule: the property's toString form must equal
                        // selectedValue exactly.
                        if (selectedValue != null &&
                            tcValueHolder.toString().equals(selectedValue))
                            setSelected(true);
                        break;

                    default:
                        break;
                }
            }
            catch (NumberFormatException nfe)
            {
                // Only parse failures are mapped to the prepared TCException; the stack trace is
                // printed first when debugging for these categories is on.
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(nfe);
                throw exc;
            }
            catch (ParseException pe)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(pe);
                throw exc;
            }

        }

        // Records the state after loading; the logical cases of getPropertyToSave and
        // isPropertyModified compare against it to detect a change by the user.
        originalValue = isSelected();
    }

    /**
     * Update the component's property from the control and save it on the component when it changed.
     */
    public void save(TCComponent tcComposite)
        throws Exception
    {
        // getPropertyToSave both updates tcProp and sets savable, so it must run before savable is
        // read; setTCProperty is called only when a value actually changed.
        TCProperty tcProp = getPropertyToSave(tcComposite);
        if(savable)
            tcComposite.setTCProperty(tcProp);
    }

    /**
     * Update, if modifiable; if modified, the TCProperty value is updated to reflect the current value of the control
     * and saved on its owning component.
     * @exception TCException the current value cannot be converted to the property type
     */
    public void save(TCProperty tcProperty)
        throws Exception
    {
        // Whenever tcProp is non-null it is the same object as tcProperty, so the changed property
        // is stored through its own owning component.
        TCProperty tcProp = getPropertyToSave(tcProperty);
        if (savable && tcProp != null)
           tcProp.getTCComponent().setTCProperty(tcProperty);
    }


   /**
     * Update the component's property from the control via getPropertyToSave without saving it.
     * @return  TCProperty or null.
     */
    public TCProperty saveProperty(TCComponent tcComposite)
        throws Exception
    {
        // null means nothing changed or the property could not be changed; otherwise the property
        // already holds the new value but is not yet stored.
        TCProperty tcResultProperty = getPropertyToSave(tcComposite);
        if (savable)
          return tcResultProperty;
        else
          return null;
        }

    /**
     * Update, if modifiable; if modified, the TCProperty param is updated to reflect the current value of the control.
     * @return  TCProperty or null.
     */
     public TCProperty saveProperty(TCProperty tcProperty)
        throws Exception
    {
        TCProperty tcResultProperty = getPropertyToSave(tcProperty);
        if (savable)
          return tcResultProperty;
        else
          return null;
    }

    /**
     * A null property name leaves savable false and returns null without touching the component.
     */
    public TCProperty getPropertyToSave(TCComponent tcComposite)
        throws Exception
    {
        if(property != null)
            return getPropertyToSave(tcComposite.getTCProperty(property));
        savable = false;
        return null;

    }


    /**
     * Get TCProperty based on current value.
     * @return TCProperty or null
     * @exception TCException the current value cannot be converted to the property type
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty)
        throws Exception
    {
        // Reset first: an unchanged value still returns the property with savable false, while a
        // disabled property or read-only control returns null.
        savable = false;
        if (tcProperty != null)
        {
            if(!tcProperty.isEnabled() || !modifiable)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println("PropertyRadioButton: save propName=" + property + " not modifiable, skip.");
                return null;
            }

            // This local shadows the field of the same name; it holds the value chosen by
            // getEditableValue, while the logical case below reads the loaded state through
            // this.originalValue.
            Object originalValue = getEditableValue();
            // A null value, from an unselected button with saveOnlyWhenSelected, skips every
            // non-logical case, so nothing is written. Example: int property, selectedValue "5",
            // selected: valueToUse is "5", and the property is set only if it holds another
            // number.
            String valueToUse = (originalValue != null) ? originalValue.toString() : null;

            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println("PropertyRadioButton:save propName=" + property + "...valueToUse=" + valueToUse +
                              " saveOnlyWhenSelected=" + saveOnlyWhenSelected + " selectedValue=" + selectedValue +
                              " deselectedValue=" + deselectedValue);

            Registry registry = Registry.getRegistry(this);
            String details = getProperty() + " " + registry.getString("cannotSave");
            TCException exc = new TCException(details);
            exc.errorSeverities = new int[] { 2 };

            try
            {
                switch (tcProperty.getPropertyType())
                {
                    case 1:     // char
                        // Only the first character is written; an empty string writes nothing.
                        if (valueToUse != null)
                        {
                            String charValue = valueToUse;
                            if (charValue != null && charValue.length() > 0)
                            {
                                char c = charValue.charAt(0);
                                if (c != tcProperty.getCharValue())
                                {
                                    tcProperty.setCharValueData(c);
                                    savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties"))
                                        Debug.println("PropertyRadioButton:set char = " + c);
                                }
                            }
                        }
                        break;

                    case 2:     // date
                        {
                            if (valueToUse != null)
                            {
                                // Uses the same default-locale date style as load, so the value
                                // must be in that format or the ParseException becomes the
                                // TCException.
                                Date dateToSave = DateFormat.getDateInstance().parse(valueToUse);
                                if (dateToSave.equals(tcProperty.getDateValue()) == false)
                                {
                                    tcProperty.setDateValueData(dateToSave);
                                    savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties"))
                                        Debug.println("PropertyRadioButton:set date = " + valueToUse);
                                }
                            }
                        }
                        break;

                    case 3:     // double
                        if (valueToUse != null)
                        {
                            Double newDouble = Double.valueOf(valueToUse);
                            if (newDouble.doubleValue() != tcProperty.getDoubleValue())
                            {
                                tcProperty.setDoubleValueData(newDouble);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("PropertyRadioButton:set double = " + newDouble);
                            }
                        }
                        break;

                    case 4:     // float
                        if (valueToUse != null)
                        {
                            // The text is parsed as a double, compared with the stored float
                            // widened to double, and passed on as a double.
                            Double newDouble = Double.valueOf(valueToUse);
                            if (newDouble.doubleValue() != tcProperty.getFloatValueAsDouble())
                            {
                                tcProperty.setFloatValueData(newDouble.doubleValue());
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("PropertyRadioButton:set float = " + newDouble);
                            }
                        }
                        break;

                    case 5:     // int
                        if (valueToUse != null)
                        {
                            // Integer.valueOf rejects text such as "true" from the Boolean
                            // fallback in getEditableValue, which ends in the TCException below.
                            Integer newInt = Integer.valueOf(valueToUse);
                            if (newInt.intValue() != tcProperty.getIntValue())
                            {
                                tcProperty.setIntValueData(newInt);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("PropertyRadioButton:set int = " + newInt);
                            }
                        }
                        break;

                    case 6:     // logical
                        {
                            // Logical properties ignore valueToUse and compare the button with the
                            // state recorded by load rather than with the property's current
                            // value.
                            if (this.originalValue != isSelected())
                            {
                                tcProperty.setLogicalValueData(isSelected());
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("PropertyRadioButton:set logical = " + isSelected());
                            }
                        }
                        break;

                    case 7:     // short
                        if (valueToUse != null)
                        {
                            // Text outside the short range, such as "40000", throws
                            // NumberFormatException and ends in the TCException.
                            Short newShort = Short.valueOf(valueToUse);
                            if (newShort.shortValue() != tcProperty.getShortValue())
                            {
                                tcProperty.setShortValueData(newShort);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("PropertyRadioButton:set short = " + newShort);
                            }
                        }
                        break;

                    case 8:     // string
                        if (valueToUse != null && valueToUse.equals(tcProperty.getStringValue()) == false)
                        {
                            tcProperty.setStringValueData(valueToUse);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertyRadioButton:set string = " + valueToUse);
                        }
                        break;

                    case 12:    // note
                        // Note properties use the note accessors but otherwise follow the string
                        // rule of writing only differing, non-null text.
                        if (valueToUse != null && valueToUse.equals(tcProperty.getNoteValue()) == false)
                        {
                            tcProperty.setNoteValueData(valueToUse);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertyRadioButton:set string = " + valueToUse);
                        }
                        break;

                    default:
                        break;
                }
            }
            catch (NumberFormatException nfe)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(nfe);
                // Conversion failures surface as the TCException with the cannotSave text; other
                // exceptions pass through unchanged.
                throw exc;
            }
            catch (ParseException pe)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(pe);
                throw exc;
            }
        }

        // Returned whether or not the value changed; savable tells which.
        return tcProperty;
    }


    /**
     * Determine if the property attached to this control has been modified; this method is overloaded. Logical
     * properties are compared against the value loaded into this component.
     */
    public boolean isPropertyModified(TCComponent tcComposite)
        throws Exception
    {
        // Defaults to comparing logical properties with the loaded state.
        return isPropertyModified(tcComposite, true);
    }

    /**
     * Determine if the property attached to this control has been modified; this method is overloaded.
     * @param  originalValue  if true then logical properties are compared against the value that was loaded into
     *                        this component; if false then against the property's current value.
     */
    public boolean isPropertyModified(TCComponent tcComposite, boolean originalValue)
        throws Exception
    {
        // With no property name nothing counts as modified.
        if(property != null)
            return isPropertyModified(tcComposite.getTCProperty(property), originalValue);
        return false;
	}

    /**
     * Determine if the property attached to this control has been modified; this method is overloaded. Logical
     * properties are compared against the value loaded into this component.
     */
   public boolean isPropertyModified(TCProperty tcProperty)
        throws Exception
    {
        return isPropertyModified(tcProperty, true);
    }

    /**
     * Determine if the property attached to this control has been modified; this method is overloaded. Returns false
     * if the property is not enabled or the control is not modifiable.
     * @param  useOriginalValue  if true then logical properties are compared against the value that was loaded into
     *                        this component; if false then against the property's current value.
     */
    public boolean isPropertyModified(TCProperty tcProperty, boolean useOriginalValue)
        throws Exception
    {
        // Sets savable with the same comparisons as getPropertyToSave but writes nothing into the
        // property.
        savable = false;
        if (tcProperty.isEnabled() && modifiable)
        {
            // The local shadows the field; the logical case reaches the loaded state through
            // this.originalValue.
            Object originalValue = getEditableValue();
            String valueToUse = (originalValue != null) ? originalValue.toString() : null;

            switch (tcProperty.getPropertyType())
            {
                case 1:     // char
                    if (valueToUse != null)
                    {
                        String charValue = valueToUse;
                        if (charValue != null && charValue.length() > 0)
                        {
                            char c = charValue.charAt(0);
                            if (c != tcProperty.getCharValue())
                                savable = true;
                        }
                    }
                    break;

                case 2:     // date
                    {
                        if (valueToUse != null)
                        {
                            // No catch surrounds this switch, so a ParseException here and a
                            // NumberFormatException in the numeric cases propagate unconverted,
                            // unlike in getPropertyToSave.
                            Date dateToSave = DateFormat.getDateInstance().parse(valueToUse);
                            if (dateToSave.equals(tcProperty.getDateValue()) == false)
                                savable = true;
                        }
                    }
                    break;

                case 3:     // double
                    if (valueToUse != null)
                    {
                        Double newDouble = Double.valueOf(valueToUse);
                        if (newDouble.doubleValue() != tcProperty.getDoubleValue())
                            savable = true;
                    }
                    break;

                case 4:     // float
                    if (valueToUse != null)
                    {
                        Double newDouble = Double.valueOf(valueToUse);
                        if (newDouble.doubleValue() != tcProperty.getFloatValueAsDouble())
                            savable = true;
                    }
                    break;

                case 5:     // int
                    if (valueToUse != null)
                    {
                        Integer newInt = Integer.valueOf(valueToUse);
                        if (newInt.intValue() != tcProperty.getIntValue())
                            savable = true;
                    }
                    break;

                case 6:     // logical
                    {
                        boolean booleanValue;
                        // Example: loaded false, the user selects the button, and the property now
                        // holds true: with useOriginalValue true the result is modified, with
                        // false it is not.
                        if (useOriginalValue == true)
                        {
                            booleanValue = this.originalValue;
                        }
                        else
                        {
                            Object logicalValue = tcProperty.getLogicalValue2();
                            if (logicalValue instanceof Boolean)
                            {
                                booleanValue = ((Boolean) logicalValue).booleanValue();
                            }
                            else
                            {
                                booleanValue = false;
                            }
                        }
                        if (booleanValue != isSelected())
                            savable = true;
                    }
                    break;

                case 7:     // short
                    if (valueToUse != null)
                    {
                        Short newShort = Short.valueOf(valueToUse);
                        if (newShort.shortValue() != tcProperty.getShortValue())
                            savable = true;
                    }
                    break;

                case 8:     // string
                    if (valueToUse != null && valueToUse.equals(tcProperty.getStringValue()) == false)
                        savable = true;
                    break;

                case 12:    // note
                    if (valueToUse != null && valueToUse.equals(tcProperty.getNoteValue()) == false)
                        savable = true;
                    break;

                default:
                    break;
            }
        }
        return(savable);
    }

    /**
     * Mark the radio button as required when it is a mandatory field.
     * @param  g  the graphics context
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        // Drawn after the button itself so the required marker appears on top.
        if (mandatory == true)
            Painter.paintIsRequired(this, g);
	}


    /**
     * Name of the bound property, used by every overload that resolves a TCProperty or descriptor
     * from a component or type.
     */
    protected String property;
    protected String selectedValue;
    protected String deselectedValue;
    protected boolean saveOnlyWhenSelected;
    protected boolean modifiable;
    protected boolean mandatory;
       
    /**
     * Set by load(TCPropertyDescriptor); getEditableValue uses it to detect the logical type, and
     * it stays null until a load runs.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Result of the last getPropertyToSave or isPropertyModified call; save and saveProperty read
     * it right after their own call.
     */
    private boolean savable;
    /**
     * Selected state captured at the end of load(TCProperty); false until then.
     */
    private boolean originalValue;
}
