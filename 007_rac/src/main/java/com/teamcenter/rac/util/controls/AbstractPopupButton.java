package com.teamcenter.rac.util.controls;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A button with an associated popup dialog.
 * 
 */
public abstract class AbstractPopupButton
{
    /**
     * The wrapped SWT button. Its selection is cleared whenever the popup shell it opened is
     * disposed.
     */
    protected final Button popupButton;
    protected AbstractPopupDialog dialog;
    protected Shell shell;
    protected Display display;

    /**
     * Base constructor that all other constructors call to create the widget.
     */
    public AbstractPopupButton(Button button, AbstractPopupDialog dialog) {
    	this.popupButton = button;
    	this.dialog = dialog;
    	
    	// Starts unselected; the dispose listener below returns it to this state when the popup
    	// closes.
    	popupButton.setSelection(false);
    	
        popupButton.addSelectionListener(new SelectionAdapter() {
           @Override
           public void widgetSelected(SelectionEvent e) 
           {    
        	   // Reuses the dialog's shell while it is alive. Once that shell is disposed, the
        	   // next click calls createDialog() again, and the result is stored in the dialog
        	   // field.
        	   Shell widgetShell = AbstractPopupButton.this.dialog.getShell();
        	   if (!widgetShell.isDisposed()) {
        		   widgetShell = AbstractPopupButton.this.dialog.getShell();
        		   // Runs before open() so the shell is placed before it becomes visible.
        		   setDialogLocation();
        		   AbstractPopupButton.this.dialog.open();
        	   }
        	   else {
        		   AbstractPopupDialog widgetDialog = createDialog();
        		   AbstractPopupButton.this.dialog = widgetDialog;
        		   widgetShell = widgetDialog.getShell();
        		   setDialogLocation();
        		   widgetDialog.open();
        	   }
        	   
        	   // A listener is added on every click, so a shell opened several times gets several
        	   // listeners. Each one only clears the button selection.
        	   if (!widgetShell.isDisposed()) {
        		   widgetShell.addDisposeListener(new DisposeListener() {

        			   public void widgetDisposed(DisposeEvent e) {
        				   // The popup shell can outlive the button, and SWT throws when a
        				   // disposed widget is touched.
        				   if (!popupButton.isDisposed()) {
        					   popupButton.setSelection(false);
        				   } 
        			   }
        		   });
        	   }
           }
        });
    }
    
    
    /**
     * All convenience constructors delegate to the base constructor first, so the selection
     * listener exists before text, icon or selection is applied.
     */
    public AbstractPopupButton(Button button, Image image, AbstractPopupDialog dialog) {
    	this(button, dialog);
        setIcon(image);
    }
    
    /**
	 * An image-based popup button.
	 * 
	 * @param image
	 *            A image displayed on the popup button.
	 */
	public AbstractPopupButton(Button button, Image image, boolean selected, AbstractPopupDialog dialog) {
	    this(button, dialog);
	    setIcon(image);
	    setSelection(selected);
	}
    
    /**
	 * A text popup button.
	 * @param text
	 *            Sets the toggle button text.
	 * 
	 */
	public AbstractPopupButton(Button button, String text, AbstractPopupDialog dialog) {
	    this(button, dialog);
	    setText(text);
	}

	/**
	 * A text popup button.
	 * 
	 * @param text
	 *            Sets the toggle button text.
	 * @param selected
	 */
	public AbstractPopupButton(Button button, String text, boolean selected, AbstractPopupDialog dialog) {
	    this(button, dialog);
	    setText(text);
	    setSelection(selected);
	}
	
	/**
	 * A text and image popup button.
	 * 
	 * @param text
	 *            Sets the toggle button text.
	 * @param icon
	 *            A image displayed on the toggle button.
	 */
	public AbstractPopupButton(Button button, String text, Image icon, AbstractPopupDialog dialog) {
	    this(button, dialog);
	    setText(text);
	    setIcon(icon);
	}
	
	/**
	 * A text and image popup button.
	 * 
	 * @param text
	 *            Sets the toggle button text.
	 * @param icon
	 *            A image displayed on the toggle button.
	 * @param selected
	 */
	public AbstractPopupButton(Button button, String text, Image icon, boolean selected, AbstractPopupDialog dialog) {
	    this(button, dialog);
	    setText(text);
	    setIcon(icon);
	    setSelection(selected);
	}
    
    /**
     * Method that returns a new instance of the popup dialog.
     * 
     * @return
     */
    public abstract AbstractPopupDialog createDialog();
    
    /**
     * Sets the popup button icon.
     * 
     * @param icon
     *            A image displayed on the popup button.
     */
    public void setIcon(Image icon)
    {
        popupButton.setImage(icon);
    }
    
    /**
    * Sets the toggle button text.
    * @param text
    *            The button label
    */
   public void setText(String text) 
   {
       popupButton.setText(text);
   }
    
    /**
     * Sets the selection of the popup button programmatically.
     * 
     * @param selected
     *            Sets the state of the toggle button.
     */
    public void setSelection(boolean selected)
    {
        // Assuming the button exists (not null).
        popupButton.setSelection(selected);
    }
    
    /**
     * Returns the popup button.
     * 
     * @return
     */
    public Button getPopupButton() {
    	return this.popupButton;
    }
    
    /**
     * Called right before each open to position the popup shell.
     */
    public abstract void setDialogLocation();
    
    public AbstractPopupDialog getDialog() {
    	return dialog;
    }
}
