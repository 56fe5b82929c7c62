package com.ugs.plmvis.components;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartNodeObject, a part to be loaded into a 3D
 * view: its name, file, parent, matrix, symbolic geometry, NGID (of the given type), metadata (of the
 * given type), load flags, visibility and metadata set before it is made.
 */
public class PartNodeObject extends NodeObject
{
    /** The load flags of a supplemental representation (a plain part has 2000). */
    private static final int SUPPLEMENTAL_FLAGS = 6000;

    private final String name;
    private final String file;
    private final String parent;
    private final double[] matrix;
    private final String symbolicGeometry;
    private final int ngidType;
    private final String ngid;
    private final int metaDataType;
    private final String[] metaData;
    private final int optionalFlags;
    private boolean countChildren;
    private boolean visibility = true;
    private final Map<String, PSMDValue> extraMetaData = new LinkedHashMap<>();

    public PartNodeObject(String text, String text2, String text3, double[] doubles, String text4, int index, String text5, int index2, String text6, String text7, String text8, int index3)
    {
        this.name = text;
        this.file = text2;
        this.parent = text3;
        this.matrix = doubles;
        this.symbolicGeometry = text4;
        this.ngidType = index;
        this.ngid = text5;
        this.metaDataType = index2;
        this.metaData = new String[] { text6, text7, text8 };
        this.optionalFlags = index3;
    }

    public void setCountChildren(boolean flag)
    {
        this.countChildren = flag;
    }

    public void setMetaData(String text, PSMDValue pSMDValue, int index, boolean flag) throws InvalidKeyException
    {
        if (text == null)
            throw new InvalidKeyException();
        extraMetaData.put(text, pSMDValue);
    }

    public void setVisibility(boolean flag) throws InvalidKeyException
    {
        this.visibility = flag;
    }

    private static final String[] META_NAMES = { "MetaDataA", "MetaDataB", "MetaData" };

    @Override
    int create(Viewer3DBean bean) throws InvalidKeyException, java.security.KeyException, DuplicateKeyException, LoadPartException
    {
        float[] m = null;
        if (matrix != null)
        {
            m = new float[matrix.length];
            for (int i = 0; i < matrix.length; i++)
                m[i] = (float) matrix[i];
        }
        if (optionalFlags == SUPPLEMENTAL_FLAGS)
            bean.addSupplementalRepSetMatrix(name, file, parent, m, -1);
        else
            bean.importPartSetParentSetMatrix(name, file, parent, m, symbolicGeometry);
        int key = bean.findPart(name);
        if (ngid != null && !ngid.isEmpty())
            bean.addNGIDData(name, ngidType, ngid);
        for (int i = 0; i < metaData.length; i++)
            if (metaData[i] != null)
            {
                PSMDValue value = new PSMDValue();
                value.valueType = 4;
                value.stringVal = metaData[i];
                bean.addMetaData(key, META_NAMES[i], value, metaDataType);
            }
        for (Map.Entry<String, PSMDValue> e : extraMetaData.entrySet())
            bean.addMetaData(key, e.getKey(), e.getValue(), 0);
        bean.setVisible(key, visibility);
        return key;
    }
}
