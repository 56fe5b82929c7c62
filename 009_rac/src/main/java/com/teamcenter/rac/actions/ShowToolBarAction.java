/*
 * Check-box action that shows or hides the desktop's top bars to match its checked state, all
 * inside one blocking syncExec on the UI thread. For an ApplicationWorkbenchWindow, each top-area
 * trim is toggled through its TrimLayout. Any other window is treated as an internal
 * WorkbenchWindow: its cool bar, perspective bar, cool-bar height and logo composite are toggled,
 * and then the shell is packed. Both paths end by laying out and updating the shell.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aifrcp.ApplicationWorkbenchWindow;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.layout.IWindowTrim;
import org.eclipse.ui.internal.layout.TrimLayout;

public class ShowToolBarAction extends AbstractTCAction
{
	/**
	 * Constructor.
	 */
	public ShowToolBarAction()
	{
		super("", IAction.AS_CHECK_BOX);
		setChecked(true);
	}

	/**
	 * Shows or hides the tool bar according to the checked state of the action.
	 *
	 * @param action
	 */
	@Override
	public void run(final IAction action)
	{
		Display.getDefault().syncExec(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean checked = action.isChecked();
				final IWorkbenchWindow window = getCurrentDesktop().getDesktopWindow();
				if (window instanceof ApplicationWorkbenchWindow)
				{
					final ApplicationWorkbenchWindow appWindow = (ApplicationWorkbenchWindow) window;
					final TrimLayout trimLayout = appWindow.getTrimLayout();
					// Only trims in the SWT.TOP area are switched; side and bottom trims keep
					// their visibility.
					final List<IWindowTrim> trims = trimLayout.getAreaTrim(SWT.TOP);
					for (final IWindowTrim trim : trims)
					{
						trimLayout.setTrimVisible(trim, checked);
					}
				}
				else
				{
					// Any window that is not an ApplicationWorkbenchWindow must be an internal
					// WorkbenchWindow, or this cast throws.
					final WorkbenchWindow workbenchWindow = (WorkbenchWindow) window;
					// Show or hide the cool bar and the perspective bar.
					workbenchWindow.setCoolBarVisible(checked);
					workbenchWindow.setPerspectiveBarVisible(checked);
					final CoolBar coolBar = workbenchWindow.getCoolBarManager().getControl();
					if (coolBar != null)
					{
						// Set up a height hint.
						final int heightHint = checked ? -1 : 0;
						// Check to see if the layout is a FormData type.
						final Object coolBarLayoutData = coolBar.getLayoutData();
						if (coolBarLayoutData instanceof FormData)
						{
							// Change the height.
							final FormData coolBarLD = (FormData) coolBarLayoutData;
							// A height of -1 (SWT.DEFAULT) restores the cool bar's preferred size,
							// while 0 collapses its space when it is hidden.
							coolBarLD.height = heightHint;
						}
					}
					// Show or hide the logo.
					final Composite logoComposite = getLogoComposite();
					if (logoComposite != null)
					{
						logoComposite.setVisible(checked);
					}
					// Compact the window.
					getShell().pack();
				}
				getShell().layout();
				getShell().update();
			}
		});
	}

	/**
	 * Treats the first direct child of the shell that is a Composite but neither a CoolBar nor a
	 * SashForm as the logo; returns null when there is no shell or no such child.
	 */
	protected Composite getLogoComposite()
	{
		Composite result = null;
		final Shell shell = getShell();
		if (shell != null)
		{
			final Control[] children = shell.getChildren();
			for (int i = 0; result == null && i < children.length; i++)
			{
				if (children[i] instanceof Composite && !(children[i] instanceof CoolBar) && !(children[i] instanceof SashForm))
				{
					result = (Composite) children[i];
				}
			}
		}
		return result;
	}
}
