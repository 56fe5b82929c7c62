package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceAttrDefinition;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 * An appearance attribute as the attribute panel edits it: its name, its stored definition (null
 * for an attribute added but not yet saved; the panel creates it on save) and whether the user
 * deleted it (the definition is deleted on save).
 */
public class MyAttr
{
    public TCComponentAppearanceAttrDefinition attr;
    public String attrName;
    public boolean deleted;

    /** A new attribute, not yet stored. */
    public MyAttr( String name )
    {
        attrName = name;
    }

    /** A stored attribute; its name is read from the definition (empty when it cannot be read). */
    public MyAttr( TCComponentAppearanceAttrDefinition definition )
    {
        attr = definition;
        try
        {
            attrName = definition == null ? "" : definition.askName();
        }
        catch( TCException e )
        {
            Logger.getLogger( MyAttr.class ).error( e.getLocalizedMessage(), e );
            attrName = "";
        }
    }

    /** The attribute's name (the panel finds mappings by it). */
    @Override
    public String toString()
    {
        return attrName == null ? "" : attrName;
    }
}
