package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Shell;

/**
 * Implemented by windows that expose the SWT shell they are built on.
 */
public interface IShellProvider
{

    /**
     * Returns the shell for this window.
     * @return the shell
     */
    public Shell getShell();
}
