package com.teamcenter.rac.viewer.utils;

import com.teamcenter.rac.ui.common.actions.CheckoutEditAction;
import com.teamcenter.rac.ui.common.actions.SaveCheckInAction;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The check-out/check-in bar below a viewer: check out and edit, save and check in, both run as
 * the commands of the view part that shows the viewer. A hidden bar takes no room in the
 * parent's grid layout.
 */
public class CheckInOutComposite extends Composite
{
    private final ToolBarManager m_toolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);

    public CheckInOutComposite(Composite parent)
    {
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);
        setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    /** Fills the bar with its actions, bound to the view part that is active now. */
    public void panelLoaded()
    {
        CheckoutEditAction checkOut = new CheckoutEditAction();
        SaveCheckInAction checkIn = new SaveCheckInAction();
        IViewPart viewPart = PlatformHelper.getCurrentViewPart();
        if (viewPart instanceof ViewPart)
        {
            checkOut.setViewPart((ViewPart) viewPart);
            checkIn.setViewPart((ViewPart) viewPart);
        }
        m_toolBarManager.add(checkOut);
        m_toolBarManager.add(checkIn);
        m_toolBarManager.createControl(this).setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        getParent().layout(true, true);
    }

    /** After setVisible: a hidden bar is left out of the parent's layout, a shown one takes its row again. */
    public void postSetVisible(boolean visible)
    {
        Object data = getLayoutData();
        if (data instanceof GridData)
        {
            ((GridData) data).exclude = !visible;
        }
        if (!getParent().isDisposed())
        {
            getParent().layout(true, true);
        }
    }
}
