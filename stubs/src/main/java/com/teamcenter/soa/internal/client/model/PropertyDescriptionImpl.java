// Stand-in for com.teamcenter.soa.internal.client.model.PropertyDescriptionImpl, outside code: the client
// library's description of a property of a type.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.BasedOn;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.NamingRule;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.PropertyDescription;

import java.util.HashMap;
import java.util.Map;

public class PropertyDescriptionImpl implements PropertyDescription
{
    private String typeUid = "";
    private final String name;
    private final String displayName;
    private final String description;
    private final int type;
    private int serverPropertyType;
    private final int maxLength;
    private final boolean isArray;
    private final int maxArraySize;
    private final String initialValue;
    private final Map<String, String> constants;
    private final ConditionChoices<Lov> lovs;
    private final ConditionChoices<NamingRule> namingRules;
    private final RuleCategory namingRuleCategory;
    private final String compoundObjectType;
    private final BasedOn basedOn;
    private String lovUid = "";
    private String lovTypeUid = "";
    private int lovCategory;
    private String[] dependants = new String[0];

    /**
     * @param constants the flags and values of the property by name: modifiable, displayable, enabled,
     *        required, localizable ("1"/"true" for set), minValue, maxValue, renderer
     */
    public PropertyDescriptionImpl(String name, String displayName, String description, int type, int maxLength, boolean isArray, int maxArraySize,
            String initialValue, int serverPropertyType, Map<String, String> constants, ConditionChoices<Lov> lovs,
            ConditionChoices<NamingRule> namingRules, RuleCategory namingRuleCategory, String compoundObjectType, BasedOn basedOn)
    {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.type = type;
        this.maxLength = maxLength;
        this.isArray = isArray;
        this.maxArraySize = maxArraySize;
        this.initialValue = initialValue;
        this.serverPropertyType = serverPropertyType;
        this.constants = constants == null ? new HashMap<String, String>() : constants;
        this.lovs = lovs;
        this.namingRules = namingRules;
        this.namingRuleCategory = namingRuleCategory == null ? RuleCategory.None : namingRuleCategory;
        this.compoundObjectType = compoundObjectType;
        this.basedOn = basedOn;
    }

    /**
     * A description made from one that the program holds in its own form.
     */
    public PropertyDescriptionImpl(String typeUid, String name, String displayName, int type, int serverPropertyType, boolean isArray,
            boolean isModifiable, boolean isDisplayable, boolean isEnabled, boolean isRequired, String lovUid, String lovTypeUid, int lovCategory,
            String[] dependants, int maxLength)
    {
        this(name, displayName, "", type, maxLength, isArray, -1, "", serverPropertyType, new HashMap<String, String>(), null, null,
                RuleCategory.None, null, null);
        this.typeUid = typeUid;
        constants.put("modifiable", Property.toBooleanString(isModifiable));
        constants.put("displayable", Property.toBooleanString(isDisplayable));
        constants.put("enabled", Property.toBooleanString(isEnabled));
        constants.put("required", Property.toBooleanString(isRequired));
        this.lovUid = lovUid;
        this.lovTypeUid = lovTypeUid;
        this.lovCategory = lovCategory;
        this.dependants = dependants == null ? new String[0] : dependants;
    }

    private boolean flag(String key, boolean unset)
    {
        String v = constants.get(key);
        return v == null ? unset : Property.parseBoolean(v);
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getUiName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTypeUid()
    {
        return typeUid;
    }

    public int getType()
    {
        return type;
    }

    public int getServerType()
    {
        return type;
    }

    public int getServerPropertyType()
    {
        return serverPropertyType;
    }

    public int getFieldType()
    {
        return serverPropertyType;
    }

    public boolean isArray()
    {
        return isArray;
    }

    public boolean isModifiable()
    {
        return flag("modifiable", true);
    }

    public boolean isDisplayable()
    {
        return flag("displayable", true);
    }

    public boolean isEnabled()
    {
        return flag("enabled", true);
    }

    public boolean isRequired()
    {
        return flag("required", false);
    }

    public boolean isLocalizable()
    {
        return flag("localizable", false);
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public int getMaxArraySize()
    {
        return maxArraySize;
    }

    public String getInitialValue()
    {
        return initialValue;
    }

    public String getMinValue()
    {
        return constants.get("minValue");
    }

    public String getMaxValue()
    {
        return constants.get("maxValue");
    }

    public String getRenderer()
    {
        return constants.get("renderer");
    }

    public String getConstant(String constantName)
    {
        return constants.get(constantName);
    }

    /**
     * @return the UID of the first list of values that applies, or the one given at construction
     */
    public String getLovUid()
    {
        Lov lov = lovs == null ? null : lovs.getFirst();
        if (lov != null && lov.getLovInfo() != null)
        {
            return lov.getLovInfo().getUid();
        }
        return lovUid;
    }

    public String getLovTypeUid()
    {
        return lovTypeUid;
    }

    public int getLovCategory()
    {
        return lovCategory;
    }

    public Lov getLovReference()
    {
        return lovs == null ? null : lovs.getFirst();
    }

    public int getAttachedSpecifier()
    {
        Lov lov = getLovReference();
        return lov == null ? 0 : lov.getSpecifier();
    }

    public String getRootLovPropertyName()
    {
        Lov lov = getLovReference();
        if (lov != null && lov.getDependantProperties() != null && !lov.getDependantProperties().isEmpty())
        {
            return lov.getDependantProperties().get(0);
        }
        return name;
    }

    public String getCompoundObjectType()
    {
        return compoundObjectType;
    }

    public String[] getPropDependants()
    {
        return dependants;
    }

    public NamingRule getNamingRule()
    {
        return namingRules == null ? null : namingRules.getFirst();
    }

    public RuleCategory getNamingRuleCategory()
    {
        return namingRuleCategory;
    }

    public BasedOn getBasedOn()
    {
        return basedOn;
    }

    public String toString()
    {
        return name;
    }
}
