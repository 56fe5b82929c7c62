package com.teamcenter.rac.util.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Creates a dialog with behavior inherited from {@code Dialog}.  Any 
 * subclasses of {@code AbstractPopupDialog} can be attached to a 
 * {@code AbstractPopupButton} instance making the dialog act like a 
 * popup.
 * </p>
 * <p>
 * The {@code Shell} returned by {@code getShell()} is created together
 * with the dialog and shown when the dialog is opened.
 * </p>
 * 
 * @see AbstractPopupButton
 */
public class AbstractPopupDialog extends Dialog
{
    /**
     * Created in the constructor rather than in open(), so getShell() can be sized and positioned
     * before the dialog is shown.
     */
    protected Shell shell;

    /** 
     * Creates a dialog based on the given parent and style.
     * @param parent
     *            The parent shell.
     * @param style
     *            Style parameter passed by the caller.
     */
    public AbstractPopupDialog( Shell parent, int style ) {
    	super( parent, style );
        // BORDER, CLOSE and TITLE are always added to whatever style the caller passes.
        shell = new Shell( parent, SWT.BORDER | SWT.CLOSE | SWT.TITLE | style );
    }
    
    /**
     * Opens the shell and shows it to the user.
     */
    public void open() {
        // Every open() applies the dialog title, so the shell shows what was set earlier through
        // setText.
        shell.setText( getText() );
        // Returns immediately; no event loop runs here.
        shell.open();  
    }
    
    @Override
    public void setText( String text ) {
    	super.setText(text);
    	// Keeps the Dialog title and the shell title the same.
    	shell.setText( text );
    }
    
    /**
     * Returns the {@code Shell} attached to the dialog.
     * 
     * @return
     *            Dialog {@code Shell} 
     */
    public Shell getShell()
    {
        return shell;
    }
    
    /**
     * Sets the shell size.
     * 
     * @param horizontal
     * @param vertical
     */
    public void setDialogSize( int horizontal, int vertical ) {
    	shell.setSize( horizontal, vertical );
    }
}
