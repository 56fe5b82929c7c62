package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Represents a Model Based Definition (MBD) artifact in the GDE caching mechanism.
 * 
 */
public class Rlz0GDEArtifact extends Mdl0ModelArtifact
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Rlz0GDEArtifact(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "rlz0Category" property object.
     * Category of the MBD artifact
     *
     */
    public String get_rlz0Category() throws NotLoadedException
    {
        String ret = getPropertyObject("rlz0Category").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0SourceWSO" property object.
     * WSO which contains the source coming into MBD creation. Eg.TcComp, Item Revision etc.
     *
     */
    public WorkspaceObject get_rlz0SourceWSO() throws NotLoadedException
    {
        // Cast target is WorkspaceObject. A referenced object of another type throws
        // ClassCastException, and null passes through.
        WorkspaceObject obj = (WorkspaceObject)getPropertyObject("rlz0SourceWSO").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0element" property object.
     * Conditional element to which the MBD artifact is attached.
     *
     */
    public Mdl0ConditionalElement get_rlz0element() throws NotLoadedException
    {
        // Cast target is Mdl0ConditionalElement, so a Ptn0Partition, which extends that type, is
        // accepted here.
        Mdl0ConditionalElement obj = (Mdl0ConditionalElement)getPropertyObject("rlz0element").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0Id" property object.
     * Id of the MBD artifact
     *
     */
    public String get_rlz0Id() throws NotLoadedException
    {
        // rlz0Id and rlz0IdInParent are separate strings; neither is derived from the other here.
        String ret = getPropertyObject("rlz0Id").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0IdInParent" property object.
     * Id of the MBD artifact in parent
     *
     */
    public String get_rlz0IdInParent() throws NotLoadedException
    {
        String ret = getPropertyObject("rlz0IdInParent").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0ThreadInParentSource" property object.
     * For an aligned child thread, points to the thread in parent model_definition which was
     * synchronized to achieve the alignment
     *
     */
    public ModelObject get_rlz0ThreadInParentSource() throws NotLoadedException
    {
        // Untyped reference with no cast applied, so the caller checks its type.
        ModelObject ret = getPropertyObject("rlz0ThreadInParentSource").getModelObjectValue();
        return ret;
    }
}
