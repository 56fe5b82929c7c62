/*
 * Static helpers with no state. readValue turns a single-valued property into its plain value, or
 * null when unset. sameValue compares two such values loosely. writeValue converts a picked value
 * to the property's type and sets it, or clears the property.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Date;

/**
 * What the property components that pick a value share: reading the value of a single-valued
 * property and writing a picked value into it, by the type of the property.
 */
final class PropertyValueSupport
{
    /**
     * Only static helpers, so no instances.
     */
    private PropertyValueSupport()
    {
    }

    /**
     * The value of the property (String, Integer, Double, Date, Boolean, Character or
     * TCComponent); null for a null value.
     */
    static Object readValue(TCProperty property)
    {
        // A missing property and an unset one both read as null.
        if (property == null || property.getNullVerdict())
        {
            return null;
        }
        return property.getPropertyData();
    }

    static boolean sameValue(Object first, Object second)
    {
        // Null matches null or an empty text. So sameValue(null, "") is true, but sameValue(null,
        // 0) is false.
        if (first == null || second == null)
        {
            return first == second || (first instanceof String && ((String) first).isEmpty())
                    || (second instanceof String && ((String) second).isEmpty());
        }
        if (first instanceof Number && second instanceof Number)
        {
            // Numbers compare as doubles, so Integer 3 equals Double 3.0, and Short 2 equals
            // Integer 2.
            return ((Number) first).doubleValue() == ((Number) second).doubleValue();
        }
        // Otherwise the texts decide, so Boolean.TRUE and "true" count as the same.
        return first.equals(second) || first.toString().equals(second.toString());
    }

    /**
     * Writes the value into the property, converted to its type; null (or an empty text) clears
     * it.
     */
    static void writeValue(TCProperty property, Object value) throws Exception
    {
        // Empty text clears every non-string property instead of being parsed; a string property
        // gets the empty text written.
        if (value == null || (value instanceof String && ((String) value).isEmpty() && property.getPropertyType() != TCProperty.PROP_string))
        {
            property.setNullVerdict(true);
            return;
        }
        switch (property.getPropertyType())
        {
            case TCProperty.PROP_char:
                // The empty-text check above ensures the text has at least one character here.
                property.setCharValueData(value instanceof Character ? ((Character) value).charValue() : value.toString().charAt(0));
                break;
            case TCProperty.PROP_date:
                if (value instanceof Date)
                {
                    property.setDateValueData((Date) value);
                }
                else
                {
                    // Text is converted by the property's own string parsing, which can throw.
                    property.setValueFromStringWithException(value.toString());
                }
                break;
            case TCProperty.PROP_double:
                // Bad text makes Double.parseDouble throw NumberFormatException; float properties
                // take the double value as well.
                property.setDoubleValueData(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
                break;
            case TCProperty.PROP_float:
                property.setFloatValueData(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
                break;
            case TCProperty.PROP_int:
                // Numbers are narrowed, so 3.9 becomes 3. Text is trimmed first, so " 42 " parses
                // to 42.
                property.setIntValueData(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
                break;
            case TCProperty.PROP_short:
                property.setShortValueData(value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString().trim()));
                break;
            case TCProperty.PROP_logical:
                // Boolean.parseBoolean is true only for "true" in any case; "yes" gives false.
                property.setLogicalValueData(value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString()));
                break;
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_external_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_untyped_relation:
                // A reference property accepts only an object; anything else throws before the
                // property is touched.
                if (!(value instanceof TCComponent))
                {
                    throw new IllegalArgumentException(value + " is not an object for " + property.getPropertyName());
                }
                property.setReferenceValueData((TCComponent) value);
                break;
            case TCProperty.PROP_note:
                property.setNoteValueData(value.toString());
                break;
            default:
                // String properties and any type not listed get the value's text.
                property.setStringValueData(value.toString());
                break;
        }
    }
}
