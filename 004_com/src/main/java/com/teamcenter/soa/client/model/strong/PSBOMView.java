/*
 * Reads structure-view properties of a workspace object: the parent item, the cd_indexes int array
 * with the cd_tags object array, the view type, an integer management mode and two relation
 * arrays. Only view_type is narrowed to a specific class; the other references come back as plain
 * ModelObject values.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class PSBOMView extends WorkspaceObject
{
    public PSBOMView(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * The parent is returned untyped, so callers must check its class before casting.
     */
    public ModelObject get_parent_item() throws NotLoadedException
    {
        return getPropertyObject("parent_item").getModelObjectValue();
    }
    /**
     * The cd_indexes and cd_tags properties are fetched independently, and nothing here checks
     * that their lengths agree.
     */
    public int[] get_cd_indexes() throws NotLoadedException
    {
        return getPropertyObject("cd_indexes").getIntArrayValue();
    }
    public ModelObject[] get_cd_tags() throws NotLoadedException
    {
        return getPropertyObject("cd_tags").getModelObjectArrayValue();
    }
    public PSViewType get_view_type() throws NotLoadedException
    {
        return (PSViewType)getPropertyObject("view_type").getModelObjectValue();
    }
    /**
     * The mode is returned as a raw int and is not interpreted in this class.
     */
    public int get_fnd0StructManagementMode() throws NotLoadedException
    {
        return getPropertyObject("fnd0StructManagementMode").getIntValue();
    }
    /**
     * Both relation getters return untyped arrays straight from the property, with no per-element
     * conversion.
     */
    public ModelObject[] get_IMAN_METarget() throws NotLoadedException
    {
        return getPropertyObject("IMAN_METarget").getModelObjectArrayValue();
    }
    public ModelObject[] get_Fnd0DesignToBomLink() throws NotLoadedException
    {
        return getPropertyObject("Fnd0DesignToBomLink").getModelObjectArrayValue();
    }
}
