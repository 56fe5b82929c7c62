/*
 * A Yes/No confirmation dialog with an optional "don't show again" checkbox whose answer is stored
 * in a Cookie. The static prompt methods return the button id, 2 for Yes or 3 for No. If a named
 * cookie already exists, prompt returns its stored answer without showing anything. Otherwise it
 * opens the dialog directly on the display thread, or through syncExec from another thread.
 * buttonPressed writes the cookie when the box is ticked, and the static m_remember_sel flag, set
 * only for one prompt call, decides whether No can also be remembered.
 */
package com.teamcenter.rac.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ConfirmDialog extends Dialog
{
	private String m_title;
	private String m_text;
	private boolean m_isOkClicked = false;
	private Button m_checkbox = null;
	private String m_cookieName = null;
	private static boolean m_remember_sel = false;
	private static String m_keyName = "selection";

	public ConfirmDialog(Shell shell)
	{
		super(shell);
		setShellStyle(0x830 | Window.getDefaultOrientation());
	}

	public ConfirmDialog(Shell shell, String title, String text)
	{
		this(shell);
		m_title = title;
		m_text = text;
	}

	public ConfirmDialog(Shell shell, String title, String text, boolean modal)
	{
		this(shell, title, text);
		if(modal)
			setShellStyle(getShellStyle() | 0x10000);
	}

	/**
	 * Private, so only prompt supplies a cookie name; that name is what adds the checkbox.
	 */
	private ConfirmDialog(Shell shell, String title, String text, boolean modal, String cookiename)
	{
		this(shell, title, text, modal);
		m_cookieName = cookiename;
	}

	protected Control createContents(Composite composite)
	{
		super.createContents(composite);
		final Image image = getImage();
		getShell().setImage(image);
		// The image is disposed together with the shell because createImage allocates an OS
		// resource.
		if(image != null)
		{
			getShell().addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					image.dispose();
				}
			});
		}
		getShell().setText(m_title);
		Composite dialog = (Composite)getDialogArea();
		Label text = new Label(dialog, 0);
		// Ampersands are doubled so SWT shows them literally instead of as mnemonic markers.
		text.setText(m_text.replace("&", "&&"));
		Registry registry = Registry.getRegistry(this);
		if(m_cookieName != null && !m_cookieName.isEmpty())
		{
			m_checkbox = new Button(dialog, 32);
			// Normally ticking the box disables No (id 3), so only Yes can be remembered. In
			// remember mode No stays enabled and a different message is shown.
			if(!m_remember_sel)
			{
				m_checkbox.setText(registry.getString("dontShowAgain.MESSAGE"));
				m_checkbox.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						Button button = getButton(3);
						if(m_checkbox.getSelection())
							button.setEnabled(false);
						else
							button.setEnabled(true);
					}

				});
			}
			else
			{
				m_checkbox.setText(registry.getString("remberDontShowAgain.MESSAGE"));
			}
		}
		return dialog;
	}

	private Image getImage()
	{
		ImageDescriptor img = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.aifrcp", "icons/defaultapplication_16.png");
		if(img != null)
			return img.createImage();
		else
			return null;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, 2, IDialogConstants.YES_LABEL, false);
		createButton(parent, 3, IDialogConstants.NO_LABEL, true);
	}

	protected void buttonPressed(int buttonid)
	{
		// Yes is stored whenever the box is ticked, but No only in remember mode; the value is the
		// button id as text, which prompt parses back.
		if((buttonid == 2 || m_remember_sel) && m_checkbox != null && m_checkbox.getSelection() == true)
		{
			Cookie cookie = Cookie.getCookie(m_cookieName, true);
			cookie.setString(m_keyName, String.valueOf(buttonid));
			try
			{
				cookie.close();
			}
			catch(Exception exception)
			{
			}
		}
		close();
		m_isOkClicked = buttonid == 2;
	}

	public boolean isOkayClicked()
	{
		return m_isOkClicked;
	}

	public static int prompt(final Shell shell, final String title, final String msg, final String cookiename)
	{
		// Defaults to No (3).
		int response = 3;
		if(cookiename != null && !cookiename.isEmpty() && Cookie.exists(cookiename, true))
		{
			String ckValue = Cookie.getCookie(cookiename, true).getString(m_keyName);
			response = Integer.parseInt(ckValue);
		}
		else
		{
			// On the display thread the dialog opens directly and is modal. From another thread it
			// opens non-modal inside syncExec, which blocks the caller until the runnable has
			// finished.
			if(Thread.currentThread() == shell.getDisplay().getThread())
			{
				ConfirmDialog dialog = new ConfirmDialog(shell, title, msg, true, cookiename);
				dialog.open();
				if(dialog.isOkayClicked())
					response = 2;
			}
			else
			{
				// A one-element list carries the answer out of the anonymous Runnable, which can
				// only capture final locals.
				final List responseList = new ArrayList(1);
				shell.getDisplay().syncExec(new Runnable()
				{
					public void run()
					{
						ConfirmDialog dialog = new ConfirmDialog(shell, title, msg, false, cookiename);
						dialog.open();
						if(dialog.isOkayClicked())
							responseList.add(Integer.valueOf(2));
						else
							responseList.add(Integer.valueOf(3));
					}
				});
				response = ((Integer)responseList.get(0)).intValue();
			}
		}
		return response;
	}

	public static int prompt(final Shell shell, final String title, final String msg)
	{
		return prompt(shell, title, msg, null);
	}

	public static int prompt(final Shell shell, final String title, final String msg, final String cookiename, boolean remember_sel)
	{
		// The static flag is reset after the call, so it affects only the dialog opened by this
		// prompt.
		m_remember_sel = remember_sel;
		int ret = prompt(shell, title, msg, cookiename);
		m_remember_sel = false;
		return ret;
	}
}
