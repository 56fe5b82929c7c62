package com.teamcenter.rac.util;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Creates a details factory using the specified text string.
 * 
 */
public class TextMessageBoxFactory implements IMessageBoxDetailsFactory 
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.IMessageBoxDetailsFactory#createDetailsComposite(org.eclipse.swt.widgets.Composite)
	 */
	public Control createDetailsComposite(Composite aParent)
	{
		Control theTextCtrl = null;
		String msgBoxString = getMessageDetails();

		// Case-insensitive check for HTML content.
		if( (msgBoxString != null) && ((msgBoxString.toUpperCase().indexOf("<HTML>")) >= 0) )
		{
			// Display HTML content in a browser.
			theTextCtrl = createBrowser(aParent);
		}

		// Plain text is also the fallback when the details are not HTML or are null, and when the
		// Browser could not be constructed.
		if ( theTextCtrl == null )
		{
			theTextCtrl = createText(aParent);
		}

		return theTextCtrl;
	}

	protected Text createText( Composite aParent )
	{
		Text theText = new Text (aParent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY );
		theText.setText(getMessageDetails() == null ? "" : getMessageDetails());
		SWTUIUtilities.addAutoScrollPaintListener( theText );
		
		return theText;
	}

	protected Browser createBrowser( Composite aParent )
	{
		Browser theBrowser = null;

		try
		{
			// A RuntimeException or SWTError here is logged, not thrown. If the constructor throws, null is
			// returned and the caller falls back to plain text.
			theBrowser = new Browser(aParent, SWT.NONE);
			theBrowser.setText( getMessageDetails() );
			// FILL_BOTH lets a GridLayout parent stretch the browser. The 500 by 500 size is only
			// its starting size.
			theBrowser.setSize(500, 500);
			theBrowser.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		catch( RuntimeException rte )
		{
			logger.error( rte.getClass().getName(), rte );			
		}
		catch( SWTError swtErr )
		{
			logger.error( swtErr.getClass().getName(), swtErr );
		}

		return theBrowser;
	}
	/**
	 * Creates a details factory using the specified text string.
	 * 
	 * @param aString
	 *            the text string
	 */
	public TextMessageBoxFactory(String aString)
	{
		setMessageDetails(aString);
	}

	public String getMessageDetails()
	{
		return this.messageDetails;
	}

	public void setMessageDetails(String aString)
	{
		this.messageDetails = aString;
	}

	private String messageDetails;
	private static Logger logger = Logger.getLogger(TextMessageBoxFactory.class);
}
