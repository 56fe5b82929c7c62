package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ObjectsSelectedEvent, sent by the viewer with the values
 * its getters return.
 */
public class ObjectsSelectedEvent extends EventBase
{
    private final int[] selectedKeys;

    public ObjectsSelectedEvent(Object source, int[] selectedKeys)
    {
        super(source);
        this.selectedKeys = selectedKeys;
    }

    public int[] getSelectedKeys()
    {
        return selectedKeys;
    }
}
