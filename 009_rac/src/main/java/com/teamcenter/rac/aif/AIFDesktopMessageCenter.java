/*
 * Shows a status message with a busy or idle server indicator, both in this Swing panel and in the
 * Eclipse status lines of the active workbench page. setBusy and setIdle flip busyState and the
 * label's enabled state, then re-send currentMessage so the status-line image follows the new
 * state. setMessage stores the text, posts an SWT runnable that writes image and text to each
 * view's and editor's status line, and queues the Swing label update on the event dispatch thread.
 * currentMessage is volatile because it is read by setBusy and setIdle, which may run on other
 * threads.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.ColorUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AIFDesktopMessageCenter extends JPanel {
	private JLabel	   cue;
	private boolean    busyState;
	private JLabel	   serverStatusLabel;
	private Color	   start;
	private Color	   end;
	private AIFDesktop desktop;
	private Image	   busyImage;
	private Image	   idleImage;
	private volatile String currentMessage;

	public AIFDesktopMessageCenter(AIFDesktop owner) {
		super(true);

		desktop = owner;

		Registry registry = desktop.getRegistry();
		org.eclipse.swt.graphics.Color swtColor = AppThemeHelper.getGeneralBackground();
		Color c = new Color(swtColor.getRed(), swtColor.getGreen(), swtColor.getBlue());
		end = ColorUtilities.contrast(c, 0.1);
		start = ColorUtilities.lighten(end, 0.45);
		start = ColorUtilities.contrast(start, -0.5);
		end = ColorUtilities.contrast(end, -0.3);
		start = ColorUtilities.lighten(start, 0.1);
		end = ColorUtilities.lighten(end, 0.05);

		start = c;
		end = Color.WHITE;

		setLayout(new HorizontalLayout(7, 0, 0, 0, 0));

		ImageIcon icon = registry.getImageIcon("serverState.BUSY");
		serverStatusLabel = new JLabel(icon);
		ImageIcon idleIcon = registry.getImageIcon("serverState.IDLE");
		serverStatusLabel.setDisabledIcon(idleIcon);
		// The label starts disabled, so Swing shows the idle icon (set as its disabled icon) until
		// setBusy enables it.
		serverStatusLabel.setEnabled(false);

		// The SWT images come from the same Swing icons. If no descriptor is found, the image
		// stays null and the status line gets a null image.
		ImageDescriptor desc = ImageUtilities.getImageDescriptor(icon);
		if (desc != null)
		{
			busyImage = desc.createImage();
		}
		desc = ImageUtilities.getImageDescriptor(idleIcon);
		if (desc != null)
		{
			idleImage = desc.createImage();
		}

		cue = new JLabel(registry.getString("welcome"), SwingConstants.LEFT);

		// Returning true from isValidateRoot makes revalidation caused by text changes stop at
		// this label instead of climbing the panel hierarchy.
		cue = new JLabel(registry.getString("welcome"), SwingConstants.LEFT) {
			public boolean isValidateRoot() {
				return true;
			}

		};

		cue.setBackground(c);
		cue.setToolTipText(registry.getString("messageCenter.TIP", null));
		// Seeded with the welcome text, so calling setBusy or setIdle before any setMessage
		// re-sends that text.
		currentMessage = cue.getText();

		add("left.bind.right.center", serverStatusLabel);
		add("unbound", cue);
		busyState = false;
	}

	/**
	 * The image is chosen when the SWT runnable runs, not when setMessage is called, so it follows
	 * the state at that moment.
	 */
	private Image getImage()
	{
		Image result = busyState ? busyImage : idleImage;
		return result;
	}

	public void setBusy()
	{
		busyState = true;
		serverStatusLabel.setEnabled(true);
		setMessage(currentMessage);
	}

	public void setIdle()
	{
		busyState = false;
		serverStatusLabel.setEnabled(false);
		setMessage(currentMessage);
	}

	public void setMessage(final String text)
	{
		currentMessage = text;
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				// Uses the desktop's window first, then the active workbench window. If neither
				// window nor page exists, only the Swing label is updated.
				IWorkbenchWindow window = desktop.getDesktopWindow();
				if (window == null)
				{
					window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
				IWorkbenchPage page = window == null ? null : window.getActivePage();
				if (page != null)
				{
					Image image = getImage();
					IViewReference[] viewReferences = page.getViewReferences();
					for (IViewReference vr : viewReferences)
					{
						// With false, views that have not been restored are not created and are
						// skipped.
						IViewPart vp = vr.getView(false);
						if (vp != null)
						{
							IViewSite site = vp.getViewSite();
							if (site != null)
							{
								IActionBars actionBars = site.getActionBars();
								IStatusLineManager manager = actionBars.getStatusLineManager();
								if (manager != null)
								{
									manager.setMessage(image, text);
								}
							}
						}
					}
					IEditorReference[] editorReferences = page.getEditorReferences();
					for (IEditorReference vr : editorReferences)
					{
						IEditorPart vp = vr.getEditor(false);
						if (vp != null)
						{
							IActionBars actionBars = vp.getEditorSite().getActionBars();
							IStatusLineManager manager = actionBars.getStatusLineManager();
							if (manager != null)
							{
								manager.setMessage(image, text);
							}
						}
					}
				}
			}
		});
		// The Swing label is updated separately on the event dispatch thread, so the two displays
		// may change at slightly different times.
		SwingUtilities.invokeLater(new SetTextRunnable(text));
	}

	/**
	 * Returns the label text, which lags behind currentMessage until the queued SetTextRunnable
	 * has run.
	 */
	public String getMessage()
	{
		String result = null;
		result = cue.getText();
		return result;
	}

	public boolean isIdle()
	{
		return !busyState;
	}

	/**
	 * Captures the text at call time, so each queued update sets its own message, in order.
	 */
	private class SetTextRunnable implements Runnable {
		private String	message;

		public SetTextRunnable(String message) {
			this.message = message;
		}

		public void run()
		{
			cue.setText(message);
		}
	}
}
