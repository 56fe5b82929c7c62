/*
 * Asks the user to confirm exiting, with Yes and No buttons and a check box to always exit without
 * prompting. The check box listener disables No and makes Yes the default while it is ticked, and
 * copies its state into a field so the state outlives the widgets. Pressing Yes closes the dialog,
 * records the confirmation for callers of isOkayClicked, and stores the check box state as a
 * "true" or "false" cookie entry. Pressing No only closes the dialog.
 */
package com.teamcenter.rac.aif.commands.exit;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Class provides a dialog for confirming exit
 * 
 */
public class AIFConfirmExitDialog extends Dialog
{
	/**
	 * Read by the caller through isOkayClicked after the dialog has closed.
	 */
	private boolean isOkClicked = false;
    
    public AIFConfirmExitDialog(Shell parentShell)
    {
        super(parentShell);
        // Replaces JFace's default dialog style; the flags include neither SWT.CLOSE nor a
        // modality bit.
        setShellStyle(SWT.BORDER | SWT.RESIZE | SWT.TITLE | getDefaultOrientation());
    }    
    
	protected Control createContents(Composite parent)
    {      
        // Building the default contents first creates the dialog area and the button bar, so
        // getDialogArea below and getButton in the listener return existing widgets.
        super.createContents(parent);
        Registry registry = Registry.getRegistry(this);
        String title = registry.getString("exitDialog.TITLE");
        getShell().setText(title);
        Composite comp = (Composite) getDialogArea();
        
		Label label = new Label(comp, SWT.NONE);
		label.setText(registry.getString("okToExit"));
        
        alwaysExitNoPromptButton = new Button(comp, SWT.CHECK);
        alwaysExitNoPromptButton.setText(registry.getString("alwaysExitWithoutPrompt"));
        alwaysExitNoPromptButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                setAlwaysExitWithoutPrompt(event);
                // Copied into a field because buttonPressed closes the dialog, disposing the check
                // box, before the state is saved.
                isAlwaysExitWithoutPromptSelected = alwaysExitNoPromptButton.getSelection();
            }
        });
        
        return comp;
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
    	createButton(parent, IDialogConstants.YES_ID,
    		     IDialogConstants.YES_LABEL, false);
        // No is the default button, so Enter declines the exit unless the check box is ticked.
        createButton(parent, IDialogConstants.NO_ID,
        		     IDialogConstants.NO_LABEL,true);        
    }

    protected void buttonPressed(int buttonId)
    {
    	// Closing first works because everything used afterwards lives in fields, not widgets.
    	close();
        if (buttonId == IDialogConstants.YES_ID || buttonId == IDialogConstants.YES_TO_ALL_ID)
        {
        	isOkClicked = true;
            // Only a confirmed exit stores the check box state; pressing No leaves the stored
            // setting as it was.
            saveAlwaysExitWithoutPrompt();
        }
    }
    
    /**
     * Return a flag whether the dialog was closed by confirming the exit.
     * 
     * @return true if the exit was confirmed
     */
    public boolean isOkayClicked()
    {
        return isOkClicked;
    }

    /**
     * Disables the No button and makes Yes the default while the always-exit
     * option is checked, and enables No again as the default when it is cleared.
     */
    private void setAlwaysExitWithoutPrompt(SelectionEvent event)
    {
        if (alwaysExitNoPromptButton.getSelection())
        {
            getButton(IDialogConstants.NO_ID).setEnabled(false);
            getShell().setDefaultButton(getButton(IDialogConstants.YES_ID));
        }
        else
        {
        	Button noButton = getButton(IDialogConstants.NO_ID);
            noButton.setEnabled(true);
            getShell().setDefaultButton(noButton);
        }
    }
    
    /**
     * Save Always Exit State
     */
    private void saveAlwaysExitWithoutPrompt()
    {
    	String alwaysExitState = null;
    	if ( isAlwaysExitWithoutPromptSelected )
    	{
    		alwaysExitState = Boolean.toString(true);
    	}
    	else
    	{
    		alwaysExitState = Boolean.toString(false);
    	}
    	
        // For example, a ticked box writes AlwaysExitWithoutPrompt=true into the ConfirmExitDialog
        // cookie.
        Utilities.setCookie(CONFIRM_EXIT_DIALOG_COOKIE_NAME, true, ALWAYS_EXIT_WITHOUT_PROMPT, alwaysExitState);
    }

    
    public static final String CONFIRM_EXIT_DIALOG_COOKIE_NAME = "ConfirmExitDialog";
    public static final String ALWAYS_EXIT_WITHOUT_PROMPT = "AlwaysExitWithoutPrompt";
    
    private Button alwaysExitNoPromptButton;
    private boolean isAlwaysExitWithoutPromptSelected = false;
}
