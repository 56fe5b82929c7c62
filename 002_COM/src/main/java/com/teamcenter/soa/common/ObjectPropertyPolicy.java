package com.teamcenter.soa.common;

import com.teamcenter.schemas.soa.objectpropertypolicy.ObjectFactory;
import com.teamcenter.soa.common.utils.JaxBUtilities;
import com.teamcenter.soa.common.utils.XmlMarshalException;
import com.teamcenter.soa.internal.common.PolicyMarshaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The {@link ObjectPropertyPolicy} is a set of Business Object
 * ({@link PolicyType}) definitions. A Business Object defines the Property
 * types ({@link PolicyProperty}) that the Client would like to retrieve
 * or change in the Server.
 */
public class ObjectPropertyPolicy implements Serializable
{
    /**
     * Types are found by name with a linear scan rather than by set membership, so addType keeps
     * at most one block per name. Entries added straight through getTypes() skip that check.
     */
    private Set<PolicyType> mPolicyTypes = new HashSet<PolicyType>();
    private Map<String, String> mPolicyModifiers = new HashMap<String, String>();

    /**
     * Adds object properties to an existing type block. If that type does not
     * exist yet in the policy, it will be added.
     *
     * @param policyType
     * The PolicyType object is a Business Object definition that is
     * to be added to the policy.
     */
    public void addType(PolicyType policyType)
    {
        // Policy-level modifiers are copied into the incoming type first, so a type added later
        // still inherits them. Modifiers the type already names keep the type's own value.
        mergeModifiers(policyType);

        // When a block with this name exists, only the incoming properties are moved into it. The
        // incoming type's own modifiers are not copied, and a property with an existing name
        // replaces the old one.
        PolicyType existing = getType(policyType.getName());
        if (existing != null)
        {
            Set<PolicyProperty> props = policyType.getProperties();
            for (PolicyProperty prop : props)
            {
                existing.addProperty(prop);
            }
        }
        else
        {
            mPolicyTypes.add(policyType);
        }
    }

    /**
     * Adds a Business Object definition, without properties, to the policy
     * document.
     *
     * @param modelType
     * The name of the PolicyType. This must map to the Server side
     * object type that you want to operate on.
     */
    public void addType(String modelType)
    {
        // The name may carry a property list such as "Item{item_id, item_name}", which
        // PolicyType(String) splits into a name and properties.
        addType(new PolicyType(modelType));
    }

    /**
     * Adds a Business Object definition with properties to the policy document.
     * The properties will not have any modifiers.
     *
     * @param modelType
     * The name of the Business Object. This must map to the
     * Server side object type that you want to operate on.
     *
     * @param properties
     * The properties on the Business Object to include in the
     * policy.
     */
    public void addType(String modelType, String[] properties)
    {
        addType(new PolicyType(modelType, properties));
    }

    /**
     * Gets the Business Object definitions in the policy document.
     *
     * @return Set of {@link PolicyType}
     */
    public Set<PolicyType> getTypes()
    {
        // This is the live set, not a copy.
        return mPolicyTypes;
    }

    /**
     * Gets the list of {@link PolicyType} names in the policy document.
     *
     * @return List<String>
     */
    public List<String> getTypeNames()
    {
        List<String> list = new ArrayList<String>();
        for (PolicyType pt : mPolicyTypes)
        {
            list.add(pt.getName());
        }
        return list;
    }

    /**
     * Gets the {@link PolicyType} from the policy document's list of
     * {@link PolicyType} children.
     *
     * @param modelType
     * The name of the Business Object. This must correspond to a
     * ModelObject type in the Server.
     *
     * @return PolicyType
     */
    public PolicyType getType(String modelType)
    {
        for(PolicyType pt : mPolicyTypes)
        {
            // Names compare case-sensitively. A null modelType matches nothing, so the result is
            // null.
            if(pt.getName().equals(modelType))
                return pt;
        }
        return null;
    }

    /**
     * Removes a {@link PolicyType} from the policy document.
     *
     * @param modelType
     * The name of the Business Object. This must correspond to a
     * ModelObject type in the Server.
     *
     * @return returns true if model type got removed
     */
    public boolean removeType(String modelType)
    {
        PolicyType type = getType(modelType);
        if (type != null)
        {
            mPolicyTypes.remove(type);
            return true;
        }
        return false;
    }

    /**
     * Removes {@link PolicyProperty} children from the {@link PolicyType}
     * children. The whole PolicyType block will be removed if the given
     * PolicyType has no properties.
     *
     * @param policyType
     * The PolicyType object is a Business Object definition that
     * is to be removed from the policy.
     * @return returns true if model type got removed
     */
    public boolean removeProperties(PolicyType policyType)
    {
        // Only the name of policyType is used to find the block. Its properties only say what to
        // erase.
        PolicyType ptype = getType(policyType.getName());
        if (ptype != null)
        {
            Set<PolicyProperty> props = policyType.getProperties();
            // An empty property set removes the whole block rather than nothing.
            if (props.size() == 0)
            {
                return removeType(policyType.getName());
            }
            else
            {
                for (PolicyProperty prop : props)
                {
                    // Names absent from the block are ignored, and the result is still true even
                    // if nothing was erased.
                    ptype.eraseProperty(prop.getName());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the named modifier
     *
     * @param key
     * the name of modifier
     * @return returns boolean value of the named modifier
     */
    public boolean getBooleanModifier(String key)
    {
        if (mPolicyModifiers.containsKey(key))
        {
            // Any stored value other than "true" (in any case) reads as false, the same as an
            // absent key.
            return Boolean.parseBoolean(mPolicyModifiers.get(key));
        }
        return false;
    }

    /**
     * Sets the value of the named modifier
     *
     * @param key
     * name of the modifier
     * @param value
     * value of the modifier
     */
    public void setModifier(String key, boolean value)
    {
        String paramValue = String.valueOf(value);
        // The policy value is overwritten, but mergeModifiers only fills keys a type lacks. Types
        // that already name this key keep their own value.
        mPolicyModifiers.put(key, paramValue);
        for (PolicyType type : mPolicyTypes)
        {
            mergeModifiers(type);
        }
    }

    /**
     * Gets the names of the policy modifiers.
     *
     * @return List<String>
     */
    public List<String> getModifierNames()
    {
        List<String> list = new ArrayList<String>();
        for (String mod : mPolicyModifiers.keySet())
        {
            list.add(mod);
        }
        return list;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ObjectPropertyPolicy))
            return false;

        ObjectPropertyPolicy opp = (ObjectPropertyPolicy)o;
        // Sizes are checked first, so the per-key value check also proves the key sets match.
        if (mPolicyModifiers.size() != opp.mPolicyModifiers.size())
            return false;

        for (String key : mPolicyModifiers.keySet())
        {
            if (!mPolicyModifiers.get(key).equals(opp.mPolicyModifiers.get(key)))
                return false;
        }

        if (mPolicyTypes.size() != opp.mPolicyTypes.size())
            return false;
        
        // With equal sizes, each type must have an equal counterpart in the other policy. Types
        // are compared as unordered collections.
        for (PolicyType pt : mPolicyTypes)
        {
            boolean found = false;
            for (PolicyType pt2 : opp.mPolicyTypes)
            {
                if (pt.equals(pt2))
                {
                    found = true;
                    break;
                }
            }   
            
            if (found == false)
                return false;
        }   
        
        return true;
    }
    
    public int hashCode()
    {
        int code = 0;
        
        // This is a plain sum over entries, so it does not depend on iteration order and agrees
        // with the unordered comparison in equals.
        for (String key : mPolicyModifiers.keySet())
            code = code + key.hashCode() + mPolicyModifiers.get(key).hashCode();
        
        for (PolicyType pt : mPolicyTypes)
            code = code + pt.hashCode(); 
        
        return code;
    }

    /**
     * Saves the policy in the passed in file path
     *
     * @param pathName
     * The full path for the policy file.
     *
     *
     * @throws IOException
     */
    public void save(String pathName) throws IOException
    {
        try
        {
            // Missing parent folders are created first. A bare file name has no parent and is
            // written relative to the working directory.
            File policyFile = new File(pathName);
            String parentPath = policyFile.getParent();
            if (parentPath != null)
            {
                File parentFolder = new File(parentPath);
                if (!parentFolder.exists())
                {
                    if (parentFolder.mkdirs() == false)
                    {
                        String message =
                            "Failed to created the folder " +
                            parentFolder.getAbsolutePath() +
                            ". The policy will not be saved.";
                        throw new IOException(message);
                    }
                }
            }
            
            ObjectFactory factory = new ObjectFactory();
            com.teamcenter.schemas.soa.objectpropertypolicy.ObjectPropertyPolicy opp =
                factory.createObjectPropertyPolicy();

            Map<String, Boolean> modifiers = new HashMap<String, Boolean>();
            for (String key : getModifierNames())
            {
                // Stored strings are turned into Boolean here, so any value other than "true" is
                // written as false.
                modifiers.put(key, new Boolean(getBooleanModifier(key)));
            }
            PolicyMarshaller.processModifiers(opp, modifiers);
            List<com.teamcenter.schemas.soa.objectpropertypolicy.ObjectTypeType> objectTypes = opp.getObjectType();

            for (PolicyType pt : mPolicyTypes)
            {
                com.teamcenter.schemas.soa.objectpropertypolicy.ObjectTypeType ottype = PolicyMarshaller.serialize(pt);
                objectTypes.add(ottype);
            }

            String xmlPolicy = JaxBUtilities.serialize(opp,
                                                       CONTEXTPATH);
            FileOutputStream fo = null;
            try
            {
                // Any existing file is overwritten. The bytes depend on the JVM's default charset.
                fo = new FileOutputStream(new File(pathName));
                fo.write(xmlPolicy.getBytes(Charset.defaultCharset()));
            }
            finally
            {
                // The stream is closed even when the write fails.
                if (fo != null)
                    fo.close();
            }
        }
        catch (XmlMarshalException e)
        {
            // Marshalling failures are rethrown as IOException so callers handle one exception
            // type. The cause text is appended directly after the path.
            String message =
                "\nFailed to save the policy in a:-" +
                pathName +
                e.getMessage();
            throw new IOException(message);
        }
    }

    /**
     * Loads the policy from the passed in Policy File path.
     *
     * @param pathName
     * The full path for the policy file.
     *
     *
     * @throws IOException
     */
	public void load(String pathName) throws IOException
    {
        try
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            InputSource is = new InputSource(pathName);
            Document document = null;
            try
            {
                // Do not resolve external entities while parsing the policy file
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Entity references stay as reference nodes instead of being replaced by their
                // text.
                builderFactory.setExpandEntityReferences(false);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                document = builder.parse(is);
            }
            catch (SAXException e)
            {
                throw new IOException(e.getMessage());
            }
            catch (ParserConfigurationException e)
            {

                throw new IOException(e.getMessage());
            }

            // Loading adds to what the policy already holds; nothing is cleared first. Loading
            // twice therefore accumulates types and modifiers.
            NodeList pNode = document.getChildNodes();
            Node objPropPolicyNode = null;


            //Top level nodes
            for (int i = 0; i < pNode.getLength(); i++)
            {

                objPropPolicyNode = pNode.item(i);
                // At the top level only the ObjectPropertyPolicy element, comments and text nodes
                // are accepted. Any other node aborts the load.
                if (objPropPolicyNode.getNodeName().equals(OBJPROPPOLICY))
                {
                    //process attributes
                    if (objPropPolicyNode.hasAttributes())
                    {
                        // Root attributes become policy modifiers before any type is read, so
                        // every ObjectType added below inherits them through addType.
                        loadModifiers(objPropPolicyNode.getAttributes());
                    }
                    // Child nodes
                    NodeList objPolicyChilds = objPropPolicyNode.getChildNodes();
                    // An unexpected child aborts the load after earlier types were already added,
                    // so a failed load can leave the policy partly filled.
                    for (int j = 0; j < objPolicyChilds.getLength(); j++)
                    {
                        Node childNode = objPolicyChilds.item(j);
                        // ObjectType children are parsed and merged by name. Include elements are
                        // skipped without being read.
                        if (childNode.getNodeName().equals(OBJECTTYPE))
                        {
                            PolicyType policyType = PolicyMarshaller
                                                    .parseTypee(childNode);
                            // A null from parseTypee is dropped without error.
                            if (!(policyType == null))
                            {
                                addType(policyType);
                            }

                        }
                        else
                        //check for Commented Element
                        if (childNode.getNodeName().equals(COMMENT) ||
                            childNode.getNodeName().equals(TEXT) ||
                            childNode.getNodeName().equals(INCLUDE))
                        {
                            continue;
                        }
                        else
                            throw new IOException("\nThe policy file does not conform to the schema,please refer to the Teamcenter Services Guide for more information.");

                    }
                }
                //check for Commented Element
                else if (objPropPolicyNode.getNodeName().equals(COMMENT) ||
                         objPropPolicyNode.getNodeName().equals(TEXT))
                {
                    continue;
                }
                else
                    throw new IOException("\nThe policy file does not conform to the schema,please refer to the Teamcenter Services Guide for more information.");

            }
        }
        catch (IOException e)
        {
            // Every failure, including the parser errors wrapped above, is rethrown with the path
            // prefixed. The original exception is not kept as the cause.
            String message =
                "\nFailed to load the policy from a:-" +
                pathName +
                e.getMessage();
            throw new IOException(message);
        }
    }


    private void loadModifiers(NamedNodeMap attribuetMap)
    {
        Node attNode = null;
        for (int j = 0; j < attribuetMap.getLength(); j++)
        {

            attNode = attribuetMap.item(j);
            // Any attribute whose name contains "xml" anywhere is skipped, which covers namespace
            // and schema-location attributes.
            if (attNode.getNodeName().contains("xml"))
            {
                continue;
            }
            // Anything but "true" (in any case) sets the modifier false. Each call also re-merges
            // the modifier into the types already loaded.
            setModifier(attNode.getNodeName(), Boolean
                        .valueOf(attNode.getNodeValue()));
        }

    }

    private void mergeModifiers(PolicyType type)
    {
        Iterator<String> it = null;

        // Only modifiers the type does not already name are copied, so the type's own setting wins
        // over the policy-wide one.
        List<String> names = type.getModifierNames();

        it = mPolicyModifiers.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            boolean found = false;
            for (int j = 0; j < names.size(); j++)
            {
                if (key.equals(names.get(j)))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                // The type's setModifier pushes the value on to its properties, again only where
                // they lack the key.
                type.setModifier(key, Boolean.parseBoolean(mPolicyModifiers.get(key)));
            }
        }
    }

    /**
     * This is the JAXB context path passed to JaxBUtilities.serialize in save. It must name the
     * package of the generated schema classes.
     */
    private static final String CONTEXTPATH =
        "com.teamcenter.schemas.soa.objectpropertypolicy";
    private static final String OBJPROPPOLICY = "ObjectPropertyPolicy";
    private static final String OBJECTTYPE = "ObjectType";
    private static final String TEXT = "#text";
    private static final String COMMENT = "#comment";
    private static final String INCLUDE = "Include";
}
