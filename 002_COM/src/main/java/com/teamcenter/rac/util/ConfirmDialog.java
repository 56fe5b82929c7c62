/*
 * Asks a yes/no question in an SWT dialog and returns IDialogConstants.YES_ID or NO_ID from the
 * static prompt methods. When a cookie name is given and a cookie of that name exists, prompt
 * returns the stored answer without showing anything. Otherwise the dialog is opened on the
 * display thread, and a "don't show again" check box is added. When that box is ticked,
 * buttonPressed writes the pressed button id into the cookie. The static m_remember_sel flag is
 * shared by every instance and is set only while the five-argument prompt runs.
 */
package com.teamcenter.rac.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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

/**
 * A dialog box which can be used to prompt the user with an question and yes/no buttons.
 */
public class ConfirmDialog extends Dialog
{
    private boolean m_isOkClicked = false;
    private String m_cookieName = null;
    private String m_text;
    private String m_title;
    private Button m_checkbox = null;
    /**
     * When true, the check box gets the "remember" text, No stays enabled, and a No answer is
     * saved as well as Yes.
     */
    private static boolean m_remember_sel = false;
    /**
     * Key under which buttonPressed stores the pressed button id and from which prompt reads it
     * back.
     */
    private static String m_keyName ="selection";

	public ConfirmDialog(Shell shell)
    {
        super(shell);
        // No modality bit is set here; the four-argument constructor adds APPLICATION_MODAL only
        // when modal is true.
        setShellStyle(SWT.BORDER | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
    }

    public ConfirmDialog(Shell shell, String title, String text)
    {
        this(shell);
        m_title = title;
        m_text= text;
    }

    public ConfirmDialog(Shell shell, String title, String text, boolean modal) {
        this(shell, title, text);
        if (modal)
        {
            setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
        }
    }

    private ConfirmDialog(Shell shell, String title, String text, boolean modal, String cookieName) {
        this(shell, title, text, modal);
        m_cookieName = cookieName;
    }

    @Override
	protected Control createContents(Composite parent)
    {
        super.createContents(parent);
        final Image image = getImage();
        getShell().setImage(image);
        if (image != null) {
            getShell().addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e) {
                    image.dispose();
                }
            });
        }
        getShell().setText(m_title);

        Composite composite = (Composite) getDialogArea();

        Label lbl = new Label(composite, SWT.NONE);
        // SWT labels treat '&' as a mnemonic marker, so each one is doubled to show it literally:
        // "A & B" becomes "A && B" and displays as "A & B".
        lbl.setText(m_text.replace("&",  "&&"));
        
        Registry r = Registry.getRegistry(this);

        if (m_cookieName != null && m_cookieName.isEmpty() == false)
        {
            m_checkbox = new Button(composite, SWT.CHECK);
            // In the default mode, ticking the box disables No, so Yes is the only answer that can
            // be saved.
            if (m_remember_sel == false) {
                m_checkbox.setText(r.getString("dontShowAgain.MESSAGE"));
                m_checkbox.addSelectionListener(new SelectionAdapter() {
                    @Override
					public void widgetSelected(SelectionEvent event) {
                        Button btn = getButton(IDialogConstants.NO_ID);
                        if (m_checkbox.getSelection()) {
                            btn.setEnabled(false);
                        } else {
                            btn.setEnabled(true);
                        }
                    }
                });
            }else{
                m_checkbox.setText(r.getString("remberDontShowAgain.MESSAGE"));
            }
        }

        return composite;
    }

    private Image getImage()
    {
        ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.aifrcp", "icons/defaultapplication_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
        if (desc != null) {
            return desc.createImage();
        }
        return null;
    }

    @Override
	protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, false);
        // No is the default button, so pressing Enter answers No.
        createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, true);
    }

	@Override
	protected void buttonPressed(int id) {
		// Save the selection to the cookie when the check box is selected
		if (id == IDialogConstants.YES_ID || m_remember_sel) {
			if (m_checkbox != null && m_checkbox.getSelection()) {
				Cookie cookie = Cookie.getCookie(m_cookieName, true);
				cookie.setString(m_keyName, String.valueOf(id));
				try {
					cookie.close();
				} catch (Exception e) {
				}
			}
		}
		close();
		// prompt reads this flag only after open() returns, which happens once the shell closed
		// here is disposed.
		m_isOkClicked = id == IDialogConstants.YES_ID;
	}

    public boolean isOkayClicked()
    {
        return m_isOkClicked;
    }

    public static int prompt(final Shell shell, final String title, final String question, String cookieName)
    {
        int result = IDialogConstants.NO_ID;

		// If we have a cookie then check it
        if (cookieName != null && cookieName.isEmpty() == false && Cookie.exists(cookieName, true)) {
            Cookie cookie = Cookie.getCookie(cookieName, true);
            // The cookie holds the button id as a string, so the saved YES_ID or NO_ID is parsed
            // and returned directly.
            return Integer.parseInt(cookie.getString(m_keyName));
        }

        // Open directly on the UI thread, otherwise run synchronously on it
        if (Thread.currentThread() == shell.getDisplay().getThread())
        {
            // Only this path creates the dialog as application-modal; open() blocks until a button
            // closes it.
            ConfirmDialog dialog = new ConfirmDialog(shell, title, question, true, cookieName);
            dialog.open();
            if (dialog.isOkayClicked())
            {
                result = IDialogConstants.YES_ID;
            }
        }
        else
        {
            // A one-element list carries the answer out of the Runnable. syncExec blocks until
            // run() finishes, so get(0) is always filled.
            final List<Integer> responseList = new ArrayList<Integer>(1);
            shell.getDisplay().syncExec(new Runnable()
            {
                @Override
				public void run()
                {
                    ConfirmDialog dialog = new ConfirmDialog(shell, title, question, false, cookieName);
                    dialog.open();
                    if (dialog.isOkayClicked())
                    {
                        responseList.add(IDialogConstants.YES_ID);
                    }
                    else
                    {
                        responseList.add(IDialogConstants.NO_ID);
                    }
                }
            });

            result = responseList.get(0);
        }

        return result;
    }

    public static int prompt(final Shell shell, final String title, final String question)
    {
        return prompt(shell,  title,  question, null);
    }

    public static int prompt(final Shell shell, final String title, final String question, String cookieName, boolean remember_sel)
    {
        // The flag is static, so it is set just for this call and then reset to false so later
        // prompts use the default behaviour.
        m_remember_sel = remember_sel;
        int result = prompt(shell, title, question, cookieName);
        m_remember_sel = false;
        return result;
    }
}
