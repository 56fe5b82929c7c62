package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: NodeObject.
 */
public class NodeObject
{
    public static int[] createNodes(NodeObject[] nodeObjects, Viewer3D viewer3D) throws InvalidKeyException, java.io.FileNotFoundException, java.security.KeyException, InvalidFileFormatException, InvalidFilenameException, DuplicateKeyException, LoadPartException
    {
        return null;
    }
}
