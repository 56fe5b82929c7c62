/*
 * Keeps local coordinate systems only as records in a map keyed by ids counting up from 1, so
 * show, manipulate, setMatrix and selection just change stored fields and nothing is drawn, unlike
 * the library's 3D view, which displays the systems.
 */
package com.ugs.plmvis.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VPCoordinateSystem, the local coordinate
 * systems of a 3D view. It keeps each system's name, matrix, part, visibility and selection; the ids
 * are Long values.
 */
public class VPCoordinateSystem
{
    private static final class CoordinateSystem
    {
        String name;
        float[] matrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
        String partName;
        boolean shown = true;
        boolean selected;
        boolean manipulated;
    }

    private final Map<Long, CoordinateSystem> systems = new LinkedHashMap<>();
    private long nextId = 1;
    private long activeLocalCoordinateSystem;

    public long createCoordinateSystem()
    {
        long id = nextId++;
        CoordinateSystem cs = new CoordinateSystem();
        cs.name = "CSYS " + id;
        systems.put(Long.valueOf(id), cs);
        return id;
    }

    public void destroyCoordinateSystem(long number)
    {
        systems.remove(Long.valueOf(number));
        if (activeLocalCoordinateSystem == number)
            activeLocalCoordinateSystem = 0;
    }

    public Vector getAllCoordinateSystems() throws InvalidReturnArgumentException
    {
        return new Vector<Long>(systems.keySet());
    }

    public String getCoordinateSystemName(long number)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        return cs != null ? cs.name : null;
    }

    public float[] getMatrix(long number)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        return cs != null ? cs.matrix.clone() : null;
    }

    public void manipulate(long number, boolean flag)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs != null)
            cs.manipulated = flag;
    }

    public void setActiveLocalCoordinateSystem(long number)
    {
        this.activeLocalCoordinateSystem = systems.containsKey(Long.valueOf(number)) ? number : 0;
    }

    public void setAssociatedPartAssemblyName(long number, String text)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs != null)
            cs.partName = text;
    }

    public void setCoordinateSystemName(long number, String text)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs != null)
            cs.name = text;
    }

    public void setCoordinateSystemSelected(long number, boolean flag) throws InvalidReturnArgumentException
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs == null)
            throw new InvalidReturnArgumentException();
        cs.selected = flag;
    }

    public void setMatrix(long number, double[] doubles)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs == null || doubles == null)
            return;
        for (int i = 0; i < cs.matrix.length && i < doubles.length; i++)
            cs.matrix[i] = (float) doubles[i];
    }

    public void show(long number, boolean flag)
    {
        CoordinateSystem cs = systems.get(Long.valueOf(number));
        if (cs != null)
            cs.shown = flag;
    }
}
