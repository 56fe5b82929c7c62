/*
 * Wraps a bounding box component, reading its six extent properties once into a cached float
 * array.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasBoundingBox extends TCComponent
{
    private float box[];

    public TCComponentIdeasBoundingBox()
    {
    }

    public float[] getBoxData() throws TCException
    {
        if(box == null)
        {
            // The array order is x min, x max, y min, y max, z min, z max, and each double is
            // narrowed to float.
            box = new float[6];
            box[0] = (float)getDoubleProperty("x_min");
            box[1] = (float)getDoubleProperty("x_max");
            box[2] = (float)getDoubleProperty("y_min");
            box[3] = (float)getDoubleProperty("y_max");
            box[4] = (float)getDoubleProperty("z_min");
            box[5] = (float)getDoubleProperty("z_max");
        }
        return box;
    }
}
