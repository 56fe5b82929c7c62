/*
 * Binds a slider to one form property and converts between the slider's int value and the
 * property's stored type. load reads the property, truncates or parses it to an int, shows it, and
 * remembers it as the baseline. getFormPropertyToSave compares the current slider value with that
 * baseline and, only when they differ, writes the value into the property in its own type and sets
 * the savable flag. save and saveProperty both run that step and act only if the flag is set.
 * setFormProperty has to come before load, and load before saving, so the baseline matches what is
 * stored.
 */
package com.teamcenter.rac.form.slider;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;

import javax.swing.JSlider;

/**
 * 
 * FormSlider is a GUI component designed to display, edit, and save
 * information contained in TCProperty inside an TCComponentForm.
 * <P>
 */
@Deprecated
public class FormSlider extends JSlider implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
    /**
     * Name of the form property to read and write; the constructor sets it to an empty string, so
     * the null checks in load and getFormPropertyToSave only skip work after
     * setFormProperty(null).
     */
    private String formProperty = null;
    private boolean mandatory = false;
    /**
     * Int value shown at the last load; a save only happens when the slider has moved away from
     * it. Before any load it is 0.
     */
    private int oldValue;
    private static final String DEBUG_FORMSLIDER = "FormSlider";
    /**
     * Set by getFormPropertyToSave on each call and read right after it by save and saveProperty.
     */
    private boolean savable;

    /**
     * Constructor for an empty FormSlider.
     */
    public FormSlider()
    {
        this.formProperty = new String();
        setPaintLabels(true);
        setPaintTicks(true);
    }

    public void paint(Graphics graphics)
    {
        // Paints the slider first so the required marker is drawn on top of it.
        super.paint(graphics);
        if (this.mandatory)
        {
            Painter.paintIsRequired(this, graphics);
        }
    }

    /**
     * Returns whether this component is marked as mandatory.
     */
    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Sets the mandatory property of this FormSlider. A mandatory FormSlider
     * is painted as required.
     * 
     * @param b
     *                  boolean value
     */
    public void setMandatory(boolean b)
    {
        mandatory = b;
    }

    /**
     * Sets the property that should be used when saving and retrieving this
     * FormSlider to its associated TCForm. This method must be called prior to
     * <CODE>load()</CODE> or <CODE>save()</CODE>.
     * 
     * @param property
     *                  java.lang.String
     */
    public void setFormProperty(String property)
    {
        this.formProperty = property;
    }

    /**
     * Returns the property name that is used when loading or saving this
     * FormSlider with its associated TCForm.
     */
    public String getFormProperty()
    {
        return this.formProperty;
    }

    public void load(TCComponentForm form) throws Exception
    {
        int propType;

        if (this.formProperty != null)
        {
            // Reset so that a type with no case below, such as a note, leaves the slider at 0.
            this.oldValue = 0;
            TCProperty propV = form.getFormTCProperty(this.formProperty);
            propType = propV.getPropertyType();

            if (Debug.isOn(DEBUG_FORMSLIDER))
            {
                Debug.println("load form..." + "propV=" + propV.toString());
            }

            int value;
            // property types: 1 char, 3 double, 4 float, 5 int, 7 short, 8 string
            switch (propType)
            {
            case 1:
            {
                // The char is widened to its code, e.g. 'A' shows as 65.
                value = propV.getCharValue();
                oldValue = value;
            }
                break;

            case 3:
            {
                // Fractions are truncated toward zero, e.g. a stored 7.9 shows as 7; leaving the
                // slider there saves nothing, so 7.9 stays in the form.
                value = (int) propV.getDoubleValue();
                oldValue = value;
            }
                break;

            case 4:
            {
                value = (int) propV.getFloatValueAsDouble();
                oldValue = value;
            }
                break;

            case 5:
            {
                value = propV.getIntValue();
                oldValue = value;
            }
                break;

            case 7:
            {
                value = propV.getShortValue();
                oldValue = value;
            }
                break;

            case 8:
            {
                String v = propV.getStringValue();
                try
                {
                    // For example "42" gives 42; text that is not an int, such as "abc", falls to
                    // the catch and the slider shows 0.
                    value = Integer.valueOf(v).intValue();
                    oldValue = value;
                }
                catch (Exception e)
                {
                    oldValue = 0;
                }
            }
                break;
            }//end switch
            setValue(oldValue);
        }
    }

    /**
     * Writes the property back to the form only when getFormPropertyToSave found a changed value.
     */
    public void save(TCComponentForm form) throws Exception
    {
        TCProperty propV = getFormPropertyToSave(form);
        if (savable)
        {
            form.setTCProperty(propV);
        }
    }

    /**
     * Returns the updated property for the caller to store, or null when the slider value has not
     * changed since load.
     */
    public TCProperty saveProperty(TCComponentForm form) throws Exception
    {
        TCProperty propV = getFormPropertyToSave(form);
        if (savable)
            return propV;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm form)
            throws Exception
    {
        TCProperty propV = null;
        int propType;
        // Cleared first so a true left from an earlier call cannot make an unchanged value look
        // savable.
        savable = false;

        if (this.formProperty != null)
        {
            int value = this.getValue();
            propV = form.getFormTCProperty(this.formProperty);

            // An unchanged value returns the property without touching it and with savable still
            // false.
            if (value != oldValue)
            {
                // Boxed so the double, float, short and string forms can all be taken from one
                // value.
                Integer newV = new Integer(value);
                propType = propV.getPropertyType();
                // property types: 1 char, 3 double, 4 float, 5 int, 7 short, 8 string, 12 note
                switch (propType)
                {
                case 1:
                {
                    // The int is narrowed back to a char, reversing the widening done in load,
                    // e.g. 65 becomes 'A'.
                    propV.setCharValueData((char) value);
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set char = " + (char) (value));
                    }
                }
                    break;

                case 3:
                {
                    propV.setDoubleValueData(newV.doubleValue());
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set double = " + newV.doubleValue());
                    }
                }
                    break;

                case 4:
                {
                    propV.setFloatValueData(newV.floatValue());
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set float = " + newV.floatValue());
                    }
                }
                    break;

                case 5:
                {
                    propV.setIntValueData(value);
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set int = " + (value));
                    }
                }
                    break;

                case 7:
                {
                    // shortValue keeps only the low 16 bits, so for example 70000 is stored as
                    // 4464.
                    propV.setShortValueData(newV.shortValue());
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set short = " + newV.shortValue());
                    }
                }
                    break;

                case 8:
                {
                    propV.setStringValueData(newV.toString());
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set string = " + newV.toString());
                    }
                }
                    break;

                case 12:
                {
                    propV.setNoteValueData(newV.toString());
                    savable = true;

                    if (Debug.isOn(DEBUG_FORMSLIDER))
                    {
                        Debug.println("set note = " + newV.toString());
                    }
                }
                    break;
                }//end switch
            }//end if
        }
        // Null only when formProperty is null; otherwise the fetched property, changed or not.
        return propV;
    }
}
