package com.teamcenter.rac.officeliveservices;

/**
 * The requests an Office live document (Excel or Word add-in) sends to the client, and the
 * client's own "getObject"/"objectsDeleted" notifications. The names are the wire names (the
 * "name" attribute of the command element, see {@link XMLProcessor}).
 */
public enum CommandLine
{
    /** Set property values; conflicts with newer server values are not asked about. */
    setObject,
    /** Set property values and report objects changed on the server since the export. */
    askObject,
    /** Read the named properties of the objects. */
    getObject,
    /** The objects were deleted. */
    objectsDeleted,
    /** Import a specification file (FilePath, applicationFormat). */
    importSpec,
    /** Read a preference value. */
    getPreference,
    /** Check the objects in. */
    checkInObjects,
    /** Cancel the check-out of the objects. */
    cancelCheckOut
}
