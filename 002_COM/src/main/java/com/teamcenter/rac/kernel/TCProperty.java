/*
 * Holds one property of a component: its typed value in m_obj, its display strings in m_uifValues,
 * the type UIDs of referenced objects, and modifiable and null flags, all read against a shared
 * descriptor. Server data enters through the constructors, where convert turns the string list
 * into Double, Integer, Short, Boolean, Date, String or primitive arrays according to the
 * descriptor type, while splitUIValues turns the display string into an array. Typed getters and
 * setters first assert the descriptor's type and arrayness. Each setter has a Data variant that
 * changes memory only, and a persisting variant that also calls the component's setTCProperty and
 * puts back the previous m_obj if that throws. setPropertyData, setPropertyArrayData and
 * setValueFromString convert loose input into those setters, and toPropertyData and
 * fromPropertyData map values to and from the propertyData_u union.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.internal.client.model.TcServerDate;
import com.teamcenter.soaictstubs.propertyData_u;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * TCProperty encapsulates a property of a <code>TCComponent</code>. It allows
 * its value to be set, checks the validity of that value, and reads the value
 * when instructed.
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class TCProperty extends Property implements Comparable, Serializable, IAdaptable
{
    /**
     * logger
     */
    private static final Logger logger = Logger.getLogger(TCProperty.class);

    // Only m_uifValues, m_obj, m_typeUids and the three boolean flags take part in serialization;
    // the owning component and the descriptor are transient, so both are null in a deserialized
    // instance.
    static final long serialVersionUID = -87424498723450789L;

    /**
     * Value types of properties in Teamcenter.
     */
    public static final int PROP_untyped = 0;
    // These codes are the values the descriptor's getType returns, and convert and
    // getPropertyValue switch on the bare literals 1 to 14 rather than on these names, so
    // renumbering a constant means editing those switches too.
    public static final int PROP_char = 1;
    public static final int PROP_date = 2;
    public static final int PROP_double = 3;
    public static final int PROP_float = 4;
    public static final int PROP_int = 5;
    public static final int PROP_logical = 6;
    public static final int PROP_short = 7;
    public static final int PROP_string = 8;
    public static final int PROP_typed_reference = 9;
    public static final int PROP_untyped_reference = 10;
    public static final int PROP_external_reference = 11;
    public static final int PROP_note = 12;
    public static final int PROP_typed_relation = 13;
    public static final int PROP_untyped_relation = 14;
    // The long string code is written only by toPropertyData, where it shares the string path;
    // convert throws invalidPropertyType for it and assertType rejects it in its default branch.
    public static final int PROP_long_string = 15;

    /**
     * Categories of LOV attachments of a property.
     */
    public enum LOVCategory
    {
        /**
         * Property has no LOV attachments.
         */
        PROP_noAttachments,

        /**
         * Property is true based.
         */
        PROP_isTrueBasedLovs,

        /**
         * Property has session based LOV attachments.
         */
        PROP_sessionBasedLovs,

        /**
         * Property has object based LOV attachments.
         */
        PROP_objectBasedLovs
    };

    // These kind codes are numbered separately from the value types above, so PROP_attribute and
    // PROP_char are both 1 and PROP_unknown and PROP_untyped are both 0; never compare a code from
    // one set with the other.
    public static final int PROP_unknown = 0;
    public static final int PROP_attribute = 1;
    public static final int PROP_reference = 2;
    public static final int PROP_relation = 3;
    public static final int PROP_compound = 4;
    public static final int PROP_runtime = 5;
    public static final int PROP_table = 8;

    /**
     * The component owning this property.
     */
    private transient TCComponent m_component;

    /**
     * The descriptor of this property.
     */
    private transient TCPropertyDescriptor m_propertyDescriptor;

    /**
     * The display values of the property.
     *
     * @see #getDisplayableValue
     */
    private String[] m_uifValues;

    /**
     * The corresponding value for a property. The type of the object matches
     * the type of property.
     */
    private Object m_obj;

    /**
     * The type UIDs of the referenced objects if the property is a reference
     * type.
     */
    private String[] m_typeUids;

    /**
     * A flag indicating whether the property is modifiable under current
     * condition or not. False if the property is not modifiable.
     */
    private boolean m_isModifiable = true;

    /**
     * A flag indicating whether the property is modifiable or not is instance
     * based; true when instance based.
     */
    private boolean m_instanceBasedModifiability = false;

    /**
     * A flag indicating whether the property is a null property. A null
     * property will be reflected by <code>true</code> value.
     */
    private boolean m_isNull = false;

    /**
     * Splits the UI form value into its comma separated parts for array
     * properties.
     *
     * @param pdesc
     * @param stringValue
     * @return
     */
    private static String[] splitUIValues(final TCPropertyDescriptor pdesc, final String stringValue)
    {
        // Result is never null, so the display getters can test its length directly.
        String[] uifValues = null;
        // A null display string becomes an empty array, which getUIFValue and getDisplayableValue
        // then report as null.
        if (stringValue == null)
        {
            uifValues = new String[0];
        }
        else if (pdesc.isArray() && !stringValue.isEmpty())
        {
            final List<String> values = new ArrayList<String>();
            // StringTokenizer drops empty tokens and does not trim, so "a,,b" gives ["a","b"] and
            // "a, b" gives ["a"," b"].
            final StringTokenizer tokens = new StringTokenizer(stringValue, ",");
            while (tokens.hasMoreTokens())
            {
                final String token = tokens.nextToken();
                values.add(token);
            }
            uifValues = values.toArray(new String[values.size()]);
        }
        else
        {
            // Scalar properties and empty strings keep the whole text as one element, so a scalar
            // "x,y" stays one entry and "" becomes [""], which getNullVerdict treats as null.
            uifValues = new String[]{stringValue};
        }
        return uifValues;
    }

    // Joins with a bare comma and no spaces, the reverse of splitUIValues for values without
    // commas: ["a","b","c"] gives "a,b,c" and an empty array gives "". The flag is set after the
    // first element so the separator falls only between elements.
    static String concatenateDisplayValues(String[] values)
    {
        final StringBuilder result = new StringBuilder();
        boolean bFirst = false;
        for (final String value : values)
        {
            if (bFirst)
            {
                result.append(",");
            }
            else
            {
                bFirst = true;
            }
            result.append(value);
        }
        return result.toString();
    }

    // Stores the server strings as they arrive without calling convert or assertType, so m_obj is
    // a String[] whatever the descriptor type, and m_isNull stays false even when no values are
    // given.
    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final String showFormValue,
            final String[] values, final String[] refTypeUids)
    {
        this(component, pdesc, splitUIValues(pdesc, showFormValue));

        // An empty or null values array leaves m_obj null; a non-empty one is cloned so the
        // caller's array is not shared.
        m_obj = (values == null || values.length == 0) ? null : values.clone();
        // An empty type UID array is kept as the same instance, since there is nothing to protect
        // by copying; a non-empty one is cloned.
        m_typeUids = (refTypeUids == null || refTypeUids.length == 0) ? refTypeUids : refTypeUids.clone();
    }

    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final String showFormValue,
            final Object value)
    {
        this(component, pdesc, splitUIValues(pdesc, showFormValue));
        // Eclipse Assert.isTrue throws an AssertionFailedException when false, so a value of any
        // class outside this list aborts construction.
        Assert.isTrue(value == null || value instanceof String || value instanceof String[] || value instanceof char[]
                || value instanceof Boolean || value instanceof boolean[] || value instanceof Date
                || value instanceof Date[] || value instanceof Integer || value instanceof int[]
                || value instanceof Float || value instanceof float[] || value instanceof Short
                || value instanceof short[] || value instanceof Double || value instanceof double[]);

        // The value is stored as given, with no copy, before assertType checks its class against
        // the descriptor's type and arrayness.
        m_obj = value;

        // Make sure that the value type matches the descriptor's definition
        assertType(pdesc.getType());
    }

    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final String strvRep,
            final List<String> dataList)
    {
        // The display values are set first because convert, for date types, rewrites m_uifValues
        // and reads the component's session.
        this(component, pdesc, splitUIValues(pdesc, strvRep));
        try
        {
            // Only TCException from convert is caught and logged, leaving m_obj null with m_isNull
            // false; a NumberFormatException from a malformed number in an array reaches the
            // caller.
            m_obj = convert(dataList);
            if (m_obj == null)
            {
                // A null converted value marks the property null so getNullVerdict reports it even
                // when display text exists.
                m_isNull = true;
            }
        }
        catch (final TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Build a property with a single reference type UID.
     *
     * @param component
     * @param pdesc
     * @param strvRep
     * @param value
     * @param typeuid
     */
    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final String strvRep, final Object value,
            final String typeuid)
    {
        // Goes through the Object constructor so the value passes assertType, then replaces any
        // type UIDs with the single one given.
        this(component, pdesc, strvRep, value);
        m_typeUids = new String[]{typeuid};
    }

    /**
     * Build a property with a UID and modifiability.
     *
     * @param component
     * @param pdesc
     * @param dataList
     * @param mod
     * @param values
     */
    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final List<String> dataList,
            final boolean mod, final String[] values)
    {
        // Overrides the flag the base constructor took from the descriptor; isModifiable still
        // requires the descriptor to allow changes as well.
        this(component, pdesc, dataList, values);
        m_isModifiable = mod;
    }

    /**
     * Build a property with UID, modifiability and flag for instance based
     * modifiability.
     *
     * @param component
     * @param pdesc
     * @param dataList
     * @param mod
     * @param instanceBasedModifiability
     * @param values
     */
    TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final List<String> dataList,
            final boolean mod, final boolean instanceBasedModifiability, final String[] values)
    {
        // Same as the constructor above, plus the instance-based flag that
        // isModifiabilityInstanceBased reports; copy does not carry this flag over.
        this(component, pdesc, dataList, values);
        m_isModifiable = mod;
        m_instanceBasedModifiability = instanceBasedModifiability;
    }

    /**
     * Method TCProperty.
     *
     * @param component
     * @param pdesc
     * @param dataList
     * @param uifValues
     */
    protected TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final List<String> dataList,
            final String[] uifValues)
    {
        // The display values must be in place before convert runs, because the date branches of
        // convert replace or fill m_uifValues.
        this(component, pdesc, uifValues);

        try
        {
            m_obj = convert(dataList);

            if (m_obj == null)
            {
                m_isNull = true;
            }
        }
        catch (final TCException e)
        {
            // A conversion TCException is logged and swallowed, so the object still exists with
            // m_obj null and m_isNull left false.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Constructs <code>TCProperty</code> from a <code>TCPropertyDescriptor</code>.
     */
    private TCProperty(final TCComponent component, final TCPropertyDescriptor pdesc, final String[] uifValues)
    {
        // Every other constructor chains here, so component and descriptor are always set before
        // any value work; a null descriptor fails on the next lines.
        m_component = component;
        m_propertyDescriptor = pdesc;
        // Starts modifiability from the descriptor; the list-based constructors may then replace
        // it with an instance value.
        m_isModifiable = m_propertyDescriptor.isModifiable();
        m_uifValues = uifValues;
    }

    /**
     * Constructs the value for the property from a data list returned from
     * server.
     *
     * @param list
     * @return
     * @throws TCException
     */
    private Object convert(List<String> list) throws TCException
    {
        // Returns a boxed value for scalars and a typed array for array properties; float values
        // come back as Double or double[], matching how the float setters store them.
        final TCPropertyDescriptor pdesc = getDescriptor();
        if (!pdesc.isArray())
        {
            // A scalar property requires exactly one entry in the server list; any other size
            // fails the Eclipse assertion.
            Assert.isTrue(list.size() == 1);
            final String lovVRep = list.get(0);
            switch (pdesc.getType())
            {
            // Char: null stays null and an empty string becomes null, so m_isNull is set;
            // otherwise parseChar produces the value.
            case 1:
                if (lovVRep != null)
                {
                    return (lovVRep.isEmpty() ? null : parseChar(lovVRep));
                }
                else
                {
                    return lovVRep;
                }

            // Date: an empty or unparsable server string gives null; a parsed date also replaces
            // the display text with the session's date format.
            case 2:
                if (lovVRep == null || lovVRep.isEmpty())
                {
                    return null;
                }
                else
                {
                    final Date date = toDate(lovVRep);
                    if (date != null)
                    {
                        final TCDateFormat dateFormat = getTCComponent().getSession().askTCDateFormat();
                        // Reuses a one-slot display array, otherwise allocates a fresh one, so the
                        // formatted date is always the single display value.
                        this.m_uifValues = m_uifValues == null || m_uifValues.length != 1 ? new String[1]
                                : m_uifValues;
                        this.m_uifValues[0] = dateFormat.format(date);
                        return date;
                    }
                    else
                    {
                        return null;
                    }
                }

            // Double: null or empty becomes 0.0 rather than null, so a numeric scalar never sets
            // m_isNull through convert; "2.5" gives 2.5 boxed as Double.
            case 3:
                if (lovVRep != null && lovVRep.length() > 0)
                {
                    return Double.valueOf(lovVRep).doubleValue();
                }
                else
                {
                    return 0.0d;
                }

            // Float is parsed as a double and boxed as Double, the same as PROP_double, which is
            // why the float getters cast m_obj to Double.
            case 4:
                if (lovVRep != null && lovVRep.length() > 0)
                {
                    return Double.valueOf(lovVRep).doubleValue();
                }
                else
                {
                    return 0.0d;
                }

            // Int: null or empty gives 0; a non-integer string such as "1.5" throws
            // NumberFormatException, which the constructors do not catch.
            case 5:
                if (lovVRep != null && lovVRep.length() > 0)
                {
                    return Integer.valueOf(lovVRep).intValue();
                }
                else
                {
                    return 0;
                }

            // Logical keeps three states: null stays null so the property is null, empty gives
            // FALSE, and anything but "0" is true, so "1" and even "false" give TRUE while "0"
            // gives FALSE.
            case 6:
                if (lovVRep == null)
                {
                    return null;
                }
                else if (lovVRep.length() <= 0)
                {
                    return Boolean.FALSE;
                }
                else
                {
                    return Boolean.valueOf(!lovVRep.equals("0"));
                }

            // Short: null or empty gives 0; text outside the short range, such as "40000", throws
            // NumberFormatException.
            case 7:
                if (lovVRep != null && lovVRep.length() > 0)
                {
                    return Short.valueOf(lovVRep).shortValue();
                }
                else
                {
                    return (short) 0;
                }

            // String, note and all reference and relation kinds keep the raw string; for
            // references that string is the UID resolved later through the component manager.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return lovVRep;

            default:
                // Untyped (0), long string (15) and any unknown code end here with an exception
                // whose message comes from the session registry.
                throw handleException(m_component.getSession().getRegistry().getString("invalidPropertyType"));
            }
        }

        // Array path: one output element per list entry, except for references, where some entries
        // may be dropped.
        switch (pdesc.getType())
        {
        case 1:
            final char[] chars = new char[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                // A null char entry becomes a space rather than failing.
                chars[i] = (lovVRep == null ? ' ' : parseChar(lovVRep));
            }
            return chars;

        case 2:
            final int size = list.size();
            final Date[] dates = new Date[size];
            // When the display array does not match the value count it is replaced by an empty one
            // of the right size, so slots for unparsable dates stay null; a matching array keeps
            // the server's text in those slots.
            if (m_uifValues == null || m_uifValues.length != size)
            {
                m_uifValues = new String[size];
                logger.info("UI value array for TCProperty of type date is not the same length as the array value.");
            }

            // Each parsed date overwrites its display slot with the session format, keeping
            // display and value aligned by index.
            final TCDateFormat dateFormat = getTCComponent().getSession().askTCDateFormat();
            for (int i = 0; i < size; i++)
            {
                final Date date = toDate(list.get(i));
                dates[i] = date;
                if (date != null)
                {
                    m_uifValues[i] = dateFormat.format(date);
                }
            }
            return dates;

        case 3:
            final double[] doubles = new double[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                // Null and unparsable entries stay 0.0; parse errors are logged per element and do
                // not stop the loop.
                doubles[i] = 0.0d;
                if (lovVRep != null)
                {
                    try
                    {
                        final Double d = Double.valueOf(lovVRep);
                        if (d != null)
                        {
                            doubles[i] = d.doubleValue();
                        }
                    }
                    catch (final NumberFormatException e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
            return doubles;

        case 4:
            final double[] floats = new double[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                // Unlike the double branch, a malformed float entry is not caught and throws
                // NumberFormatException out of convert.
                floats[i] = lovVRep == null ? 0.0d : Double.valueOf(lovVRep).doubleValue();
            }
            return floats;

        case 5:
            final int[] ints = new int[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                // A null entry gives 0; a malformed entry throws NumberFormatException.
                ints[i] = lovVRep == null ? 0 : Integer.valueOf(lovVRep).intValue();
            }
            return ints;

        case 6:
            final boolean[] bools = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                // Same rule as the scalar logical case except null becomes false instead of null:
                // ["1","0",null,""] gives [true,false,false,false].
                bools[i] = lovVRep != null && lovVRep.length() > 0 ? Boolean.valueOf(!lovVRep.equals("0"))
                        .booleanValue() : false;
            }
            return bools;

        case 7:
            final short[] shorts = new short[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final String lovVRep = list.get(i);
                shorts[i] = lovVRep == null ? 0 : Short.valueOf(lovVRep).shortValue();
            }
            return shorts;

        case 8:
        case 12:
            // String and note arrays keep null entries as they are.
            return list.toArray(new String[list.size()]);

        case 9:
        case 10:
        case 11:
        case 13:
        case 14:

            // Null, empty and null-UID entries are dropped from the result
            boolean bDoRemove = false;

            for (String string : list)
            {
                // A read-only scan first, so the list is copied only when something must be
                // removed.
                bDoRemove |= string == null || string.isEmpty() || string.equals("AAAAAAAAAAAAAA");
            }
            if (bDoRemove)
            {
                // Removal runs on a private copy, so the caller's list is never changed and an
                // unmodifiable list causes no failure.
                list = new ArrayList<String>(list);
                final Iterator<String> itr = list.iterator();
                while (itr.hasNext())
                {
                    final String string = itr.next();
                    if (string == null || string.isEmpty() || string.equals("AAAAAAAAAAAAAA"))
                    {
                        itr.remove();
                    }
                }
            }
            // The result may be shorter than the server list: ["u1","","u2"] gives ["u1","u2"].
            return list.toArray(new String[list.size()]);

        default:
            throw handleException(m_component.getSession().getRegistry().getString("invalidPropertyType"));
        }
    }

    private Date toDate(final String dateValue)
    {
        // A null Calendar from TcServerDate.parse is mapped to a null Date, which the callers
        // treat as an unparsable value.
        final Calendar cal = TcServerDate.parse(dateValue);
        if (cal == null)
        {
            return null;
        }
        else
        {
            return cal.getTime();
        }
    }

    public String getPropertyName()
    {
        return m_propertyDescriptor.getName();
    }

    public String getPropertyDisplayName()
    {
        return m_propertyDescriptor.getDisplayName();
    }

    // Returns m_obj itself, not a copy, for scalars and primitive arrays, so changing a returned
    // array changes the property.
    public Object getPropertyValue()
    {
        Object prop_val = null;
        if (!m_propertyDescriptor.isArray())
        {
            prop_val = m_obj;
            return prop_val;
        }

        switch (getPropertyType())
        {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 12:
            prop_val = m_obj;
            break;

        case 2:
            // Date arrays are returned as a List<Date> holding the same Date instances; m_obj must
            // be non-null here.
            final List<Date> listDate = new ArrayList<Date>();
            for (final Date date : (Date[]) m_obj)
            {
                listDate.add(date);
            }
            prop_val = listDate;
            break;

        case 9:
        case 10:
        case 11:
        case 13:
        case 14:
            try
            {
                // References come back as the two-element list from getReferenceUids; a lookup
                // failure is logged and the result stays null.
                prop_val = getReferenceUids();
            }
            catch (final TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }

        default:

            break;
        }

        return prop_val;
    }

    /**
     * Method getReferenceUids.
     * <p>
     * Returns the referenced UIDs and their type UIDs; missing type UIDs are
     * looked up through the component manager.
     *
     * @return List
     */
    List<String[]> getReferenceUids() throws TCException
    {
        // m_obj is single string or String[]
        final List<String[]> propval = new ArrayList<String[]>(2);
        // Both null and an empty string count as no reference, giving two empty arrays.
        if (m_obj != null && !"".equals(m_obj))
        {
            if (m_obj instanceof String)
            {
                propval.add(new String[]{(String) m_obj});
            }
            else
            {
                // The stored array itself is returned at index 0, not a copy.
                propval.add((String[]) m_obj);
            }

            // Type UIDs are computed only when absent or when the first slot is null, and are
            // cached in m_typeUids for later calls.
            if (m_typeUids == null || m_typeUids.length > 0 && m_typeUids[0] == null)
            {
                final String[] uids = propval.get(0);
                m_typeUids = new String[uids.length];
                for (int i = 0; i < uids.length; i++)
                {
                    final String pUid = uids[i];
                    // Empty or null UIDs get a null type slot, so index positions stay aligned:
                    // ["u1","","u3"] gives type UIDs [type of u1, null, type of u3].
                    if (pUid == null || pUid.isEmpty())
                    {
                        m_typeUids[i] = null;
                    }
                    else
                    {
                        try
                        {
                            // Each UID is resolved through the component manager to read its type
                            // component's UID.
                            final TCComponent childTC = m_component.getComponentManager().getTCComponent(pUid);
                            m_typeUids[i] = childTC.getTypeComponent().getUid();
                        }
                        catch (final TCException e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                            // Logs and rethrows; m_typeUids is left holding the slots filled
                            // before the failing UID.
                            throw handleException(e);
                        }
                    }
                }
            }

            // Index 0 holds the referenced UIDs and index 1 their type UIDs, in the same order.
            propval.add(m_typeUids);

        }
        else
        {
            propval.add(new String[0]);
            propval.add(new String[0]);
        }

        return propval;
    }

    public TCPropertyDescriptor getPropertyDescriptor()
    {
        return m_propertyDescriptor;
    }

    public int getPropertyType()
    {
        return m_propertyDescriptor.getType();
    }

    public TCComponentListOfValues getLOV()
    {
        // Object-based LOVs vary per instance, so they come from the owning component; all others
        // come from the shared descriptor.
        if (isAttachedWithObjectBasedLOVs())
        {
            return m_component.getLOV(getPropertyName());
        }
        else
        {
            return m_propertyDescriptor.getLOV();
        }
    }

    @Override
    public boolean isModifiable()
    {
        // Both the instance flag and the descriptor must allow changes; either one being false
        // makes the property read-only.
        if (m_isModifiable && m_propertyDescriptor.isModifiable())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isModifiabilityInstanceBased()
    {
        return m_instanceBasedModifiability;
    }

    public boolean isEnabled()
    {
        return m_propertyDescriptor.isEnabled();
    }

    public boolean isRequired()
    {
        return m_propertyDescriptor.isRequired();
    }

    public boolean isDisplayable()
    {
        return m_propertyDescriptor.isDisplayable();
    }

    public boolean isType(final int type)
    {
        return m_propertyDescriptor.isType(type);
    }

    public String getUIFValue()
    {
        // lazy instantiation of ui view
        if ((m_uifValues == null || m_uifValues.length == 0) && isReferenceType(m_propertyDescriptor.getType()))
        {
            if (!m_propertyDescriptor.isArray())
            {
                // getReferenceValue resolves the component twice here; a null result leaves the
                // display values empty.
                if (getReferenceValue() != null)
                {
                    m_uifValues = new String[]{getReferenceValue().toString()};
                }
            }
            else
            {
                // Array references are joined into one display element with ", ", whereas
                // concatenateDisplayValues joins server values with a bare comma.
                final TCComponent[] comps = getReferenceValueArray();
                if (comps != null && comps.length > 0)
                {
                    final StringBuilder sb0 = new StringBuilder();
                    sb0.append(comps[0].toString());

                    for (int i = 1; i < comps.length; i++)
                    {
                        sb0.append(new StringBuilder(", ").append(comps[i].toString()).toString());
                    }
                    m_uifValues = new String[]{sb0.toString()};
                }
            }
        }

        if (m_uifValues == null)
        {
            return null;
        }

        final int length = m_uifValues.length;
        if (length == 0)
        {
            return null;
        }

        // Several display values are joined with a bare comma, so ["a","b"] reads "a,b".
        return length == 1 ? m_uifValues[0] : concatenateDisplayValues(m_uifValues);
    }

    public String getNonNullDisplayableValue()
    {
        final String str = getDisplayableValue();
        return str == null ? "" : str;
    }

    @Override
    public String getDisplayableValue()
    {
        // lazy instantiation of ui view
        if ((m_uifValues == null || m_uifValues.length == 0) && !m_propertyDescriptor.isArray()
                && isReferenceType(m_propertyDescriptor.getType()) && getReferenceValue() != null)
        {
            m_uifValues = new String[]{getReferenceValue().toString()};
        }

        if ((m_uifValues == null || m_uifValues.length == 0))
        {
            return null;
        }

        // One element is returned as is; several are joined with a bare comma.
        return m_uifValues.length == 1 ? m_uifValues[0] : concatenateDisplayValues(m_uifValues);
    }

    String getUIFValue(final boolean localizable)
    {
        // Localizable callers get the lazily built display value; the other path never resolves
        // components.
        if (localizable)
        {
            return getDisplayableValue();
        }

        if (m_uifValues == null)
        {
            return null;
        }
        else if (m_uifValues.length == 0)
        {
            // An empty display array gives "" here, where the other display getters return null.
            return "";
        }

        return m_uifValues.length == 1 ? m_uifValues[0] : concatenateDisplayValues(m_uifValues);
    }

    /**
     * Method setDisplayableValue.
     *
     * @param newVal
     */
    void setDisplayableValue(final String newVal)
    {
        // m_uifValues must be non-null; an empty array is replaced, otherwise only the first slot
        // changes, so ["a","b"] with "x" becomes ["x","b"].
        if (m_uifValues.length == 0)
        {
            m_uifValues = new String[]{newVal};
        }
        else
        {
            m_uifValues[0] = newVal;
        }
    }

    void setDisplayableValues(final String[] values)
    {
        // The caller's array is stored without copying, so later changes to it show through.
        m_uifValues = values;
    }

    /**
     * Indicates whether the property value is null.
     *
     * @return boolean
     */
    public boolean getNullVerdict()
    {
        // Logical properties rely only on the flag, since false is a real value whose display text
        // is not empty.
        if (isType(PROP_logical))
        {
            return m_isNull;
        }
        else
        {
            // Called for its side effect: it may fill m_uifValues for a scalar reference before
            // the emptiness test below.
            getDisplayableValue();
            // Null when flagged, or when the display is missing, empty or a single empty string; a
            // string property showing [""] is null even with m_isNull false.
            return (!m_isNull ? (m_uifValues == null || m_uifValues.length == 0
                    || m_uifValues.length == 1 && m_uifValues[0].isEmpty()) : m_isNull);
        }
    }

    /**
     * Sets the verdict whether the property is valid or not.
     *
     * @param nullVerdict true -- property is invalid (this state might also be
     *                    dubbed as being "null"). false - property contains
     *                    some valid value.
     *
     * @throws TCException
     */
    private void setNullVerdict(final boolean nullVerdict, final boolean bImmediately) throws TCException
    {
        // Clears value and type UIDs, then persists at once when asked; bImmediately false leaves
        // the change in memory for a later save.
        final Object oldVal = m_obj;

        m_isNull = nullVerdict;
        m_obj = null;
        m_typeUids = null;

        if (bImmediately)
        {
            try
            {
                m_component.setTCProperty(this);
            }
            catch (final TCException e)
            {
                // Restore original value since cannot persist into database
                m_obj = oldVal;

                throw handleException(e);
            }
        }
    }

    /**
     * Sets the verdict whether the property is null or not.
     *
     * @param nullVerdict true -- property is null. false - property contains
     *                    some value.
     */
    public void setNullVerdict(final boolean nullVerdict)
    {
        // Memory only; the display values are left as they were, so display text may still show
        // the old value.
        m_isNull = nullVerdict;
        m_obj = null;
        m_typeUids = null;
    }

    /**
     * Returns the display value of a property.
     *
     * @return java.lang.String
     */
    @Override
    public String toString()
    {
        // Never returns null: a missing display value becomes "".
        String str = getUIFValue();

        if (str == null)
        {
            str = "";
        }

        return str;
    }

    /**
     * Method getComponent.
     *
     * @return TCComponent
     */
    public TCComponent getTCComponent()
    {
        return m_component;
    }

    /**
     * Method getDescriptor.
     *
     * @return TCPropertyDescriptor
     */
    public TCPropertyDescriptor getDescriptor()
    {
        return m_propertyDescriptor;
    }

    /**
     * Method getCharValue.
     *
     * @return char
     */
    @Override
    public char getCharValue()
    {
        assertTypeNotArray(PROP_char);
        // A char value may be held as a Character or as a String; for a String the first character
        // is returned.
        if (m_obj instanceof Character)
        {
            return ((Character) m_obj).charValue();
        }
        else
        {
            return m_obj.toString().charAt(0);
        }
    }

    /**
     * Method setCharValue.
     *
     * @param value
     * @throws TCException
     */
    public void setCharValue(final char value) throws TCException
    {
        // Save old value in case of failure to set property onto object
        final Object oldVal = m_obj;

        // Perform setting of new value in memory
        setCharValueData(value);

        // Persist new value or get failure status informing client property
        // could not be changed in db
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setCharValueData sets the value in memory only.
     *
     * @param value
     */
    public void setCharValueData(final char value)
    {
        // The char is autoboxed, so m_isNull always ends false here and the display becomes the
        // one-character string.
        assertTypeNotArray(PROP_char);
        m_obj = value;
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getCharValueArray.
     *
     * @return char[]
     */
    public char[] getCharValueArray()
    {
        // Returns a clone, so callers cannot change the stored array; a null value stays null.
        return m_obj == null ? null : ((char[]) m_obj).clone();
    }

    /**
     * Method setCharValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setCharValueArray(final char[] array) throws TCException
    {
        // Same save, set, persist and restore steps as setCharValue; on failure only m_obj is
        // rolled back.
        final Object oldVal = m_obj;

        setCharValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    public void setCharValueArrayData(final char[] array)
    {
        assertTypeAndArray(PROP_char);
        // The array Data setters replace m_obj with a clone but leave m_isNull and the display
        // values unchanged.
        m_obj = array == null ? null : (char[]) array.clone();
    }

    /**
     * Gets the calendar value attribute of the TCProperty object
     *
     * @return The calendarValue value
     */
    @Override
    public Calendar getCalendarValue()
    {
        // Calls getDateValue twice, each returning a fresh clone; the Calendar uses the JVM
        // default time zone and locale.
        if (getDateValue() != null)
        {
            final Calendar ct = Calendar.getInstance();
            ct.setTime(getDateValue());
            return ct;
        }
        else
        {
            return null;
        }
    }

    /**
     * Method getDateValue.
     *
     * @return Date
     */
    public Date getDateValue()
    {
        assertTypeNotArray(PROP_date);
        // Returns a clone so callers cannot alter the stored Date.
        return m_obj == null ? null : (Date) ((Date) m_obj).clone();
    }

    /**
     * Method setDateValue.
     *
     * @param value
     * @throws TCException
     */
    public void setDateValue(final Date value) throws TCException
    {
        final Object oldVal = m_obj;

        setDateValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }

    }

    /**
     * Method setDateValueData.
     *
     * @param date
     */
    public void setDateValueData(final Date date)
    {
        assertTypeNotArray(PROP_date);
        // Stores a clone; a null date marks the property null and gives an empty display string.
        m_obj = date == null ? null : date.clone();
        m_isNull = m_obj == null;

        String stringValue = "";
        if (!m_isNull)
        {
            // The display text uses the session's date format, the same one convert applies to
            // server dates.
            stringValue = getTCComponent().getSession().askTCDateFormat().format(date);
        }
        m_uifValues = new String[]{stringValue};

    }

    /**
     * Method getDateValueArray.
     *
     * @return Date[]
     */
    public Date[] getDateValueArray()
    {
        assertTypeAndArray(PROP_date);
        // Returns a clone of the array; the Date elements themselves are shared.
        return m_obj == null ? null : ((Date[]) m_obj).clone();
    }

    /**
     * Method setDateValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setDateValueArray(final Date[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setDateValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setDateValueArrayData.
     *
     * @param array
     */
    public void setDateValueArrayData(final Date[] array)
    {
        assertTypeAndArray(PROP_date);
        // A shallow clone: the array is new but the Date objects are the caller's.
        m_obj = array == null ? null : (Date[]) array.clone();
    }

    /**
     * Method getDoubleValue.
     *
     * @return double
     */
    @Override
    public double getDoubleValue()
    {
        assertTypeNotArray(PROP_double);
        // Requires a non-null Double value; after setNullVerdict the unboxing fails.
        return ((Double) m_obj).doubleValue();
    }

    /**
     * Method setDoubleValue.
     *
     * @param value
     * @throws TCException
     */
    public void setDoubleValue(final double value) throws TCException
    {
        final Object oldVal = m_obj;

        setDoubleValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setDoubleValueData.
     *
     * @param value
     */
    public void setDoubleValueData(final double value)
    {
        assertTypeNotArray(PROP_double);
        // Boxing never gives null, so m_isNull always ends false and the display is
        // Double.toString, e.g. 2.0 shows as "2.0".
        m_obj = Double.valueOf(value);
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getDoubleValueArray.
     *
     * @return double[]
     */
    public double[] getDoubleValueArray()
    {
        assertTypeAndArray(PROP_double);
        // Returns a copy; a null value stays null.
        return m_obj == null ? null : ((double[]) m_obj).clone();
    }

    /**
     * Method setDoubleValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setDoubleValueArray(final double[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setDoubleValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    public void setDoubleValueArrayData(final double[] array)
    {
        assertTypeAndArray(PROP_double);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (double[]) array.clone();
    }

    /**
     * Method getFloatValue.
     *
     * @return float
     * @deprecated
     */
    @Override
    @Deprecated
    public float getFloatValue()
    {
        assertTypeNotArray(PROP_float);
        // The value is stored as a Double.
        return (float) ((Double) m_obj).doubleValue();
    }

    /**
     * Method getFloatValueAsDouble.
     *
     * @return double
     */
    @Override
    public double getFloatValueAsDouble()
    {
        assertTypeNotArray(PROP_float);
        // The value is stored as a Double.
        return ((Double) m_obj).doubleValue();
    }

    /**
     * Method setFloatValue.
     *
     * @param value
     * @throws TCException
     * @deprecated
     */
    @Deprecated
    public void setFloatValue(final float value) throws TCException
    {
        final Object oldVal = m_obj;

        // The float is widened to double first so float properties are always stored as Double.
        setFloatValueData((double) value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Sets a float property from a double value.
     *
     * @param value
     * @throws TCException
     */
    public void setFloatValue(final double value) throws TCException
    {
        final Object oldVal = m_obj;

        setFloatValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setFloatValueData.
     *
     * @param value
     * @deprecated
     */
    @Deprecated
    public void setFloatValueData(final float value)
    {
        assertTypeNotArray(PROP_float);
        // Widening shows float rounding: 0.1f is stored as 0.10000000149011612, and that is the
        // display text.
        m_obj = Double.valueOf(value);
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method setFloatValueData.
     *
     * @param value
     */
    public void setFloatValueData(final double value)
    {
        assertTypeNotArray(PROP_float);
        // Autoboxed to Double, the same storage as the deprecated float overload.
        m_obj = value;
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getFloatValueArray.
     *
     * @return float[]
     * @deprecated
     */
    @Deprecated
    public float[] getFloatValueArray()
    {
        assertTypeAndArray(PROP_float);
        // Null stays null; otherwise each stored double is narrowed to float, which can lose
        // precision.
        if (m_obj == null)
        {
            return null;
        }

        // The value is stored as an array of doubles. Convert them to float.
        final double[] doubleArray = ((double[]) m_obj).clone();
        final float[] floatArray = new float[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++)
        {
            floatArray[i] = (float) doubleArray[i];
        }
        return floatArray;
    }

    /**
     * Method getFloatArrayValueAsDoubles.
     *
     * @return double[]
     */
    @Override
    public double[] getFloatArrayValueAsDoubles()
    {
        assertTypeAndArray(PROP_float);
        // Returns a copy of the stored double array without narrowing.
        return m_obj == null ? null : ((double[]) m_obj).clone();
    }

    /**
     * Method setFloatValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setFloatValueArray(final float[] array) throws TCException
    {
        final Object oldVal = m_obj;

        // Persists through the component and rolls m_obj back if the save throws.
        setFloatValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * The value is stored as an array of doubles. Convert the array to double.
     *
     * @param array
     * @deprecated
     */
    @Deprecated
    public void setFloatValueArrayData(final float[] array)
    {
        assertTypeAndArray(PROP_float);

        if (array != null)
        {
            // Widens each element into a new double array, so the caller's float array is not
            // kept.
            final double[] doubles = new double[array.length];
            for (int i = 0; i < array.length; i++)
            {
                doubles[i] = array[i];
            }
            m_obj = doubles;
        }
        else
        {
            m_obj = null;
        }

    }

    /**
     * The value is stored as a copy of the given array of doubles.
     *
     * @param array
     */
    public void setFloatValueArrayData(final double[] array)
    {
        assertTypeAndArray(PROP_float);

        if (array != null)
        {
            // Copies element by element so the caller's array is never shared with the property.
            final double[] doubles = new double[array.length];
            for (int i = 0; i < array.length; i++)
            {
                doubles[i] = array[i];
            }
            m_obj = doubles;
        }
        else
        {
            m_obj = null;
        }

    }

    /**
     * Method getIntValue.
     *
     * @return int
     */
    @Override
    public int getIntValue()
    {
        assertTypeNotArray(PROP_int);
        // Requires a non-null Integer value.
        return ((Integer) m_obj).intValue();
    }

    /**
     * Method setIntValue.
     *
     * @param value
     * @throws TCException
     */
    public void setIntValue(final int value) throws TCException
    {
        final Object oldVal = m_obj;

        setIntValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }

    }

    /**
     * Method setIntValueData.
     *
     * @param value
     */
    public void setIntValueData(final int value)
    {
        assertTypeNotArray(PROP_int);
        // Boxing never gives null, so m_isNull always ends false.
        m_obj = Integer.valueOf(value);
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getIntValueArray.
     *
     * @return int[]
     */
    public int[] getIntValueArray()
    {
        assertTypeAndArray(PROP_int);
        // Returns a copy of the stored array.
        return m_obj == null ? null : ((int[]) m_obj).clone();
    }

    /**
     * Method setIntValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setIntValueArray(final int[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setIntValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }

    }

    public void setIntValueArrayData(final int[] array)
    {
        assertTypeAndArray(PROP_int);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (int[]) array.clone();
    }

    /**
     * Method getLogicalValue.
     *
     * @return boolean
     */
    @Deprecated
    public boolean getLogicalValue() throws TCException
    {
        assertTypeNotArray(PROP_logical);
        // getNullVerdict reads only m_isNull for logical properties, so a null logical returns
        // false with a debug message.
        if (getNullVerdict())
        {
            logger.debug("TCProperty::getLogicalValue(), value is null, but returning false");
            // don't throw, but still complain about it
            return false;
        }
        return ((Boolean) m_obj).booleanValue();
    }

    public Object getLogicalValue2() throws TCException
    {
        assertTypeNotArray(PROP_logical);
        // Returns null, Boolean.TRUE or Boolean.FALSE so callers can tell an unset logical from
        // false.
        if (getNullVerdict())
        {
            // Boolean is tri-state NULL/true/false
            return null;
        }

        if (m_obj instanceof Boolean)
        {
            return ((Boolean) m_obj);
        }
        else
        {
            // Any non-Boolean value gives a TCException wrapping an IllegalStateException.
            throw handleException(new IllegalStateException());
        }
    }

    /**
     * Method setLogicalValue.
     *
     * @param value
     */
    public void setLogicalValue(final boolean value) throws TCException
    {
        final Object oldVal = m_obj;

        setLogicalValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setLogicalValueData.
     *
     * @param value
     */
    public void setLogicalValueData(final boolean value)
    {
        assertTypeNotArray(PROP_logical);
        // Boxing never gives null, so m_isNull always ends false; the display is "true" or
        // "false".
        m_obj = Boolean.valueOf(value);
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getLogicalValueArray.
     *
     * @return boolean[]
     */
    public boolean[] getLogicalValueArray()
    {
        assertTypeAndArray(PROP_logical);
        // Returns a copy of the stored array.
        return m_obj == null ? null : ((boolean[]) m_obj).clone();
    }

    /**
     * Method setLogicalValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setLogicalValueArray(final boolean[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setLogicalValueArrayData(array);

        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }

    }

    public void setLogicalValueArrayData(final boolean[] array)
    {
        assertTypeAndArray(PROP_logical);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (boolean[]) array.clone();
    }

    /**
     * Method getShortValue.
     *
     * @return short
     */
    @Override
    public short getShortValue()
    {
        assertTypeNotArray(PROP_short);
        // Requires a non-null Short value.
        return ((Short) m_obj).shortValue();
    }

    /**
     * Method setShortValue.
     *
     * @param value
     * @throws TCException
     */
    public void setShortValue(final short value) throws TCException
    {
        final Object oldVal = m_obj;

        setShortValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setShortValueData.
     *
     * @param value
     */
    public void setShortValueData(final short value)
    {
        assertTypeNotArray(PROP_short);
        // Boxing never gives null, so m_isNull always ends false.
        m_obj = Short.valueOf(value);
        m_isNull = m_obj == null;
        m_uifValues = new String[]{m_isNull ? "" : m_obj.toString()};
    }

    /**
     * Method getShortValueArray.
     *
     * @return short[]
     */
    public short[] getShortValueArray()
    {
        assertTypeAndArray(PROP_short);
        // Returns a copy of the stored array.
        return m_obj == null ? null : ((short[]) m_obj).clone();
    }

    /**
     * Method setShortValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setShortValueArray(final short[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setShortValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    public void setShortValueArrayData(final short[] array)
    {
        assertTypeAndArray(PROP_short);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (short[]) array.clone();
    }

    /**
     * Method getStringValue.
     *
     * @return String
     */
    @Override
    public String getStringValue()
    {
        assertTypeNotArray(PROP_string);
        // With no stored value it falls back to the first display value, so m_uifValues must then
        // hold at least one element.
        return m_obj != null ? (String) m_obj : m_uifValues[0];
    }

    public String[] getStringDelimitedValues(final String strDeliter)
    {
        String stringValue = getStringValue();
        if (stringValue == null)
        {
            stringValue = "";
        }
        String[] stringValueArray;
        // A null or empty delimiter, or an empty value, yields one element holding the whole
        // value.
        if (strDeliter == null || strDeliter.isEmpty() || stringValue.isEmpty())
        {
            stringValueArray = new String[]{stringValue};
        }
        else
        {
            // String.split takes a regular expression and drops trailing empty strings: "a,b,"
            // with "," gives ["a","b"], while "|" as a delimiter matches the empty pattern and
            // splits between characters.
            stringValueArray = stringValue.split(strDeliter);
        }
        return stringValueArray;
    }

    /**
     * Method getNoteValue.
     *
     * @return String
     */
    public String getNoteValue()
    {
        assertTypeNotArray(PROP_note);
        // Unlike getStringValue there is no fallback to the display value, so an unset note
        // returns null.
        return (String) m_obj;
    }

    /**
     * Method setStringValue.
     *
     * @param value
     * @throws TCException
     */
    public void setStringValue(final String value) throws TCException
    {
        final Object oldVal = m_obj;

        setStringValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setNoteValue.
     *
     * @param value
     * @throws TCException
     */
    public void setNoteValue(final String value) throws TCException
    {
        final Object oldVal = m_obj;

        setNoteValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setStringValueData.
     *
     * @param value
     */
    public void setStringValueData(final String value)
    {
        assertTypeNotArray(PROP_string);
        m_obj = value;
        m_isNull = m_obj == null;
        // The display value is the string itself, or "" for null.
        m_uifValues = new String[]{m_isNull ? "" : value};
    }

    /**
     * Method setNoteValueData.
     *
     * @param value
     */
    public void setNoteValueData(final String value)
    {
        assertTypeNotArray(PROP_note);
        m_obj = value;
        m_isNull = m_obj == null;
        // Same storage rule as setStringValueData, checked against the note type.
        m_uifValues = new String[]{m_isNull ? "" : value};
    }

    /**
     * Method getStringValueArray.
     *
     * @return String[]
     */
    public String[] getStringValueArray()
    {
        assertTypeAndArray(PROP_string);
        // Returns a copy of the stored array.
        return m_obj == null ? null : ((String[]) m_obj).clone();
    }

    /**
     * Method setStringValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setStringValueArray(final String[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setStringValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            if (e.getSeverity() != IStatus.WARNING)
            {
                m_obj = oldVal;
            }

            // Rethrown for every severity, so callers see warnings even when the new value stays.
            throw handleException(e);
        }

    }

    public void setStringValueArrayData(final String[] array)
    {
        assertTypeAndArray(PROP_string);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (String[]) array.clone();
    }

    /**
     * Method getNoteValueArray.
     *
     * @return String[]
     */
    public String[] getNoteValueArray()
    {
        assertTypeAndArray(PROP_note);
        // Returns a copy of the stored array.
        return m_obj == null ? null : ((String[]) m_obj).clone();
    }

    /**
     * Method setNoteValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setNoteValueArray(final String[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setNoteValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    public void setNoteValueArrayData(final String[] array)
    {
        assertTypeAndArray(PROP_note);
        // Clones the caller's array; display values are not updated.
        m_obj = array == null ? null : (String[]) array.clone();
    }

    /**
     * Method getReferenceValue.
     *
     * @return TCComponent
     */
    public TCComponent getReferenceValue()
    {
        assertNotArray();
        assertReferenceType();

        final String[] uids = new String[1];
        // The scalar value is the referenced UID string; it is wrapped in a one-element array for
        // the batch lookup.
        uids[0] = (String) m_obj;
        // The stored type UIDs are passed along with the UID; a component that is not accessible
        // yields no entry.
        final TCComponent[] values = m_component.getComponentManager().getAccessibleComponents(uids, m_typeUids);

        TCComponent tc = null;

        // Returns null when the lookup returns nothing.
        if (values != null && values.length > 0)
        {
            tc = values[0];
        }

        return tc;
    }

    /**
     * Gets value array of TCProperties with reference types.
     *
     * @param propertyArray property array
     * @return reference values array of the properties
     */
    public static TCComponent[] getReferenceValues(final TCProperty[] propertyArray)
    {
        // Builds one flat UID list: one entry per scalar reference, every entry of an array
        // reference, and null for other types, so results do not line up one per property.
        final ArrayList<String> propertyUids = new ArrayList();

        for (final TCProperty prop : propertyArray)
        {
            switch (prop.getDescriptor().getType())
            {
            case PROP_typed_reference:
            case PROP_untyped_reference:
            case PROP_external_reference:
            case PROP_typed_relation:
            case PROP_untyped_relation:
                if (prop.getPropertyDescriptor().isArray())
                {
                    // Example: a scalar reference "u1", an array reference ["u2","u3"] and an int
                    // property give ["u1","u2","u3",null].
                    propertyUids.addAll(Arrays.asList((String[]) prop.getPropertyData()));
                }
                else
                {
                    propertyUids.add((String) prop.getPropertyData());
                }
                break;

            default:
                propertyUids.add(null);
                break;
            }
        }

        // All UIDs are resolved in one call through the first property's component manager, so the
        // input array must hold at least one property.
        final TCComponent[] values = propertyArray[0].m_component.getComponentManager().getAccessibleComponentsGivenUids(
                propertyUids.toArray(new String[propertyUids.size()]), null);

        return values;
    }

    /**
     * Method setReferenceValue.
     *
     * @param value
     * @throws TCException
     */
    public void setReferenceValue(final TCComponent value) throws TCException
    {
        final Object oldVal = m_obj;

        setReferenceValueData(value);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setReferenceValueData.
     *
     * @param comp
     */
    public void setReferenceValueData(final TCComponent comp)
    {
        assertNotArray();
        assertReferenceType();
        // A null component stores TCComponent.NULLUID rather than null, so m_obj stays non-null
        // while m_isNull is true, and isNull reports false.
        m_obj = comp == null ? TCComponent.NULLUID : comp.getUid();
        m_isNull = comp == null;

        String stringValue = "";
        if (!m_isNull)
        {
            // Display text uses toDisplayString, while the lazy builders in the display getters
            // use toString.
            stringValue = comp.toDisplayString();
        }
        m_uifValues = new String[]{stringValue};
    }

    /**
     * Method getReferenceValueArray.
     *
     * @return TCComponent[]
     */
    public TCComponent[] getReferenceValueArray()
    {
        assertIsArray();
        assertReferenceType();
        // Resolves the stored UID array with the stored type UIDs in one call.
        return m_component.getComponentManager().getAccessibleComponents((String[]) m_obj, m_typeUids);
    }

    /**
     * Method setReferenceValueArray.
     *
     * @param array
     * @throws TCException
     */
    public void setReferenceValueArray(final TCComponent[] array) throws TCException
    {
        final Object oldVal = m_obj;

        setReferenceValueArrayData(array);
        try
        {
            m_component.setTCProperty(this);
        }
        catch (final TCException e)
        {
            // Restore original value since cannot persist into database
            m_obj = oldVal;

            throw handleException(e);
        }
    }

    /**
     * Method setReferenceValueArrayData.
     *
     * @param array
     */
    public void setReferenceValueArrayData(final TCComponent[] array)
    {
        assertIsArray();
        assertReferenceType();

        if (array != null)
        {
            final String[] references = new String[array.length];
            final String[] refTypeUids = new String[array.length];

            // UIDs and type UIDs are filled at the same index so getReferenceValueArray can pair
            // them.
            for (int i = 0; i < array.length; i++)
            {
                references[i] = array[i].getUid();
                refTypeUids[i] = array[i].getTypeComponent().getUid();
            }

            m_obj = references;
            m_typeUids = refTypeUids;
        }
        else
        {
            // A null array stores the NULLUID marker as a single String, not an array, with a
            // matching one-element type UID array; m_isNull and display values are not changed.
            m_obj = TCComponent.NULLUID;
            m_typeUids = new String[]{TCComponent.NULLUID};
        }
    }

    /**
     * Method getPropertyData.
     *
     * @return Object
     */
    public Object getPropertyData()
    {
        // The raw stored object, not a copy: a String UID for scalar references and a String[] for
        // array references.
        return m_obj;
    }

    /**
     * This method will try to set the value of the TCProperty and adjust the
     * internal storage.
     *
     * @param propdata
     * @return Object the converted value that was set, or null
     * @throws Exception
     */
    public Object setPropertyData(final Object propdata, final boolean bUpdateNow) throws Exception
    {
        // Returns the converted value that was applied, or null when nothing was applied or the
        // property was cleared.
        Object retVal = null;

        // Array properties and read-only properties are left untouched and give null.
        if (isModifiable() && !m_propertyDescriptor.isArray())
        {
            switch (m_propertyDescriptor.getType())
            {
            case PROP_char:
                // Non-Character input uses the first character of its trimmed text, so "  xyz"
                // gives 'x'; blank text or null clears the property.
                if (propdata instanceof Character)
                {
                    retVal = (Character) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            retVal = strPropdata.charAt(0);
                        }
                    }
                }

                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setCharValue(((Character) retVal).charValue());

                    }
                    else
                    {
                        setCharValueData(((Character) retVal).charValue());
                    }
                }
                else
                {
                    // With bUpdateNow the clear is persisted at once, otherwise it stays in
                    // memory.
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_date:
                if (propdata instanceof Date)
                {
                    retVal = (Date) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            // Text dates are parsed by TCDateEncoder; a null result clears the
                            // property.
                            retVal = TCDateEncoder.getDate(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setDateValue((Date) retVal);
                    }
                    else
                    {
                        setDateValueData((Date) retVal);
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_double:
                if (propdata instanceof Double)
                {
                    retVal = (Double) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            // Double.valueOf accepts " 3.5 " after trimming; text such as "abc"
                            // throws NumberFormatException out of this method.
                            retVal = Double.valueOf(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setDoubleValue(((Double) retVal).doubleValue());
                    }
                    else
                    {
                        setDoubleValueData(((Double) retVal).doubleValue());
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_float:

                if (propdata instanceof Float)
                {
                    // A Float is widened to Double because the float setters take a double.
                    retVal = Double.valueOf(((Float) propdata).doubleValue());
                }
                else if (propdata instanceof Double)
                {
                    retVal = (Double) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();
                        if (!strPropdata.isEmpty())
                        {
                            retVal = Double.valueOf(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setFloatValue(((Double) retVal).doubleValue());
                    }
                    else
                    {
                        setFloatValueData(((Double) retVal).doubleValue());
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_int:

                if (propdata instanceof Integer)
                {
                    retVal = (Integer) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            // "7" gives 7; "7.0" throws NumberFormatException.
                            retVal = Integer.valueOf(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setIntValue(((Integer) retVal).intValue());
                    }
                    else
                    {
                        setIntValueData(((Integer) retVal).intValue());
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_logical:
                if (propdata instanceof Boolean)
                {
                    retVal = (Boolean) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            // Boolean.valueOf is true only for "true" in any case, so "yes" and
                            // "1" give false, unlike convert, where "1" means true.
                            retVal = Boolean.valueOf(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setLogicalValue(((Boolean) retVal).booleanValue());
                    }
                    else
                    {
                        setLogicalValueData(((Boolean) retVal).booleanValue());
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_short:
                if (propdata instanceof Short)
                {
                    retVal = (Short) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            // Values outside the short range, such as "40000", throw
                            // NumberFormatException.
                            retVal = Short.valueOf(strPropdata);
                        }
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setShortValue(((Short) retVal).shortValue());
                    }
                    else
                    {
                        setShortValueData(((Short) retVal).shortValue());
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;

            case PROP_string:
                if (propdata instanceof String)
                {
                    // For strings and notes null input changes nothing and returns null; unlike
                    // the other types it does not clear the property.
                    retVal = (String) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        retVal = propdata.toString();
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setStringValue((String) retVal);
                    }
                    else
                    {
                        setStringValueData((String) retVal);
                    }
                }
                break;

            case PROP_note:
                if (propdata instanceof String)
                {
                    retVal = (String) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        retVal = propdata.toString();
                    }
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setNoteValue((String) retVal);
                    }
                    else
                    {
                        setNoteValueData((String) retVal);
                    }
                }
                break;

            case PROP_typed_reference:
                if (propdata instanceof TCComponent)
                {
                    retVal = (TCComponent) propdata;
                }
                else if (propdata instanceof String)
                {
                    // A string is resolved to a component through the session; if nothing comes
                    // back the property is cleared.
                    retVal = m_component.getSession().stringToComponent((String) propdata);
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setReferenceValue((TCComponent) retVal);
                    }
                    else
                    {
                        setReferenceValueData((TCComponent) retVal);
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;
            case PROP_untyped_reference:
            case PROP_external_reference:
            case PROP_typed_relation:
            case PROP_untyped_relation:
                if (propdata instanceof TCComponent)
                {
                    retVal = (TCComponent) propdata;
                }
                else if (propdata instanceof String)
                {
                    // Untyped references and both relation kinds follow the same rules as typed
                    // references.
                    retVal = m_component.getSession().stringToComponent((String) propdata);
                }
                if (retVal != null)
                {
                    if (bUpdateNow)
                    {
                        setReferenceValue((TCComponent) retVal);
                    }
                    else
                    {
                        setReferenceValueData((TCComponent) retVal);
                    }
                }
                else
                {
                    setNullVerdict(true, bUpdateNow);
                }
                break;
            default:
                // Untyped and long string properties are ignored and give null.
                break;
            }
        }
        return retVal;
    }

    public Object setPropertyData(final Object propdata) throws Exception
    {
        // The one-argument form always persists immediately.
        return setPropertyData(propdata, true);
    }

    /**
     * This method will update the TCProperty memory cache with supplied
     * property data without committing it to the server. Only int and string
     * properties are handled.
     * <p/>
     *
     * @param propdata the new value
     * @return Object the converted value that was set, or null
     * @deprecated
     */
    @Deprecated
    Object setPropertyDataInCache(final Object propdata)
    {
        Object retVal = null;

        // Memory only, for int and string; every other type returns null unchanged, and null input
        // never clears the value.
        if (isModifiable() && !m_propertyDescriptor.isArray())
        {
            final int type = m_propertyDescriptor.getType();

            if (type == PROP_int)
            {
                if (propdata instanceof Integer)
                {
                    retVal = (Integer) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        final String strPropdata = propdata.toString().trim();

                        if (!strPropdata.isEmpty())
                        {
                            retVal = Integer.valueOf(strPropdata);
                        }
                    }
                }

                if (retVal != null)
                {
                    setIntValueData(((Integer) retVal).intValue());
                }
            }
            else if (type == PROP_string)
            {
                if (propdata instanceof String)
                {
                    retVal = (String) propdata;
                }
                else
                {
                    if (propdata != null)
                    {
                        retVal = propdata.toString();
                    }
                }
                if (retVal != null)
                {
                    setStringValueData((String) retVal);
                }
            }
        }
        return retVal;
    }

    /**
     * Set the array data.
     *
     * @param propdata
     * @return Object
     */
    public Object setPropertyArrayData(final Object[] propdata)
    {
        // Memory only; returns this when a value was stored and null for scalar properties, null
        // input or unsupported types such as untyped and long string.
        if (isNotArray() || propdata == null)
        {
            return null;
        }

        boolean bHasBeenSet = false;

        switch (m_propertyDescriptor.getType())
        {
        case PROP_char:
            final char[] chars = new char[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                if (propdata[i] instanceof Character)
                {
                    chars[i] = ((Character) propdata[i]).charValue();
                }
                else
                {
                    // Null or blank elements become the zero character; other objects use the
                    // first character of their trimmed text.
                    char charValue = 0;
                    final String strPropdata = propdata[i] == null ? "" : propdata[i].toString().trim();

                    if (!strPropdata.isEmpty())
                    {
                        charValue = strPropdata.charAt(0);
                    }

                    chars[i] = charValue;
                }
            }
            setCharValueArrayData(chars);
            bHasBeenSet = true;
            break;

        case PROP_date:
            final Date[] dates = new Date[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Only Date elements are kept; strings are not parsed and every other element
                // becomes null.
                if (propdata[i] instanceof Date)
                {
                    dates[i] = (Date) propdata[i];
                }
            }
            setDateValueArrayData(dates);
            bHasBeenSet = true;
            break;

        case PROP_double:
            final double[] doubles = new double[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Only Double elements are kept; others stay 0.0, so an Integer 5 becomes 0.0.
                if (propdata[i] instanceof Double)
                {
                    doubles[i] = ((Double) propdata[i]).doubleValue();
                }
            }
            setDoubleValueArrayData(doubles);
            bHasBeenSet = true;
            break;

        case PROP_float:
            final double[] floats = new double[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Float and Double elements are both accepted and widened; others stay 0.0.
                if (propdata[i] instanceof Float)
                {
                    floats[i] = ((Float) propdata[i]).doubleValue();
                }
                if (propdata[i] instanceof Double)
                {
                    floats[i] = ((Double) propdata[i]).doubleValue();
                }
            }
            setFloatValueArrayData(floats);
            bHasBeenSet = true;
            break;

        case PROP_int:
            final int[] ints = new int[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Only Integer elements are kept; a Long or a String stays 0.
                if (propdata[i] instanceof Integer)
                {
                    ints[i] = ((Integer) propdata[i]).intValue();
                }
            }
            setIntValueArrayData(ints);
            bHasBeenSet = true;
            break;

        case PROP_logical:
            final boolean[] bools = new boolean[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Only Boolean elements are kept; the string "true" stays false.
                if (propdata[i] instanceof Boolean)
                {
                    bools[i] = ((Boolean) propdata[i]).booleanValue();
                }
            }
            setLogicalValueArrayData(bools);
            bHasBeenSet = true;
            break;

        case PROP_short:
            final short[] shorts = new short[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                if (propdata[i] instanceof Short)
                {
                    shorts[i] = ((Short) propdata[i]).shortValue();
                }
            }
            setShortValueArrayData(shorts);
            bHasBeenSet = true;
            break;

        case PROP_string:
            final String[] strings = new String[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                // Null elements become empty strings; anything else uses its toString.
                strings[i] = (propdata[i] == null ? "" : propdata[i].toString());
            }
            setStringValueArrayData(strings);
            bHasBeenSet = true;
            break;

        case PROP_note:
            final String[] notes = new String[propdata.length];
            for (int i = 0; i < propdata.length; i++)
            {
                notes[i] = (propdata[i] == null ? "" : propdata[i].toString());
            }
            setNoteValueArrayData(notes);
            bHasBeenSet = true;
            break;

        case PROP_typed_reference:
        case PROP_untyped_reference:
        case PROP_external_reference:
        case PROP_typed_relation:
        case PROP_untyped_relation:
            // Unresolvable strings and objects of other classes are dropped, so the stored array
            // may be shorter than the input.
            final List<TCComponent> comps = new ArrayList<TCComponent>(propdata.length);
            for (int i = 0; i < propdata.length; i++)
            {
                if (propdata[i] instanceof TCComponent)
                {
                    comps.add((TCComponent) propdata[i]);
                }
                else if (propdata[i] instanceof String)
                {
                    try
                    {
                        final TCComponent propComp = m_component.getSession().stringToComponent((String) propdata[i]);
                        if (propComp != null)
                        {
                            comps.add(propComp);
                        }
                    }
                    catch (final TCException e)
                    {
                        // A failed string lookup is logged and that element is skipped.
                        Logger.getLogger(TCProperty.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }

            setReferenceValueArrayData(comps.toArray(new TCComponent[comps.size()]));
            bHasBeenSet = true;
            break;
        }

        if (bHasBeenSet)
        {
            return this;
        }
        else
        {
            return null;
        }
    }

    /**
     * Method isNotArray.
     *
     * @return boolean
     */
    public boolean isNotArray()
    {
        return !m_propertyDescriptor.isArray();
    }

    /**
     * Checks whether the given property type is a reference or relation type.
     *
     * @return true if property is of type untyped relation, typed relation,
     *         typed reference, untyped reference or external reference
     */
    public static boolean isReferenceType(final int theType)
    {
        // The five reference and relation codes: typed and untyped reference, external reference,
        // typed and untyped relation.
        final int[] refTypes = {
                PROP_untyped_relation, PROP_typed_relation, PROP_typed_reference, PROP_untyped_reference,
                PROP_external_reference,
        };

        boolean referenceType = false;

        // The loop stops at the first match.
        for (int i = 0; !referenceType && i < refTypes.length; i++)
        {
            referenceType |= refTypes[i] == theType;
        }

        return referenceType;
    }

    /**
     * Inquiry method - is this property a reference type.
     *
     * @return true if property is of type reference
     */
    public boolean isReferenceType()
    {
        return TCProperty.isReferenceType(m_propertyDescriptor.getType());
    }

    private void assertNotArray()
    {
        if (m_propertyDescriptor.isArray())
        {
            // Assert.isTrue(false, message) throws an AssertionFailedException with a message from
            // the session registry.
            Assert.isTrue(false, getRegistry().getString("propertyIsArray"));
        }
    }

    private void assertIsArray()
    {
        if (!m_propertyDescriptor.isArray())
        {
            Assert.isTrue(false, getRegistry().getString("propertyIsNotArray"));
        }
    }

    private void assertTypeNotArray(final int type)
    {
        // Arrayness is checked before the value class so a wrong call reports the array mismatch
        // first.
        assertNotArray();
        assertType(type);
    }

    private void assertTypeAndArray(final int type)
    {
        assertIsArray();
        assertType(type);
    }

    private void assertType(final int type)
    {
        // First requires the descriptor to be of the asked type, then checks the Java class of any
        // stored value.
        if (!m_propertyDescriptor.isType(type))
        {
            Assert.isTrue(false, getRegistry().getString("invalidPropertyType"));
        }

        // A null value passes, so unset properties of any type pass this check.
        if (m_obj != null)
        {
            switch (type)
            {
            case PROP_char:
                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof char[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a char array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    // A char property value may also be held as a String
                    if (!(m_obj instanceof Character || m_obj instanceof String))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a char: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_date:

                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof Date[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a date marshalled by a date array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof Date))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a date marshalled by a date: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_double:

                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof double[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a double array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof Double))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a double: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_float:

                if (m_propertyDescriptor.isArray())
                {
                    // Float arrays are held as arrays of doubles.
                    if (!(m_obj instanceof double[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a float array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    // Both classes are accepted because a Float may be passed to the constructor
                    // while the other paths store a Double.
                    if (!(m_obj instanceof Double || m_obj instanceof Float))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a float: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_int:
                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof int[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a int array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof Integer))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a Integer: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_logical:
                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof boolean[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a boolean array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof Boolean))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a boolean: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            case PROP_short:
                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof short[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a short array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof Short))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a short: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            // Reference and relation kinds are held as UID strings, which is why they share the
            // String checks.
            case PROP_string:
            case PROP_typed_reference:
            case PROP_untyped_reference:
            case PROP_external_reference:
            case PROP_note:
            case PROP_typed_relation:
            case PROP_untyped_relation:
                if (m_propertyDescriptor.isArray())
                {
                    if (!(m_obj instanceof String[]))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a string array: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                else
                {
                    if (!(m_obj instanceof String))
                    {
                        Assert.isTrue(false, "Server Error!!!! not a string: "
                                + getRegistry().getString("invalidPropertyType"));
                    }
                }
                break;

            default:
                // Untyped, long string and unknown codes always fail here once a value is stored.
                Assert.isTrue(false, "Server Error!!!! not a defined property type: "
                        + getRegistry().getString("invalidPropertyType"));
                break;
            }
        }
    }

    private void assertReferenceType()
    {
        // Shared guard for the reference getters and setters; non-reference types fail with
        // invalidPropertyType.
        if (!isReferenceType())
        {
            Assert.isTrue(false, getRegistry().getString("invalidPropertyType"));
        }
    }

    /**
     * Creates a copy of the current TCProperty.
     *
     * @return copy of self
     */
    public TCProperty copy()
    {
        // Display values and type UIDs are cloned; empty and null arrays are kept as they are.
        final String[] uifValues = m_uifValues == null || m_uifValues.length == 0 ? m_uifValues
                : m_uifValues.clone();
        // The private constructor resets modifiability from the descriptor, so the instance flag
        // is copied back below; the instance-based flag is not copied and is false in the copy.
        TCProperty copy = new TCProperty(m_component, m_propertyDescriptor, uifValues);
        // The value object is shared, not cloned; the Data setters assign a new object rather than
        // changing it in place, so later sets on either copy do not reach the other.
        copy.m_obj = m_obj;
        copy.m_typeUids = m_typeUids == null || m_typeUids.length == 0 ? m_typeUids : m_typeUids.clone();
        copy.m_isModifiable = m_isModifiable;
        copy.m_isNull = m_isNull;
        return copy;
    }

    /**
     * Gets localized name of the property as displayed in form/dialogs.
     *
     * @return String name
     */
    public String getName()
    {
        // The localized display name, so compareTo, equals and hashCode all depend on display
        // names.
        return getPropertyDisplayName();
    }

    /**
     * Compares the own name with the name of the supplied property.
     *
     * @return the name comparison result, or 1 if not comparable
     */
    @Override
    public int compareTo(final Object obj)
    {
        final String str = getName();

        // A null own name or a non-TCProperty argument gives 1.
        if (str != null && obj instanceof TCProperty)
        {
            return str.compareTo(((TCProperty) obj).getName());
        }

        return 1;
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean flag = this == obj;
        if (flag)
        {
            return flag;
        }

        if (obj instanceof TCProperty)
        {
            // Any two properties with the same display name are equal, even on different
            // components or with different values.
            flag = ((TCProperty) obj).getName().equals(getName());
        }
        return flag;
    }

    public boolean equals2(final TCProperty property)
    {
        // Same component and same descriptor; values are not compared.
        if (property != null && m_component.equals(property.m_component)
                && m_propertyDescriptor.equals(property.m_propertyDescriptor))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean equalsValue(final Object val)
    {
        // Check for other property instance and use its value for comparison
        // instead of its reference.
        final Object targetVal = val instanceof TCProperty ? ((TCProperty) val).getPropertyValue() : val;
        Object myVal = null;
        // A null verdict leaves myVal null, so a null property equals only null, or "" for strings
        // and notes.
        final boolean isValNull = getNullVerdict();
        if (!isValNull)
        {
            myVal = getPropertyValue();
        }
        if (targetVal != null && myVal != null)
        {
            if (this.isNotArray())
            {
                // Scalars use equals, so a double property holding 1.0 does not equal an Integer
                // 1.
                return targetVal.equals(myVal);
            }
            else
            {
                // Arrays are compared element by element through Utilities.
                return Utilities.isEqual(Utilities.getArray(targetVal), Utilities.getArray(myVal));
            }
        }
        // If null and empty String comparison is done, then return
        // true. Empty string is treated equal to null.
        else if ((getPropertyType() == TCProperty.PROP_string) || (getPropertyType() == TCProperty.PROP_note))
        {
            // For strings and notes null and "" are treated as equal in either direction.
            if (targetVal == null && myVal != null && myVal.equals(""))
            {
                return true;
            }
            else if (myVal == null && targetVal != null && targetVal.equals(""))
            {
                return true;
            }
        }
        if (targetVal == null && isValNull)
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        final String name = getName();
        // Hashes the display name, matching equals.
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Gets the order in which the LOV is attached to this property.
     *
     * @return LOV attached order.
     */
    public int getLOVAttachedOrder()
    {
        return m_propertyDescriptor.getLOVAttachedOrder();
    }

    /**
     * Gets the property number of parent of the LOV attached to this property.
     *
     * @return parent property number
     */
    public int getLOVAttachedParentNumber()
    {
        return m_propertyDescriptor.getLOVAttachedParentNumber();
    }

    /**
     * Is this property an attachment of LOV description?
     *
     * @return if attachment is a description
     */
    public boolean isDescriptionAttachment()
    {
        return m_propertyDescriptor.isDescriptionAttachment();
    }

    /**
     * Is this property an attachment of LOV interdependent?
     *
     * @return if attachment is an interdependent
     */
    public boolean isInterdepenentAttachment()
    {
        return m_propertyDescriptor.isInterdepenentAttachment();
    }

    /**
     * If this property is an interdependent LOV attachment then this returns the
     * properties that has to be supplied, that this property depends on, to
     * populate its LOV.
     *
     * @return <code>TCProperty</code> array of properties that this property
     *         depends on.
     * @throws TCException
     */
    public TCProperty[] getInterdependentProperties() throws TCException
    {
        TCProperty[] deps = null;
        final TCComponentListOfValues lov = getLOV();
        if (lov != null)
        {
            // Null when no LOV is attached; otherwise the LOV works out which properties this one
            // depends on.
            deps = lov.getInterdependentProperties(this);
        }
        return deps;
    }

    /**
     * Method handleException.
     *
     * @param s
     * @return TCException
     */
    protected TCException handleException(final String s)
    {
        // Wraps the message in a TCException and passes it through TCComponent.handleException.
        return TCComponent.handleException(new TCException(s));
    }

    /**
     * Method handleException.
     *
     * @param exception
     * @return TCException
     */
    protected TCException handleException(final Exception exception)
    {
        // Returns rather than throws, so callers write throw handleException(e); a TCException is
        // returned as is and anything else is wrapped.
        if (logger.isDebugEnabled())
        {
            logger.debug(exception.getLocalizedMessage(), exception);
        }

        if (exception instanceof TCException)
        {
            return (TCException) exception;
        }
        else
        {
            return new TCException(exception);
        }
    }

    /**
     * Is null property
     *
     * @return isNull
     */
    public boolean isPropValueNull()
    {
        // Looks only at m_obj, unlike getNullVerdict; a reference cleared through
        // setReferenceValueData holds NULLUID and gives false here.
        if (m_obj == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Set property value null
     */
    public void setPropValueNull(final boolean isNull)
    {
        // The flag is taken from the argument even when false, while the value is cleared either
        // way.
        m_isNull = isNull;

        final int type = m_propertyDescriptor.getType();

        if (!m_propertyDescriptor.isArray())
        {
            // Scalars drop both value and type UIDs.
            m_obj = null;
            m_typeUids = null;
        }
        else
        {
            // array properties get an empty array of their type
            switch (type)
            {
            case TCProperty.PROP_date:

                m_obj = new Date[0];
                break;

            case TCProperty.PROP_double:

                m_obj = new double[0];
                break;

            case TCProperty.PROP_float:

                // Float arrays are held as double arrays, so an empty double array is used here
                // too.
                m_obj = new double[0];
                break;

            case TCProperty.PROP_int:

                m_obj = new int[0];
                break;

            case TCProperty.PROP_logical:

                m_obj = new boolean[0];
                break;

            case TCProperty.PROP_short:

                m_obj = new short[0];
                break;

            case TCProperty.PROP_char:

                m_obj = new char[0];
                break;

            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_untyped_relation:
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_external_reference:
            case TCProperty.PROP_note:
            case TCProperty.PROP_string:

                // String-backed kinds, references included, get an empty String array; type UIDs
                // are left as they were.
                m_obj = new String[0];
                break;

            default:

                // Untyped and long string arrays are set to null.
                m_obj = null;
                break;
            }

        }

    }

    private Registry getRegistry()
    {
        // Messages for the assertion helpers come from the owning component's session.
        return m_component.getSession().getRegistry();
    }

    static propertyData_u toPropertyData(final TCProperty property) throws TCException
    {
        final TCPropertyDescriptor desc = property.m_propertyDescriptor;

        final propertyData_u pdu = new propertyData_u();
        // Initializes the union before one typed field is set below.
        pdu.__default();

        switch (desc.getType())
        {
        case TCProperty.PROP_char:
            if (desc.isArray())
            {
                // Each branch reads through the typed getter, so the same type and arrayness
                // assertions apply.
                final char[] charValues = property.getCharValueArray();
                pdu.char_value_array(charValues);
            }
            else
            {
                pdu.char_value(property.getCharValue());
            }
            break;

        case TCProperty.PROP_date:
            if (desc.isArray())
            {
                final Date[] dateValues = property.getDateValueArray();
                final int valueCnt = dateValues.length;
                final String[] stringValues = new String[valueCnt];
                for (int i = 0; i < valueCnt; i++)
                {
                    // Dates are encoded to strings by TCDateEncoder, element by element.
                    stringValues[i] = TCDateEncoder.getDateString(dateValues[i]);
                }
                pdu.date_value_array(stringValues);
            }
            else
            {
                pdu.date_value(TCDateEncoder.getDateString(property.getDateValue()));
            }
            break;

        case TCProperty.PROP_double:
            if (desc.isArray())
            {
                pdu.double_value_array(property.getDoubleValueArray());
            }
            else
            {
                pdu.double_value(property.getDoubleValue());
            }
            break;

        case TCProperty.PROP_float:
            if (desc.isArray())
            {
                // Float values go into the double fields, since they are stored as doubles.
                pdu.double_value_array(property.getFloatArrayValueAsDoubles());
            }
            else
            {
                pdu.double_value(property.getFloatValueAsDouble());
            }
            break;

        case TCProperty.PROP_int:
            if (desc.isArray())
            {
                // Int values go into the long fields.
                pdu.long_value_array(property.getIntValueArray());
            }
            else
            {
                pdu.long_value(property.getIntValue());
            }
            break;

        case TCProperty.PROP_logical:
            if (desc.isArray())
            {
                pdu.boolean_value_array(property.getLogicalValueArray());
            }
            else
            {
                // A null logical is sent as false, because getLogicalValue returns false for it.
                pdu.boolean_value(property.getLogicalValue());
            }
            break;

        case TCProperty.PROP_short:
            if (desc.isArray())
            {
                final short[] shortValues = property.getShortValueArray();
                final int valueCnt = shortValues.length;
                // Short arrays are widened to int arrays for short_value_array.
                final int[] longValues = new int[valueCnt];
                for (int i = 0; i < valueCnt; i++)
                {
                    longValues[i] = shortValues[i];
                }
                pdu.short_value_array(longValues);
            }
            else
            {
                pdu.short_value(property.getShortValue());
            }
            break;

        case TCProperty.PROP_string:
        case TCProperty.PROP_long_string:
            // Long strings share the string branch.
            if (desc.isArray())
            {
                pdu.string_value_array(property.getStringValueArray());
            }
            else
            {
                pdu.string_value(property.getStringValue());
            }
            break;
        case TCProperty.PROP_typed_reference:
            if (desc.isArray())
            {
                // Array references send the stored UID strings without resolving them.
                pdu.typedRef_value_array((String[]) property.getPropertyData());
            }
            else
            {
                // Scalar references are resolved first and send the component's UID, or null when
                // it is not accessible.
                final TCComponent cmp = property.getReferenceValue();
                pdu.typedRef_value(cmp != null ? cmp.getUid() : null);
            }
            break;

        case TCProperty.PROP_untyped_reference:
            if (desc.isArray())
            {
                pdu.untypedRef_value_array((String[]) property.getPropertyData());
            }
            else
            {
                final TCComponent cmp = property.getReferenceValue();
                pdu.untypedRef_value(cmp != null ? cmp.getUid() : null);
            }
            break;

        case TCProperty.PROP_external_reference:
            if (desc.isArray())
            {
                pdu.externalRef_value_array((String[]) property.getPropertyData());
            }
            else
            {
                final TCComponent cmp = property.getReferenceValue();
                pdu.externalRef_value(cmp != null ? cmp.getUid() : null);
            }
            break;

        case TCProperty.PROP_note:
            if (desc.isArray())
            {
                pdu.note_value_array(property.getNoteValueArray());
            }
            else
            {
                pdu.note_value(property.getNoteValue());
            }
            break;

        case TCProperty.PROP_typed_relation:
            if (desc.isArray())
            {
                pdu.typedRef_value_array((String[]) property.getPropertyData());
            }
            else
            {
                final TCComponent cmp = property.getReferenceValue();
                pdu.typedRef_value(cmp != null ? cmp.getUid() : null);
            }
            break;

        case TCProperty.PROP_untyped_relation:
            if (desc.isArray())
            {
                pdu.untypedRef_value_array((String[]) property.getPropertyData());
            }
            else
            {
                final TCComponent cmp = property.getReferenceValue();
                pdu.untypedRef_value(cmp != null ? cmp.getUid() : null);
            }
            break;
        }

        return pdu;
    }

    static Object fromPropertyData(final TCPropertyDescriptor pdesc, final propertyData_u pdu)
    {
        // Returns the raw union value for the descriptor type; untyped gives null.
        Object obj = null;
        switch (pdesc.getType())
        {
        case TCProperty.PROP_untyped:
            break;

        case TCProperty.PROP_char:
            if (!pdesc.isArray())
            {
                obj = pdu.char_value();
            }
            else
            {
                obj = pdu.char_value_array();
            }
            break;

        case TCProperty.PROP_date:
            if (!pdesc.isArray())
            {
                obj = pdu.date_value();
            }
            else
            {
                obj = pdu.date_value_array();
            }
            break;

        case TCProperty.PROP_double:
            if (!pdesc.isArray())
            {
                obj = pdu.double_value();
            }
            else
            {
                obj = pdu.double_value_array();
            }
            break;

        case TCProperty.PROP_float:
            if (!pdesc.isArray())
            {
                // The float field is widened to Double, matching the in-memory storage of float
                // properties.
                obj = Double.valueOf(pdu.float_value());
            }
            else
            {
                final float newTempFloatArray[] = pdu.float_value_array();
                final double doubleValues[] = new double[newTempFloatArray.length];
                for (int x = 0; x < newTempFloatArray.length; x++)
                {
                    // Each float element is widened into a double array for the same reason.
                    doubleValues[x] = newTempFloatArray[x];
                }
                obj = doubleValues;
            }
            break;

        case TCProperty.PROP_int:
            if (!pdesc.isArray())
            {
                obj = pdu.long_value();
            }
            else
            {
                obj = pdu.long_value_array();
            }
            break;

        case TCProperty.PROP_logical:
            if (!pdesc.isArray())
            {
                // Boxed to Boolean so the logical getters can cast it.
                obj = Boolean.valueOf(pdu.boolean_value());
            }
            else
            {
                obj = pdu.boolean_value_array();
            }
            break;

        case TCProperty.PROP_short:
            if (!pdesc.isArray())
            {
                obj = pdu.short_value();
            }
            else
            {
                obj = pdu.short_value_array();
            }
            break;

        case TCProperty.PROP_string:
            if (!pdesc.isArray())
            {
                obj = pdu.string_value();
            }
            else
            {
                obj = pdu.string_value_array();
            }
            break;

        case TCProperty.PROP_typed_reference:
            if (!pdesc.isArray())
            {
                obj = pdu.typedRef_value();
            }
            else
            {
                obj = pdu.typedRef_value_array();
            }
            break;

        case TCProperty.PROP_untyped_reference:
            if (!pdesc.isArray())
            {
                obj = pdu.untypedRef_value();
            }
            else
            {
                obj = pdu.untypedRef_value_array();
            }
            break;

        case TCProperty.PROP_external_reference:
            if (!pdesc.isArray())
            {
                obj = pdu.externalRef_value();
            }
            else
            {
                obj = pdu.externalRef_value_array();
            }
            break;

        case TCProperty.PROP_note:
            if (!pdesc.isArray())
            {
                obj = pdu.note_value();
            }
            else
            {
                obj = pdu.note_value_array();
            }
            break;

        case TCProperty.PROP_typed_relation:
            if (!pdesc.isArray())
            {
                obj = pdu.typedRelation_value();
            }
            else
            {
                obj = pdu.typedRelation_value_array();
            }
            break;

        case TCProperty.PROP_untyped_relation:
            if (!pdesc.isArray())
            {
                obj = pdu.untypedRelation_value();
            }
            else
            {
                obj = pdu.untypedRelation_value_array();
            }
            break;

        default:
            // Long string and unknown codes fail the assertion.
            Assert.isTrue(false);
            break;
        }

        return obj;
    }

    @Override
    public boolean[] getBoolArrayValue()
    {
        return getLogicalValueArray();
    }

    @Override
    public boolean getBoolValue()
    {
        // Null reads as false; any non-Boolean value fails the cast.
        return (m_obj != null && ((Boolean) m_obj).booleanValue()) ? true : false;
    }

    @Override
    public char[] getCharArrayValue()
    {
        return getCharValueArray();
    }

    @Override
    public Calendar[] getCalendarArrayValue()
    {
        final Date[] dateValues = getDateValueArray();
        // Null Date entries stay null; the rest become Calendars in the default time zone.
        final Calendar[] calendarValues = new Calendar[dateValues.length];

        for (int i = 0; i < calendarValues.length; i++)
        {
            calendarValues[i] = null;
            if (dateValues[i] != null)
            {
                calendarValues[i] = Calendar.getInstance();
                calendarValues[i].setTime(dateValues[i]);
            }
        }
        return calendarValues;
    }

    @Override
    public String getDisplayValue()
    {
        return getDisplayableValue();
    }

    @Override
    public double[] getDoubleArrayValue()
    {
        return getDoubleValueArray();
    }

    @Override
    public float[] getFloatArrayValue()
    {
        return getFloatValueArray();
    }

    @Override
    public int[] getIntArrayValue()
    {
        return getIntValueArray();
    }

    @Override
    public ModelObject[] getModelObjectArrayValue()
    {
        return getReferenceValueArray();
    }

    @Override
    public List<ModelObject> getModelObjectListValue()
    {
        // Always returns null; the component array is available from getModelObjectArrayValue.
        return null;
    }

    @Override
    public ModelObject getModelObjectValue()
    {
        return getReferenceValue();
    }

    @Override
    public PropertyDescription getPropertyDescription()
    {
        return m_propertyDescriptor;
    }

    @Override
    public short[] getShortArrayValue()
    {
        return getShortValueArray();
    }

    @Override
    public String[] getStringArrayValue()
    {
        return getStringValueArray();
    }

    @Override
    public boolean isNull()
    {
        // Same test as isPropValueNull: only m_obj is checked.
        if (m_obj == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public List<String> getDisplayableValues()
    {
        // Arrays.asList is a fixed-size view backed by m_uifValues, so set() through it writes
        // into the property; null gives a new empty list.
        return m_uifValues == null ? new ArrayList<String>(0) : Arrays.asList(m_uifValues);
    }

    public void setValueFromString(final String value)
    {
        try
        {
            // TCException and ParseException are logged; a NumberFormatException from the number
            // branches is not caught here.
            setValueFromStringWithException(value);
        }
        catch (final TCException e)
        {
            // Invalid input, ignore
            logger.error(e.getLocalizedMessage(), e);
        }
        catch (final ParseException e)
        {
            // Invalid input, ignore
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    public void setValueFromStringWithException(String value) throws TCException, ParseException
    {
        // Every branch persists immediately through the non-Data setters; null input is ignored.
        if (value != null)
        {
            switch (getPropertyType())
            {
            case PROP_char:
                // Empty text is ignored for char, date and the numeric types.
                if (!value.isEmpty())
                {
                    setCharValue(value.charAt(0));
                }
                break;

            case PROP_date:
                if (!value.isEmpty())
                {
                    final TCDateFormat tcdf = getTCComponent().getSession().askTCDateFormat();
                    // Parsed with the session's default date format; text that does not match
                    // throws ParseException.
                    final Date d = tcdf.askDefaultDateFormat().parse(value);

                    if (d != null)
                    {
                        setDateValue(d);
                    }
                }
                break;
            case PROP_double:
                if (!value.isEmpty())
                {
                    final Double d = Double.valueOf(value);

                    if (d != null)
                    {
                        setDoubleValue(d);
                    }
                }
                break;
            case PROP_float:
                if (!value.isEmpty())
                {
                    final Double d = Double.valueOf(value);

                    if (d != null)
                    {
                        setFloatValue(d.doubleValue());
                    }
                }
                break;
            case PROP_int:
                if (!value.isEmpty())
                {
                    final Integer integer = Integer.valueOf(value);

                    if (integer != null)
                    {
                        setIntValue(integer);
                    }
                }
                break;
            case PROP_logical:

                // The strings that count as yes come from the form registry and are compared
                // ignoring case.
                final String strvs[] = Registry.getRegistry("com.teamcenter.rac.form.form").getStringArray(
                        "booleanCharacter.YES");
                boolean isBool = false;
                if (strvs != null && strvs.length > 0)
                {
                    for (int i = 0; i < strvs.length; i++)
                    {
                        if (value.equalsIgnoreCase(strvs[i]))
                        {
                            // the value matches one of the "yes" strings
                            isBool = true;
                            break;
                        }
                    }
                }
                // Anything not matching, empty text included, sets false.
                setLogicalValue(isBool);
                break;
            case PROP_short:
                if (!value.isEmpty())
                {
                    final Short s = Short.valueOf(value);

                    if (s != null)
                    {
                        setShortValue(s);
                    }
                }
                break;

            case PROP_string:

                // Strings and notes accept empty text as the new value.
                setStringValue(value);

                break;

            case PROP_note:

                setNoteValue(value);

                break;

            default:
                // References, untyped and long string properties are ignored.
                break;
            }
        }
    }

    public boolean isAttachedWithObjectBasedLOVs()
    {
        // The create context is never attached with object based LOVs.
        if ("Create_Context".equals(m_component.getClientObject()))
        {
            return false;
        }
        return m_propertyDescriptor.isAttachedWithObjectBasedLOVs();
    }

    public boolean isLocalizable()
    {
        return getPropertyDescriptor().isLocalizable();
    }

    @Override
    public Object getAdapter(final Class adapter)
    {
        // Returns the descriptor when it is an instance of the requested class, otherwise null.
        if (adapter.isInstance(getPropertyDescriptor()))
        {
            return getPropertyDescriptor();
        }
        return null;
    }

    /**
     * Gets the internal string of the referenced component(s).
     *
     * @return string list of reference internal values
     */
    public String getReferenceValueInString()
    {
        String intValue = "";

        // Non-reference types give "".
        if (TCProperty.isReferenceType(this.getPropertyType()))
        {
            if (isNotArray())
            {
                final TCComponent comp = getReferenceValue();
                if (comp != null)
                {
                    // A scalar reference that cannot be resolved gives "".
                    intValue = comp.toInternalString();
                }
            }
            else
            {
                final TCComponent[] refs = getReferenceValueArray();
                if (refs != null && refs.length != 0)
                {
                    final String[] strv = new String[refs.length];
                    for (int x = 0; x < refs.length; x++)
                    {
                        strv[x] = refs[x].toInternalString();
                    }
                    // Several references are joined by Utilities.getToString; an empty or
                    // unresolved array gives "".
                    return Utilities.getToString(strv, false);
                }
            }
        }
        return intValue;
    }

}
