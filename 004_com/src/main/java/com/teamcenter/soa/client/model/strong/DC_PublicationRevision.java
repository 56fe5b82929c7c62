package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_PublicationRevision Business Object.
 * 
 *
 */
public class DC_PublicationRevision extends Specification_Revision
{
    /**
    * DC_PublicationRevision constructor. This constructor is used internally to instantiate an
    * object of type DC_PublicationRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_PublicationRevision(Type type, String uid)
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
        // topicTypeRef and ctm0TopicTypeTagref are separate properties, each read on its own. The
        // same holds for masterLanguageRef, templateRef and styleTypeRef with their tag
        // references. This class keeps none of these pairs consistent.
        return getPropertyObject("topicTypeRef").getStringValue();
    }
    /**
    * Property contentSize is initialized for this object. 
    * @return Property contentSize as a int
    */
    public int get_contentSize() throws NotLoadedException
    {
        // Returned as a primitive int, so an unset value cannot reach the caller as null.
        return getPropertyObject("contentSize").getIntValue();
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
        // contentVersion is an int, while ctm0VersionNumber is a String. They are distinct
        // properties, and nothing here relates them.
        return getPropertyObject("contentVersion").getIntValue();
    }
    /**
    * Property referenceOnly is initialized for this object. 
    * @return Property referenceOnly as a boolean
    */
    public boolean get_referenceOnly() throws NotLoadedException
    {
        // Returned as a primitive boolean, so there is no null for an unset flag.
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
        // Returned as stored. This class does not compute or verify any checksum.
        return getPropertyObject("checksum").getStringValue();
    }
    /**
    * Property styleTypeRef is initialized for this object. 
    * @return Property styleTypeRef as a String
    */
    public String get_styleTypeRef() throws NotLoadedException
    {
        return getPropertyObject("styleTypeRef").getStringValue();
    }
    /**
    * Property languageRef is initialized for this object. 
    * @return Property languageRef as a String
    */
    public String get_languageRef() throws NotLoadedException
    {
        return getPropertyObject("languageRef").getStringValue();
    }
    /**
    * Property ctm0MasterLanguageTagref is initialized for this object. 
    * @return Property ctm0MasterLanguageTagref as a DCt_Language
    */
    public DCt_Language get_ctm0MasterLanguageTagref() throws NotLoadedException
    {
        return (DCt_Language)getPropertyObject("ctm0MasterLanguageTagref").getModelObjectValue();
    }
    /**
    * Property ctm0TemplateTagref is initialized for this object. 
    * @return Property ctm0TemplateTagref as a DC_PublicationRevision
    */
    public DC_PublicationRevision get_ctm0TemplateTagref() throws NotLoadedException
    {
        // Returns the same type as this class, so a template may itself have a template. Nothing
        // here limits that chain or stops a loop.
        return (DC_PublicationRevision)getPropertyObject("ctm0TemplateTagref").getModelObjectValue();
    }
    /**
    * Property ctm0TopicTypeTagref is initialized for this object. 
    * @return Property ctm0TopicTypeTagref as a DC_TopicType
    */
    public DC_TopicType get_ctm0TopicTypeTagref() throws NotLoadedException
    {
        // These tag-reference casts throw ClassCastException on a different type. A null reference
        // passes the cast.
        return (DC_TopicType)getPropertyObject("ctm0TopicTypeTagref").getModelObjectValue();
    }
    /**
    * Property ctm0StyleTypeTagref is initialized for this object. 
    * @return Property ctm0StyleTypeTagref as a DC_StyleType
    */
    public DC_StyleType get_ctm0StyleTypeTagref() throws NotLoadedException
    {
        return (DC_StyleType)getPropertyObject("ctm0StyleTypeTagref").getModelObjectValue();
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
        // Elements are plain ModelObject, so callers must check concrete types before casting.
        return getPropertyObject("DC_TopicDocumentR").getModelObjectArrayValue();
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
    * Property DC_TopicTransR is initialized for this object. 
    * @return Property DC_TopicTransR as a ModelObject[]
    */
    public ModelObject[] get_DC_TopicTransR() throws NotLoadedException
    {
        return getPropertyObject("DC_TopicTransR").getModelObjectArrayValue();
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
}
