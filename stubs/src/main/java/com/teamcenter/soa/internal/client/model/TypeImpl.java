// Stand-in for com.teamcenter.soa.internal.client.model.TypeImpl, outside code: the client library's type
// of the data model, with its parent, constants and property descriptions.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.DatasetType;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.Reference;
import com.teamcenter.soa.client.model.RevNameRule;
import com.teamcenter.soa.client.model.Tool;
import com.teamcenter.soa.client.model.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TypeImpl implements Type
{
    private final String uid;
    private final String typeUid;
    private final String name;
    private final String displayName;
    private final String className;
    private final String[] parentNames;
    private Type parent;
    private final Map<String, PropertyDescription> propDescs;
    private final Map<String, String> constants;
    private final ConditionChoices<RevNameRule> revNameRules;
    private final RevisionRuleCategory revisionRuleCategory;
    private final List<String> childTypeNames;
    private final boolean instantiable;

    /**
     * A type known only by its name, e.g. of an object whose type was not loaded.
     */
    public TypeImpl(String uid, String name)
    {
        this(uid, uid, name, name, name, new String[0], null, null, null, null, RevisionRuleCategory.None, null, true);
    }

    public TypeImpl(String uid, String typeUid, String name, String displayName, String className, String[] parentNames, Type parent,
            Map<String, PropertyDescription> propDescs, Map<String, String> constants, ConditionChoices<RevNameRule> revNameRules,
            RevisionRuleCategory revisionRuleCategory, List<String> childTypeNames, boolean instantiable)
    {
        this.uid = uid;
        this.typeUid = typeUid;
        this.name = name;
        this.displayName = displayName;
        this.className = className;
        this.parentNames = parentNames == null ? new String[0] : parentNames;
        this.parent = parent;
        this.propDescs = propDescs == null ? new LinkedHashMap<String, PropertyDescription>() : new LinkedHashMap<String, PropertyDescription>(propDescs);
        this.constants = constants == null ? new HashMap<String, String>() : constants;
        this.revNameRules = revNameRules;
        this.revisionRuleCategory = revisionRuleCategory == null ? RevisionRuleCategory.None : revisionRuleCategory;
        this.childTypeNames = childTypeNames == null ? new ArrayList<String>() : childTypeNames;
        this.instantiable = instantiable;
    }

    public String getUid()
    {
        return uid;
    }

    public String getName()
    {
        return name;
    }

    public String getClassName()
    {
        return className;
    }

    public String getTypeUid()
    {
        return typeUid;
    }

    public String getUIFValue()
    {
        return displayName;
    }

    public Type getParent()
    {
        return parent;
    }

    public void setParent(Type parent)
    {
        this.parent = parent;
    }

    /**
     * The type's own description, else the one it inherits.
     */
    public PropertyDescription getPropDesc(String propertyName)
    {
        PropertyDescription desc = propDescs.get(propertyName);
        if (desc == null && parent != null)
        {
            desc = parent.getPropDesc(propertyName);
        }
        return desc;
    }

    public void addPropDesc(PropertyDescription desc)
    {
        propDescs.put(desc.getName(), desc);
    }

    public Hashtable<String, PropertyDescription> getPropDescs()
    {
        Hashtable<String, PropertyDescription> all = new Hashtable<String, PropertyDescription>();
        if (parent != null)
        {
            all.putAll(parent.getPropDescs());
        }
        all.putAll(propDescs);
        return all;
    }

    public String[] getPropertyNames()
    {
        return getPropDescs().keySet().toArray(new String[0]);
    }

    public boolean isInstanceOf(String typeName)
    {
        if (typeName == null)
        {
            return false;
        }
        for (Type t = this; t != null; t = t.getParent())
        {
            if (typeName.equals(t.getName()))
            {
                return true;
            }
        }
        return Arrays.asList(parentNames).contains(typeName);
    }

    public String getConstant(String constantName)
    {
        String value = constants.get(constantName);
        if (value == null && parent != null)
        {
            value = parent.getConstant(constantName);
        }
        return value;
    }

    public Map<String, String> getConstants()
    {
        return constants;
    }

    public String[] getClassNameHierarchy()
    {
        List<String> names = new ArrayList<String>();
        for (Type t = this; t != null; t = t.getParent())
        {
            if (!names.contains(t.getClassName()))
            {
                names.add(t.getClassName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public String[] getTypeNameHierarchy()
    {
        List<String> names = new ArrayList<String>();
        names.add(name);
        if (parent != null)
        {
            names.addAll(Arrays.asList(parent.getTypeNameHierarchy()));
        }
        else
        {
            names.addAll(Arrays.asList(parentNames));
        }
        return names.toArray(new String[names.size()]);
    }

    public RevNameRule getRevisionNamingRule()
    {
        return revNameRules == null ? null : revNameRules.getFirst();
    }

    public RevisionRuleCategory getRevisionNamingRuleCategory()
    {
        return revisionRuleCategory;
    }

    public List<String> getChildTypeNames()
    {
        return childTypeNames;
    }

    public boolean isMatchType()
    {
        return false;
    }

    public boolean isAbstract()
    {
        return !instantiable;
    }

    public String toString()
    {
        return name;
    }

    /**
     * A dataset type: a type with its viewing and editing tools and its references.
     */
    public static class DatasetTypeImpl extends TypeImpl implements DatasetType
    {
        private final List<Tool> viewTools;
        private final List<Tool> editTools;
        private final List<Reference> references;

        public DatasetTypeImpl(String uid, String typeUid, String name, String displayName, String className, String[] parentNames, Type parent,
                Map<String, PropertyDescription> propDescs, Map<String, String> constants, ConditionChoices<RevNameRule> revNameRules,
                RevisionRuleCategory revisionRuleCategory, List<String> childTypeNames, boolean instantiable, List<Tool> viewTools,
                List<Tool> editTools, List<Reference> references)
        {
            super(uid, typeUid, name, displayName, className, parentNames, parent, propDescs, constants, revNameRules, revisionRuleCategory,
                    childTypeNames, instantiable);
            this.viewTools = viewTools == null ? new ArrayList<Tool>() : viewTools;
            this.editTools = editTools == null ? new ArrayList<Tool>() : editTools;
            this.references = references == null ? new ArrayList<Reference>() : references;
        }

        public List<Tool> getViewTools()
        {
            return viewTools;
        }

        public List<Tool> getEditTools()
        {
            return editTools;
        }

        public List<Reference> getReferences()
        {
            return references;
        }
    }
}
