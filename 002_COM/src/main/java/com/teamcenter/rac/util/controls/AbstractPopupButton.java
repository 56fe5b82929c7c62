package com.teamcenter.rac.util.controls;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup Button. Can be used to open a dialog with
 * help text, references to context help, or any other information
 * that may not be needed, but will be valuable when needed.
 * Subclasses implement {@link #createDialog()} and {@link #setDialogLocation()}.
 * The <code>button</code> should be a {@link Button}.  
 * 
 * Note: The dialog, defined in the constructor, needs to be accessed via 
 * {@link #getDialog()}
 */
public abstract class AbstractPopupButton 
{
	protected final Button popupButton;
	protected AbstractPopupDialog dialog;
	protected Shell shell;
	
	//==================================================
	/**
	 * Create a popup button.
	 * @param b The button to make the dialog popup
	 * @param popup The dialog you want to popup.
	 */
	//==================================================
	public AbstractPopupButton(Button b, AbstractPopupDialog popup)
	{		
		this.popupButton = b;
		this.dialog = popup;
		// The button starts released, and it is released again whenever a dialog shell it opened
		// is disposed.
		popupButton.setSelection(false);
		popupButton.addSelectionListener(new SelectionAdapter()
						{
							public void widgetSelected(SelectionEvent e)
							{
								Shell compShell = null;
								// The dialog is reused while its shell is alive. Once that shell
								// is disposed, the subclass is asked for a new dialog.
								if ( !dialog.getShell().isDisposed() )
								{
									compShell = dialog.getShell();
									// The location is set before open so the dialog first shows at
									// its final place.
									setDialogLocation();
									dialog.open(); 
								}
								else
								{
									// the original dialog is gone, open a new one
									dialog = createDialog();
							        compShell = dialog.getShell();
							        setDialogLocation();
							        dialog.open();
								}
								 
								// The shell can already be disposed when open returns, and a
								// listener cannot be added to a disposed widget. Each press adds
								// another listener to a reused shell. Each one only clears the
								// selection, so repeats have the same effect.
								if(!compShell.isDisposed())
								{
									compShell.addDisposeListener(new DisposeListener()
												{
											          public void widgetDisposed(DisposeEvent e)
											          {
											            // The button can be disposed before the dialog is,
											            // and touching a disposed SWT widget throws.
											            if (!popupButton.isDisposed())
											            {
											              popupButton.setSelection(false);
											            }
											          }
												});
								}
							}
						});				
	}
	
	/**
	 * Create a popup button.
	 * @param b The button to make the dialog pop down.
	 * @param icon The icon used on the button.
	 * @param popup The dialog you want to popup.
	 */
	public AbstractPopupButton(Button b, Image icon, AbstractPopupDialog popup)
	{
		this(b, popup);
		setIcon(icon);
	}
	
	public AbstractPopupButton(Button b, Image icon, boolean selection, AbstractPopupDialog popup)
	{
		this(b, popup);
		setIcon(icon);
		// This is applied after this(...) cleared the selection, so the given value takes effect.
		setSelection(selection);
	}
	
	public AbstractPopupButton(Button b, String text, AbstractPopupDialog popup)
	{
		this(b, popup);
		setText(text);
	}

	public AbstractPopupButton(Button b, String text, boolean selection, AbstractPopupDialog popup)
	{
		this(b, popup);
		setText(text);
		setSelection(selection);
	}

	
	/**
	 * Create a popup button.
	 * @param b The button to make the dialog pop down
	 * @param text Text on the button.
	 * @param icon The icon used on the button.
	 * @param popup The dialog you want to popup.
	 */
	public AbstractPopupButton(Button b, String text, Image icon, AbstractPopupDialog popup)
	{
		this(b, popup);
		setText(text);
		setIcon(icon);
	}
	
	public AbstractPopupButton(Button b, String text, Image icon, boolean selection, AbstractPopupDialog popup)
	{
		this(b, popup);
		setText(text);
		setIcon(icon);
		setSelection(selection);
	}
	
	
	//==================================================
	/**
	 * Creates a new dialog. Used when the shell of the current
	 * dialog has been disposed.
	 * @return a new <code>AbstractPopupDialog</code>
	 */
	//==================================================
	public abstract AbstractPopupDialog createDialog();
	
	//==================================================
	/**
	 * 'Icon' in this case is an image. 
	 * @param icon The image shown on the button.
	 */
	//==================================================
	public void setIcon(Image icon)
	{
		popupButton.setImage(icon);
	}
	
	public void setText(String text)
	{
		popupButton.setText(text);
	}
	
	public void setSelection(boolean selected)
	{
		popupButton.setSelection(selected);
	}
	
	public Button getPopupButton()
	{
		return popupButton;
	}
	
	//==================================================
	/**
	 * Sets the location of the dialog. Needs to be implemented
	 * depending on where the popup should reside.
	 */
	//==================================================
	public abstract void setDialogLocation();
	
	public AbstractPopupDialog getDialog()
    {
      return dialog;
    }
	
	public boolean isDisposed()
	{
		boolean disposed = false;
		if ( popupButton == null || popupButton.isDisposed() )
		{
			disposed = true;
		}
		
		return disposed;
	}
}
