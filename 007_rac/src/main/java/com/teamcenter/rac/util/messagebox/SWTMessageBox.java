package com.teamcenter.rac.util.messagebox;

import com.teamcenter.rac.util.IMessageBoxDetailsFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextMessageBoxFactory;
import com.teamcenter.rac.util.UIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Simple exposure of the useful methods of the MessageBox with a few extra methods, such as
 * {@link #setDetails(String)}, that can be used to adjust the dialog once it has been created.
 */
final class SWTMessageBox extends MessageDialog implements IMessageBox
{
    private final Registry      m_appReg;
    private final Shell         m_shell;
    private IMessageBoxDetailsFactory    m_detailsFactory;
    private       boolean                m_modal;
    private final boolean                m_showDetailsInitially;
    private final String                 m_cookieName;
    private Control                      m_detailControl;
    private final int                    m_type;
    private final String                 m_title;

    SWTMessageBox(final Shell parent, final String title, final String msg, final int messageType,
                  final IMessageBoxDetailsFactory detailsFactory, final Throwable t,
                  final boolean modal, final boolean showDetailsInitially, final String cookieName)
    {
        // Title and image are left empty here. configureShell applies m_title, and getImage picks
        // the icon from m_type. OK is the only button and the default.
        super( parent, "", null, msg, messageType, new String[] { IDialogConstants.OK_LABEL }, 0); // ok is the default
        m_appReg        = Registry.getRegistry(MessageBox.class);
        m_shell         = parent;
        m_detailsFactory         = detailsFactory;
        m_modal         = modal;
        m_showDetailsInitially
                        = showDetailsInitially;
        m_cookieName    = cookieName;
        
        // These calls must come after the field assignments above. determineTitle may call
        // setMessage and setDetails on this instance, and setDetails replaces m_detailsFactory.
        // Assigning the factory later would drop details taken from the exception.
        m_type          = MessageBoxFactory.determineType(messageType, title, t);
        m_title         = MessageBoxFactory.determineTitle(this, t, m_type, title);
        
        // The shell style is fixed here from the constructor's modal flag. A later setModal only
        // changes how setVisible schedules open().
        int swtStyleBits                    = (SWT.DIALOG_TRIM | SWT.RESIZE);
        if (m_modal)
            swtStyleBits                   |= SWT.APPLICATION_MODAL;
        else
            swtStyleBits                   |= SWT.MODELESS;
        setShellStyle(swtStyleBits);
    }

    @Override
    protected void configureShell(final Shell newShell)
    {
        super.configureShell(newShell); 
        if(m_title != null)
            newShell.setText( m_title );
    }

    @Override
    public Image getImage()
    {
        Image image = null;

        // m_type holds a JFace MessageDialog kind, as produced by determineType. NONE and any
        // unknown kind show the error icon.
        switch (m_type)
        {
        case MessageDialog.INFORMATION:
            image   = getInfoImage();
            break;

        case MessageDialog.ERROR:                   // Fall through ...
        case MessageDialog.NONE:
            image   = getErrorImage();
            break;

        case MessageDialog.WARNING:
            image   = getWarningImage();
            break;

        case MessageDialog.CONFIRM:
        case MessageDialog.QUESTION:
        case MessageDialog.QUESTION_WITH_CANCEL:
            image   = getQuestionImage();
            break;

        default:            // Any other type shows the error image...
            image   = getErrorImage();
            break;
        }
        return image;
    }

    @Override
    protected Control createCustomArea(final Composite parent)
    {
        // The factory is read once, when the dialog area is built. setDetails must therefore be
        // called before the dialog opens to have an effect.
        if (m_detailsFactory != null)
        {
            final ExpandableComposite ec    = new ExpandableComposite(parent, SWT.NONE,
                    ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
            ec.setText(m_appReg.getString("Details.ExpandableComposite"));
            m_detailControl                 = m_detailsFactory.createDetailsComposite(ec);
            if (m_detailControl != null)
                ec.setClient(m_detailControl);
            ec.clientVerticalSpacing = 5;
            ec.setExpanded(m_showDetailsInitially);
            ec.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            ec.addExpansionListener(new ExpansionAdapter() {
                @Override
                public void expansionStateChanged(ExpansionEvent e) {
                    // Collapsing packs the shell to fit without the details; expanding restores
                    // the initial size so the details get room.
                    if (!e.getState())
                        getShell().pack(true);
                    else
                        getShell().setSize(getInitialSize());
                    getShell().redraw();
                }});
        }
        if (m_cookieName != null)
        {
            final Button btnShowAgain   = new Button(parent, SWT.CHECK);
            btnShowAgain.setText(m_appReg.getString("dontShowAgain.MESSAGE"));
            final GridData gd           = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
            // Spans two grid columns, the width of the icon and message row.
            gd.horizontalSpan           = 2;
            gd.verticalIndent           = 10;
            btnShowAgain.setLayoutData(gd);
            btnShowAgain.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Each toggle writes or deletes the cookie at once, not when the dialog
                    // closes.
                    MessageBoxFactory.setMessageBoxCookie(m_cookieName, ((Button)e.getSource()).getSelection());
                }});
        }
        return super.createCustomArea(parent);
    }

    public void setVisible(final boolean visible)
    {
        try
        {
            // Without a parent shell there is no display to run on, so the box is neither shown
            // nor closed.
            final Display display   = (m_shell == null)? null : m_shell.getDisplay();
            if (display == null)        // Silently return in this case...
                return;                 // No parent display.  Don't display.
            
            if (visible)
            {
                // A suppressing cookie stops opening but not closing.
                if (!MessageBoxFactory.showMessageBox(m_cookieName))
                    return;
                // getShell() is null until the dialog is first created, so the first open takes
                // one of the display branches below.
                if (getShell() != null && UIUtilities.isDisplayThread(getShell()))
                {
                    // Already on the shell's display thread...
                    open();
                }
                else if (m_modal)
                {
                    // If we're asked to display modally, this method will not return
                    // until the dialog is closed.
                    if (Display.getCurrent() == display)
                        // don't deadlock "re-entrant" sync calls since the same display...
                        open();
                    else
                        display.syncExec(new ShowDialog());
                }
                else // asynchronous display
                    display.asyncExec(new ShowDialog());
            }
            else if (getShell() != null && UIUtilities.isDisplayThread(getShell()))
                // Only close the dialog directly if the shell is on the correct ("owning") thread...
                getShell().close();
            else
                // Otherwise close it on the display thread...
                display.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            // If the shell is gone by the time this runs, the failure is only
                            // logged.
                            getShell().close();
                        }
                        catch (Exception e)
                        {
                            final Logger logger     = Logger.getLogger(SWTMessageBox.class);
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }});
        }
        catch (Exception e)
        {
            final Logger logger = Logger.getLogger(SWTMessageBox.class);
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Toggles whether this dialog is modal.
     * @param modal Set to true to have a modal dialog; false otherwise.
     * @see com.teamcenter.rac.util.messagebox.IMessageBox#setModal(boolean)
     */
    public void setModal(final boolean modal)
    {
        m_modal     = modal;
        setShellStyle(modal ? getShellStyle() | SWT.APPLICATION_MODAL : getShellStyle() & ~SWT.APPLICATION_MODAL);
    }
    
    /**
     * Gets whether or not this dialog is currently displayed for the user.
     * @return Returns true if this dialog is currently displayed; returns false otherwise.
     * @see com.teamcenter.rac.util.messagebox.IMessageBox#isShowing()
     */
    public boolean isShowing()
    {
        // Before the dialog is created, or after it closes, getShell() returns null.
        final Shell shell   = getShell();
        return shell != null && shell.isVisible();
    }
    
    public boolean isVisible()
    {
        return isShowing();
    }

    public void setLocation( final int screenX, final int screenY )
    {
        getShell().setLocation( screenX, screenY );
    }

    /**
     * Returns the message *without* any tags describing this particular kind of message.
     * @return Returns the message displayed in this dialog, without any special tags or markers.
     *         If no message is currently displayed, returns null.
     */
    public String getMessage()
    {
        // This is the message field inherited from MessageDialog, which the super constructor
        // filled with msg.
        return message;
    }

    /**
     * Sets the message being displayed.  The message should not be <em>prefixed</em> with
     * anything, such as "Information: " or "Error: ".
     * @param msg The message in which to display in the main body of the message box.
     */
    public void setMessage( final String msg )
    {
        message         = msg;
    }

    /**
     * Sets the details for the current message, providing an additional stream of data relevant to
     * the issue at hand.  This method says "set", not "append", so it's up to the calling
     * application to 1) track the details thusfar and 2) append its additional details to the
     * details provided by the message being displayed.
     * @param details The fully formed details, issue of which is to be displayed by this dialog.
     */
    public void setDetails( final String details )
    {
        // Replaces any earlier details, including those taken from an exception stack.
        m_detailsFactory    = new TextMessageBoxFactory(details);
    }

    /**
     * Opens the dialog, logging any failure.
     */
    private final class ShowDialog implements Runnable
    {
        /**
         * Used on the display thread for the sync and async paths. Failures are logged here rather
         * than thrown there.
         */
        public void run()
        {
            try
            {
                open();
            }
            catch (Exception e)
            {
                Logger logger = Logger.getLogger(SWTMessageBox.class);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }
}
