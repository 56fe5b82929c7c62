package com.teamcenter.rac.designcontext.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The bounding box of a spatial structure search, stored as {xmin, xmax, ymin, ymax, zmin,
 * zmax}, written as the search criterion in the chosen coordinate form and scaled to the display
 * unit.
 */
public class BBoxSearchParameterTest
{
    private static final double[] BOX = {2, 10, 0, 4, -1, 1};

    @Test
    public void boxIsWrittenInEachCoordinateForm()
    {
        assertEquals("3D_Box_Center = ( 6.0, 2.0, 0.0); Size = ( 8.0, 4.0, 2.0);", box("3D_Box_Center", 0).toString());
        assertEquals("3D_Box_Origin = ( 0.002, 0.0, -0.001); Size = ( 0.008, 0.004, 0.002);", box("3D_Box_Origin", 1000).toString());
        assertEquals("3D_Box_Min = ( 2.0, 0.0, -1.0); MAX = ( 10.0, 4.0, 1.0);", box("3D_Box_Min", 0).toString());
    }

    @Test
    public void incompleteBoxIsNoCriterion()
    {
        BBoxSearchParameter parameter = new BBoxSearchParameter();
        parameter.setCoordinateType("3D_Box_Min");
        parameter.setBoundingBox(new double[] {1, 2, 3}, 0);

        assertTrue(parameter.isEmpty());
        assertEquals("", parameter.toString());
    }

    private static BBoxSearchParameter box(String coordinateType, double scalingFactor)
    {
        BBoxSearchParameter parameter = new BBoxSearchParameter();
        parameter.setCoordinateType(coordinateType);
        parameter.setBoundingBox(BOX, scalingFactor);
        return parameter;
    }
}
