/*
 * Gives actions a common base that works both as a JFace action and as a workbench window action
 * delegate, with empty delegate callbacks for subclasses to override. The helper getters all start
 * from the desktop that AIFUtility.getActiveDesktop returns, and reach its shell, sash form,
 * navigation pane, workbench or current application. A disposed flag is set when dispose runs and
 * is read back through isDisposed.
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

public abstract class AbstractTCAction 
	extends Action implements IWorkbenchWindowActionDelegate {

    /**
     * Delegates with empty text, no image and AS_UNSPECIFIED style, so a subclass can set the
     * label later with setText.
     */
    protected AbstractTCAction() {
        this(""); //$NON-NLS-1$
    }

    protected AbstractTCAction(String text) {
        this(text, null);
    }

    protected AbstractTCAction(String text, ImageDescriptor image) {
        this(text, image, AS_UNSPECIFIED);
        setImageDescriptor(image);
    }

    protected AbstractTCAction(String text, int style) {
        this(text, null, style);
    }

    /**
     * Every constructor ends here; style is one of Action's AS_ constants, and a null image leaves
     * the descriptor unset.
     */
    protected AbstractTCAction(String text, ImageDescriptor image, int style) {
        super(text, style);
        if (image != null) setImageDescriptor(image);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
    }
    
    public AIFDesktop getCurrentDesktop(){
    	return AIFUtility.getActiveDesktop();
    }
    /**
     * Returns null when no desktop is active, whereas the getters below dereference the desktop
     * directly and so need an active one.
     */
    public AbstractAIFUIApplication getCurrentApplication(){
    	AIFDesktop desktop = getCurrentDesktop();
    	if ( desktop != null )
    		return desktop.getCurrentApplication();
    	return null;
    }
	public Shell getShell(){
		return getCurrentDesktop().getShell();
	}
    protected SashForm getSashForm(){
    	return getCurrentDesktop().getSashForm();
    }
    protected LeftHandNavigationPane getNavPane(){
    	return getCurrentDesktop().getNavPane();
    }
    protected IWorkbench getWorkbench(){
      return getCurrentDesktop().getCurrentWorkbench();
    }
    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    public void init(final IWorkbenchWindow window) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    public void dispose() {
        // Only records disposal, and releases nothing; isDisposed reports this flag.
        this.m_disposed = true;
    }
    
    public boolean isDisposed(){
        return m_disposed;
    	
    }

    private boolean m_disposed = false;
	
}
