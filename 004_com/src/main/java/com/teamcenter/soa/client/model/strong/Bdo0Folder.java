package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * A Bdo0Folder is a folder holding attachments within a branch.
 * @see Folder
 *
 */
public class Bdo0Folder extends Folder
{
    /**
     * Create an instance of Bdo0Folder.
     * @param type
     * @param uid
     */
    public Bdo0Folder( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The relative path of the folder
     */
    public String get_bdo0RelativePath() throws NotLoadedException
    {
        // The relative path is returned as stored. Nothing here joins it with the container
        // branch.
        return getPropertyObject( "bdo0RelativePath").getStringValue();
    }

    /**
     * The branch that contains this folder
     */
    public Fnd0Branch get_bdo0ContainerBranch() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of another class throws
        // ClassCastException.
        return((Fnd0Branch)getPropertyObject( "bdo0ContainerBranch").getModelObjectValue());
    }

    /**
     * The list of objects attached to this folder
     */
    public WorkspaceObject[] get_bdo0Attachments() throws NotLoadedException
    {
        // The list is copied into a typed array, so an empty list gives an empty array. Any
        // element that is not a WorkspaceObject throws ArrayStoreException.
        List modelObjectListValue = getPropertyObject( "bdo0Attachments").getModelObjectListValue();
        return (WorkspaceObject[])modelObjectListValue.toArray( new WorkspaceObject[ modelObjectListValue.size() ] );
    }

    /**
     * The list of the objects to which the objects in the bdo0Attachments attribute are attached.
     */
    public WorkspaceObject[] get_bdo0AttachmentOwningObjects() throws NotLoadedException
    {
        // This is read separately from bdo0Attachments. Nothing here checks that the two arrays
        // match in length or order.
        List modelObjectListValue = getPropertyObject( "bdo0AttachmentOwningObjects").getModelObjectListValue();
        return (WorkspaceObject[])modelObjectListValue.toArray( new WorkspaceObject[ modelObjectListValue.size() ] );
    }

}
