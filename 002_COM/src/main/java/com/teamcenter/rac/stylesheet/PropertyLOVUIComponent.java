/*
 * Binds one named property of a component to a list-of-values field, so the field shows the
 * property's value and writes user edits back. Either load variant reads enablement, required and
 * display flags from the descriptor, attaches the LOV once, and records the loaded value in
 * originalValue. Call load before the save methods, because the save methods compare the field's
 * current value and text against originalValue for each property type and only write when they
 * differ. getPropertyToSave does that comparison, changes the TCProperty in place and sets the
 * shared savable flag, which save and saveProperty then read. Loading also registers the field for
 * session component events, so processComponentEvents can show input changes made elsewhere;
 * closeSignaled removes that registration.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFInputEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Implements both the direct and the buffered property contracts: save writes the prepared
 * property straight to its owning component, while saveProperty only returns it for the caller to
 * write. Both run getPropertyToSave first and act only if that call set savable.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class PropertyLOVUIComponent extends LOVUIComponent implements InterfacePropertyComponent,
        InterfaceBufferedPropertyComponent, InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

    private static final Logger logger = Logger.getLogger(PropertyLOVUIComponent.class);

    /**
     * Name of the bound property. The component- and type-based load, save and isPropertyModified
     * look the property up by this name, and load(TCProperty) overwrites it with the loaded
     * property's own name.
     */
    protected String property;

    /**
     * Editability set by the caller. Each load ANDs it with the descriptor's enabled state, and
     * getPropertyToSave returns null whenever it is false.
     */
    protected boolean modifiable;

    /**
     * LOV name used only as a fallback: the session looks it up by name when neither the
     * descriptor nor the loaded property carries an LOV.
     */
    protected String lovName;
    /**
     * Property from the last load(TCProperty); while it is still null, getLOV reads the LOV from
     * descriptor instead.
     */
    protected TCProperty tcProperty;
    /**
     * Set by whichever load runs first. load(TCProperty) reads it from the property only when it
     * is null, so a descriptor loaded earlier keeps deciding the max length and the enabled state
     * used after the LOV is attached.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Component whose input events this field follows and whose session closeSignaled unregisters
     * from. It is the owner of the loaded property, or the LOV itself after
     * load(TCPropertyDescriptor).
     */
    protected TCComponent component;
    /**
     * Result of the last getPropertyToSave or isPropertyModified call. Each call resets it to
     * false and sets it true only on a detected change.
     */
    private boolean savable;
    /**
     * Makes sure dependency properties and the LOV component are attached at most once, even when
     * load runs repeatedly.
     */
    private boolean initializedLOVProperly = false;

    /**
     * Value captured by load and compared against by the save and modification checks. Null means
     * the property was empty at load; that makes doSetNull true, so clearing the field is not
     * treated as a change.
     */
    private Object originalValue;

    /**
     * Static, so all instances share these colors, and each constructor reassigns them from its
     * own registry; paint applies them only while the field is disabled.
     */
    private static Color bkgrdColor;
    private static Color foregrdColor;
    /**
     * Suggested length limit, set from the descriptor's max string length only when the LOV usage
     * code is 2; setLovComponent applies it whenever it is positive.
     */
    private int m_suggMaxLength;

    /**
     * Starts with an empty property name. Call setProperty before the type- or component-based
     * load, because both look the property up by that name.
     */
    public PropertyLOVUIComponent() {
        property = "";
        modifiable = true;
        lovName = "";
        // Transparent until paint finds the field disabled and switches it to the read-only
        // background.
        setOpaque(false);
        Registry registry = Registry.getRegistry(this);
        bkgrdColor = AbstractRendering.getReadOnlyBackgroundColor(registry);
        foregrdColor = AbstractRendering.getReadOnlyForegroundColor(registry);
    }

    @Override
    public void setProperty(String name) {
        property = name;
    }

    @Override
    public String getProperty() {
        return property;
    }

    public void setLovName(String name) {
        lovName = name;
    }

    public String getLovName() {
        return lovName;
    }

    @Override
    public void setModifiable(boolean flag) {
        // Takes effect at once. Later loads AND this flag into their enabled state, so a false
        // flag keeps the field disabled across loads.
        modifiable = flag;
        setEnabled(modifiable);
    }

    public boolean getModifiable() {
        return modifiable;
    }

    @Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
    }

    /**
     * Returns the LOV's current value rather than the typed text; getPropertyToSave reads the text
     * separately with getText.
     */
    @Override
    public Object getEditableValue() {
        return getValue();
    }

    /**
     * Shows an external value. If the LOV's entries are not loaded yet, they are fetched first so
     * the value can be matched; a failed fetch is ignored and the selection is still attempted.
     */
    @Override
    public void setUIFValue(Object value) {
        if (value != null) {
            TCComponentListOfValues listofvalues = getLovComponent();
            if (listofvalues != null && !listofvalues.isListOfValueInfoLoaded()) {
                try {
                    listofvalues.getListOfValues();
                } catch (TCException e) {
                }
            }
            setSelectedValue(value);

            // If selecting left the text empty, the value's string form is written as text
            // instead. A value with a non-empty string form therefore never shows as a blank
            // field.
            if ((value.toString() != null) && (value.toString().length() > 0)) {
                String text = getText();
                if ((text == null) || (text.length() == 0)) {
                    setText(value.toString());
                }
            }
        } else {
            // A null value clears only the text; the current selection is not reset here.
            setText("");
        }
    }

    @Override
    public void load(TCComponentType type) throws Exception {
        // A null type is ignored; otherwise the descriptor is looked up by the current property
        // name.
        if (type != null) {
            load(type.getPropertyDescriptor(property));
        }
    }

    /**
     * Sets up the field from a property descriptor alone, before any property value exists. It
     * applies the enabled, required and displayable flags, and registers for session events; the
     * session is asserted non-null. It attaches the descriptor's LOV once, records a length limit
     * for usage code 2, and makes the LOV the tracked component. Without an LOV it falls back to
     * lovName.
     */
    @Override
    public void load(TCPropertyDescriptor description) throws Exception {
        descriptor = description;
        setEnabled(description.isEnabled() && modifiable);
        if (description.isRequired()) {
            setMandatory(true);
            setRequired(true);
        }
        if (!description.isDisplayable()) {
            setVisible(false);
        }

        TCSession session = description.getTypeComponent().getSession();
        Assert.isNotNull(session);
        session.addAIFComponentEventListener(this);

        // Before any load(TCProperty) this reads the LOV from the descriptor just assigned; after
        // one, it reads the LOV of the loaded property.
        TCComponentListOfValues lov = getLOV();
        if ((lov != null) && (!initializedLOVProperly)) {
            // load dependency properties
            setDependencyProps(lov.getInterdependentProperties(description));

            setAttachedProp(description);
            // m_suggMaxLength must be set before setLovComponent on the next line, because the
            // overridden setLovComponent applies the limit right after attaching the LOV.
            if (lov.getListOfValuesUsage() == 2) {
                m_suggMaxLength = description.getMaxStringLength();
            }
            setLovComponent(lov, null);
            setEnabled(description.isEnabled() && modifiable);
            initializedLOVProperly = true;
            // From here on, closeSignaled takes its session from the LOV, and
            // processComponentEvents only matches events whose component is this LOV.
            component = lov;
        }
        if ((lov == null) && (lovName != null)) {
            setLovComponent(session, lovName);
        }
    }

    @Override
    public void load(TCComponent component) throws Exception {
        // The property is fetched from the component by the current name and loaded through
        // load(TCProperty).
        if (property != null) {
            load(component.getTCProperty(property));
        }
    }

    /**
     * Loads a concrete property value. It overwrites the stored name and keeps any descriptor
     * already loaded, registers for session events, and attaches the property's LOV once. A
     * property that is disabled at property level disables the field further. An empty property
     * records a null originalValue and returns early. Otherwise the raw value is turned into a
     * displayable form and selected, while originalValue keeps the property's raw data.
     */
    @Override
    public void load(TCProperty property) throws Exception {
        TCComponent component = property.getTCComponent();
        tcProperty = property;
        // Replaces any name set earlier, so later component-based saves look up this property's
        // name.
        this.property = property.getPropertyName();
        if (this.property != null) {
            // The descriptor is taken from the property only if no descriptor was loaded before;
            // an earlier load(TCPropertyDescriptor) keeps its flags.
            if (descriptor == null) {
                TCPropertyDescriptor description = property.getPropertyDescriptor();
                descriptor = description;
                setEnabled(description.isEnabled() && modifiable);
                if (description.isRequired()) {
                    setMandatory(true);
                    setRequired(true);
                }
                if (!description.isDisplayable()) {
                    setVisible(false);
                }
            }

            this.component = component;
            component.getSession().addAIFComponentEventListener(this);

            TCSession session = component.getSession();

            // load lov if attached
            TCComponentListOfValues lov;
            lov = property.getLOV();
            setAttachedProp(property);

            if ((lov != null) && (!initializedLOVProperly)) {
                // load dependency properties
                setDependencyProps(lov.getInterdependentProperties(property));
                setLovComponent(lov, null);
                setEnabled(descriptor.isEnabled() && modifiable);
                initializedLOVProperly = true;
            }
            // The property's own enabled flag can only turn the field off here, never on; e.g. a
            // modifiable field for a disabled property ends up disabled.
            if (isEnabled()) {
                if (!property.isEnabled()) {
                    setEnabled(false);
                }
            }
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("PropertyLOVUIComponent:load propName=" + this.property + " propValue="
                        + property.toString() + " lovName = " + lovName + " getLOV()=" + property.getLOV()
                        + " isNull=" + property.getNullVerdict());
            }

            if ((lov == null) && (session != null) && (lovName != null)) {
                setLovComponent(session, lovName);
            }
            // The length limit applies only when the usage code is 2, the property is read by
            // getStringValue (code 8), and the descriptor's max length is positive.
            if (lov != null && lov.getListOfValuesUsage() == 2) {
                int maxLen = this.descriptor.getMaxStringLength();
                if (property.getPropertyType() == 8 && maxLen > 0) {
                    setLengthLimit(maxLen);
                }
            }
            // A null verdict, or a code-9 property without a reference, counts as empty. The
            // selection is cleared, originalValue is null, and the method returns before reading
            // any typed value.
            if ((property.getNullVerdict())
                    || (property.getPropertyType() == 9 && property.getReferenceValue() == null)) {
                originalValue = null;
                setSelectedValue(null);
                // For an LOV whose string form is "Unit of Measures", an empty property instead
                // shows the text service value for key k_uom_each and records it as originalValue,
                // so saving that unchanged text is later skipped.
                if (lov != null && lov.toString().equals("Unit of Measures")) {
                    String defId = "k_uom_each";
                    String defValue = session.getTextService().getTextValue(defId);
                    originalValue = defValue;
                    setText(defValue);
                }
                return;
            }
            Object value = null;
            // Turns the raw value into what setSelectedValue receives: the short is widened to
            // Integer, the date becomes text, and the char and logical values are boxed. A code
            // not listed leaves value null.
            switch (property.getPropertyType()) {
            case 8:
                value = property.getStringValue();
                break;
            case 7:
                value = (int) property.getShortValue();
                break;
            case 5:
                value = property.getIntValue();
                break;
            case 6:
                value = Boolean.valueOf(property.getLogicalValue());
                break;
            case 3:
                value = property.getDoubleValue();
                break;
            case 4:
                value = Double.valueOf(property.getFloatValueAsDouble());
                break;
            case 2:
                Date cur = property.getDateValue();
                if (cur != null) {
                    // The date is shown in the session's default date format, the same format save
                    // uses to parse typed dates back; a null date leaves value null.
                    DateFormat df = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    value = df.format(cur);
                }
                break;
            case 1:
                value = Character.valueOf(property.getCharValue());
                break;
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
                value = property.getReferenceValue();
                break;
            case 12:
                value = property.getNoteValue();
                break;
            }

            // The change checks compare against this raw property data, not against the converted
            // display value chosen above.
            originalValue = property.getPropertyData();
            setSelectedValue(value);
        }
    }

    @Override
    public void save(TCComponent component) throws Exception {
        // Nothing is written to the component unless getPropertyToSave detected a change.
        TCProperty property = getPropertyToSave(component);
        if (savable) {
            component.setTCProperty(property);
        }
    }

    @Override
    public void save(TCProperty property) throws Exception {
        // getPropertyToSave changes the given property in place and returns it, so the property
        // written here is the argument itself. A null return, for a disabled field or one without
        // an LOV, skips the write.
        TCProperty tempProp = getPropertyToSave(property);
        if (savable && tempProp != null) {
            tempProp.getTCComponent().setTCProperty(property);
        }
    }

    @Override
    public TCProperty saveProperty(TCComponent component) throws Exception {
        // Buffered variant: returns the prepared property for the caller to write later, or null
        // when nothing changed.
        TCProperty property = getPropertyToSave(component);
        if (savable) {
            return property;
        }
        return null;
    }

    @Override
    public TCProperty saveProperty(TCProperty property) throws Exception {
        // Returns the argument as changed in place when savable, or null otherwise.
        TCProperty tempProp = getPropertyToSave(property);
        if (savable) {
            return tempProp;
        }
        return null;
    }

    public TCProperty getPropertyToSave(TCComponent component) throws Exception {
        // Without a property name nothing is prepared and savable stays false.
        if (property != null) {
            return getPropertyToSave(component.getTCProperty(property));
        }
        savable = false;
        return null;
    }

    /**
     * Puts the field's current value into the given property, according to its type code, and sets
     * savable when something changed. Returns null for a disabled or non-modifiable property, or
     * when no LOV is attached. Otherwise it returns the property, whether or not it changed, so
     * callers must check savable. A NumberFormatException from parsing is rethrown as a
     * TCException with severity 2.
     */
    public TCProperty getPropertyToSave(TCProperty property) throws Exception {
        // Reset first, so every early return leaves savable false.
        savable = false;

        if (property != null) {
            if (!property.isEnabled() || !modifiable) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println("PropertyLOVUIComponent: save propName=" + this.property + " not modifiable, skip.");
                }
                return null;
            }
            TCComponentListOfValues lovComp = getLovComponent();
            if (lovComp == null) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println("PropertyLOVUIComponent: save propName=" + this.property + " not lov found, skip.");
                }
                return null;
            }

            // newValue is the LOV's value and newStrValue the typed text. originalUIValue is the
            // property's current display string; doSetNull is true when load found the property
            // empty.
            Object newValue = getValue();
            String newStrValue = getText();
            String originalUIValue = property.getUIFValue();
            boolean doSetNull = originalValue == null ? true : false;
            int lovType = lovComp.getListOfValuesType();

            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("PropertyLOVUIComponent:save propName=" + this.property + " oldValue="
                        + property.toString() + " lovType=" + lovType + " propType = " + property.getPropertyType());
            }
            // The exception is built before the switch, so a NumberFormatException from any
            // numeric parse below surfaces as this TCException: the property name plus the
            // registry text cannotSaveUserInput.
            Registry registry = Registry.getRegistry(this);
            String tempMsgStr = getProperty() + " " + registry.getString("cannotSaveUserInput");
            TCException tempExp = new TCException(tempMsgStr);
            tempExp.errorSeverities = new int[] { 2 };
            try {
                // The numeric and date branches share one pattern. Use the LOV value if it already
                // has the target type, else parse the typed text. If both are empty and the
                // property had a value, set the null verdict. Write the parsed value only when it
                // differs from originalValue.
                switch (property.getPropertyType()) {
                case 3:
                    {
                        Double tempDouble = null;
                        if (newValue instanceof Double) {
                            tempDouble = (Double) newValue;
                        } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                            // For example, with a non-Double value and text "2.50", Double.valueOf
                            // gives 2.5, which equals an original Double 2.5, so nothing is
                            // written.
                            tempDouble = Double.valueOf(newStrValue);
                        } else if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                        if (tempDouble != null && !tempDouble.equals(originalValue)) {
                            property.setDoubleValueData(tempDouble.doubleValue());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ",set double = " + tempDouble);
                            }
                        } else {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip; or set to null.");
                            }
                        }
                    }
                    break;
                case 4:
                    {
                        Float tempFloat = null;
                        if (newValue instanceof Float) {
                            tempFloat = (Float) newValue;
                        } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                            // Text such as "abc" makes Float.valueOf throw NumberFormatException,
                            // which the catch below turns into tempExp.
                            tempFloat = Float.valueOf(newStrValue);
                        } else if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                        if (tempFloat != null && !tempFloat.equals(originalValue)) {
                            property.setFloatValueData(tempFloat.floatValue());
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ",set float = " + tempFloat);
                            }
                        } else {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip; or set to null.");
                            }
                        }
                    }
                    break;
                case 5:
                    {
                        Integer tempInt = null;
                        if (newValue instanceof Integer) {
                            tempInt = (Integer) newValue;
                        } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                            // Integer parsing accepts only whole numbers in int range; "1.5"
                            // throws and ends in tempExp.
                            tempInt = Integer.valueOf(newStrValue);
                        } else if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                        if (tempInt != null && !tempInt.equals(originalValue)) {
                            property.setIntValueData(tempInt);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ",set int = " + tempInt);
                            }
                        } else {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip; or set to null.");
                            }
                        }
                    }
                    break;
                case 7:
                    {
                        Short tempShort = null;
                        if (newValue instanceof Short) {
                            tempShort = (Short) newValue;
                        } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                            // Short.valueOf rejects values outside short range, e.g. "70000", so
                            // that input fails the save with tempExp.
                            tempShort = Short.valueOf(newStrValue);
                        } else if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                        if (tempShort != null && !tempShort.equals(originalValue)) {
                            property.setShortValueData(tempShort);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ",set short = " + tempShort);
                            }
                        } else {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip; or set to null.");
                            }
                        }
                    }
                    break;
                // Logical values are never written from this field; savable stays false.
                case 6:
                    if (Debug.isOn("stylesheet,form,property,properties")) {
                        Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                + ", doesn't apply to logical type");
                    }
                    break;
                case 2:
                    {
                        Date tempDate = null;
                        if (newValue instanceof Date) {
                            tempDate = (Date) newValue;
                        } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                            DateFormat df = property.getTCComponent().getSession().askTCDateFormat()
                                    .askDefaultDateFormat();
                            // Parsed with the same default format load used for display. A
                            // ParseException is not caught here and propagates to the caller as
                            // is.
                            tempDate = df.parse(newStrValue);
                        } else if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                        if (tempDate != null && !tempDate.equals(originalValue)) {
                            property.setDateValueData(tempDate);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property + ",set date = "
                                        + tempDate);
                            }
                        } else {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip; or set to null.");
                            }
                        }
                    }
                    break;
                case 1:
                    // Only the first typed character is kept; e.g. text "XY" saves 'X'.
                    if (newStrValue.length() > 0) {
                        char tempChar = newStrValue.charAt(0);

                        // The comparison uses the first character of originalValue's string form.
                        // When doSetNull is true the comparison is skipped, so any typed character
                        // is written.
                        if (!doSetNull && tempChar == originalValue.toString().charAt(0)) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip");
                            }
                        } else {
                            property.setCharValueData(tempChar);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property + ",set char = "
                                        + tempChar);
                            }
                        }
                    } else {
                        // Empty text clears the property only if it had a value at load.
                        if (!doSetNull) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                        + ", set to null.");
                            }
                            property.setNullVerdict(true);
                            savable = true;
                        }
                    }
                    break;
                case 8:
                    // The checks run in order and the first match decides. Empty text over an
                    // empty original is skipped. So is an equal value when
                    // isPropertyValueLocalized holds, and equal display text when it does not or
                    // when m_useText is set. Only a non-null value differing from originalValue is
                    // written.
                    savable = false;

                    /** empty string is same as null */
                    if (this.originalValue == null && newStrValue.equals(""))// or, equivalent to null
                    {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    } else if (isPropertyValueLocalized(property) && newValue != null
                            && newValue.equals(this.originalValue)) {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    } else if (!isPropertyValueLocalized(property) && newStrValue != null
                            && newStrValue.equals(originalUIValue)) {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    } else if (m_useText && newStrValue != null && newStrValue.equals(originalUIValue)) {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    } else if (newStrValue != null && newValue != null && !newValue.equals(originalValue)) {
                        // The LOV value's string form is written, not the typed text.
                        property.setStringValueData(newValue.toString());
                        savable = true;
                        TCComponentListOfValues lov = property.getLOV();
                        if (lov != null && lov.toString().equals("Unit of Measures")) {
                            String defId = "k_uom_each";
                            String defValue = property.getTCComponent().getSession().getTextService()
                                    .getTextValue(defId);
                            // Entering the text service's "k_uom_each" value into the "Unit of
                            // Measures" list is not saved while the loaded value is that default,
                            // matching the default that load shows for an empty property.
                            if (newStrValue.equals(defValue) && defValue.equals(originalValue)) {
                                savable = false;
                            }
                        }
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println(
                                    "PropertyLOVUIComponent:save propName=" + this.property + ",set str = " + getText());
                        }
                    } else {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    }
                    // Logs the final decision for this string property at debug level.
                    logger.debug("savable=" + savable);
                    break;
                case 0:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    {
                        // originalValue may be a UID string, a component or null, depending on the
                        // property data captured at load.
                        Object tempRef = originalValue;
                        // A selected component counts as unchanged only when the original is a
                        // String equal to its UID; in every other case it is written.
                        if (newValue != null && newValue instanceof TCComponent) {
                            /** a reference not set yet // is a uid // has a new value **/
                            if (tempRef instanceof String && tempRef.equals(((TCComponent) newValue).getUid())) {
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println(
                                            "PropertyLOVUIComponent:save propName=" + this.property
                                                    + ", value not changed, skip");
                                    break;
                                }
                            } else {
                                property.setReferenceValueData((TCComponent) newValue);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                            + ",set ref = " + newValue);
                                    break;
                                }
                            }
                        } else if ((originalValue != null) && (newValue instanceof String)
                                && (newValue.equals(originalValue.toString()))) {
                            /*
                             * the property is set but not initialized, but LOVs String representation was not
                             * changed
                             */
                            if (originalValue instanceof TCComponent) {
                                // The original component is written back unchanged, which still
                                // marks the property savable.
                                property.setReferenceValueData((TCComponent) originalValue);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                            + ",set ref = " + newValue);
                                }
                            }
                            break;
                        } else if (((originalValue != null) && ((!originalValue.toString().equals(""))
                                && (newStrValue.equals(originalValue.toString())) || ((newValue != null)
                                        && (newValue instanceof String) && (!newValue.equals(""))
                                        && (lovComp.getListOfValuesUsage() == 1))))
                                || ((originalValue == null) && (newStrValue.equals("")))) {
                            // Reached when the text equals a non-empty original's string form,
                            // when a non-empty String value is selected from a usage-code-1 LOV
                            // while an original exists, or when both original and text are empty.
                            // Nothing is written in these cases.
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                        + ", value not changed, skip");
                                break;
                            }
                        } else {
                            // Clearing the text clears the property only if it had a value at
                            // load.
                            if (!doSetNull && newStrValue.equals("")) {
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyLOVUIComponent: save propName=" + this.property
                                            + ", set to null.");
                                }
                                property.setNullVerdict(true);
                                savable = true;
                                break;
                            } else if (doSetNull && !newStrValue.equals("")) {
                                // With an empty original and non-empty text, the text is resolved
                                // through the LOV's getRealValue. Only a TCComponent result is
                                // written; anything else leaves savable false.
                                Object newRefInDB = lovComp.getListOfValues().getRealValue(newStrValue);
                                if (!(newRefInDB instanceof TCComponent)) {
                                    break;
                                }
                                property.setReferenceValueData((TCComponent) newRefInDB);
                                savable = true;

                                break;
                            }
                        }
                        break;
                    }
                case 12:
                    savable = false;
                    // Empty text over an empty original is no change.
                    if (this.originalValue == null && newStrValue.equals("")) {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                        break;
                    }
                    // Compared with String.equals, which is false for any non-String original, so
                    // such an original always counts as changed.
                    if (!newStrValue.equals(originalValue)) {
                        property.setNoteValueData(newStrValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println(
                                    "PropertyLOVUIComponent:save propName=" + this.property + ",set note = " + getText());
                        }
                    } else {
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println("PropertyLOVUIComponent:save propName=" + this.property
                                    + ", value not changed, skip");
                        }
                    }
                    break;
                }
            } catch (NumberFormatException nfe) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.printStackTrace(nfe);
                }
                throw tempExp;
            }
        }
        // The argument comes back even when savable is false, so this return value alone does not
        // mean anything changed.
        return property;
    }

    @Override
    public boolean isPropertyModified(TCComponent component) throws Exception {
        // Without a property name the field reports no change.
        if (property != null) {
            return isPropertyModified(component.getTCProperty(property));
        }
        return false;
    }

    /**
     * Repeats getPropertyToSave's per-type change tests but writes nothing to the property. It
     * overwrites savable, which save and saveProperty recompute anyway. A disabled or
     * non-modifiable property, no attached LOV, or a logical property always gives false.
     */
    @Override
    public boolean isPropertyModified(TCProperty property) throws Exception {
        savable = false;

        if (property.isEnabled() && modifiable) {
            TCComponentListOfValues lovComp = getLovComponent();
            if (lovComp == null) {
                return false;
            }

            Object newValue = getValue();
            String newStrValue = getText();
            boolean doSetNull = originalValue == null ? true : false;
            switch (property.getPropertyType()) {
            // Same ordered skip rules as the string branch of getPropertyToSave, but the display
            // string is read fresh from the property.
            case 8:
                savable = false;

                /** empty string is same as null */
                if (this.originalValue == null && newStrValue.isEmpty()) //or, equivalent to null
                    savable = false;
                else if (isPropertyValueLocalized(property) && newValue != null
                        && newValue.equals(this.originalValue))
                    savable = false;
                else if (!isPropertyValueLocalized(property) && newStrValue != null
                        && newStrValue.equals(property.getUIFValue()))
                    savable = false;
                else if (m_useText && newStrValue != null && newStrValue.equals(property.getUIFValue())) {
                    savable = false;
                } else if (newStrValue != null && newValue != null && !newValue.equals(originalValue)) {
                    savable = true;
                    TCComponentListOfValues lov = property.getLOV();
                    if (lov != null && lov.toString().equals("Unit of Measures")) {
                        String defId = "k_uom_each";
                        String defValue = property.getTCComponent().getSession().getTextService().getTextValue(defId);
                        if (newStrValue.equals(defValue) && defValue.equals(originalValue)) {
                            savable = false;
                        }
                    }
                } else {
                    savable = false;
                }
                logger.debug("savable=" + savable);
                break;
            case 7:
                Short tempShort = null;
                if (newValue instanceof Short) {
                    tempShort = (Short) newValue;
                } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                    // Unlike getPropertyToSave, parse failures here are not wrapped; a
                    // NumberFormatException reaches the caller directly.
                    tempShort = Short.valueOf(newStrValue);
                } else if (!doSetNull) {
                    savable = true;
                }
                if (tempShort != null && !tempShort.equals(originalValue)) {
                    savable = true;
                }
                break;
            case 2:
                Object tempDate = null;
                if (newValue instanceof Date) {
                    tempDate = (Date) newValue;
                    if (!tempDate.equals(originalValue)) {
                        savable = true;
                    }
                } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                    DateFormat df = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    // A ParseException from unreadable date text propagates to the caller.
                    tempDate = df.parse(newStrValue);
                    if (!tempDate.equals(originalValue)) {
                        savable = true;
                    }
                } else if (!doSetNull) {
                    savable = true;
                }
                break;
            case 1:
                if (newStrValue.length() > 0) {
                    char tempChar = newStrValue.charAt(0);
                    // As in save: with an empty original any character counts as a change;
                    // otherwise only the first character is compared.
                    if (doSetNull || tempChar != originalValue.toString().charAt(0)) {
                        savable = true;
                    }
                } else if (!doSetNull) {
                    savable = true;
                }
                break;
            case 3:
                Double tempDouble = null;
                if (newValue instanceof Double) {
                    tempDouble = (Double) newValue;
                } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                    tempDouble = Double.valueOf(newStrValue);
                } else if (!doSetNull) {
                    savable = true;
                }
                if (tempDouble != null && !tempDouble.equals(originalValue)) {
                    savable = true;
                }
                break;
            case 4:
                Float tempFloat = null;
                if (newValue instanceof Float) {
                    tempFloat = (Float) newValue;
                } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                    tempFloat = Float.valueOf(newStrValue);
                } else if (!doSetNull) {
                    savable = true;
                }
                if (tempFloat != null && !tempFloat.equals(originalValue)) {
                    savable = true;
                }
                break;
            case 5:
                Integer tempInt = null;
                if (newValue instanceof Integer) {
                    tempInt = (Integer) newValue;
                } else if ((newStrValue != null) && (newStrValue.length() > 0)) {
                    tempInt = Integer.valueOf(newStrValue);
                } else if (!doSetNull) {
                    savable = true;
                }
                if (tempInt != null && !tempInt.equals(originalValue)) {
                    savable = true;
                }
                break;
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // Follows the reference rules of getPropertyToSave. The difference: non-empty text
                // over an empty original counts as modified here without resolving it through
                // getRealValue.
                Object tempRef = originalValue;
                if (newValue != null && newValue instanceof TCComponent) {
                    /** a reference not set yet // is a uid // has a new value **/
                    if (!(tempRef instanceof String && tempRef.equals(((TCComponent) newValue).getUid()))) {
                        savable = true;
                    }
                } else if ((originalValue != null) && (newValue instanceof String)
                        && (newValue.equals(originalValue.toString()))) {
                    /*
                     * the property is set but not initialized, but LOVs String representation was not
                     * changed
                     */
                    if (originalValue instanceof TCComponent) {
                        savable = true;
                    }
                } else if (((originalValue != null) && ((!originalValue.toString().equals("")
                        && (newStrValue.equals(originalValue.toString())) || ((newValue != null)
                                && (newValue instanceof String) && (!newValue.equals(""))
                                && (lovComp.getListOfValuesUsage() == 1)))))
                        || ((originalValue == null) && (newStrValue.equals("")))) {
                    savable = false;
                } else if (!doSetNull && newStrValue.equals("")) {
                    savable = true;
                } else if (doSetNull && !newStrValue.equals("")) {
                    savable = true;
                }
                break;
            case 12:
                savable = false;
                // Empty over empty is unchanged; otherwise the typed text is compared with
                // originalValue by String.equals.
                if (this.originalValue == null && newStrValue.equals("")) {
                    savable = false;
                } else if (!newStrValue.equals(originalValue)) {
                    savable = true;
                }
                break;
            }
        }
        return savable;
    }

    /**
     * Shows changes made elsewhere. The events are sorted by their natural ordering, then each
     * input event for the tracked component and this property name updates the field. A list
     * selects its first element, or clears the selection when the list is empty. Any other object
     * is selected directly, and null clears only the text.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] events) {
        TCComponent component = null;
        AIFInputEvent input;
        List newValue;
        Arrays.sort(events);
        for (int ii = 0; ii < events.length; ++ii) {
            // Every event's component is cast to TCComponent, so events carrying other kinds of
            // components throw ClassCastException.
            component = (TCComponent) events[ii].getComponent();

            // Identity comparison: only events on the exact component instance kept by load are
            // considered.
            if (component == this.component && (events[ii] instanceof AIFInputEvent)) {
                input = (AIFInputEvent) events[ii];
                if (input.getProperty().equals(getProperty())) {
                    Object inputValue = input.getInputValue();
                    if (inputValue != null) {
                        if (inputValue instanceof List) {
                            newValue = (List) inputValue;
                            if (newValue.size() > 0) {
                                setSelectedValue((newValue.get(0)));
                            } else {
                                setSelectedValue(null);
                            }
                        } else {
                            setSelectedValue(inputValue);
                        }
                    } else {
                        setText("");
                    }
                }
            }
        }
    }

    /**
     * When disabled, the field turns opaque with the shared read-only colors before painting; a
     * null color leaves that part untouched.
     */
    @Override
    public void paint(Graphics g) {
        if (!isEnabled()) {
            if (bkgrdColor != null) {
                setOpaque(true);
                setBackground(bkgrdColor);
            }
            if (foregrdColor != null) {
                setReadonlyForeground(foregrdColor);
            }
        }
        super.paint(g);
    }

    /**
     * Removes the session listener added in load. The session comes from the tracked component, or
     * from the descriptor's type when no component is set; with neither, nothing happens.
     */
    @Override
    public void closeSignaled() {
        TCSession session = null;
        if (component != null) {
            session = component.getSession();
        }
        if (session == null && descriptor != null) {
            session = descriptor.getTypeComponent().getSession();
        }
        if (session != null) {
            session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Prefers the loaded property's LOV. Before any load(TCProperty), descriptor must be set,
     * since its LOV is read instead.
     */
    private TCComponentListOfValues getLOV() {

        TCComponentListOfValues lov = null;
        if (tcProperty == null) {
            lov = descriptor.getLOV();
        } else {
            lov = tcProperty.getLOV();
        }
        return lov;
    }

    /**
     * Re-applies the suggested length limit after every LOV attached through this overload,
     * because attaching an LOV could otherwise leave the field without the limit.
     */
    @Override
    public void setLovComponent(TCComponentListOfValues lov, String classType) {
        super.setLovComponent(lov, classType);
        if (m_suggMaxLength > 0) {
            setLengthLimit(m_suggMaxLength);
        }
    }

    /**
     * True only when all four values are non-null and either the new display text differs from the
     * new value or the original display string differs from originalValue. String.equals is false
     * for a non-String value, so such a value always counts as localized. For example, value "A1"
     * shown as "Alpha" gives true; any null gives false.
     */
    public boolean isPropertyValueLocalized(TCProperty property) {
        String originalUIValue = property.getUIFValue();
        Object newValue = getValue();
        String newStrValue = getText();
        logger.debug("originalValue=" + originalValue + ", originalUIValue=" + originalUIValue + ", newDBValue="
                + newValue + ", newUIValue=" + newStrValue);
        if (originalValue != null && originalUIValue != null && newValue != null && newStrValue != null) {
            if (!newStrValue.equals(newValue) && !originalUIValue.equals(originalValue))
                return true;
            if (!newStrValue.equals(newValue) || !originalUIValue.equals(originalValue))
                return true;
        }

        return false;
    }
}
