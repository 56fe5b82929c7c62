/*
 * Converts object property policies between the local policy classes and two generated schema
 * forms, and builds the local form from DOM nodes of a policy file. toLocal and toWire map the
 * 2006-03 base types in each direction, recursing from policy to types to properties and carrying
 * each modifier as a name with a boolean held as a string. serialize produces the
 * objectpropertypolicy types, setting modifiers through reflective setter calls in
 * processModifiers. parseTypee and parseProperty read a type element and its Property children.
 * Two static factories are shared by every call and no other state is kept.
 */
package com.teamcenter.soa.internal.common;

import com.teamcenter.schemas.soa._2006_03.base.Modifiers;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolicyMarshaller implements Serializable
{

    /**
     * Factories for the two generated schemas: base_Factory builds the 2006-03 wire objects for
     * toWire, and policy_Factory builds the objectpropertypolicy objects for serialize.
     */
    private static ObjectFactory base_Factory = new ObjectFactory();
    private static com.teamcenter.schemas.soa.objectpropertypolicy.ObjectFactory policy_Factory = new com.teamcenter.schemas.soa.objectpropertypolicy.ObjectFactory();
    private static final String PROPERTY ="Property";
    /**
     * DOM node names for text and comment nodes, which parseTypee skips between Property elements.
     */
    private static final String TEXT ="#text";
    private static final String COMMENT ="#comment";
    
    /**
     * Modifier values are parsed with Boolean.parseBoolean, so only "true" in any letter case
     * becomes true; "yes", "1" or a null value become false.
     */
    public static PolicyProperty toLocal(com.teamcenter.schemas.soa._2006_03.base.PolicyProperty prop) {
        PolicyProperty prop_local = new PolicyProperty(prop.getName());
        for (Modifiers mod : prop.getModifiers()) {
            prop_local.setModifier(mod.getName(), Boolean.parseBoolean(mod.getValue()));
        }

        return prop_local;
    }

    public static PolicyType toLocal(com.teamcenter.schemas.soa._2006_03.base.PolicyType type) {
        PolicyType ptype = new PolicyType(type.getName());
        for (Modifiers mod : type.getModifiers()) {
            ptype.setModifier(mod.getName(), Boolean.parseBoolean(mod.getValue()));
        }

        for (com.teamcenter.schemas.soa._2006_03.base.PolicyProperty prop : type.getProperties()) {
            ptype.addProperty(toLocal(prop));
        }
        return ptype;
    }

    /**
     * Builds the whole tree: policy modifiers first, then each type through toLocal(PolicyType),
     * which in turn converts its properties, adding types in the order of the wire list.
     */
    public static ObjectPropertyPolicy toLocal(com.teamcenter.schemas.soa._2006_03.base.ObjectPropertyPolicy base_policy) {
        ObjectPropertyPolicy binary_policy = new ObjectPropertyPolicy();

        base_policy.getModifiers();
        for (Modifiers mod : base_policy.getModifiers()) {
            binary_policy.setModifier(mod.getName(), Boolean.parseBoolean(mod.getValue()));
        }

        for (com.teamcenter.schemas.soa._2006_03.base.PolicyType type : base_policy.getTypes()) {

            binary_policy.addType(toLocal(type));

        }
        return binary_policy;
    }

    /**
     * Each modifier name on the local property becomes a Modifiers entry whose value is
     * String.valueOf of the boolean, that is "true" or "false", so toLocal reads it back
     * unchanged.
     */
    public static com.teamcenter.schemas.soa._2006_03.base.PolicyProperty toWire(PolicyProperty prop) {

        com.teamcenter.schemas.soa._2006_03.base.PolicyProperty xml_prop = base_Factory.createPolicyProperty();
        xml_prop.setName(prop.getName());
        List<Modifiers> mods = xml_prop.getModifiers();
        List<String> modifiers = prop.getModifierNames();
        for (String modifierName : modifiers) {
            Modifiers base_mod = base_Factory.createModifiers();
            base_mod.setName(modifierName);
            base_mod.setValue(String.valueOf(prop.getBooleanModifier(modifierName)));
            mods.add(base_mod);
        }
        return xml_prop;
    }

    public static com.teamcenter.schemas.soa._2006_03.base.PolicyType toWire(PolicyType ptype) {
        com.teamcenter.schemas.soa._2006_03.base.PolicyType xml_ptype = base_Factory.createPolicyType();
        xml_ptype.setName(ptype.getName());
        List<Modifiers> mods = xml_ptype.getModifiers();
        List<String> type_mods = ptype.getModifierNames();
        for (String mod : type_mods) {
            Modifiers xml_mod = base_Factory.createModifiers();
            xml_mod.setName(mod);
            xml_mod.setValue(String.valueOf(ptype.getBooleanModifier(mod)));
            mods.add(xml_mod);
        }
        List<com.teamcenter.schemas.soa._2006_03.base.PolicyProperty> xpl = xml_ptype.getProperties();
        for (PolicyProperty prop : ptype.getProperties()) {
            xpl.add(toWire(prop));
        }
        return xml_ptype;
    }

    /**
     * Mirror of toLocal(ObjectPropertyPolicy): policy modifiers are written first, then each local
     * type is converted with toWire(PolicyType) and appended to the wire type list.
     */
    public static com.teamcenter.schemas.soa._2006_03.base.ObjectPropertyPolicy toWire(ObjectPropertyPolicy policy) {
        com.teamcenter.schemas.soa._2006_03.base.ObjectPropertyPolicy type_policy = base_Factory.createObjectPropertyPolicy();

        List<Modifiers> mods = type_policy.getModifiers();
        List<String> type_mods = policy.getModifierNames();
        for (String mod : type_mods) {
            Modifiers xml_mod = base_Factory.createModifiers();
            xml_mod.setName(mod);
            xml_mod.setValue(String.valueOf(policy.getBooleanModifier(mod)));
            mods.add(xml_mod);
        }
        List<com.teamcenter.schemas.soa._2006_03.base.PolicyType> xpl = type_policy.getTypes();
        for (PolicyType ptype : policy.getTypes()) {
            xpl.add(toWire(ptype));
        }

        return type_policy;
    }

    /**
     * This method makes the set calls for boolean values of a
     * PolicyProperty/PolicyType
     * @param prop_type
     *            the Property/ObjectType to set the values on.
     * @param modifiers
     *            Map of modifier name/modifier value.
     */
    public static void processModifiers(Object prop_type, Map<String, Boolean> modifiers) {
        Class parent_class = prop_type.getClass();
        Class[] mtd_args =
        { String.class };
        Map.Entry entry;
        String modifierName;
        String mtd_name;
        String mtd_value;
        String[] base_mtd_value =
        { null };
        try {
            Iterator it = modifiers.entrySet().iterator();
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();
                modifierName = (String) entry.getKey();
                // A null value in the map throws here and is rewrapped by the catch below like any
                // other failure.
                mtd_value = ((Boolean) entry.getValue()).toString();
                base_mtd_value[0] = mtd_value;
                // The setter name is the modifier name with its first letter upper-cased, so
                // modifier "abc" set to true calls setAbc("true"). Only a public setter taking one
                // String matches; a missing setter, an empty modifier name (charAt fails) or a
                // setter that throws all end up as IllegalArgumentException carrying the original
                // message.
                mtd_name = "set" + Character.toUpperCase(modifierName.charAt(0)) + modifierName.substring(1);
                // The one-element array is passed as the argument list, so its single string
                // becomes the setter's only argument.
                parent_class.getMethod(mtd_name, mtd_args).invoke(prop_type, (Object[]) base_mtd_value);
            }
        } catch (Exception x) {
            throw new IllegalArgumentException(x.getMessage());
        }
    }

    /**
     * Copies the local modifiers into a map so processModifiers can apply them by reflection to
     * the generated Property.
     */
    public static com.teamcenter.schemas.soa.objectpropertypolicy.Property serialize(PolicyProperty prop) {
        com.teamcenter.schemas.soa.objectpropertypolicy.Property property = policy_Factory.createProperty();
        property.setName(prop.getName());

        Map<String, Boolean> modifiers = new HashMap<String, Boolean>();
        List<String> pmodifier_names = prop.getModifierNames();
        for (String mod : pmodifier_names) {
            modifiers.put(mod, new Boolean(prop.getBooleanModifier(mod)));
        }
        processModifiers(property, modifiers);

        return property;
    }

    public static com.teamcenter.schemas.soa.objectpropertypolicy.ObjectType serialize(PolicyType ptype) {
        com.teamcenter.schemas.soa.objectpropertypolicy.ObjectType type = policy_Factory.createObjectType();
        type.setName(ptype.getName());

        Map<String, Boolean> modifiers = new HashMap<String, Boolean>();
        List<String> Type_modifier_names = ptype.getModifierNames();
        for (String mod : Type_modifier_names) {
            modifiers.put(mod, new Boolean(ptype.getBooleanModifier(mod)));
        }
        processModifiers(type, modifiers);

        // Properties are serialized after the type's own modifiers and appended to the list from
        // getProperty in the local property order.
        List<com.teamcenter.schemas.soa.objectpropertypolicy.Property> pro_list = type.getProperty();
        for (PolicyProperty prop : ptype.getProperties()) {
            pro_list.add(serialize(prop));
        }

        return type;
    }

    /**
     * Two passes over the attributes: the first finds the name attribute and creates the property,
     * returning null if there is none; the second turns every other attribute into a modifier. For
     * <Property name="x" a="true" b="abc"/> the result is property x with a true and b false,
     * since new Boolean(String) is true only for "true" ignoring case.
     */
    public static PolicyProperty parseProperty(Node prop_node) {
        PolicyProperty prop = null;
        for (int ii = 0; ii < prop_node.getAttributes().getLength(); ++ii) {
            Node attr = prop_node.getAttributes().item(ii);
            if (attr.getNodeName().equals("name")) {
                prop = new PolicyProperty(attr.getNodeValue());
                break;
            }
        }

        if (prop == null) {
            return null;
        }
        for (int j = 0; j < prop_node.getAttributes().getLength(); ++j) {
            Node attr = prop_node.getAttributes().item(j);
            if (!attr.getNodeName().equals("name")) {
                prop.setModifier(attr.getNodeName(), new Boolean(attr.getNodeValue()));
            }
        }

        return prop;
    }

    /**
     * Reads the type's name and modifiers the same way as parseProperty, returning null when there
     * is no name attribute, then walks the child nodes.
     */
    public static PolicyType parseTypee(Node po_type) throws IOException {
        PolicyType ptype = null;
        for (int i = 0; i < po_type.getAttributes().getLength(); ++i) {
            Node attribute = po_type.getAttributes().item(i);
            if (attribute.getNodeName().equals("name")) {
                ptype = new PolicyType(attribute.getNodeValue());
                break;
            }
        }

        if (ptype == null) {
            return null;
        }
        for (int j = 0; j < po_type.getAttributes().getLength(); ++j) {
            Node attribute = po_type.getAttributes().item(j);
            if (!attribute.getNodeName().equals("name")) {
                ptype.setModifier(attribute.getNodeName(), new Boolean(attribute.getNodeValue()));
            }
        }

        NodeList nodelist = po_type.getChildNodes();
        for (int k = 0; k < nodelist.getLength(); ++k) {
            Node sub_node = nodelist.item(k);
            // A Property child without a name attribute is dropped silently, and comment and text
            // nodes are skipped; any other child, such as an element named Foo, makes the whole
            // type fail with IOException.
            if ((sub_node.getNodeName().equals(PROPERTY))) {
                PolicyProperty prop = parseProperty(sub_node);
                if (prop != null) {
                    ptype.addProperty(prop);
                }
            } else {
                if ((sub_node.getNodeName().equals(COMMENT)) || (sub_node.getNodeName().equals(TEXT))) {
                    continue;
                }
                throw new IOException("\nThe policy file does not conform to the schema,please refer to the Teamcenter Services Guide for more information.");
            }
        }

        return ptype;
    }
}
