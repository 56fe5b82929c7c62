package com.teamcenter.soa.client.model;

/**
 * The description of a property of a type: its name, value type, array flag, limits, LOV and
 * naming rule.
 */
public interface PropertyDescription
{
    /**
     * How a naming rule applies to the property.
     */
    public enum RuleCategory
    {
        None, Attached, Required
    }

    /** Value types, as the server numbers them. */
    public static final int CLIENT_PROP_TYPE_unknown = 0;
    public static final int CLIENT_PROP_TYPE_char = 1;
    public static final int CLIENT_PROP_TYPE_date = 2;
    public static final int CLIENT_PROP_TYPE_double = 3;
    public static final int CLIENT_PROP_TYPE_float = 4;
    public static final int CLIENT_PROP_TYPE_int = 5;
    public static final int CLIENT_PROP_TYPE_bool = 6;
    public static final int CLIENT_PROP_TYPE_short = 7;
    public static final int CLIENT_PROP_TYPE_string = 8;
    public static final int CLIENT_PROP_TYPE_typed_reference = 9;
    public static final int CLIENT_PROP_TYPE_untyped_reference = 10;
    public static final int CLIENT_PROP_TYPE_external_reference = 11;
    public static final int CLIENT_PROP_TYPE_note = 12;
    public static final int CLIENT_PROP_TYPE_typed_relation = 13;
    public static final int CLIENT_PROP_TYPE_untyped_relation = 14;
    public static final int CLIENT_PROP_TYPE_long_string = 15;

    public String getName();

    public String getDisplayName();

    public String getUiName();

    public String getTypeUid();

    /**
     * @return the value type, one of the CLIENT_PROP_TYPE_ numbers
     */
    public int getType();

    public int getServerType();

    public int getServerPropertyType();

    public int getFieldType();

    public boolean isArray();

    public boolean isModifiable();

    public boolean isDisplayable();

    public boolean isEnabled();

    public boolean isRequired();

    public boolean isLocalizable();

    public int getMaxLength();

    public int getMaxArraySize();

    public String getInitialValue();

    public String getMinValue();

    public String getMaxValue();

    public String getLovUid();

    public String getLovTypeUid();

    public int getLovCategory();

    public String getRootLovPropertyName();

    public String getRenderer();

    public String getCompoundObjectType();

    public String[] getPropDependants();

    public NamingRule getNamingRule();

    public RuleCategory getNamingRuleCategory();

    public BasedOn getBasedOn();

    /**
     * @return the first list of values attached to the property that applies, or null
     */
    public Lov getLovReference();

    /**
     * @return how the list of values is attached, 0 without one
     */
    public int getAttachedSpecifier();
}
