package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class SchedTaskCostsUtil
{
    
    private static final Logger logger = Logger.getLogger(SchedTaskCostsUtil.class);

    /**
     * Raises this logger to DEBUG only when it is not already debug-enabled and the
     * schedTaskCostsDialog debug flag is on.
     */
    static
    {
        if (!logger.isDebugEnabled())
        {
            if (Debug.isOn("schedTaskCostsDialog"))
            {
                logger.setLevel(Level.DEBUG);
            }
        }
    }
    
    /**
     * Resolves the shell to use as parent for a dialog or window. When the
     * AIFDesktop is given, the current modal shell is preferred.
     * @param parent     A shell provider, a shell or anything else.
     * @return           The shell to use as parent.
     */
    public static Shell getShell(final Object parent)
    {
        if (parent instanceof IShellProvider)
        {
            // The desktop is matched by class name as a string, not by type.
            if (parent.getClass().getName().equals("com.teamcenter.rac.aif.AIFDesktop"))
            {
                Shell result = UIUtilities.getCurrentModalShell();
                if (result != null)
                {
                    // The desktop was given as parent; use the
                    // current modal shell instead.
                    logger.error("AIFDesktop inappropriately given as parent to caller!");
                    return result;
                }
            }
            
            return ((IShellProvider) parent).getShell();
        }
        
        
        if (parent instanceof Shell)
        {
            return (Shell) parent;
        }
        
        Shell result = UIUtilities.getCurrentModalShell();
        if (result == null)
        {
            IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
            // Assumes the workbench has at least one window.
            return windows[0].getShell();
        }
        
        return result;
    }
}
