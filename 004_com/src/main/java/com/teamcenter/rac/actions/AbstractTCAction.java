/*
 * Base class for the workbench actions in this package: each subclass is both a JFace Action and a
 * window action delegate, and the workbench calls it through run(IAction). The delegate callbacks
 * here do nothing, and subclasses override run. The accessors reach the shell, sash form,
 * navigation pane and workbench through the desktop that is active at call time. dispose only sets
 * a flag, which subclasses such as NewDesktopAction check before they act.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aifrcp.AIFUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Abstract implementation of <code>IActionDelegate</code> and
 * <code>IWorkbenchWindowActionDelegate</code>.
 */
public abstract class AbstractTCAction extends Action implements
        IWorkbenchWindowActionDelegate
{
    /**
     * Only dispose sets this and nothing resets it, so a disposed instance stays disposed.
     */
    private boolean m_disposed = false;

    protected AbstractTCAction()
    {
        this("");
    }

    protected AbstractTCAction(String text)
    {
        this(text, null);
    }

    protected AbstractTCAction(String text, ImageDescriptor image)
    {
        this(text, image, AS_UNSPECIFIED);
        
        setImageDescriptor(image);
    }

    protected AbstractTCAction(String text, int style)
    {
        this(text, null, style);
    }

    /**
     * Every other constructor ends up here, so text and style are always passed to Action, while
     * the image is applied only when it is not null.
     */
    protected AbstractTCAction(String text, ImageDescriptor image, int style)
    {
        super(text, style);

        if(image != null)
            setImageDescriptor(image);
    }
    
    public void run(IAction action)
    {
        
    }
    
    public AIFDesktop getCurrentDesktop()
    {
        return AIFUtility.getActiveDesktop();
    }
    
    /**
     * Returns null when no desktop is active, so callers must check; ApplicationHelpAction and
     * FrameworkHelpAction do.
     */
    public AbstractAIFUIApplication getCurrentApplication()
    {
        AIFDesktop desktop = getCurrentDesktop();
        if(desktop != null)
        {
            return desktop.getCurrentApplication();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Unlike getCurrentApplication, this accessor and the next three call the desktop without a
     * null check, so they throw NullPointerException when no desktop is active.
     */
    public Shell getShell()
    {
        return getCurrentDesktop().getShell();
    }
    
    protected SashForm getSashForm()
    {
        return getCurrentDesktop().getSashForm();
    }
    
    protected LeftHandNavigationPane getNavPane()
    {
        return getCurrentDesktop().getNavPane();
    }
    protected IWorkbench getWorkbench()
    {        
        return getCurrentDesktop().getCurrentWorkbench();
    }
    
    public void selectionChanged(IAction action, ISelection selection)
    {

    }
    
    /**
     * Only marks the action; nothing else is released here.
     */
    public void dispose()
    {
        m_disposed = true;
    }
    
    public boolean isDisposed()
    {
        return m_disposed;
    }
    
    public void init(IWorkbenchWindow window)
    {
        
    }
}
