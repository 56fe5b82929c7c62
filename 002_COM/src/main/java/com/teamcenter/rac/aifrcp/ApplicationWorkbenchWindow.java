package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Utilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.layout.TrimLayout;

@SuppressWarnings("restriction")
public class ApplicationWorkbenchWindow extends WorkbenchWindow
{

    /**
     * Once set, the flag is never cleared, and shutdown then skips the exit prompt.
     */
    private boolean m_forceExit = false;

    public ApplicationWorkbenchWindow(int number)
    {
        super(number);
    }

    /**
     * Returns the window's trim layout, read from the private "defaultLayout" field.
     */
    public TrimLayout getTrimLayout()
    {
        // Read by reflection, so this depends on the superclass keeping a private field with this
        // name.
        return (TrimLayout) Utilities.getPrivateField(this, "defaultLayout");
    }

    /**
     * Sets the private "pageComposite" field of the window.
     */
    public void setPageComposite(Composite pageComposite)
    {
        Utilities.setPrivateField(this, "pageComposite", pageComposite);
    }

    /**
     * Creates the page composite with a {@link StackLayout} unless one already exists.
     * 
     * @see org.eclipse.ui.internal.WorkbenchWindow#createPageComposite(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Composite createPageComposite(Composite parent)
    {
        // A composite already set through setPageComposite is reused rather than created again.
        Composite pageComposite = getPageComposite();
        if (pageComposite == null)
        {
            pageComposite = new Composite(parent, SWT.NONE);
            // A StackLayout shows only its top control, so pages are switched by changing which
            // control is on top.
            pageComposite.setLayout(new StackLayout());
            setPageComposite(pageComposite);
        }
        return pageComposite;
    }

    public void setForceExit()
    {
        m_forceExit = true;
    }

    boolean isForceExit()
    {
        return m_forceExit;
    }

}
