// Part of the stand-in for the PLM server (a host program, not part of this project): a type of
// the stand-in's data model with its parent and its properties.
package standin.server;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A type: name, parent, and the properties it declares (each with its value type and whether it
 * holds several values).
 */
public final class TypeDef
{
    /** Value types as the client numbers them (PropertyDescription.CLIENT_PROP_TYPE_...). */
    public static final int CHAR = 1, DATE = 2, DOUBLE = 3, INT = 5, BOOL = 6, STRING = 8, REF = 9;

    /**
     * A property of a type.
     */
    public static final class PropDef
    {
        final String name;
        final int valueType;
        final boolean array;
        final String displayName;
        /** Of a create input's compound property: the create input type of the object it creates. */
        String compoundType;
        /** The UID of the ListOfValues object attached to the property, or null. */
        String lov;

        PropDef(String name, int valueType, boolean array, String displayName)
        {
            this.name = name;
            this.valueType = valueType;
            this.array = array;
            this.displayName = displayName;
        }
    }

    final String name;
    final TypeDef parent;
    final String displayName;
    final String uid;
    final Map<String, PropDef> props = new LinkedHashMap<String, PropDef>();
    /** The type's constants (e.g. CreateInput, the name of its create input type). */
    final Map<String, String> constants = new LinkedHashMap<String, String>();
    /**
     * The properties that must be given (of a create input type) or must keep a value (of a type and
     * its subtypes); their descriptors say required.
     */
    final Set<String> required = new HashSet<String>();
    /** The properties whose values it keeps per locale, for it and its subtypes (their descriptors say localizable). */
    final Set<String> localizable = new HashSet<String>();

    TypeDef(String name, TypeDef parent, String displayName)
    {
        this.name = name;
        this.parent = parent;
        this.displayName = displayName;
        // a type's UID names the type, its class and its parent type (the client takes the
        // component classes of an unregistered type from the parent named there)
        this.uid = "TYPE::" + name + "::" + name + "::" + (parent == null ? "" : parent.name);
    }

    public String getName()
    {
        return name;
    }

    /**
     * @return whether the type or a parent keeps the property's values per locale
     */
    boolean localizes(String property)
    {
        return localizable.contains(property) || parent != null && parent.localizes(property);
    }

    /**
     * @return whether the type or a parent requires a value of the property
     */
    boolean requires(String property)
    {
        return required.contains(property) || parent != null && parent.requires(property);
    }

    /**
     * @return the property's definition, declared here or inherited, or null
     */
    PropDef prop(String property)
    {
        for (TypeDef t = this; t != null; t = t.parent)
        {
            PropDef p = t.props.get(property);
            if (p != null)
            {
                return p;
            }
        }
        return null;
    }

    /**
     * @return all property definitions, inherited ones first
     */
    Map<String, PropDef> allProps()
    {
        Map<String, PropDef> all = parent == null ? new LinkedHashMap<String, PropDef>() : parent.allProps();
        all.putAll(props);
        return all;
    }

    boolean isA(String typeName)
    {
        for (TypeDef t = this; t != null; t = t.parent)
        {
            if (t.name.equals(typeName))
            {
                return true;
            }
        }
        return false;
    }
}
