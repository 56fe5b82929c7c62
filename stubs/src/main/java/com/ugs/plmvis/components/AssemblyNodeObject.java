package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: AssemblyNodeObject, an assembly node to be made
 * in a 3D view with its parent, matrix and identifying data (NGID of the given type, then the object
 * type and the revision id, name and type as metadata of the given type).
 */
public class AssemblyNodeObject extends NodeObject
{
    private final String name;
    private final String parent;
    private final double[] matrix;
    private final int ngidType;
    private final String ngid;
    private final int metaDataType;
    private final String[] metaData;
    private Integer partKey;

    public AssemblyNodeObject(String text, String text2, double[] doubles, int index, String text3, int index2, String text4, String text5, String text6, String text7)
    {
        this.name = text;
        this.parent = text2;
        this.matrix = doubles;
        this.ngidType = index;
        this.ngid = text3;
        this.metaDataType = index2;
        this.metaData = new String[] { text4, text5, text6, text7 };
    }

    public AssemblyNodeObject(String text, String text2, int index, String text3, int index2, String text4, String text5, String text6, String text7)
    {
        this(text, text2, null, index, text3, index2, text4, text5, text6, text7);
    }

    public AssemblyNodeObject(String text, int index, String text2, int index2, String text3, String text4, String text5, String text6)
    {
        this(text, null, null, index, text2, index2, text3, text4, text5, text6);
    }

    private static final String[] META_NAMES = { "Type", "Revision", "RevisionName", "RevisionType" };

    /** Makes the node in the viewer (DuplicateKeyException when the name is taken) and remembers its part key. */
    public void createAssemblyNode(Viewer3DBean viewer3DBean) throws DuplicateKeyException, java.security.KeyException
    {
        if (parent != null)
        {
            float[] m = null;
            if (matrix != null)
            {
                m = new float[matrix.length];
                for (int i = 0; i < matrix.length; i++)
                    m[i] = (float) matrix[i];
            }
            viewer3DBean.createAssemblyNodeSetParentSetMatrix(name, parent, m);
        }
        else
            viewer3DBean.createAssemblyNode(name);
        int key = viewer3DBean.findPart(name);
        if (ngid != null)
            viewer3DBean.addNGIDData(name, ngidType, ngid);
        for (int i = 0; i < metaData.length; i++)
            if (metaData[i] != null)
            {
                PSMDValue value = new PSMDValue();
                value.valueType = 4;
                value.stringVal = metaData[i];
                viewer3DBean.addMetaData(key, META_NAMES[i], value, metaDataType);
            }
        partKey = Integer.valueOf(key);
    }

    @Override
    int create(Viewer3DBean bean) throws DuplicateKeyException, java.security.KeyException
    {
        createAssemblyNode(bean);
        return partKey.intValue();
    }

    public Integer getPartKey()
    {
        return partKey;
    }
}
