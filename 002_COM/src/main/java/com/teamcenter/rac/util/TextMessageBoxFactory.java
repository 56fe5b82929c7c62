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
 * Factory for generating Text widgets when a multi-line String needs to be
 * presented in an <code>IMessageBox</code>.
 * 
 * By default, the contents of the message details are not wrapped when
 * appearing in the text field. Use the optional flag on the constructor to
 * indicate that the message should be wrapped.
 * 
 * Details containing HTML are shown in a browser widget when one can be
 * created.
 * 
 */
public class TextMessageBoxFactory implements IMessageBoxDetailsFactory
{
    private static Logger logger = Logger.getLogger(TextMessageBoxFactory.class);

    private String messageDetails;
    private boolean m_wrapText = false;

    public TextMessageBoxFactory(String _messageDetails)
    {
        setMessageDetails(_messageDetails);
    }

    public TextMessageBoxFactory(String _messageDetails, boolean wrapText)
    {
        setMessageDetails(_messageDetails);
        m_wrapText = wrapText;
    }

    @Override
    public Control createDetailsComposite(Composite parent)
    {
        Control result = null;

        // check if we have HTML formatted details
        String details = getMessageDetails();
        // A case-insensitive "<HTML>" anywhere in the details selects the browser; null details
        // always go to the text widget.
        if (details != null && details.toUpperCase().indexOf("<HTML>") >= 0)
        {
            Browser browser = createBrowser(parent);
            // A null browser means creation failed, so the text widget is used instead.
            if (browser != null)
            {
                result = browser;
            }
        }

        // fallback to text
        if (result == null)
        {
            result = createText(parent);
        }

        return result;
    }

    /**
     * Creates a read-only multi-line text widget showing the message details.
     * 
     * @param parent
     * @return the text widget
     */
    protected Text createText(Composite parent)
    {
        int style = SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI;
        if (m_wrapText)
        {
            // WRAP is not among the bits above, so adding it equals OR-ing it in.
            style += SWT.WRAP;
        }
        Text advisoryDetails = new Text(parent, style);
        advisoryDetails.setText(getMessageDetails() == null ? "" : getMessageDetails());
        SWTUIUtilities.addAutoScrollPaintListener(advisoryDetails);
        return advisoryDetails;
    }

    /**
     * Creates a browser widget showing the message details.
     * 
     * @param parent
     * @return the browser, or null if it could not be created
     */
    protected Browser createBrowser(Composite parent)
    {
        Browser aBrowser = null;

        // RuntimeException and SWTError are caught; if setText or a later call throws, the browser
        // already built is still returned.
        try
        {
            aBrowser = new Browser(parent, SWT.NONE);
            aBrowser.setText(getMessageDetails());
            aBrowser.setSize(500, 500);
            aBrowser.setLayoutData(new GridData(GridData.FILL_BOTH));
        }
        catch (RuntimeException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        catch (SWTError e)
        {
            logger.error(e.getClass().getName(), e);
        }

        return aBrowser;
    }

    public String getMessageDetails()
    {
        return messageDetails;
    }

    public void setMessageDetails(String messageDetails)
    {
        this.messageDetails = messageDetails;
    }

}
