package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This structure is used to group different Model Objects.
 * @see HierarchicalWSO
 *
 */
public class AssetGroup
    extends HierarchicalWSO
{
    /**
     * Create an instance of AssetGroup.
     * @param type
     * @param uid
     */
    public AssetGroup( Type type, String uid )
    {
        // The group contents are exposed only through get_AssetContains; this class adds no other
        // property.
        super( type, uid );
    }

    /**
     * Asset Contains - the objects contained in this group.
     */
    public ModelObject[] get_AssetContains() throws NotLoadedException
    {
        // Unlike most names here, this property name starts with an uppercase letter, and the
        // match is exact. Elements come back as plain ModelObject, so callers test and cast each
        // one.
        return getPropertyObject ( "AssetContains").getModelObjectArrayValue();
    }


}
