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
 * Base class for an action class for a plugin.
 */
public abstract class AbstractTCAction extends Action implements IWorkbenchWindowActionDelegate {
    /**
     * used to indicate if this action is disposed.
     */
    private boolean m_disposed = false;

    /**
     * The constructor. Should be called by the derived class.
     *
     */
    protected AbstractTCAction() {
        // Chains to the three-argument constructor with empty text, no image and the
        // AS_UNSPECIFIED style.
        this("");
    }

    /**
     * The constructor. Should be called by the derived class.
     * 
     * @param text
     *            The text for the action.
     */
    protected AbstractTCAction(final String text) {
        this(text, null);
    }

    /**
     * The constructor. Should be called by the derived class.
     *
     * @param text
     *            The text for the action.
     * @param descriptor
     *            The image descriptor for this action.
     */
    protected AbstractTCAction(final String text, final ImageDescriptor descriptor) {
        // The image is set a second time here. Both calls pass the same descriptor, so the result
        // matches the general constructor.
        this(text, descriptor, IAction.AS_UNSPECIFIED);
        setImageDescriptor(descriptor);
    }

    /**
     * The constructor. Should be called by the derived class.
     * 
     * @param text
     *            The text for the action.
     * @param style
     *            The type of action.
     */
    protected AbstractTCAction(final String text, final int style) {
        this(text, null, style);
    }

    /**
     * The constructor. Should be called by the derived class.
     *
     * @param text
     *            The text for the action.
     * @param descriptor
     *            The image descriptor for this action.
     * @param style
     *            The type of action.
     */
    protected AbstractTCAction(final String text, final ImageDescriptor descriptor, final int style) {
        // The style is fixed when the JFace Action is created and cannot be changed afterwards.
        super(text, style);
        // A null descriptor leaves the action without an image.
        if (descriptor != null) {
            setImageDescriptor(descriptor);
        }
    }

    /**
     * Performs this action. This method is called one of the following cases:
     * <ul>
     * <li>the user has selected the menu item or toolbar button in the desktop. In this case,
     * <code>action</code> is the proxy action created to represent the contributed action.</li>
     * <li>the user has pressed the keyboard accelerator for the action. In this case, the proxy action is not
     * involved, and <code>action</code> is <code>null</code>.</li>
     * </ul>
     * <p>
     * The default implementation of this framework method does nothing. Subclasses should override this method to
     * perform the action.
     * </p>
     *
     * @param action
     *            the proxy action that handles the presentation portion of the interaction, or <code>null</code>
     */
    @Override
    public void run(final IAction action) {
    }

    /**
     * Returns the active desktop on which this action will work.
     *
     * @return the desktop
     */
    public AIFDesktop getCurrentDesktop() {
        // The active desktop is looked up on each call, so the result follows whichever desktop is
        // active when the action runs, not when it was created.
        return AIFUtility.getActiveDesktop();
    }

    /**
     * Returns the current application running on the desktop.
     *
     * @return the current application, or <code>null</code> if there is no active desktop
     */
    public AbstractAIFUIApplication getCurrentApplication() {
        // This is the only helper here that allows for a missing desktop. The getters below
        // dereference it directly and need an active desktop.
        final AIFDesktop activeDesktop = getCurrentDesktop();

        if (activeDesktop != null) {
            return activeDesktop.getCurrentApplication();
        } else {
            return null;
        }
    }

    /**
     * Returns the shell of the current desktop.
     * 
     * @return the shell
     */
    public Shell getShell() {
        // Throws NullPointerException when no desktop is active.
        return getCurrentDesktop().getShell();
    }

    /**
     * Returns the sash form of the current desktop.
     * 
     * @return the sash form
     */
    protected SashForm getSashForm() {
        return getCurrentDesktop().getSashForm();
    }

    /**
     * Returns the <code>NavigationPane</code> component.
     * 
     * @return the left hand navigation pane of the current desktop
     */
    protected LeftHandNavigationPane getNavPane() {
        return getCurrentDesktop().getNavPane();
    }

    /**
     * returns the current workbench associated with the desktop.
     *
     * @return the current workbench
     */
    protected IWorkbench getWorkbench() {
        return getCurrentDesktop().getCurrentWorkbench();
    }

    /**
     * Notifies this action that the selection has changed. Does nothing by default.
     */
    @Override
    public void selectionChanged(final IAction action, final ISelection selection) {
    }

    /**
     * Disposes this action. The action cannot reused once it has disposed.
     *
     * @see #init(IWorkbenchWindow)
     */
    @Override
    public void dispose() {
        // Only sets the flag and releases nothing. Subclasses such as NewDesktopAction check
        // isDisposed() and stop running.
        m_disposed = true;
    }

    /**
     * Returns if this action is disposed.
     *
     * @return boolean true if this action is disposed
     */
    public boolean isDisposed() {
        return m_disposed;
    }

    /**
     * Initializes this action delegate with the workbench window it will work in. This method is called once after this
     * action delegate is created and before <code>selectionChanged</code> is called for the first time.
     * <p>
     * The implementor may remember the supplied window and selection, and then set enablement using an internal
     * listener, but must not do much more because the real initialization is supposed to happen in
     * <code>selectionChanged</code>, which is called immediately after <code>init</code>.
     * </p>
     *
     * @param window
     *            the window that provides the action delegate's execution context
     */
    @Override
    public void init(final IWorkbenchWindow window) {
    }
}
