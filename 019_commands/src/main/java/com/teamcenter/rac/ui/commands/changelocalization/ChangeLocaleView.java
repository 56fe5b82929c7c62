/*
 * Builds and opens a modal dialog centred over the workbench window. It holds one radio button per
 * Locale constant, in declaration order, followed by a Change Locale push button. The constructor
 * opens the shell before returning. Callers must therefore read the buttons through the getters
 * and attach listeners after construction.
 */
package com.teamcenter.rac.ui.commands.changelocalization;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public class ChangeLocaleView
{
    private Shell m_shell = null;
    private Button[] m_localeButtons = null;
    private Button m_btnChangeLocale = null;

    /**Creates and display the GUI dynamically ,i.e., the locales and change locale button */
    public ChangeLocaleView(IWorkbenchWindow m_window)
    {
        m_shell = new Shell(m_window.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        m_shell.setLayout(new GridLayout());
        m_shell.setText("Locale");
        int count = Locale.values().length;
        Locale[] locale = Locale.values();
        // Each button index equals the enum ordinal, so a selected button's index maps straight
        // back to Locale.values()[index].
        m_localeButtons = new Button[count];
        Rectangle parent = null;

        /**Creating a radio button for each locale of the enum */
        for (int index = 0; index < count; index++)
        {
            m_localeButtons[index] = new Button(m_shell, SWT.RADIO | SWT.CENTER);
            m_localeButtons[index].setText(locale[index].name());
        }
        m_btnChangeLocale = new Button(m_shell, SWT.PUSH | SWT.CENTER);
        m_btnChangeLocale.setText("Change Locale");
        // Packing first gives the dialog its natural size, which the centring arithmetic below
        // depends on.
        m_shell.pack();
        parent = m_window.getShell().getBounds();
        Point shellSize = m_shell.getSize();
        // Example: a parent at x=100 with width 800 and a dialog 200 wide gives x = 100 + (800 -
        // 200) / 2 = 400; y is computed the same way.
        m_shell.setLocation(parent.x + (parent.width - shellSize.x) / 2, parent.y + (parent.height - shellSize.y) / 2);
        m_shell.open();

    }

    public Button[] getLocaleButtons()
    {
        return m_localeButtons;
    }

    public Button getChangeLocaleButton()
    {
        return m_btnChangeLocale;
    }

    public Shell getShell()
    {
        return m_shell;
    }

}
