/*
 * Chooses which value map of a SaveAsInput receives a marshalled property. Property types that
 * share a value kind share a map: double and float go to the double maps, int and short to the int
 * maps, and all reference and relation kinds to the tag maps.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsInput;

import java.util.Map;

/**
 * Picks the map of a save-as input that holds the values of a property type (a TCProperty.PROP_*
 * constant), single or array, as SOAGenericCreateHelper.marshallValue gives them.
 */
public class Marshaller
{
    private Marshaller()
    {
    }

    /**
     * The raw Map cast hides each field's own value type, so a caller must put values of the kind
     * that map expects.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Map<String, Object> getSaveAsInputMap(int propertyType, boolean isArray, SaveAsInput input)
    {
        switch (propertyType)
        {
            case TCProperty.PROP_date:
                return (Map) (isArray ? input.dateArrayProps : input.dateProps);
            case TCProperty.PROP_double:
            case TCProperty.PROP_float:
                return (Map) (isArray ? input.doubleArrayProps : input.doubleProps);
            case TCProperty.PROP_int:
            case TCProperty.PROP_short:
                return (Map) (isArray ? input.intArrayProps : input.intProps);
            case TCProperty.PROP_logical:
                return (Map) (isArray ? input.boolArrayProps : input.boolProps);
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_external_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_untyped_relation:
                return (Map) (isArray ? input.tagArrayProps : input.tagProps);
            // Any type code not listed above ends up in the string maps.
            default:
                return (Map) (isArray ? input.stringArrayProps : input.stringProps);
        }
    }
}
