package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: NodeObject, a node (part or assembly) to be
 * made in a 3D view; createNodes makes many at once and answers their part keys, in order.
 */
public class NodeObject
{
    /** Makes this node in the viewer bean and answers its part key (0 when the node is no part). */
    int create(Viewer3DBean bean) throws InvalidKeyException, java.io.FileNotFoundException, java.security.KeyException, InvalidFileFormatException, InvalidFilenameException, DuplicateKeyException, LoadPartException
    {
        return 0;
    }

    public static int[] createNodes(NodeObject[] nodeObjects, Viewer3D viewer3D) throws InvalidKeyException, java.io.FileNotFoundException, java.security.KeyException, InvalidFileFormatException, InvalidFilenameException, DuplicateKeyException, LoadPartException
    {
        Viewer3DBean bean = viewer3D != null ? viewer3D.getBean() : null;
        if (bean == null)
            throw new InvalidKeyException();
        int[] keys = new int[nodeObjects.length];
        bean.startBatchLoad();
        try
        {
            for (int i = 0; i < nodeObjects.length; i++)
                keys[i] = nodeObjects[i].create(bean);
        }
        finally
        {
            bean.endBatchLoad();
        }
        return keys;
    }
}
