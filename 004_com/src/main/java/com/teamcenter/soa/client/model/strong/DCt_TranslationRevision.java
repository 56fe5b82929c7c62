/*
 * Typed getters for a DCt_ItemRevision subtype, using the same content, translation and language
 * property names as the graphic translation revision and adding the DocumentTitle and
 * topicReference strings; each getter reads one named property through getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DCt_TranslationRevision extends DCt_ItemRevision
{

    public DCt_TranslationRevision(Type type, String uid)
    {
        super(type, uid);
    }

    public int get_contentSize() throws NotLoadedException
    {
        return getPropertyObject("contentSize").getIntValue();
    }


    public int get_contentVersionReference() throws NotLoadedException
    {
        return getPropertyObject("contentVersionReference").getIntValue();
    }


    public boolean get_translationReceived() throws NotLoadedException
    {
        return getPropertyObject("translationReceived").getBoolValue();
    }


    public String get_languageRef() throws NotLoadedException
    {
        return getPropertyObject("languageRef").getStringValue();
    }


    /**
     * The property name keeps its capital D, so it must not be lowercased to match the other names
     * here.
     */
    public String get_DocumentTitle() throws NotLoadedException
    {
        return getPropertyObject("DocumentTitle").getStringValue();
    }


    public String get_topicReference() throws NotLoadedException
    {
        return getPropertyObject("topicReference").getStringValue();
    }


    /**
     * The cast to DCt_Language means a referenced object of another class raises
     * ClassCastException, while a null value passes through unchanged.
     */
    public DCt_Language get_ctm0LanguageTagref() throws NotLoadedException
    {
        return (DCt_Language)getPropertyObject("ctm0LanguageTagref").getModelObjectValue();
    }


}
