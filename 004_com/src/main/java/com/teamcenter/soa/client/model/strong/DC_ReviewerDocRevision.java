package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_ReviewerDocRevision Business Object.
 * 
 *
 */
public class DC_ReviewerDocRevision extends DocumentRevision
{
    /**
    * DC_ReviewerDocRevision constructor. This constructor is used internally to instantiate an
    * object of type DC_ReviewerDocRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_ReviewerDocRevision(Type type, String uid)
    {
        // Forwards type and UID only; this class holds nothing of its own.
        super(type, uid);
    }

    /**
    * Property contentSize is initialized for this object. 
    * @return Property contentSize as a int
    */
    public int get_contentSize() throws NotLoadedException
    {
        // A primitive int, so callers cannot receive an unset size as null.
        return getPropertyObject("contentSize").getIntValue();
    }
    /**
    * Property contentModified is initialized for this object. 
    * @return Property contentModified as a boolean
    */
    public boolean get_contentModified() throws NotLoadedException
    {
        // A primitive boolean, so an unset flag cannot be told apart by a null value.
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
        // Read separately from ctm0LanguageTagref. This class does nothing to keep the string and
        // the reference in step.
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
