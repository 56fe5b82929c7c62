/*
 * Binds one numeric Teamcenter property to a Swing slider and paints a required marker when the
 * field is mandatory. Loading a descriptor sets the enabled state, mandatory flag, bounds and
 * visibility. Loading a property converts its value to an int, keeps it as oldValue and shows it
 * on the slider. Saving compares the slider position with oldValue and writes a changed value back
 * in the property's own type. The shared savable flag records whether the latest check found a
 * change, and save and saveProperty read it right after that check.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;

import javax.swing.JSlider;

import org.apache.log4j.Logger;

public class PropertySlider extends JSlider implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent {

    /**
     * Empty after construction; load(TCProperty) overwrites it with the name taken from the
     * property being loaded.
     */
    protected String                 property;                                       // system property name

    protected boolean                mandatory  = false;                             // state for the field

    /**
     * Baseline for change detection: reset to 0 on each load(TCProperty), then set from the
     * property, and compared with the slider value when saving.
     */
    protected int                    oldValue;

    /**
     * Caller-controlled edit permission; it is combined with the enabled state of the descriptor
     * and of the property before anything is enabled or saved.
     */
    protected boolean                modifiable = true;

    /**
     * Set by load(TCPropertyDescriptor); load(TCProperty) fetches one only while this is null, so
     * later property loads keep the first descriptor.
     */
    protected TCPropertyDescriptor   descriptor;

    /**
     * Result of the most recent getPropertyToSave or isPropertyModified call; save and
     * saveProperty act on it immediately after calling getPropertyToSave.
     */
    private boolean                  savable;

    public PropertySlider() {
        super();

        // Not opaque, so the parent's background shows through around the track.
        setOpaque(false);
        this.property = "";
        this.setPaintLabels(true);
        this.setPaintTicks(true);
    }

    @Override
    public void paint(Graphics g) {
        // The slider paints first so that the required marker is drawn on top of it.
        super.paint(g);

        if (this.mandatory) {
            Painter.paintIsRequired(this, g);
        }
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Same result as isMandatory.
     */
    public boolean getMandatory() {
        return this.mandatory;
    }

    /*********************************************************************
     * InterfacePropertyComponent
     ********************************************************************/

    /**
     * Sets the TCProperty String property name
     */
    public void setProperty(String name) {
        this.property = name;
    }

    /**
     * Returns the TCProperty String property name
     */
    public String getProperty() {
        return this.property;
    }

    @Override
    public void setModifiable(boolean readonly) {
        this.modifiable = readonly;
        // disable the field
        if (this.modifiable)
            setEnabled(true);
        else
            setEnabled(false);
    }

    public boolean getModifiable() {
        return this.modifiable;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Get value from UIComponent in an editable format.
     */
    public Object getEditableValue() {
        // Returns the current slider position boxed as an Integer.
        return super.getValue();
    }

    /**
     * Set value in UIComponent from an editable format value object.
     */
    public void setUIFValue(final Object intValue) {
        if (intValue != null) {
            Integer aInt = null;
            if (intValue instanceof Integer) {
                aInt = (Integer) intValue;
            } else {
                try {
                    aInt = Integer.valueOf(intValue.toString());
                } catch (final NumberFormatException e) {
                    ;
                }
            }
            if (aInt != null) {
                setValue(aInt);
            }
        }
    }

    /**
     * load - loads the property descriptor of this component's property from the
     * given type.  The property value itself is not loaded here; that is done by a
     * later call to load(TCComponent) or load(TCProperty).
     */
    @Override
    public void load(TCComponentType type) throws Exception {
        // A null type is ignored; otherwise the descriptor is looked up by the stored property
        // name.
        if (type != null) {
            load(type.getPropertyDescriptor(this.property));
        }
    }

    /**
     * load property descriptor information: enabled/disabled, mandatory,
     * minimum/maximum value and visibility.
     * The property itself may be loaded later (and perhaps repeatedly, as the "load" could be invoked more than once)
     */
    @Override
    public void load(TCPropertyDescriptor propDescriptor) throws Exception {
        descriptor = propDescriptor;

        // Enabled only when both the descriptor and this component allow editing.
        if (descriptor.isEnabled() && modifiable) {
            this.setEnabled(true);  // the input UI component is enabled
        } else {
            this.setEnabled(false); //input component is disabled
        }
        // Only switches mandatory on; a descriptor that is not required never clears an earlier
        // true.
        if (descriptor.isRequired()) {
            this.setMandatory(true); //set the input component to be mandatory since the underlying descriptor is required
        }
        // Bounds must be integer text: "10" sets the limit, while "10.5" throws and logs a
        // warning. If the minimum fails to parse, the maximum is skipped too; if only the maximum
        // fails, the minimum already set stays.
        try {
            if (descriptor.getMinValue() != null) {
                this.setMinimum(Integer.parseInt(descriptor.getMinValue()));
            }
            if (descriptor.getMaxValue() != null) {
                this.setMaximum(Integer.parseInt(descriptor.getMaxValue()));
            }
        } catch (NumberFormatException e) {
            Logger.getLogger(PropertySlider.class).warn(e.getLocalizedMessage());
        }
        // Only hides the slider; a displayable descriptor never shows it again.
        if ( ! descriptor.isDisplayable()) {
            this.setVisible(false); //set the input component to not be visible since the underlying descriptor is not visible
        }
    }

    public void load(final TCComponent tcComponent) throws Exception {
        // Looks the property up on the component by the stored name and loads it.
        if (property != null) {
            load(tcComponent.getTCProperty(property));
        }
    }

    public void load(TCProperty tcproperty) throws Exception {
        TCComponent tcComponent = tcproperty.getTCComponent();
        // The property's own name replaces whatever name was set before.
        this.property = tcproperty.getPropertyName();
        if (this.property != null) {
            oldValue = 0;

            // The descriptor comes from the component's type only on the first load; after that
            // the stored one is reused.
            if (descriptor == null) {
                load(tcComponent.getTypeComponent().getPropertyDescriptor(this.property));
            }

            // Returning here skips setValue, so the slider keeps its previous position even though
            // oldValue is already 0.
            if ( ! descriptor.isDisplayable()) {
                return;
            }

            int propType = tcproperty.getPropertyType();

            // Can only disable: an enabled property never re-enables a slider that is already
            // disabled.
            if (isEnabled()) {
                if ( ! tcproperty.isEnabled()) {
                    this.setEnabled(false);
                }
            }

            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println("PropertySlider:load propName=" + this.property + " propValue=" + tcproperty.toString() + " type=" + propType);

            // Float and double are truncated toward zero (3.9 gives 3, -3.9 gives -3), and char
            // gives its code value. String and note text is parsed as an int, so "7" gives 7 and
            // non-numeric text gives 0. Any other type leaves oldValue at 0.
            switch (propType) {
                case TCProperty.PROP_int:
                    oldValue = tcproperty.getIntValue();
                    break;
                case TCProperty.PROP_short:
                    oldValue = tcproperty.getShortValue();
                    break;
                case TCProperty.PROP_char:
                    oldValue = tcproperty.getCharValue();
                    break;
                case TCProperty.PROP_float:
                    oldValue = (int) tcproperty.getFloatValueAsDouble();
                    break;
                case TCProperty.PROP_double:
                    oldValue = (int) tcproperty.getDoubleValue();
                    break;
                case TCProperty.PROP_string:
                    String stringValue = tcproperty.getStringValue();
                    try {
                        oldValue = Integer.valueOf(stringValue);
                    } catch (Exception e) {
                        oldValue = 0; // default value
                    }
                    break;
                case TCProperty.PROP_note: {
                    String noteValue = tcproperty.getNoteValue();
                    try {
                        oldValue = Integer.valueOf(noteValue);
                    } catch (Exception e) {
                        oldValue = 0; // default value
                    }
                    break;
                }
            }

            // setValue clamps to the slider range, so a loaded 150 with maximum 100 shows 100; a
            // later save then sees 100 != 150 and treats it as a change.
            this.setValue(oldValue);
        }
    }

    /*********************************************************************
     * InterfacePropertyComponent
     ********************************************************************/

    public void save(final TCComponent component) throws Exception {
        // Updates the fetched property and hands it back to the component only when a change was
        // found.
        TCProperty property = getPropertyToSave(component);

        if (savable) {
            // set prop to the component
            component.setTCProperty(property);
        }

    }

    public void save(TCProperty property) throws Exception {
        // getPropertyToSave returns the same object it receives, or null, so the component of prop
        // is the component of the argument.
        TCProperty prop = getPropertyToSave(property);

        if (savable && (prop != null))
            prop.getTCComponent().setTCProperty(property);
    }

    public TCProperty saveProperty(final TCComponent component) throws Exception {
        // Returns the updated property when the slider changed, or null when it is unchanged, not
        // editable or has no property name.
        TCProperty property = getPropertyToSave(component);

        if (savable)
            return property;
        else
            return null;
    }

    public TCProperty saveProperty(TCProperty property) throws Exception {
        TCProperty prop = getPropertyToSave(property);

        if (savable)
            return prop;
        else
            return null;
    }

    public TCProperty getPropertyToSave(final TCComponent component) throws Exception {
        TCProperty property = null;

        // Without a property name the save is marked not savable and nothing is fetched.
        if (this.property != null) {
            property = component.getTCProperty(this.property);

            return getPropertyToSave(property);
        }

        savable = false;
        return null;
    }

    public TCProperty getPropertyToSave(TCProperty property) throws Exception {
        Integer intValue;
        // Reset first so that a true left over from an earlier call cannot trigger a save.
        savable = false;
        if (property != null) {
            // get value from GUI and set to property
            int value = super.getValue();
            // A disabled or non-modifiable property returns null. An unchanged value falls through
            // and returns the property with savable false.
            if (property.isEnabled() && modifiable) {
                if (value != oldValue) {
                    intValue = Integer.valueOf(value);

                    int propType = property.getPropertyType();
                    // Values are converted to the property's type: short narrows (70000 becomes
                    // 4464), char casts to a code unit, float and double widen, and string and
                    // note store decimal text. Any other type stays unsaved.
                    switch (propType) {
                        case TCProperty.PROP_int:
                            property.setIntValueData(value);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set int = " + value);
                            break;
                        case TCProperty.PROP_short:
                            property.setShortValueData(intValue.shortValue());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set short = " + intValue.shortValue());
                            break;
                        case TCProperty.PROP_char:
                            property.setCharValueData((char) value);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set char = " + (char) value);
                            break;
                        case TCProperty.PROP_float:
                            property.setFloatValueData(intValue.floatValue());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set float = " + intValue.floatValue());
                            break;
                        case TCProperty.PROP_double:
                            property.setDoubleValueData(intValue.doubleValue());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set double = " + intValue.doubleValue());
                            break;
                        case TCProperty.PROP_string:
                            property.setStringValueData(intValue.toString());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set str = " + intValue.toString());
                            break;
                        case TCProperty.PROP_note:
                            property.setNoteValueData(intValue.toString());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("PropertySlider:save propName=" + this.property + ",set note = " + intValue.toString());
                            break;
                    }
                } else {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println("PropertySlider: save propName=" + this.property + " value not changed, skip.");
                }
            } else {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println("PropertySlider: save propName=" + this.property + " not modifiable, skip.");
                return null;
            }
        }
        // Returned whether or not it was updated; savable tells the caller which.
        return property;
    }

    public boolean isPropertyModified(final TCComponent component) throws Exception {
        // Without a property name nothing counts as modified.
        if (this.property != null) {
            final TCProperty property = component.getTCProperty(this.property);
            return isPropertyModified(property);
        }
        return false;
    }

    /**
     * Same test as getPropertyToSave, but nothing is written; the property must be non-null
     * because isEnabled is called on it directly.
     */
    public boolean isPropertyModified(TCProperty property) throws Exception {
        savable = false;
        int value = super.getValue();
        if (property.isEnabled() && modifiable) {
            if (value != oldValue)
                savable = true;
        }
        return savable;
    }
}
