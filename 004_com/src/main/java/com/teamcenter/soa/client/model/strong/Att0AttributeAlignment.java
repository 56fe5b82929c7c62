package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class is used to represent the alignment of a source attribute id to a target attribute id.
 * It holds an Att0AbstractMapping as parent.
 *
 */
public class Att0AttributeAlignment extends POM_object
{
    /**
     * Create an instance of Att0AttributeAlignment.
     * @param type
     * @param uid
     */
    public Att0AttributeAlignment( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The Id of the source attribute
     */
    public String get_att0SourceAttrId() throws NotLoadedException
    {
        // The source and target ids are plain strings read separately. Nothing here checks that
        // they differ or name existing attributes.
        return getPropertyObject( "att0SourceAttrId").getStringValue();
    }

    /**
     * The Id of the target attribute
     */
    public String get_att0TargetAttrId() throws NotLoadedException
    {
        return getPropertyObject( "att0TargetAttrId").getStringValue();
    }

    /**
     * The mapping this alignment belongs to
     */
    public Att0AbstractMapping get_att0MapObject() throws NotLoadedException
    {
        // This is the back-reference to the owning mapping. A null value passes the cast
        // unchanged, and any other class throws ClassCastException.
        return((Att0AbstractMapping)getPropertyObject( "att0MapObject").getModelObjectValue());
    }

}
