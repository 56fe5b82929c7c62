/*
 * Presents the closure rules found in the current session as the choices of a combo box and binds
 * the selection to one named property of a component. Loading reads the property's descriptor for
 * the enabled, required and displayable flags, then reads the value with the getter picked by the
 * property type code, keeping it as originalValue and showing it in the box. Saving reads the
 * selected item back, converts it by the same type code, compares it with originalValue and stages
 * a new value on the property only when they differ. The savable field carries that result from
 * getPropertyToSave to the save and saveProperty methods, so it is read only after that call
 * returns. isPropertyModified makes a similar check against the property's current stored value
 * instead of originalValue.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Combo box that offers the available closure rules as values for a property.
 */
public class PropertyValidationComboBox extends iComboBox implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    /**
     * Name of the bound property, set by setProperty and replaced by load(TCProperty) with the
     * loaded property's own name. When it is null, the component-based load, save and modification
     * checks do nothing.
     */
    private String property;
    /**
     * Edit permission from the caller. It is combined with the descriptor's and the property's
     * enabled flags during loading, and when it is false getPropertyToSave returns null and
     * isPropertyModified returns false.
     */
    private boolean modifiable;
    /**
     * Descriptor from the last load. load(TCProperty) fetches one only while this is still null,
     * so a descriptor from an earlier load is kept.
     */
    private TCPropertyDescriptor descriptor;
    /**
     * Result of the last change check. getPropertyToSave and isPropertyModified set it, and the
     * save and saveProperty methods read it right after getPropertyToSave runs.
     */
    private boolean savable;
    /**
     * Value captured by load(TCProperty) in the form its switch produced: a formatted date string
     * rather than a Date, and a Double for a float property. getPropertyToSave compares the
     * selection against it, and null means the property was empty when loaded.
     */
    private Object originalValue;
    /**
     * Sorted list items, not including the blank entry. setOptimalWidth measures these to size the
     * box.
     */
    private Object[] availableValues;
    private boolean mandatory = false;

    private static final Logger logger = Logger.getLogger(PropertyValidationComboBox.class);

    /**
     * Starts modifiable with an empty property name and fills the list from the session at once.
     * If the session lookup fails, the box shows only the blank entry.
     */
    public PropertyValidationComboBox()
    {
        modifiable = true;
        property = "";
        populateAvailableValues();
        getTextField().setEnabled(false);
        setAutoCompleteSuggestive(true);
    }

    /**
     * Populate available values for this combobox
     */
    public void populateAvailableValues()
    {
        // Stays null when the lookup below fails; setAvailableValues accepts null.
        TCComponent components[] = null;
        
        try {
            // The session is looked up by its class name through the activator's session service.
            TCSession session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            
            TCComponentType componentType = session.getTypeComponent("ClosureRule");
            components = componentType.extent(true);
        } catch (Exception e) {
            // Any exception from the session or type lookup is logged and swallowed. components
            // then stays null and only the blank entry is added.
            logger.error(e.getLocalizedMessage(), e);
        }

        // The list is filled and sorted before the preselection, so the selected object is one of
        // the listed items.
        setAvailableValues(components);
        if (components != null && components.length > 0)
        {
            // preselect the "NX Parts" closure rule
            for (TCComponent obj : components)
            {
                if ( obj instanceof TCComponentClosureRule )
                {
                    // Matches on display text and stops at the first match. If no closure rule
                    // displays as "NX Parts", nothing is preselected.
                    if ("NX Parts".equals(obj.toString()))
                    {
                        this.setSelectedObject(obj);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 
     * @return availableValues
     */
    public Object[] getAvailableValues()
    {
        // Returns the stored array itself, already sorted by setAvailableValues.
        return availableValues;
    }

    public TCPropertyDescriptor getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(TCPropertyDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }

    /**
     * Set availableValues
     * 
     * @param availableValues
     *            availableValues to set
     */
    public void setAvailableValues(Object[] availableValues)
    {
        // Arrays.sort reorders the given array in place and the field keeps the same reference, so
        // the caller's array is sorted too. Under natural ordering every element must be mutually
        // Comparable, or the sort throws ClassCastException.
        this.availableValues = availableValues;
        if ( this.availableValues != null )
        {
            Arrays.sort(this.availableValues);
        }
        // Items are appended to what the list already holds, so each call adds one more
        // single-space entry ahead of the new values. getSelectedItem returns that entry as the
        // text " ".
        this.addItem(" "); // for null value
        if ( this.availableValues != null )
        {
            this.addItems(this.availableValues);
        }

        // calculate the optimal width
        this.setOptimalWidth();
    }

    /**
     * 
     * @return mandatory
     */
    @Override
    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Set mandatory.
     * 
     * @param mandatory
     *            mandatory to set
     */
    @Override
    public void setMandatory(boolean mandatory)
    {
        // load(TCPropertyDescriptor) sets this when the descriptor is required; nothing in this
        // class clears it.
        this.mandatory = mandatory;
    }

    @Override
    public void setProperty(String s)
    {
        // A later load(TCProperty) replaces this with the loaded property's own name.
        property = s;
    }

    @Override
    public String getProperty()
    {
        return property;
    }

    @Override
    public void setModifiable(boolean modifiable)
    {
        // load(TCPropertyDescriptor) later sets enabled to the descriptor's flag AND this value,
        // so false here keeps the box disabled across loads.
        this.modifiable = modifiable;
        setEnabled(this.modifiable);
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    @Override
    public void setVisible(final boolean b)
    {
        super.setVisible(b);
    }

    @Override
    public Object getEditableValue()
    {
        // The selected object is preferred when it is a TCComponent. Otherwise, as with the blank
        // " " entry or text set through setUIFValue, the raw selected item is returned.
        Object selObj = getSelectedObject();
        if ( selObj == null || !(selObj instanceof TCComponent) )
        {
            selObj = getSelectedItem();
        }
        return selObj;
    }

    /**
     * Set the combobox selected object
     * 
     * @param value
     */
    @Override
    public void setUIFValue(Object value)
    {
        // Closure rules are selected as list items, and any other non-null value is shown as its
        // string form: an Integer 5 shows as "5". Null clears the text.
        if ( value != null )
        {
            if ( value instanceof TCComponentClosureRule )
            {
                this.setSelectedItem(value);
            }
            else
            {
                this.setText(value.toString());
            }
        }
        else
        {
            this.setText("");
        }
    }

    @Override
    public void load(TCComponentType propTCComponentType) throws Exception
    {
        if ( propTCComponentType != null )
        {
            // Looks up the descriptor by the current property name, so setProperty must run first.
            // The result replaces any earlier descriptor.
            descriptor = propTCComponentType.getPropertyDescriptor(property);
            load(descriptor);
        }
    }

    @Override
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        // The descriptor must be non-null, because isEnabled is called on it directly.
        this.descriptor = descriptor;
        setEnabled(this.descriptor.isEnabled() && modifiable);
        // This can only raise mandatory. A descriptor that is not required leaves an earlier true
        // in place.
        if ( this.descriptor.isRequired() )
        {
            setMandatory(true);
        }
        // This can only hide the box. A displayable descriptor does not make a hidden box visible
        // again.
        if ( !this.descriptor.isDisplayable() )
        {
            setVisible(false);
        }
    }

    @Override
    public void load(TCComponent targetComp) throws Exception
    {
        // Nothing is loaded when the property name is null. targetComp is used without a null
        // check.
        if ( property != null )
        {
            load(targetComp.getTCProperty(property));
        }
    }

    @Override
    public void load(TCProperty prop) throws Exception
    {
        // The owning component is needed only to fetch a descriptor when none is loaded yet.
        TCComponent comp = prop.getTCComponent();
        property = prop.getPropertyName();
        Object objValue = null;
        if ( property != null )
        {
            // load the property descriptor if it has not been set yet
            if ( descriptor == null )
            {
                // Runs only while descriptor is null. It also applies the enabled, required and
                // displayable flags through load(TCPropertyDescriptor).
                descriptor = comp.getTypeComponent().getPropertyDescriptor(property);
                load(descriptor);
            }

            // disable the field if the property is disabled or not modifiable
            if ( isEnabled() && (!prop.isEnabled() || !modifiable) )
            {
                setEnabled(false);
            }

            if ( logger.isDebugEnabled())
            {
                logger.debug("PropertyValidationComboBox:load propName=" + property + " propValue="
                + prop.toString() + " availableVaulesCount="
                + (availableValues == null ? 0 : availableValues.length) + " isNull=" + prop.getNullVerdict());
            }
            
            // The value is treated as empty only when the null verdict is set and there is no
            // data. originalValue null then tells getPropertyToSave that an empty selection is no
            // change.
            if ( prop.getNullVerdict() && prop.getPropertyData() == null )
            {
                originalValue = null;
                setSelectedObject(null);
                return;
            }
            // The type code picks the typed getter. Codes not listed leave objValue null, so the
            // box is cleared and originalValue becomes null.
            switch (prop.getPropertyType())
            {
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
                // These codes share the reference path, the same grouping that getPropertyToSave
                // and isPropertyModified use.
                objValue = prop.getReferenceValue();
                break;
            case 1:
                objValue = prop.getCharValue();
                break;
            case 2:
                Date date = prop.getDateValue();
                if ( date != null )
                {
                    // Convert property date object to string using Teamcenter
                    // default date format
                    objValue = (prop.getTCComponent()).getSession().askTCDateFormat().askDefaultDateFormat().format(date);
                }
                break;
            case 3:
                objValue = prop.getDoubleValue();
                break;
            case 4:
                // The float is read widened to a Double, which is why getPropertyToSave compares
                // float values at float precision.
                objValue = prop.getFloatValueAsDouble();
                break;
            case 5:
                objValue = prop.getIntValue();
                break;
            case 6:

                // A null logical value shows as false. Any other non-Boolean result leaves
                // objValue null.
                if ( prop.getLogicalValue2() instanceof Boolean && prop.getLogicalValue2() != null )
                {
                    objValue = ((Boolean) prop.getLogicalValue2()).booleanValue();
                }
                else if ( prop.getLogicalValue2() == null )
                {
                    objValue = false;
                }
                break;
            case 7:
                objValue = prop.getShortValue();
                break;
            case 8:
                objValue = prop.getStringValue();
                break;
            case 12:
                objValue = prop.getNoteValue();
                break;
            default:
                break;
            }
            // Kept before display, so the snapshot matches what the box shows after setUIFValue.
            originalValue = objValue;
            setUIFValue(objValue);
        }
    }

    @Override
    public void save(TCComponent targetComp) throws Exception
    {
        TCProperty prop = null;
        // Besides staging the new value on the property, this sets savable, so savable must not be
        // read before it returns.
        prop = getPropertyToSave(targetComp);
        if ( savable )
        {
            // Writes the staged property back only when a change was found.
            targetComp.setTCProperty(prop);
        }
    }

    @Override
    public void save(TCProperty targetProp) throws Exception
    {
        TCProperty prop = null;
        // The result is either targetProp itself or null, so the write below sends the staged
        // targetProp through its own component.
        prop = getPropertyToSave(targetProp);
        if ( savable && prop != null )
        {
            prop.getTCComponent().setTCProperty(targetProp);
        }
    }

    @Override
    public TCProperty saveProperty(TCComponent targetComp) throws Exception
    {
        TCProperty prop = null;
        prop = getPropertyToSave(targetComp);
        // Returns null when nothing changed, including when the property is disabled or not
        // modifiable.
        if ( savable )
        {
            return prop;
        }
        return null;
    }

    @Override
    public TCProperty saveProperty(TCProperty targetProp) throws Exception
    {
        TCProperty prop = null;
        prop = getPropertyToSave(targetProp);
        // Same rule as the component variant: a property is returned only when a value was staged
        // on it.
        if ( savable )
        {
            return prop;
        }
        return null;
    }

    public TCProperty getPropertyToSave(TCComponent targetComp) throws Exception
    {
        TCProperty prop = null;
        // A null property name gives null with savable cleared, so save(TCComponent) writes
        // nothing.
        if ( property != null )
        {
            prop = targetComp.getTCProperty(property);
            return getPropertyToSave(prop);
        }
        savable = false;
        return prop;
    }

    public TCProperty getPropertyToSave(TCProperty prop) throws Exception
    {
        Object fieldValue = null;
        String strFieldvalue = null;
        boolean originalIsNull = false;
        // Reset first, so an early return or an unlisted type code reports no change.
        savable = false;

        if ( prop != null )
        {
            // A disabled or non-modifiable property returns null without staging anything.
            if ( !prop.isEnabled() || !modifiable )
            {
                if ( logger.isDebugEnabled())
                {
                    logger.debug("PropertyValidationComboBox: save propName=" + property +" not modifiable, skip.");
                }
                return null;
            }

            fieldValue = getSelectedItem();
            // A null selection becomes "", while the blank entry stays " ".
            strFieldvalue = (fieldValue == null ? "" : fieldValue.toString());
            originalIsNull = (originalValue == null);
            // The exception is built here but thrown only when text in the box fails to parse as a
            // number. Its message is the property name followed by the registry text for
            // cannotSaveUserInput.
            Registry resources = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");
            String msg = this.getProperty() + " " + resources.getString("cannotSaveUserInput");
            TCException e = new TCException(msg);
            e.errorSeverities = new int[]
            { 2 };
            try
            {
                switch (prop.getPropertyType())
                {
                case 0:
                case 9:
                case 10:
                case 11:
                case 13:
                    TCComponent tccomp = prop.getReferenceValue();
                    String propStr = tccomp == null ? "" : tccomp.toString();
                    // A listed component is staged when it differs from the stored reference. For
                    // example, stored rule A with rule B selected calls setReferenceValueData(B)
                    // and sets savable.
                    if ( fieldValue != null && (fieldValue instanceof TCComponent) )
                    {
                        if ( !fieldValue.equals(tccomp) )
                        {
                            prop.setReferenceValueData((TCComponent) fieldValue);
                            savable = true;
                            if (logger.isDebugEnabled())
                            {
                                logger.debug("PropertyValidationComboBox:save propName=" + property + ",set ref = " + fieldValue);
                            }
                        }
                        else
                        {
                            if ( logger.isDebugEnabled())
                            {
                                logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                            }
                        }
                    }
                    else
                    {
                        // Non-component selections are compared as text. A null stored reference
                        // gives propStr "" and the blank entry gives " ", so they differ, but
                        // originalIsNull is true and nothing is staged.
                        if ( strFieldvalue.equals(propStr) )
                        {
                            if ( logger.isDebugEnabled())
                            {
                                logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                            }
                            break;
                        }
                        else
                        {
                            // only clear a value that was originally set
                            if ( !originalIsNull )
                            {
                                if ( logger.isDebugEnabled())
                                {
                                    logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                                }
                                prop.setNullVerdict(true);
                                savable = true;
                            }
                        }
                    }
                    break;
                case 1:
                    // Set char
                    if ( strFieldvalue.length() > 0 )
                    {
                        char charStr = strFieldvalue.charAt(0);
                        // Compares with the first character of the loaded value's text. An empty
                        // entry with a null original stages nothing.
                        if ( !originalIsNull && charStr == originalValue.toString().charAt(0) )
                        {
                            if ( logger.isDebugEnabled())
                            {
                                logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                            }
                        }
                        else
                        {
                            prop.setCharValueData(charStr);
                            savable = true;
                            if ( logger.isDebugEnabled())
                            {
                                logger.debug("PropertyValidationComboBox:save propName=" + property + ",set char = " + charStr);
                            }
                        }
                    }
                    else if ( !originalIsNull )
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    break;
                case 2:
                    // Set date
                    Date localDate = null;
                    // The entry text is parsed with the session's default date format. A
                    // ParseException is not caught below and reaches the caller.
                    if ( fieldValue instanceof Date )
                    {
                        localDate = (Date) fieldValue;
                    }
                    else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                    {
                        localDate = (prop.getTCComponent().getSession()).askTCDateFormat().askDefaultDateFormat().parse(strFieldvalue);
                    }
                    else if ( !originalIsNull )
                    {
                        // only clear a value that was originally set
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    // Compared as formatted text against originalValue, which load stored as text,
                    // so re-selecting the loaded date produces the same string and is skipped. If
                    // the clear branch above ran, savable stays true.
                    if ( localDate != null && !(prop.getTCComponent().getSession()).askTCDateFormat().askDefaultDateFormat().format(localDate).equals(originalValue) )
                    {
                        prop.setDateValueData(localDate);
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set date = " + localDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 3:
                    // Set double
                    Double doubleDate = null;
                    if ( fieldValue instanceof Double )
                    {
                        doubleDate = (Double) fieldValue;
                    }
                    else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                    {
                        // For example, "2.50" against an original 2.5 gives an equal Double and is
                        // skipped. "abc" throws NumberFormatException, which becomes the prepared
                        // TCException.
                        doubleDate = Double.valueOf(strFieldvalue);
                    }
                    else if ( !originalIsNull )
                    {
                        // only clear a value that was originally set
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    if ( doubleDate != null && !doubleDate.equals(originalValue) )
                    {
                        prop.setDoubleValueData(doubleDate.doubleValue());
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set double = " + doubleDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 4:
                    // Set float
                    Float floatDate = null;
                    if ( fieldValue instanceof Float )
                    {
                        floatDate = (Float) fieldValue;
                    }
                    else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                    {
                        floatDate = Float.valueOf(strFieldvalue);
                    }
                    else if ( !originalIsNull )
                    {
                        // only clear a value that was originally set
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    // Compared at float precision because load kept a widened Double. If the
                    // original is 1.100000023841858, its floatValue is 1.1f, which equals
                    // Float.valueOf("1.1"), so nothing is staged.
                    if ( floatDate != null && !(originalValue instanceof Double && floatDate.floatValue() == ((Double) originalValue).floatValue()) )
                    {
                        prop.setFloatValue(floatDate.doubleValue());
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set float = " + floatDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 5:
                    // Set int
                    Integer intDate = null;
                    if ( fieldValue instanceof Integer )
                    {
                        intDate = (Integer) fieldValue;
                    }
                    else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                    {
                        // Only int range parses. "3000000000" throws NumberFormatException and is
                        // rethrown as the prepared TCException.
                        intDate = Integer.valueOf(strFieldvalue);
                    }
                    else if ( !originalIsNull )
                    {
                        // only clear a value that was originally set
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    if ( intDate != null && !intDate.equals(originalValue) )
                    {
                        prop.setIntValueData(intDate);
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set int = " + intDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 6:
                    // Set logical
                    Boolean boolDate = null;
                    if ( fieldValue instanceof Boolean )
                    {
                        boolDate = (Boolean) fieldValue;
                    }
                    else
                    {
                        // Boolean.valueOf gives true only for "true", ignoring case. Any other
                        // text, including the blank entry, gives false.
                        boolDate = Boolean.valueOf(strFieldvalue);
                    }
                    // Compares with the property's current value, not originalValue, and a null
                    // current value counts as false. The blank entry on a null property gives
                    // false against false, so nothing is staged.
                    if ( boolDate.booleanValue() != Boolean.TRUE.equals(prop.getLogicalValue2()) )
                    {
                        prop.setLogicalValue(boolDate);
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set logical = " + boolDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 7:
                    // Set short
                    Short shortDate = null;
                    if ( fieldValue instanceof Short )
                    {
                        shortDate = (Short) fieldValue;
                    }
                    else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                    {
                        // Short range is -32768 to 32767. "40000" throws NumberFormatException and
                        // becomes the prepared TCException.
                        shortDate = Short.valueOf(strFieldvalue);
                    }
                    else if ( !originalIsNull )
                    {
                        // only clear a value that was originally set
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox: save propName=" + property + ", set to null.");
                        }
                        prop.setNullVerdict(true);
                        savable = true;
                    }
                    if ( shortDate != null && !shortDate.equals(originalValue) )
                    {
                        prop.setShortValue(shortDate.shortValue());
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set short = " + shortDate);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 8:
                    savable = false;
                    // A null original with an empty entry is no change. String.equals(null) is
                    // false, so any non-empty entry against a null original is staged.
                    if ( originalValue == null && strFieldvalue.isEmpty() )
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                        break;
                    }
                    // Set string
                    if ( !strFieldvalue.equals(originalValue) )
                    {
                        prop.setStringValueData(strFieldvalue);
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set str = " + strFieldvalue);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                case 12:
                    savable = false;
                    // Note values follow the same rules as string values above.
                    if ( originalValue == null && strFieldvalue.isEmpty() )
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                        break;
                    }
                    // Set note
                    if ( !strFieldvalue.equals(originalValue) )
                    {
                        prop.setNoteValueData(strFieldvalue);
                        savable = true;
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ",set note = " + strFieldvalue);
                        }
                    }
                    else
                    {
                        if ( logger.isDebugEnabled())
                        {
                            logger.debug("PropertyValidationComboBox:save propName=" + property + ", value not changed, skip");
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            catch (NumberFormatException e1)
            {
                if ( logger.isDebugEnabled() )
                {
                    logger.debug(e1);
                }
                // Only NumberFormatException is converted. Every other exception propagates
                // unchanged.
                throw e;
            }
        }
        // Returned even when nothing changed; callers use savable to decide whether to write.
        return prop;
    }

    @Override
    public boolean isPropertyModified(TCComponent targetComp) throws Exception
    {
        TCProperty prop = null;
        if ( property != null )
        {
            // A null property name gives false. targetComp is used without a null check.
            prop = targetComp.getTCProperty(property);
            return isPropertyModified(prop);
        }
        return false;
    }

    @Override
    public boolean isPropertyModified(TCProperty targetProp) throws Exception
    {
        Object fieldValue = null;
        String strFieldvalue = null;
        // Shares savable with getPropertyToSave, which resets it on entry, so a value left here
        // does not carry into a later save.
        savable = false;
        // targetProp must be non-null. Each branch compares with the property's current stored
        // value and null verdict rather than originalValue, so the result can differ from what
        // getPropertyToSave decides.
        if ( targetProp.isEnabled() && modifiable )
        {
            TCProperty prop = targetProp;
            fieldValue = getSelectedItem();
            strFieldvalue = (fieldValue == null ? "" : fieldValue.toString());
            boolean isNull = targetProp.getNullVerdict();
            switch (prop.getPropertyType())
            {
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
                TCComponent tccomp = prop.getReferenceValue();
                String propStr = tccomp == null ? "" : tccomp.toString();
                if ( fieldValue != null && (fieldValue instanceof TCComponent) )
                {
                    if ( !fieldValue.equals(tccomp) )
                    {
                        savable = true;
                    }
                }
                else if ( !strFieldvalue.equals(propStr) )
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                break;
            case 1:
                // char
                if ( strFieldvalue.length() > 0 )
                {
                    char charStr = strFieldvalue.charAt(0);
                    // Compares with the property's current char, not the loaded snapshot.
                    if ( charStr != prop.getCharValue() )
                    {
                        savable = true;
                    }
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                break;
            case 2:
                // date
                Date localDate = null;
                if ( fieldValue instanceof Date )
                {
                    localDate = (Date) fieldValue;
                }
                else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                {
                    // Parse failures propagate as they are; nothing here converts them to a
                    // TCException.
                    localDate = targetProp.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(strFieldvalue);
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                // Compares Date objects with equals, unlike getPropertyToSave, which compares
                // formatted text.
                if ( localDate != null && !localDate.equals(targetProp.getDateValue()) )
                {
                    savable = true;
                }
                break;
            case 3:
                // double
                Double doubleDate = null;
                if ( fieldValue instanceof Double )
                {
                    doubleDate = (Double) fieldValue;
                }
                else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                {
                    // A NumberFormatException from unparsable text propagates unconverted.
                    doubleDate = Double.valueOf(strFieldvalue);
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                if ( doubleDate != null && doubleDate.doubleValue() != targetProp.getDoubleValue() )
                {
                    savable = true;
                }
                break;
            case 4:
                // float
                Double floatDate = null;
                if ( fieldValue instanceof Float )
                {
                    floatDate = ((Float) fieldValue).doubleValue();
                }
                else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                {
                    // The text is parsed as a Double and compared with the stored float widened to
                    // double, at double precision rather than the float precision
                    // getPropertyToSave uses.
                    floatDate = Double.valueOf(strFieldvalue);
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                if ( floatDate != null && floatDate.doubleValue() != targetProp.getFloatValueAsDouble() )
                {
                    savable = true;
                }
                break;
            case 5:
                // int
                Integer intDate = null;
                if ( fieldValue instanceof Integer )
                {
                    intDate = (Integer) fieldValue;
                }
                else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                {
                    intDate = Integer.valueOf(strFieldvalue);
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                if ( intDate != null && intDate.intValue() != targetProp.getIntValue() )
                {
                    savable = true;
                }
                break;
            case 6:
                // logical
                Boolean boolDate = null;
                if ( fieldValue instanceof Boolean )
                {
                    boolDate = (Boolean) fieldValue;
                }
                else
                {
                    boolDate = Boolean.valueOf(strFieldvalue);
                }
                if ( boolDate.booleanValue() != Boolean.TRUE.equals(prop.getLogicalValue2()) )
                {
                    savable = true;
                }
                break;
            case 7:
                // short
                Short shortDate = null;
                if ( fieldValue instanceof Short )
                {
                    shortDate = (Short) fieldValue;
                }
                else if ( strFieldvalue != null && strFieldvalue.length() > 0 )
                {
                    shortDate = Short.valueOf(strFieldvalue);
                }
                else
                {
                    if ( !isNull )
                    {
                        savable = true;
                    }
                }
                if ( shortDate != null && shortDate.shortValue() != targetProp.getShortValue() )
                {
                    savable = true;
                }
                break;
            case 8:
                // equals returns false when the stored string is null, so any entry then counts as
                // modified.
                if ( !strFieldvalue.equals(targetProp.getStringValue()) )
                {
                    savable = true;
                }
                break;
            case 12:
                if ( !strFieldvalue.equals(targetProp.getNoteValue()) )
                {
                    savable = true;
                }
                break;
            default:
                break;
            }
        }
        else
        {
            // Disabled or non-modifiable properties are never reported as modified; savable was
            // already reset above.
            return false;
        }
        return savable;
    }

    public void setOptimalWidth()
    {
        try
        {
            // Works on the string forms of availableValues; the blank entry is not among them.
            String[] sortedVals = null;
            if ( this.availableValues != null && this.availableValues.length > 0 )
            {
                sortedVals = new String[this.availableValues.length];
                int nIndex = 0;
                for (Object val : this.availableValues)
                {
                    sortedVals[nIndex] = val.toString();
                    nIndex++;
                }
            }

            int nLen = sortedVals == null ? 0 : sortedVals.length;
            if ( nLen > 0 )
            {
                // sort the values which in text format to determine the longest
                // string
                Arrays.sort(sortedVals, new Comparator() {

                    @Override
                    public int compare(Object a, Object b)
                    {
                        // Length difference sorts from shortest to longest, so the last element is
                        // a longest string. Among ties, any one of them.
                        return (a.toString().length() - b.toString().length());
                    }
                });

                // add extra spaces
                StringBuffer spaceBuf = new StringBuffer("       ");
                // For example, a longest value "NX Parts" has 8 characters and becomes 15 after
                // padding.
                String longest = new StringBuffer(sortedVals[nLen - 1]).append(spaceBuf).toString();
                // Resizes only when the column count is below the padded length: 10 columns
                // against 15 characters triggers it. The box is never shrunk here.
                if (this.getTextField().getColumns() < longest.length() )
                {
                    // The preferred height is kept; only the width is replaced.
                    Dimension d = this.getPreferredSize();
                    // The padded string's pixel width in the text field's font is used, capped at
                    // a width of 325.
                    int textWidth = getFontMetrics(getTextField().getFont()).stringWidth(longest);
                    if (textWidth > 325)
                    {
                       d.width = 325;
                    }
                    else
                    {
                       d.width = textWidth;
                    }
                    this.setPreferredSize(d);
                    // Revalidation makes the layout pick up the new preferred size.
                    this.revalidate();
                }
            }
        }
        catch (Exception e1)
        {
            // Any failure is logged only at debug level and leaves the width as it was.
            if ( logger.isDebugEnabled() )
            {
                logger.debug(e1);
            }
        }
    }
}
