package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_TopicType Business Object.
 * 
 *
 */
public class DC_TopicType extends DC_Admin
{
    /**
    * DC_TopicType constructor. This constructor is used internally to instantiate an
    * object of type DC_TopicType that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_TopicType(Type type, String uid)
    {
        // Forwards type and UID only. Every getter reads a property by its literal name.
        super(type, uid);
    }

    /**
    * Property defaultPrefix is initialized for this object. 
    * @return Property defaultPrefix as a String
    */
    public String get_defaultPrefix() throws NotLoadedException
    {
        // defaultPrefix, namespaceUri and tagName are separate strings. Nothing here checks that
        // they fit together or that any of them is non-empty.
        return getPropertyObject("defaultPrefix").getStringValue();
    }
    /**
    * Property namespaceUri is initialized for this object. 
    * @return Property namespaceUri as a String
    */
    public String get_namespaceUri() throws NotLoadedException
    {
        return getPropertyObject("namespaceUri").getStringValue();
    }
    /**
    * Property tagName is initialized for this object. 
    * @return Property tagName as a String
    */
    public String get_tagName() throws NotLoadedException
    {
        return getPropertyObject("tagName").getStringValue();
    }
    /**
    * Property topicTypeName is initialized for this object. 
    * @return Property topicTypeName as a String
    */
    public String get_topicTypeName() throws NotLoadedException
    {
        return getPropertyObject("topicTypeName").getStringValue();
    }
    /**
    * Property iconName is initialized for this object. 
    * @return Property iconName as a String
    */
    public String get_iconName() throws NotLoadedException
    {
        return getPropertyObject("iconName").getStringValue();
    }
    /**
    * Property systemUsage is initialized for this object. 
    * @return Property systemUsage as a String
    */
    public String get_systemUsage() throws NotLoadedException
    {
        return getPropertyObject("systemUsage").getStringValue();
    }
    /**
    * Property applyClassName is initialized for this object. 
    * @return Property applyClassName as a String
    */
    public String get_applyClassName() throws NotLoadedException
    {
        return getPropertyObject("applyClassName").getStringValue();
    }
    /**
    * Property topicTypeCondition is initialized for this object. 
    * @return Property topicTypeCondition as a String
    */
    public String get_topicTypeCondition() throws NotLoadedException
    {
        return getPropertyObject("topicTypeCondition").getStringValue();
    }
    /**
    * Property validateIncomingOnParse is initialized for this object. 
    * @return Property validateIncomingOnParse as a boolean
    */
    public boolean get_validateIncomingOnParse() throws NotLoadedException
    {
        // The four validate flags are independent primitive booleans, each read on its own. None
        // implies another here, and an unset flag cannot arrive as null.
        return getPropertyObject("validateIncomingOnParse").getBoolValue();
    }
    /**
    * Property validateOutgoingOnParse is initialized for this object. 
    * @return Property validateOutgoingOnParse as a boolean
    */
    public boolean get_validateOutgoingOnParse() throws NotLoadedException
    {
        return getPropertyObject("validateOutgoingOnParse").getBoolValue();
    }
    /**
    * Property validateIncomingRefOnParse is initialized for this object. 
    * @return Property validateIncomingRefOnParse as a boolean
    */
    public boolean get_validateIncomingRefOnParse() throws NotLoadedException
    {
        return getPropertyObject("validateIncomingRefOnParse").getBoolValue();
    }
    /**
    * Property validateExampleContOnParse is initialized for this object. 
    * @return Property validateExampleContOnParse as a boolean
    */
    public boolean get_validateExampleContOnParse() throws NotLoadedException
    {
        return getPropertyObject("validateExampleContOnParse").getBoolValue();
    }
    /**
    * Property ctm0TransferModeTagref is initialized for this object. 
    * @return Property ctm0TransferModeTagref as a TransferMode
    */
    public TransferMode get_ctm0TransferModeTagref() throws NotLoadedException
    {
        // Cast to TransferMode. Another type throws ClassCastException, and null passes the cast.
        return (TransferMode)getPropertyObject("ctm0TransferModeTagref").getModelObjectValue();
    }
    /**
    * Property ctm0FileExtension is initialized for this object. 
    * @return Property ctm0FileExtension as a String
    */
    public String get_ctm0FileExtension() throws NotLoadedException
    {
        // Returned as stored. This class adds no leading dot or other formatting.
        return getPropertyObject("ctm0FileExtension").getStringValue();
    }
    /**
    * Property ctm0NonTopicClassNames is initialized for this object. 
    * @return Property ctm0NonTopicClassNames as a String[]
    */
    public String[] get_ctm0NonTopicClassNames() throws NotLoadedException
    {
        // Returned as a String array in whatever order the property holds. This class neither
        // sorts nor removes duplicates.
        return getPropertyObject("ctm0NonTopicClassNames").getStringArrayValue();
    }
    /**
    * Property DC_TopicTypeTopicTypeR is initialized for this object. 
    * @return Property DC_TopicTypeTopicTypeR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTypeTopicTypeR() throws NotLoadedException
    {
        // The relation getters from here on all return plain ModelObject arrays. Callers must
        // check each element's type before casting.
        return getPropertyObject("DC_TopicTypeTopicTypeR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicTypeXmlAttrMapR is initialized for this object. 
    * @return Property DC_TopicTypeXmlAttrMapR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTypeXmlAttrMapR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTypeXmlAttrMapR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicTypePolicyR is initialized for this object. 
    * @return Property DC_TopicTypePolicyR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTypePolicyR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTypePolicyR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicTypeSchemaR is initialized for this object. 
    * @return Property DC_TopicTypeSchemaR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTypeSchemaR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTypeSchemaR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicTypeStyleSheetR is initialized for this object. 
    * @return Property DC_TopicTypeStyleSheetR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTypeStyleSheetR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTypeStyleSheetR").getModelObjectArrayValue();
    }
}
