package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_ComposedDocRevision Business Object.
 * 
 *
 */
public class DC_ComposedDocRevision extends DocumentRevision
{
    /**
    * DC_ComposedDocRevision constructor. This constructor is used internally to instantiate an
    * object of type DC_ComposedDocRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_ComposedDocRevision(Type type, String uid)
    {
        // Forwards type and UID only; this class holds no state of its own.
        super(type, uid);
    }

    /**
    * Property contentSize is initialized for this object. 
    * @return Property contentSize as a int
    */
    public int get_contentSize() throws NotLoadedException
    {
        // Returned as a primitive int, so an unset size cannot reach the caller as null.
        return getPropertyObject("contentSize").getIntValue();
    }
    /**
    * Property contentModified is initialized for this object. 
    * @return Property contentModified as a boolean
    */
    public boolean get_contentModified() throws NotLoadedException
    {
        // Returned as a primitive boolean, so callers cannot detect an unset flag by a null value.
        return getPropertyObject("contentModified").getBoolValue();
    }
    /**
    * Property topicReference is initialized for this object. 
    * @return Property topicReference as a String
    */
    public String get_topicReference() throws NotLoadedException
    {
        return getPropertyObject("topicReference").getStringValue();
    }
    /**
    * Property languageRef is initialized for this object. 
    * @return Property languageRef as a String
    */
    public String get_languageRef() throws NotLoadedException
    {
        // The string form is read separately from ctm0LanguageTagref. This class does not keep the
        // two in step.
        return getPropertyObject("languageRef").getStringValue();
    }
    /**
    * Property ctm0LanguageTagref is initialized for this object. 
    * @return Property ctm0LanguageTagref as a DCt_Language
    */
    public DCt_Language get_ctm0LanguageTagref() throws NotLoadedException
    {
        return (DCt_Language)getPropertyObject("ctm0LanguageTagref").getModelObjectValue();
    }
}
