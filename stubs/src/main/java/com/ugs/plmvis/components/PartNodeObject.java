package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartNodeObject.
 */
public class PartNodeObject extends NodeObject
{
    private String text;
    private double[] doubles;
    private int index;
    private boolean countChildren;
    private boolean visibility;

    public PartNodeObject(String text, String text2, String text3, double[] doubles, String text4, int index, String text5, int index2, String text6, String text7, String text8, int index3)
    {
        this.text = text;
        this.text = text2;
        this.text = text3;
        this.doubles = doubles;
        this.text = text4;
        this.index = index;
        this.text = text5;
        this.index = index2;
        this.text = text6;
        this.text = text7;
        this.text = text8;
        this.index = index3;
    }

    public void setCountChildren(boolean flag)
    {
        this.countChildren = flag;
    }

    public void setMetaData(String text, PSMDValue pSMDValue, int index, boolean flag) throws InvalidKeyException
    {
    }

    public void setVisibility(boolean flag) throws InvalidKeyException
    {
        this.visibility = flag;
    }
}
