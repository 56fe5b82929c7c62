package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_TopicRevision Business Object.
 * 
 *
 */
public class DC_TopicRevision extends SpecElementRevision
{
    /**
    * DC_TopicRevision constructor. This constructor is used internally to instantiate an
    * object of type DC_TopicRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_TopicRevision(Type type, String uid)
    {
        // Forwards type and UID only. Every getter reads a property by its literal name.
        super(type, uid);
    }

    /**
    * Property topicTypeRef is initialized for this object. 
    * @return Property topicTypeRef as a String
    */
    public String get_topicTypeRef() throws NotLoadedException
    {
        // topicTypeRef and ctm0TopicTypeTagref are read as separate properties. The same goes for
        // masterLanguageRef and templateRef with their tag references. Nothing here keeps a string
        // and its tag reference in step.
        return getPropertyObject("topicTypeRef").getStringValue();
    }
    /**
    * Property contentSize is initialized for this object. 
    * @return Property contentSize as a int
    */
    public int get_contentSize() throws NotLoadedException
    {
        // A primitive int, so an unset size cannot be returned as null.
        return getPropertyObject("contentSize").getIntValue();
    }
    /**
    * Property DocumentTitle is initialized for this object. 
    * @return Property DocumentTitle as a String
    */
    public String get_DocumentTitle() throws NotLoadedException
    {
        // This capitalised name is the lookup key and must stay exactly as written, unlike most
        // property names here.
        return getPropertyObject("DocumentTitle").getStringValue();
    }
    /**
    * Property masterLanguageRef is initialized for this object. 
    * @return Property masterLanguageRef as a String
    */
    public String get_masterLanguageRef() throws NotLoadedException
    {
        return getPropertyObject("masterLanguageRef").getStringValue();
    }
    /**
    * Property contentVersion is initialized for this object. 
    * @return Property contentVersion as a int
    */
    public int get_contentVersion() throws NotLoadedException
    {
        // An int, distinct from the String ctm0VersionNumber. This class does not relate the two.
        return getPropertyObject("contentVersion").getIntValue();
    }
    /**
    * Property referenceOnly is initialized for this object. 
    * @return Property referenceOnly as a boolean
    */
    public boolean get_referenceOnly() throws NotLoadedException
    {
        // A primitive boolean, so callers get no null for an unset flag.
        return getPropertyObject("referenceOnly").getBoolValue();
    }
    /**
    * Property isTemplate is initialized for this object. 
    * @return Property isTemplate as a boolean
    */
    public boolean get_isTemplate() throws NotLoadedException
    {
        return getPropertyObject("isTemplate").getBoolValue();
    }
    /**
    * Property templateRef is initialized for this object. 
    * @return Property templateRef as a String
    */
    public String get_templateRef() throws NotLoadedException
    {
        return getPropertyObject("templateRef").getStringValue();
    }
    /**
    * Property importOriginalName is initialized for this object. 
    * @return Property importOriginalName as a String
    */
    public String get_importOriginalName() throws NotLoadedException
    {
        return getPropertyObject("importOriginalName").getStringValue();
    }
    /**
    * Property checksum is initialized for this object. 
    * @return Property checksum as a String
    */
    public String get_checksum() throws NotLoadedException
    {
        // Returned as stored. Nothing here computes or checks the value.
        return getPropertyObject("checksum").getStringValue();
    }
    /**
    * Property ctm0TemplateTagref is initialized for this object. 
    * @return Property ctm0TemplateTagref as a DC_TopicRevision
    */
    public DC_TopicRevision get_ctm0TemplateTagref() throws NotLoadedException
    {
        // Typed as this same class, so templates can chain. Nothing here limits the depth or stops
        // a loop.
        return (DC_TopicRevision)getPropertyObject("ctm0TemplateTagref").getModelObjectValue();
    }
    /**
    * Property ctm0MasterLanguageTagref is initialized for this object. 
    * @return Property ctm0MasterLanguageTagref as a DCt_Language
    */
    public DCt_Language get_ctm0MasterLanguageTagref() throws NotLoadedException
    {
        // Casts to DCt_Language. A reference of any other type throws ClassCastException, and null
        // passes the cast.
        return (DCt_Language)getPropertyObject("ctm0MasterLanguageTagref").getModelObjectValue();
    }
    /**
    * Property ctm0TopicTypeTagref is initialized for this object. 
    * @return Property ctm0TopicTypeTagref as a DC_TopicType
    */
    public DC_TopicType get_ctm0TopicTypeTagref() throws NotLoadedException
    {
        return (DC_TopicType)getPropertyObject("ctm0TopicTypeTagref").getModelObjectValue();
    }
    /**
    * Property DC_TopicTranslOrderR is initialized for this object. 
    * @return Property DC_TopicTranslOrderR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTranslOrderR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTranslOrderR").getModelObjectArrayValue();
    }
    /**
    * Property Ctm0ContentRefFixedR is initialized for this object. 
    * @return Property Ctm0ContentRefFixedR as a ModelObject[]
    */
    public ModelObject[] get_Ctm0ContentRefFixedR() throws NotLoadedException
    {
        // Fixed and floating content references are two separate properties. Callers wanting every
        // content reference must read both.
        return getPropertyObject("Ctm0ContentRefFixedR").getModelObjectArrayValue();
    }
    /**
    * Property Ctm0ContentRefFloatR is initialized for this object. 
    * @return Property Ctm0ContentRefFloatR as a ModelObject[]
    */
    public ModelObject[] get_Ctm0ContentRefFloatR() throws NotLoadedException
    {
        return getPropertyObject("Ctm0ContentRefFloatR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicTransR is initialized for this object. 
    * @return Property DC_TopicTransR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTransR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTransR").getModelObjectArrayValue();
    }
    /**
    * Property ctm0VersionNumber is initialized for this object. 
    * @return Property ctm0VersionNumber as a String
    */
    public String get_ctm0VersionNumber() throws NotLoadedException
    {
        return getPropertyObject("ctm0VersionNumber").getStringValue();
    }
    /**
    * Property DC_TopicDocumentR is initialized for this object. 
    * @return Property DC_TopicDocumentR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicDocumentR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicDocumentR").getModelObjectArrayValue();
    }
    /**
    * Property DC_TopicGraphicR is initialized for this object. 
    * @return Property DC_TopicGraphicR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicGraphicR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicGraphicR").getModelObjectArrayValue();
    }
    /**
    * Property DC_UsedSaveItemR is initialized for this object. 
    * @return Property DC_UsedSaveItemR as a ModelObject[]
    */
    public ModelObject[] get_DC_UsedSaveItemR() throws NotLoadedException
    {
        return getPropertyObject("DC_UsedSaveItemR").getModelObjectArrayValue();
    }
    /**
    * Property ctm0FileName is initialized for this object. 
    * @return Property ctm0FileName as a String
    */
    public String get_ctm0FileName() throws NotLoadedException
    {
        return getPropertyObject("ctm0FileName").getStringValue();
    }
    /**
    * Property ctm0Author is initialized for this object. 
    * @return Property ctm0Author as a ModelObject
    */
    public ModelObject get_ctm0Author() throws NotLoadedException
    {
        // The person-role getters return plain ModelObject without a cast. No ClassCastException
        // can arise here, so callers must check the type themselves.
        return getPropertyObject("ctm0Author").getModelObjectValue();
    }
    /**
    * Property ctm0EditorialReviewer is initialized for this object. 
    * @return Property ctm0EditorialReviewer as a ModelObject
    */
    public ModelObject get_ctm0EditorialReviewer() throws NotLoadedException
    {
        return getPropertyObject("ctm0EditorialReviewer").getModelObjectValue();
    }
    /**
    * Property ctm0EngineeringReviewer is initialized for this object. 
    * @return Property ctm0EngineeringReviewer as a ModelObject
    */
    public ModelObject get_ctm0EngineeringReviewer() throws NotLoadedException
    {
        return getPropertyObject("ctm0EngineeringReviewer").getModelObjectValue();
    }
    /**
    * Property ctm0Illustrator is initialized for this object. 
    * @return Property ctm0Illustrator as a ModelObject
    */
    public ModelObject get_ctm0Illustrator() throws NotLoadedException
    {
        return getPropertyObject("ctm0Illustrator").getModelObjectValue();
    }
    /**
    * Property ctm0LeadAuthor is initialized for this object. 
    * @return Property ctm0LeadAuthor as a ModelObject
    */
    public ModelObject get_ctm0LeadAuthor() throws NotLoadedException
    {
        return getPropertyObject("ctm0LeadAuthor").getModelObjectValue();
    }
    /**
    * Property ctm0PeerReviewer is initialized for this object. 
    * @return Property ctm0PeerReviewer as a ModelObject
    */
    public ModelObject get_ctm0PeerReviewer() throws NotLoadedException
    {
        return getPropertyObject("ctm0PeerReviewer").getModelObjectValue();
    }
}
