package com.teamcenter.rac.common.tcviewer;

import org.eclipse.swt.widgets.Shell;

/**
 * Creates the visualization viewer of an input in a shell.
 */
public interface IViewerVP
{
    void create(Shell parent, Object input);
}
