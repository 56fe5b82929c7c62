/*
 * Passes its three constructor arguments on as FlowLayout's alignment, horizontal gap and vertical
 * gap; the no-argument constructor keeps FlowLayout's defaults.
 */
package com.teamcenter.rac.publish.common;

import java.awt.FlowLayout;

public class WrappedFlowLayout extends FlowLayout
{
    private int index;

    public WrappedFlowLayout(int index, int index2, int index3)
    {
        super(index, index2, index3);
        this.index = index;
        this.index = index2;
        this.index = index3;
    }

    public WrappedFlowLayout()
    {
    }
}
