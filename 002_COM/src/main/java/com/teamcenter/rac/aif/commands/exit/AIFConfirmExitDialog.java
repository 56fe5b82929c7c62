/*
 * Asks the user to confirm leaving the application, with Yes and No buttons and a check box to
 * skip the prompt in future. While the check box is ticked, its listener disables No and makes Yes
 * the default, and it records the choice in a field. Pressing Yes closes the dialog, sets the flag
 * that isOkayClicked returns, and stores the check box state as a "true" or "false" cookie under
 * the two public name constants. Pressing No only closes the dialog, so nothing is saved.
 */
package com.teamcenter.rac.aif.commands.exit;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AIFConfirmExitDialog extends Dialog
{
    /**
     * Set only when Yes or Yes-to-all is pressed; it stays false if the dialog closes any other
     * way.
     */
    private boolean isOkClicked                  = false;
    private Button  alwaysExitNoPromptButton;

    /**
     * Cached on every toggle because buttonPressed closes the dialog, which disposes its widgets,
     * before saveAlwaysExitWithoutPrompt runs; the widget itself can no longer be read at that
     * point.
     */
    private boolean isAlwaysExitWithoutPromptSelected = false;

	static public final String CONFIRM_EXIT_DIALOG_COOKIE_NAME = "ConfirmExitDialog";
	static public final String ALWAYS_EXIT_WITHOUT_PROMPT      = "AlwaysExitWithoutPrompt";

    public AIFConfirmExitDialog(Shell shell)
    {
        super(shell);

        // The style has no SWT.CLOSE, so the title bar shows no close button.
        setShellStyle(SWT.BORDER | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
    }

    @Override
    protected Control createContents(Composite parent)
    {
    	// The base call builds the dialog area and the button bar first, so getDialogArea and the
    	// Yes/No buttons used by the listener exist before the label and check box are added.
    	super.createContents(parent);

    	Registry registry = Registry.getRegistry(this);
    	String title = registry.getString("exitDialog.TITLE");

    	getShell().setText(title);

        Label   lbl       = null;
        Button  button    = null;

        Composite composite = (Composite)getDialogArea();

        lbl = new Label(composite, SWT.NONE);
        String q = registry.getString("okToExit");
        lbl.setText(q);



        button = new Button(composite, SWT.CHECK);
        alwaysExitNoPromptButton = button;
        String s = registry.getString("alwaysExitWithoutPrompt");
        alwaysExitNoPromptButton.setText(s);

        alwaysExitNoPromptButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        // Both this call and the next line read the widget's current selection, so
                        // their order does not change the result.
                        setAlwaysExitWithoutPrompt(event);
                        isAlwaysExitWithoutPromptSelected = alwaysExitNoPromptButton.getSelection();
                    }
                    });

        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, false);
        // No is the default button, so Enter declines to exit unless ticking the check box moves
        // the default to Yes.
        super.createButton(parent, IDialogConstants.NO_ID,  IDialogConstants.NO_LABEL,  true );
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // From here on the widgets are disposed, and only fields are used.
        close();

        if( buttonId == IDialogConstants.YES_ID || buttonId == IDialogConstants.YES_TO_ALL_ID )
        {
            isOkClicked = true;
            saveAlwaysExitWithoutPrompt();
        }
    }

    public boolean isOkayClicked()
    {
        return isOkClicked;
    }

    /**
     * If the user selects always exit w/o prompt then enable/disable the no button
     * and make the yes button the default.
     *
     */
    private void setAlwaysExitWithoutPrompt(SelectionEvent event)
    {
    	// The Yes and No buttons are the ones created in createButtonsForButtonBar and are fetched
    	// by id.
    	if (alwaysExitNoPromptButton.getSelection())
    	{
    		this.getButton(IDialogConstants.NO_ID).setEnabled(false);
            getShell().setDefaultButton(this.getButton(IDialogConstants.YES_ID));
    	}
    	else
        {
            Button button = this.getButton(IDialogConstants.NO_ID);
            button.setEnabled(true);
            getShell().setDefaultButton(button);
        }
    }

    private void saveAlwaysExitWithoutPrompt()
    {
        String cookieValue = null;

         // Example: the box is ticked, then unticked, then Yes is pressed; the value saved is
         // "false", which overwrites any earlier saved choice.
         if (isAlwaysExitWithoutPromptSelected)
            cookieValue = Boolean.toString(true);
        else
            cookieValue = Boolean.toString(false);

         Utilities.setCookie(CONFIRM_EXIT_DIALOG_COOKIE_NAME, true,
                 ALWAYS_EXIT_WITHOUT_PROMPT, cookieValue);
    }
}
