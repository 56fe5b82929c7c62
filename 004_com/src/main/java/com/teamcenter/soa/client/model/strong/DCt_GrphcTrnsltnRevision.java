/*
 * Gives typed access to properties of a DCt_ItemRevision subtype: each getter looks up one
 * property by its exact string name through getPropertyObject and converts it with the matching
 * int, boolean, String or model-object accessor.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DCt_GrphcTrnsltnRevision extends DCt_ItemRevision
{

    public DCt_GrphcTrnsltnRevision(Type type, String uid)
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
     * The cast means a referenced object of another class fails with ClassCastException, while a
     * null value passes through unchanged.
     */
    public DCt_Language get_ctm0LanguageTagref() throws NotLoadedException
    {
        return (DCt_Language)getPropertyObject("ctm0LanguageTagref").getModelObjectValue();
    }


    /**
     * Unlike the single reference above, this list comes back uncast, as plain ModelObject
     * elements.
     */
    public ModelObject[] get_DC_GrphcTrnsltnGrphcOptionR() throws NotLoadedException
    {
        return getPropertyObject("DC_GrphcTrnsltnGrphcOptionR").getModelObjectArrayValue();
    }


}
