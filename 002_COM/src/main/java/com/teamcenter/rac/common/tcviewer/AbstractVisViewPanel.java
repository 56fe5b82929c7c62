package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.viewer.AbstractViewPanel;

/**
 * View panel of the visualization (3D and 2D) viewers. It remembers, for every such panel, that
 * the native viewer library could not be linked (a version mismatch), so later panels stay empty
 * instead of failing again.
 */
public abstract class AbstractVisViewPanel extends AbstractViewPanel
{
    private static final long serialVersionUID = 1L;

    private static volatile boolean s_sevMismatch = false;

    public static boolean isSEVMismatch()
    {
        return s_sevMismatch;
    }

    public static void setIsSEVMismatch(boolean mismatch)
    {
        s_sevMismatch = mismatch;
    }
}
