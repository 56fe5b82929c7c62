/*
 * Shows a property whose allowed values come from a list of values (LOV) as a column of radio
 * buttons, and reads the chosen value back for saving. The load overloads resolve a property
 * descriptor and create one button per LOV display value, using full names for a property named
 * "source". They group the buttons exclusively when the property is not an array, then select the
 * buttons that match the stored value and keep that value as originalValue. getEditableValue turns
 * the selected labels back into real LOV values. getPropertyToSave and isPropertyModified compare
 * that result with a baseline for each property type and set the shared savable flag, which the
 * save and saveProperty overloads read right after the call. getLOV reads tcProperty or, failing
 * that, descriptor, so one of them must be set by a load call before any LOV lookup.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Keeps its state in fields. savable, declared near the end, is written by getPropertyToSave and
 * isPropertyModified and is read by the save and saveProperty methods straight after they call
 * getPropertyToSave.
 */
public class PropertyRadioButtonOptionLov extends JPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent, InterfaceLegacyPropertyComponent
{
    /**
     * Name of the edited property. setProperty sets it, and load(TCProperty) overwrites it with
     * the property's own name. The constructor starts it as "", so the null checks in the load,
     * save and modified methods only skip work when null was set explicitly.
     */
    protected String property;

    /**
     * When true, paint draws the required marker. load(TCPropertyDescriptor) sets it for required
     * properties but never clears it again.
     */
    protected boolean mandatory;

    /**
     * Gates editing. It is combined with the descriptor's enabled state when buttons are created.
     * When false, getPropertyToSave returns null and isPropertyModified returns false.
     */
    protected boolean modifiable;

    /**
     * Set by load(TCPropertyDescriptor). It decides between multi-select (array) and single-select
     * mode and turns on the "source" label handling. getLOV falls back to it when no tcProperty
     * has been loaded.
     */
    protected TCPropertyDescriptor descriptor;

    /**
     * Baseline captured by load(TCProperty): a boxed value, or a boxed or plain array, depending
     * on the property type. It stays null when there is no LOV or the property has a null verdict,
     * and the save comparison treats null as changed for most types.
     */
    protected Object originalValue;

    /**
     * The created buttons, in LOV order, as a raw list cast back to JRadioButton on each use. It
     * stays null until a descriptor load finds an LOV.
     */
    private ArrayList cbList;

    /**
     * Used only to log LOV errors raised while setUIFValue converts values.
     */
    private static final Logger logger = Logger.getLogger(PropertyRadioButtonOptionLov.class);

    public PropertyRadioButtonOptionLov()
    {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        // Defaults to editable, so the buttons that load creates are enabled unless the descriptor
        // itself is disabled.
        this.modifiable = true;
        // Transparent so the parent's background shows through. load makes each button transparent
        // as well.
        setOpaque(false);
        // An empty name rather than null. If load(TCComponent) runs before setProperty, it asks
        // the component for the property named "".
        this.property = "";
        this.mandatory = false;
    }

    public void setProperty(String property)
    {
        this.property = property;
    }

    public String getProperty()
    {
        return this.property;
    }

    /**
     * Reads the same field as isMandatory.
     */
    public boolean getMandatory()
    {
        return this.mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Applies the flag to the panel and to every button created so far; buttons created by a later
     * load read the field instead. Passing true re-enables every existing button, even ones that
     * load disabled because the descriptor was disabled.
     */
    public void setModifiable(boolean modifiable)
    {
        this.modifiable = modifiable;
        setEnabled(this.modifiable);
        // Before any load with an LOV the list is null, so only the field and the panel change.
        if ((this.cbList != null) && (this.cbList.size() > 0))
        {
            for (int i = 0; i < this.cbList.size(); i++)
            {
                ((JRadioButton) this.cbList.get(i)).setEnabled(modifiable);
            }
        }
    }

    public boolean getModifiable()
    {
        return this.modifiable;
    }

    /**
     * Only delegates to the superclass. load calls it to hide properties whose descriptor is not
     * displayable.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Converts the selected labels to real LOV values. It returns null when there are no buttons,
     * nothing is selected, getLOV returns null, or an LOV lookup throws TCException. In array mode
     * it returns an Object[] in button order, not click order. In single mode it returns one
     * value.
     */
    public Object getEditableValue()
    {
        // selected is null when no buttons exist, and an empty array when buttons exist but none
        // is checked; both cases return null.
        String selected[] = getSelectedRadioButton();
        if ((selected == null) || (selected.length == 0))
        {
            return null;
        }

        try
        {
            TCComponentListOfValues lov = getLOV();
            if (lov == null)
            {
                return null;
            }
            ListOfValuesInfo listOfValues = lov.getListOfValues();

            Object value = null;
            Object values[] = new Object[selected.length];
            // descriptor must already be set by load. For example, with buttons "A", "B" and "C"
            // of which A and C are checked, the result holds the real values of A and C, in that
            // order.
            if (this.descriptor.isArray())
            {
                for (int i = 0; i < selected.length; i++)
                {
                    values[i] = listOfValues.getRealValue(selected[i]);
                }

                return values;
            }
            else
            {
                // "source" buttons show full names; only the part before the separator is the value
                if (this.descriptor.getName().equalsIgnoreCase("source"))
                {
                    // The separator is matched literally, and only the text before its first
                    // occurrence is looked up. With separator "-", a button labelled "X-Y" is
                    // looked up as "X".
                    selected[0] = selected[0].split(java.util.regex.Pattern.quote(listOfValues.getSeparator()))[0];
                }
                // Only the first selected label is used. In single mode the ButtonGroup from load
                // keeps at most one button selected.
                value = listOfValues.getRealValue(selected[0]);

                return value;
            }
        }
        catch (TCException e)
        {
            // Swallowing the exception makes the value unreadable. getPropertyToSave then skips
            // saving when a button is still checked.
            return null;
        }
    }

    /**
     * Selects the buttons whose labels match the given value or values. It never deselects
     * anything, so in array mode earlier selections stay checked. A null value is ignored.
     */
    public void setUIFValue(Object value)
    {
        if (value == null)
        {
            return;
        }
        // With a descriptor, real values are turned into labels through the LOV. "source" uses
        // getValueFullName so the text matches the full-name labels that load gave those buttons.
        if (this.descriptor != null)
        {
            TCComponentListOfValues lov = getLOV();
            if (lov == null)
            {
                return;
            }
            try
            {
                ListOfValuesInfo listOfValues = lov.getListOfValues();
                // Each array element is selected in turn. In single mode the ButtonGroup lets only
                // the last matching element stay selected.
                if (value instanceof Object[])
                {
                    int length = ((Object[]) value).length;
                    Object values[] = (Object[]) value;
                    for (int i = 0; i < length; i++)
                    {
                        String displayValue;
                        if (this.descriptor.getName().equalsIgnoreCase("source"))
                        {
                            displayValue = listOfValues.getValueFullName(values[i], false);
                        }
                        else
                        {
                            displayValue = listOfValues.getDisplayableValue(values[i]);
                        }
                        selectRadioButton(displayValue);
                    }

                }
                else
                {
                    String displayValue;
                    if (this.descriptor.getName().equalsIgnoreCase("source"))
                    {
                        displayValue = listOfValues.getValueFullName(value, false);
                    }
                    else
                    {
                        displayValue = listOfValues.getDisplayableValue(value);
                    }
                    selectRadioButton(displayValue);
                }
            }
            catch (TCException e)
            {
                // Elements converted before the exception stay selected, because selection happens
                // element by element.
                logger.error(e.getClass().getName(), e);
            }

        }
        else
        {
            // Without a descriptor there is no LOV lookup, so each value's toString() must equal a
            // button label exactly.
            if (value instanceof Object[])
            {
                int length = ((Object[]) value).length;
                String texts[] = new String[length];
                for (int i = 0; i < length; i++)
                {
                    texts[i] = ((Object[]) value)[i].toString();
                }

                selectRadioButton(texts);
            }
            else
            {
                selectRadioButton(value.toString());
            }
        }
    }

    /**
     * Looks up the descriptor by the current property name. A null type does nothing.
     */
    public void load(TCComponentType type) throws Exception
    {
        if (type != null)
        {
            load(type.getPropertyDescriptor(this.property));
        }
    }

    /**
     * Creates the buttons from the LOV and applies the required and displayable flags. descriptor
     * is stored before getLOV because, when no tcProperty is loaded, getLOV reads the descriptor.
     */
    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        this.descriptor = propertyDescriptor;
        TCComponentListOfValues lov = getLOV();
        if (lov != null)
        {
            ListOfValuesInfo listOfValues = lov.getListOfValues();
            // Labels come from the LOV's display values. For "source" they are replaced by full
            // names, which getEditableValue splits back and setUIFValue and getPropertyData
            // rebuild with getValueFullName.
            String displayValues[] = listOfValues.getLOVDisplayValues();
            if (propertyDescriptor.getName().equalsIgnoreCase("source"))
            {
                displayValues = listOfValues.getValuesFullNames();
            }
            // A list is created even when the LOV has no values, so later code sees an empty list
            // rather than null.
            this.cbList = new ArrayList();
            if ((displayValues != null) && (displayValues.length > 0))
            {
                int length = displayValues.length;
                for (int i = 0; i < length; i++)
                {
                    JRadioButton button = new JRadioButton(displayValues[i]);
                    button.setOpaque(false);
                    // Each click fires a change from false to true under the property name.
                    // Because the two values differ, the change always reaches registered
                    // listeners, which would not happen if old and new were equal.
                    button.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent event)
                        {
                            firePropertyChange(PropertyRadioButtonOptionLov.this.getProperty(), false, true);
                        }

                    });
                    // The enabled state is fixed at creation from both the descriptor and the
                    // current modifiable flag. setModifiable can change it afterwards.
                    button.setEnabled(propertyDescriptor.isEnabled() && this.modifiable);
                    add("top.nobind.left.top", button);
                    this.cbList.add(button);
                }

                // Only single-valued properties get an exclusive group. Array properties keep
                // independent buttons so several values can be checked.
                if (!propertyDescriptor.isArray())
                {
                    ButtonGroup group = new ButtonGroup();
                    for (int i = 0; i < length; i++)
                    {
                        group.add((JRadioButton) this.cbList.get(i));
                    }

                }
            }
        }
        // Runs even when no LOV was found, so the required marker and hiding still apply to an
        // empty panel.
        if (propertyDescriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /**
     * Resolves the TCProperty by the stored name. The component must be non-null.
     */
    public void load(TCComponent component) throws Exception
    {
        if (this.property != null)
        {
            load(component.getTCProperty(this.property));
        }
    }

    /**
     * Binds the panel to a concrete property, creating the buttons if needed and selecting the
     * stored value. The property's own name replaces any name set earlier.
     */
    public void load(TCProperty tcProperty) throws Exception
    {
        TCComponent component = tcProperty.getTCComponent();
        this.property = tcProperty.getPropertyName();
        if (this.property == null)
        {
            return;
        }
        // Stored before getLOV so that the LOV comes from the property rather than from the
        // descriptor.
        this.tcProperty = tcProperty;
        TCComponentListOfValues lov = getLOV();
        if (this.descriptor == null)
        {
            // Builds the buttons only when no descriptor was loaded yet. After
            // load(TCComponentType) the existing buttons are reused.
            load(component.getTypeComponent().getPropertyDescriptor(this.property));
        }
        // Non-displayable properties stop here: originalValue keeps its earlier value and nothing
        // is selected.
        if (!this.descriptor.isDisplayable())
        {
            return;
        }
        if (lov == null)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("PropertyRadioButtonOptionLov:load propName=" + this.property + " no lov for this prop.");
            }
        }
        else
        {
            // With select set to true this both checks the matching buttons and records the value
            // as the baseline for later save and modified checks.
            this.originalValue = getPropertyData(tcProperty, lov.getListOfValues(), true);
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("PropertyRadioButtonOptionLov:load propName=" + this.property + " propValue=" + tcProperty.toString() + " type=" + tcProperty.getPropertyType() + " isNotArray=" + tcProperty.isNotArray());
            }
        }
    }

    /**
     * Reads the property's current value according to its type code and returns it boxed, or as an
     * array. When select is true it also checks the matching buttons. A null info returns null
     * without selecting anything; isPropertyModified passes null when there is no LOV.
     */
    private Object getPropertyData(TCProperty prop, ListOfValuesInfo info, boolean select)
    {
        Object value = null;
        int type = prop.getPropertyType();
        boolean notArray = prop.isNotArray();
        if (info == null)
        {
            return null;
        }
        // A null verdict, or a type-9 single property without a reference, gives null and leaves
        // the selection untouched.
        if (prop.getNullVerdict() || ((prop.getPropertyType() == 9) && (notArray) && (prop.getReferenceValue() == null)))
        {
            return null;
        }
        // Each case reads the value with the getter that matches its code: 5 int, 7 short, 2 Date,
        // 1 char, 3 double, 4 float read as double, 8 string, 12 note, and 9, 10, 11, 13 and 14
        // reference. Any other code returns null.
        switch (type)
        {
            case 5: // '\005'
                if (notArray)
                {
                    int intValue = prop.getIntValue();
                    value = Integer.valueOf(intValue);
                    if (select)
                    {
                        String displayValue = info.getDisplayableValue(intValue);
                        // Among the typed branches, only the single int branch and both string
                        // branches use full names for "source"; the others always use the
                        // displayable value.
                        if (this.descriptor.getName().equalsIgnoreCase("source"))
                        {
                            displayValue = info.getValueFullName(intValue, false);
                        }
                        selectRadioButton(displayValue);
                    }
                }
                else
                {
                    int intValues[] = prop.getIntValueArray();
                    // A null array leaves value null. An empty array yields an empty Integer[] but
                    // selects nothing, because of the length check below.
                    if (intValues != null)
                    {
                        Object integers[] = new Integer[intValues.length];
                        for (int i = 0; i < intValues.length; i++)
                        {
                            integers[i] = Integer.valueOf(intValues[i]);
                        }

                        value = integers;
                    }
                    if (select && (intValues != null) && (intValues.length > 0))
                    {
                        String displayValues[] = new String[intValues.length];
                        for (int i = 0; i < intValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(intValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 7: // '\007'
                if (notArray)
                {
                    short shortValue = prop.getShortValue();
                    value = Short.valueOf(shortValue);
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(Short.valueOf(shortValue)));
                    }
                }
                else
                {
                    short shortValues[] = prop.getShortValueArray();
                    if (shortValues != null)
                    {
                        Object shorts[] = new Short[shortValues.length];
                        for (int i = 0; i < shortValues.length; i++)
                        {
                            shorts[i] = Short.valueOf(shortValues[i]);
                        }

                        value = shorts;
                    }
                    if (select && (shortValues != null) && (shortValues.length > 0))
                    {
                        String displayValues[] = new String[shortValues.length];
                        for (int i = 0; i < shortValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(shortValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 2: // '\002'
                if (notArray)
                {
                    java.util.Date date = prop.getDateValue();
                    value = date;
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(date));
                    }
                }
                else
                {
                    java.util.Date dates[] = prop.getDateValueArray();
                    // Dates need no boxing, so the property's own array, possibly null, becomes
                    // the value.
                    value = dates;
                    if (select && (dates != null) && (dates.length > 0))
                    {
                        String displayValues[] = new String[dates.length];
                        for (int i = 0; i < dates.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(dates[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 1: // '\001'
                if (notArray)
                {
                    char charValue = prop.getCharValue();
                    value = Character.valueOf(charValue);
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(Character.valueOf(charValue)));
                    }
                }
                else
                {
                    char charValues[] = prop.getCharValueArray();
                    if (charValues != null)
                    {
                        Object characters[] = new Character[charValues.length];
                        for (int i = 0; i < charValues.length; i++)
                        {
                            characters[i] = Character.valueOf(charValues[i]);
                        }

                        value = characters;
                    }
                    if (select && (charValues != null) && (charValues.length > 0))
                    {
                        String displayValues[] = new String[charValues.length];
                        for (int i = 0; i < charValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(charValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 3: // '\003'
                if (notArray)
                {
                    double doubleValue = prop.getDoubleValue();
                    value = Double.valueOf(doubleValue);
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(Double.valueOf(doubleValue)));
                    }
                }
                else
                {
                    double doubleValues[] = prop.getDoubleValueArray();
                    if (doubleValues != null)
                    {
                        Object doubles[] = new Double[doubleValues.length];
                        for (int i = 0; i < doubleValues.length; i++)
                        {
                            doubles[i] = Double.valueOf(doubleValues[i]);
                        }

                        value = doubles;
                    }
                    if (select && (doubleValues != null) && (doubleValues.length > 0))
                    {
                        String displayValues[] = new String[doubleValues.length];
                        for (int i = 0; i < doubleValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(doubleValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 4: // '\004'
                if (notArray)
                {
                    // Floats are kept as Double, so a type-4 baseline is a Double.
                    // getPropertyToSave narrows it back with floatValue before comparing.
                    double floatValue = prop.getFloatValueAsDouble();
                    value = Double.valueOf(floatValue);
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(Double.valueOf(floatValue)));
                    }
                }
                else
                {
                    double floatValues[] = prop.getFloatArrayValueAsDoubles();
                    if (floatValues != null)
                    {
                        Object doubles[] = new Double[floatValues.length];
                        for (int i = 0; i < floatValues.length; i++)
                        {
                            doubles[i] = Double.valueOf(floatValues[i]);
                        }

                        value = doubles;
                    }
                    if (select && (floatValues != null) && (floatValues.length > 0))
                    {
                        String displayValues[] = new String[floatValues.length];
                        for (int i = 0; i < floatValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(floatValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 8: // '\b'
                if (notArray)
                {
                    String stringValue = prop.getStringValue();
                    value = stringValue;
                    if (select)
                    {
                        // For "source" the full name is used so it matches the full-name labels
                        // created in load.
                        selectRadioButton(this.descriptor.getName().equalsIgnoreCase("source") ? info.getValueFullName(stringValue, false) : info.getDisplayableValue(stringValue));
                    }
                }
                else
                {
                    String stringValues[] = prop.getStringValueArray();
                    value = stringValues;
                    if (select && (stringValues != null) && (stringValues.length > 0))
                    {
                        String displayValues[] = new String[stringValues.length];
                        for (int i = 0; i < stringValues.length; i++)
                        {
                            displayValues[i] = this.descriptor.getName().equalsIgnoreCase("source") ? info.getValueFullName(stringValues[i], false) : info.getDisplayableValue(stringValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 12: // '\f'
                if (notArray)
                {
                    String noteValue = prop.getNoteValue();
                    value = noteValue;
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(noteValue));
                    }
                }
                else
                {
                    String noteValues[] = prop.getNoteValueArray();
                    value = noteValues;
                    if (select && (noteValues != null) && (noteValues.length > 0))
                    {
                        String displayValues[] = new String[noteValues.length];
                        for (int i = 0; i < noteValues.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(noteValues[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;

            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 13: // '\r'
            case 14: // '\016'
                if (notArray)
                {
                    // The baseline is the referenced component itself, which the modified check
                    // later compares with equals.
                    TCComponent reference = prop.getReferenceValue();
                    value = reference;
                    if (select)
                    {
                        selectRadioButton(info.getDisplayableValue(reference));
                    }
                }
                else
                {
                    TCComponent references[] = prop.getReferenceValueArray();
                    value = references;
                    if (select && (references != null) && (references.length > 0))
                    {
                        String displayValues[] = new String[references.length];
                        for (int i = 0; i < references.length; i++)
                        {
                            displayValues[i] = info.getDisplayableValue(references[i]);
                        }

                        selectRadioButton(displayValues);
                    }
                }
                break;
        }
        return value;
    }

    /**
     * getPropertyToSave resets savable and sets it only when the selection differs from the
     * baseline. The property is written back to the component only in that case.
     */
    public void save(TCComponent component) throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(component);
        if (this.savable)
        {
            component.setTCProperty(propertyToSave);
        }
    }

    /**
     * The null check covers the disabled and unreadable paths. The property is written through the
     * component that owns it.
     */
    public void save(TCProperty prop) throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(prop);
        if ((this.savable) && (propertyToSave != null))
        {
            TCComponent component = propertyToSave.getTCComponent();
            component.setTCProperty(prop);
        }
    }

    /**
     * Returns the updated property so the caller can write it itself, or null when there is
     * nothing to save.
     */
    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(component);
        if (this.savable)
        {
            return propertyToSave;
        }
        else
        {
            return null;
        }
    }

    public TCProperty saveProperty(TCProperty prop) throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(prop);
        if (this.savable)
        {
            return propertyToSave;
        }
        else
        {
            return null;
        }
    }

    /**
     * When the name is null, savable becomes false and null is returned.
     */
    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
        TCProperty propertyToSave = null;
        if (this.property != null)
        {
            propertyToSave = getPropertyToSave(component.getTCProperty(this.property));
        }
        else
        {
            this.savable = false;
        }
        return propertyToSave;
    }

    /**
     * Copies the current selection into prop when it differs from the loaded value. Returns null
     * when prop is disabled, the component is not modifiable or the selected value cannot be read.
     * On every other path it returns prop, and savable tells whether it was changed.
     */
    public TCProperty getPropertyToSave(TCProperty prop) throws Exception
    {
        // Cleared first so that a value left over from an earlier call cannot mark this property
        // savable.
        this.savable = false;
        TCProperty result = prop;
        if (prop == null)
        {
            return result;
        }
        if (!prop.isEnabled() || !this.modifiable)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + " not modifiable, skip.");
            }
            return null;
        }
        Object editableValue = getEditableValue();
        // A selection whose value cannot be read leaves the property unsaved.
        String[] selected = getSelectedRadioButton();
        if (editableValue == null && selected != null && selected.length > 0)
        {
            return null;
        }
        if (editableValue == null)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + " to null.");
            }
            // An empty selection arrives here as null. It writes a null value and marks the
            // property savable.
            prop.setNullVerdict(true);
            this.savable = true;
            return prop;
        }
        boolean originalIsNull = this.originalValue == null;
        Object singleValue = null;
        Object values[] = null;
        int count = 0;
        // An Object[] here comes from getEditableValue's array branch; otherwise a single value is
        // compared.
        if (editableValue instanceof Object[])
        {
            values = (Object[]) editableValue;
            count = ((Object[]) editableValue).length;
        }
        else
        {
            singleValue = editableValue;
        }
        Registry registry = Registry.getRegistry(this);
        String message = getProperty() + " " + registry.getString("cannotSave");
        TCException exception = new TCException(message);
        int severities[] =
        {
            2
        };
        exception.errorSeverities = severities;
        StringBuffer buffer = new StringBuffer();
        // The buffer is filled only when debug output is on, and is used only in the array log
        // lines. For example, values 1, 2 and 3 give "1,2,3".
        if (Debug.isOn("stylesheet,form,property,properties"))
        {
            for (int i = 0; i < count; i++)
            {
                if (i == count - 1)
                {
                    buffer.append(values[i]);
                }
                else
                {
                    buffer.append(values[i]).append(",");
                }
            }

        }
        // The type and array flag come from prop, while getEditableValue used the descriptor. Both
        // must agree: in array mode singleValue is null, and in single mode values is null.
        boolean notArray = prop.isNotArray();
        switch (prop.getPropertyType())
        {
            case 5: // '\005'
                if (notArray)
                {
                    int intValue = ((Integer) singleValue).intValue();
                    // Integer.equals(null) is false, so a null baseline always counts as a change.
                    // Example: baseline 3 and selection 3 save nothing; selection 4 writes 4.
                    if (!((Integer) singleValue).equals(this.originalValue))
                    {
                        prop.setIntValueData(intValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set int=" + intValue);
                        }
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, values))
                {
                    this.savable = true;
                    int intValues[] = new int[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        intValues[i] = ((Integer) values[i]).intValue();
                    }

                    prop.setIntValueArrayData(intValues);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set ints=" + buffer.toString());
                    }
                }
                break;

            case 7: // '\007'
                if (notArray)
                {
                    short shortValue = ((Short) singleValue).shortValue();
                    if (!((Short) singleValue).equals(this.originalValue))
                    {
                        prop.setShortValueData(shortValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set short=" + shortValue);
                        }
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, values))
                {
                    this.savable = true;
                    short shortValues[] = new short[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        shortValues[i] = ((Short) values[i]).shortValue();
                    }

                    prop.setShortValueArrayData(shortValues);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set shorts=" + buffer.toString());
                    }
                }
                break;

            case 2: // '\002'
                if (notArray)
                {
                    java.util.Date date = (java.util.Date) singleValue;
                    if (originalIsNull || !date.equals(this.originalValue))
                    {
                        prop.setDateValueData(date);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set date=" + editableValue);
                        }
                    }
                }
                else
                {
                    // Values are copied into a Date[] so the comparison and the setter receive a
                    // typed array.
                    java.util.Date dates[] = new java.util.Date[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        dates[i] = (java.util.Date) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, dates))
                    {
                        this.savable = true;
                        prop.setDateValueArrayData(dates);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set dates=" + buffer.toString());
                        }
                    }
                }
                break;

            case 1: // '\001'
                if (notArray)
                {
                    char charValue = ((Character) singleValue).charValue();
                    // The baseline is compared through its string form. For a baseline Character
                    // 'A', toString gives "A" and charAt(0) gives 'A'.
                    if (originalIsNull || (charValue != originalValue.toString().charAt(0)))
                    {
                        prop.setCharValueData(charValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set char=" + charValue);
                        }
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, values))
                {
                    this.savable = true;
                    char charValues[] = new char[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        charValues[i] = ((Character) values[i]).charValue();
                    }

                    prop.setCharValueArrayData(charValues);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set chars=" + buffer.toString());
                    }
                }
                break;

            case 3: // '\003'
                if (notArray)
                {
                    double doubleValue = ((Double) singleValue).doubleValue();
                    if (originalIsNull || !((Double) singleValue).equals(this.originalValue))
                    {
                        prop.setDoubleValueData(doubleValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set double=" + doubleValue);
                        }
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, values))
                {
                    this.savable = true;
                    double doubleValues[] = new double[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        doubleValues[i] = ((Double) values[i]).doubleValue();
                    }

                    prop.setDoubleValueArrayData(doubleValues);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set doubles=" + buffer.toString());
                    }
                }
                break;

            case 4: // '\004'
                if (notArray)
                {
                    float floatValue = ((Number) singleValue).floatValue();
                    // Both sides are narrowed to float and compared with Float.compare. For
                    // example, the baseline Double 1.5 and the selection 1.5 give 0, so nothing is
                    // written.
                    if (originalIsNull || (Float.compare(floatValue, ((Number) this.originalValue).floatValue()) != 0))
                    {
                        prop.setFloatValueData(floatValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set float=" + floatValue);
                        }
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, values))
                {
                    this.savable = true;
                    float floatValues[] = new float[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        floatValues[i] = ((Float) values[i]).floatValue();
                    }

                    prop.setFloatValueArrayData(floatValues);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set floats=" + buffer.toString());
                    }
                }
                break;

            case 8: // '\b'
                String stringValue;
                if (notArray)
                {
                    stringValue = (String) singleValue;
                    if (originalIsNull || !stringValue.equals(this.originalValue))
                    {
                        prop.setStringValueData(stringValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set string=" + stringValue);
                        }
                    }
                }
                else
                {
                    String stringValues[] = new String[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        stringValues[i] = (String) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, stringValues))
                    {
                        this.savable = true;
                        prop.setStringValueArrayData(stringValues);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set strings=" + buffer.toString());
                        }
                    }
                }
                break;

            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 13: // '\r'
            case 14: // '\016'
                if (notArray)
                {
                    TCComponent reference = (TCComponent) singleValue;
                    // References are compared with the property's current reference, not with
                    // originalValue. This branch has no null check on the selected reference.
                    if (!reference.equals(prop.getReferenceValue()))
                    {
                        prop.setReferenceValue(reference);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set ref=" + reference);
                        }
                    }
                }
                else
                {
                    // The array branch also compares with the property's current references
                    // instead of the loaded baseline.
                    TCComponent currentReferences[] = prop.getReferenceValueArray();
                    TCComponent references[] = new TCComponent[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        references[i] = (TCComponent) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(currentReferences, references))
                    {
                        this.savable = true;
                        prop.setReferenceValueArrayData(references);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set refs=" + buffer.toString());
                        }
                    }
                }
                break;

            case 12: // '\f'
                String noteValue;
                if (notArray)
                {
                    noteValue = (String) singleValue;
                    // Like the int branch, a null baseline fails equals and so counts as a change.
                    if (!noteValue.equals(this.originalValue))
                    {
                        prop.setNoteValue(noteValue);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set note=" + noteValue);
                        }
                    }
                }
                else
                {
                    String noteValues[] = new String[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        noteValues[i] = (String) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(originalValue, noteValues))
                    {
                        this.savable = true;
                        prop.setNoteValueArrayData(noteValues);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyRadioButtonOptionLov: save propName=" + this.property + ", set notes=" + buffer.toString());
                        }
                    }
                }
                break;
        }
        // prop comes back whether or not it changed; callers must check savable to know if it did.
        return prop;
    }

    /**
     * Returns false when the name is null; otherwise it checks against the loaded baseline.
     */
    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        boolean modified = false;
        if (this.property != null)
        {
            modified = isPropertyModified(component.getTCProperty(this.property));
        }
        return modified;
    }

    /**
     * Compares against the value captured at load time.
     */
    public boolean isPropertyModified(TCProperty prop) throws Exception
    {
        return isPropertyModified(prop, true);
    }

    public boolean isPropertyModified(TCComponent component, boolean useLoadedValue) throws Exception
    {
        if (this.property == null)
        {
            return false;
        }
        else
        {
            return isPropertyModified(component.getTCProperty(this.property), useLoadedValue);
        }
    }

    /**
     * Reports whether the current selection differs from a baseline. savable is reset and then set
     * by the per-type comparisons below. With useLoadedValue false, the baseline is read again
     * from prop with select set to false, so the buttons are not changed.
     */
    public boolean isPropertyModified(TCProperty prop, boolean useLoadedValue) throws Exception
    {
        this.savable = false;
        if (!prop.isEnabled() || !this.modifiable)
        {
            return false;
        }
        Object value = null;
        Object original;
        if (useLoadedValue)
        {
            original = originalValue;
        }
        else
        {
            TCComponentListOfValues lov = getLOV();
            original = getPropertyData(prop, lov != null ? lov.getListOfValues() : null, false);
        }
        Object editableValue = getEditableValue();
        boolean originalIsNull = original == null;
        // With no readable selection the result is true only if a baseline exists. This returns
        // directly, so savable stays false even when true is returned.
        if (editableValue == null)
        {
            return !originalIsNull;
        }
        // A selection against a null baseline is a change. Again savable is left false.
        if (originalIsNull)
        {
            return true;
        }
        Object singleValue = null;
        Object values[] = null;
        if (editableValue instanceof Object[])
        {
            values = (Object[]) editableValue;
        }
        else
        {
            singleValue = editableValue;
        }
        boolean notArray = prop.isNotArray();
        switch (prop.getPropertyType())
        {
            case 5: // '\005'
                if (notArray)
                {
                    if (!((Integer) singleValue).equals(original))
                    {
                        this.savable = true;
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(original, values))
                {
                    this.savable = true;
                }
                break;

            case 7: // '\007'
                if (notArray)
                {
                    if (!((Short) singleValue).equals(original))
                    {
                        this.savable = true;
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(original, values))
                {
                    this.savable = true;
                }
                break;

            case 2: // '\002'
                if (notArray)
                {
                    // The originalIsNull tests in these branches can no longer be true, because a
                    // null baseline has already returned above.
                    java.util.Date date = (java.util.Date) singleValue;
                    if (originalIsNull || !date.equals(original))
                    {
                        this.savable = true;
                    }
                }
                else
                {
                    java.util.Date dates[] = new java.util.Date[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        dates[i] = (java.util.Date) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(original, dates))
                    {
                        this.savable = true;
                    }
                }
                break;

            case 1: // '\001'
                if (notArray)
                {
                    char charValue = ((Character) singleValue).charValue();
                    if (originalIsNull || (charValue != original.toString().charAt(0)))
                    {
                        this.savable = true;
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(original, values))
                {
                    this.savable = true;
                }
                break;

            case 3: // '\003'
                if (notArray)
                {
                    if (originalIsNull || !((Double) singleValue).equals(original))
                    {
                        this.savable = true;
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(original, values))
                {
                    this.savable = true;
                }
                break;

            case 4: // '\004'
                if (notArray)
                {
                    if (originalIsNull || (Float.compare(((Number) singleValue).floatValue(), ((Number) original).floatValue()) != 0))
                    {
                        this.savable = true;
                    }
                }
                else if (!com.teamcenter.rac.util.Utilities.isSame(original, values))
                {
                    this.savable = true;
                }
                break;

            case 8: // '\b'
                if (notArray)
                {
                    String stringValue = (String) singleValue;
                    if (originalIsNull || !stringValue.equals(original))
                    {
                        this.savable = true;
                    }
                }
                else
                {
                    String stringValues[] = new String[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        stringValues[i] = (String) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(original, stringValues))
                    {
                        this.savable = true;
                    }
                }
                break;

            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 13: // '\r'
            case 14: // '\016'
                if (notArray)
                {
                    // Unlike the save path, references are compared with the baseline rather than
                    // with the property's current reference.
                    TCComponent reference = (TCComponent) singleValue;
                    if (originalIsNull || !reference.equals(original))
                    {
                        this.savable = true;
                    }
                }
                else
                {
                    TCComponent references[] = new TCComponent[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        references[i] = (TCComponent) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(original, references))
                    {
                        this.savable = true;
                    }
                }
                break;

            case 12: // '\f'
                if (notArray)
                {
                    String noteValue = (String) singleValue;
                    if (originalIsNull || !noteValue.equals(original))
                    {
                        this.savable = true;
                    }
                }
                else
                {
                    String noteValues[] = new String[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        noteValues[i] = (String) values[i];
                    }

                    if (!com.teamcenter.rac.util.Utilities.isSame(original, noteValues))
                    {
                        this.savable = true;
                    }
                }
                break;
        }
        // The result equals the flag, so a save method that calls getPropertyToSave afterwards
        // sees a matching value, since that call recomputes the flag.
        return this.savable;
    }

    /**
     * Checks the first button whose label equals text exactly, case-sensitive. If none matches,
     * including a null text, the selection is left as it was; nothing is ever cleared.
     */
    private void selectRadioButton(String text)
    {
        if ((this.cbList != null) && (this.cbList.size() > 0))
        {
            for (int i = 0; i < this.cbList.size(); i++)
            {
                if (((JRadioButton) this.cbList.get(i)).getText().equals(text))
                {
                    ((JRadioButton) this.cbList.get(i)).setSelected(true);
                    break;
                }
            }

        }
    }

    /**
     * For each text it checks the first button with that label. In single mode the group keeps
     * only the button for the last matching text selected.
     */
    private void selectRadioButton(String texts[])
    {
        if ((this.cbList != null) && (this.cbList.size() > 0) && (texts != null) && (texts.length > 0))
        {
            for (int i = 0; i < texts.length; i++)
            {
                for (int j = 0; j < this.cbList.size(); j++)
                {
                    if (((JRadioButton) this.cbList.get(j)).getText().equals(texts[i]))
                    {
                        ((JRadioButton) this.cbList.get(j)).setSelected(true);
                        break;
                    }
                }

            }

        }
    }

    /**
     * Returns the labels of the checked buttons in button order. It returns null before any
     * buttons exist and an empty array when none is checked; getEditableValue treats both as no
     * selection.
     */
    private String[] getSelectedRadioButton()
    {
        String selected[] = null;
        if ((this.cbList != null) && (this.cbList.size() > 0))
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < this.cbList.size(); i++)
            {
                if (((JRadioButton) this.cbList.get(i)).isSelected())
                {
                    list.add(((JRadioButton) this.cbList.get(i)).getText());
                }
            }

            selected = (String[]) list.toArray(new String[list.size()]);
        }
        return selected;
    }

    /**
     * The required marker is drawn after the panel and its buttons, so it appears on top of them.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if (this.mandatory)
        {
            Painter.paintIsRequired(this, g);
        }
    }

    /**
     * Prefers the LOV of the property set by load(TCProperty); otherwise it uses the descriptor's.
     * One of the two must be set before this is called.
     */
    private TCComponentListOfValues getLOV()
    {
        TCComponentListOfValues lov = null;
        if (this.tcProperty == null)
        {
            lov = descriptor.getLOV();
        }
        else
        {
            lov = tcProperty.getLOV();
        }
        return lov;
    }

    /**
     * Result of the last getPropertyToSave or isPropertyModified call; the save and saveProperty
     * methods read it immediately afterwards.
     */
    private boolean savable;

    /**
     * Set only by load(TCProperty). Once set, getLOV takes the LOV from it instead of from the
     * descriptor.
     */
    protected TCProperty tcProperty;
}
