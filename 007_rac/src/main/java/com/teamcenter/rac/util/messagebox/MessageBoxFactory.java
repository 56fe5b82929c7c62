package com.teamcenter.rac.util.messagebox;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.IMessageBoxDetailsFactory;
import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextMessageBoxFactory;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Static support methods for building implementation-specific message (dialog) boxes.
 */
public class MessageBoxFactory
{
    /**
     * Creates an SWTMessageBox and sets it as the content of the MessageBox passed in.  If the
     * current thread is not the display thread, the dialog is created synchronously on the
     * display thread.
     */
    public static void setupDialog(Shell parent, String msg, IMessageBoxDetailsFactory detailsFactory,
                            Throwable t, String title, int type, boolean modal,
                            boolean showDetailsInitially, String cookieName, final MessageBox parentMB)
    {
        // The fallback shell only decides the thread test and which display is used. The dialog
        // itself is still built with the caller's parent, which may be null.
        Shell tmpParent = (parent == null)? PlatformHelper.getCurrentShell() : parent;
        if (UIUtilities.isDisplayThread(tmpParent))
        {
            parentMB.setDialog(new SWTMessageBox(parent, title, msg, type, detailsFactory, t, modal,
                                                 showDetailsInitially, cookieName));
        }
        else
        {
            // Create the dialog on the SWT display thread.
            Display display                 = null;
            if (tmpParent != null)
                display                     = tmpParent.getDisplay();
            // With no parent display, the current platform display runs the creation instead.
            if (display == null)
                display                     = PlatformHelper.getCurrentDisplay();
            // syncExec blocks until the runnable finishes, so parentMB holds its new dialog when
            // this method returns, unless construction threw.
            display.syncExec(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        SWTMessageBox mbox      = new SWTMessageBox(parent, title, msg, type,
                                                                    detailsFactory, t, false,
                                                                    showDetailsInitially, cookieName);
                        parentMB.setDialog(mbox);
                    }
                    catch (Exception ex)
                    {
                        // A failure here is only printed, and parentMB keeps whatever dialog it
                        // had before.
                        ex.printStackTrace();
                    }
                }});
        }
        return;
    }

    /**
     * Sets up a Swing message box when called on the event dispatch thread (or with a Swing
     * parent outside an SWT display thread); otherwise delegates to the SWT variant above.
     */
    public static void setupDialog(final Window window, final String message,
                                   final Object details, final String title, final int type,
                                   final boolean modal, final boolean showDetailsInitially,
                                   final String cookieName, final MessageBox messagebox)
    {
        Window modalDialog = window;
        if (modalDialog == null)
            modalDialog = UIUtilities.getCurrentModalDialog();
        SwingMessageBox dialog = null;
        // Swing is used on the event dispatch thread, or when a Swing modal dialog exists and this
        // thread has no SWT display. Every other case goes to SWT.
        if (SwingUtilities.isEventDispatchThread() || (modalDialog != null && Display.getCurrent() == null))
        {
            // This is a Swing Display
            Window frame = modalDialog;
            if (frame == null)
                frame = Utilities.getCurrentFrame();

            // Only Dialog and Frame parents are accepted; any other window type fails the
            // assertion with its class name.
            if (frame instanceof Dialog)
                dialog = new SwingMessageBox((Dialog)frame, title, message, type, details, modal,
                                              showDetailsInitially, cookieName);
            else if (frame instanceof Frame)
                dialog = new SwingMessageBox((Frame)frame, title, message, type, details, modal,
                                             showDetailsInitially, cookieName);
            else
                Assert.isLegal(false, (frame == null)? "null" : frame.getClass().getName());
            messagebox.setDialog(dialog);
        }
        else
        {
            // Delegate to the SWT-compatible Display (<code>org.eclipse.swt.widgets.Display</code>).
            Throwable t = null;
            IMessageBoxDetailsFactory df = null;
            // The SWT path takes a Throwable as the exception and rejects a Swing component. Any
            // other object is shown as text through toString().
            if (details instanceof Throwable)
                t = (Throwable)details;
            else if (details instanceof JComponent)
                Assert.isLegal(false, (modalDialog == null)? "null" : modalDialog.getClass().getName());
            else if (details != null)
                df = new TextMessageBoxFactory(details.toString());
            
            // modalDialog may be null here; getShell then falls back to the current modal shell or
            // the current shell.
            setupDialog(MessageBoxFactory.getShell(modalDialog), message, df, t, title, type, modal,
                    showDetailsInitially, cookieName, messagebox);
        }
    }

    private static Shell getShell(final Object shellProvider)
    {
        if (shellProvider instanceof IShellProvider)
        {
            // Matched by class name. A current modal shell replaces this parent, and that case is
            // logged as an error. Without a modal shell, the provider's own shell is used.
            if (shellProvider.getClass().getName().equals("com.teamcenter.rac.aif.AIFDesktop"))
            {
                // If a modal shell is present, prefer it over the desktop as the parent.
                final Shell currentShell = UIUtilities.getCurrentModalShell();
                if (currentShell != null)
                {
                    Logger logger                             = Logger.getLogger(MessageBoxFactory.class);
                    logger.error("AIFDesktop inappropriately given as parent to MessageBox!");
                    return currentShell;
                }
            }
            return ((IShellProvider)shellProvider).getShell();
        }
        if (shellProvider instanceof Shell)
            return (Shell)shellProvider;

        final Shell currentShell = UIUtilities.getCurrentModalShell();
        return (currentShell == null)? PlatformHelper.getCurrentShell() : currentShell;
    }

    /**
     * If the exception carries an exception stack and either the incoming type is 1 or no title
     * is given, the type is derived from the first error severity.  Otherwise a non-positive
     * type becomes 1 and any other type is returned unchanged.
     * @return Returns a message box type, which hopefully corresponds to the look of an
     *   information, warning, or error message.
     */
    static int determineType( final int incomingType, final String title, final Throwable t )
    {
        // Without an exception stack, a zero or negative type becomes 1, the error kind, so 0 and
        // -1 both give 1.
        int messageType             = incomingType;
        final InterfaceExceptionStack ies = AdapterUtil.getAdapter(t, InterfaceExceptionStack.class);
        if (ies != null &&
            (incomingType == 1 || title == null))
        {
            // Only the first severity counts. The results are JFace MessageDialog kinds:
            // severities 1 and 4 give 2 (information), 2 gives 4 (warning), anything else gives 1
            // (error). Keep this in step with the title mapping in determineTitle.
            switch (ies.getErrorSeverities()[0])
            {
            case 1:               // Fall through...
            case 4:
                messageType         = 2;
                break;

            case 2:
                messageType         = 4;
                break;

            default:
                messageType         = 1;
                break;
            }
        }
        else if (incomingType <= 0)
            messageType             = 1;
        return messageType;
    }
    
    /**
     * Determines the title.  If the exception carries an exception stack and either the type is 1
     * or no title is given, the title is derived from the first error severity; a missing title
     * falls back to the error title.  The message and details of the message box are filled from
     * the exception, and the message is logged according to the type.
     */
    static String determineTitle( final IMessageBox messagebox, final Throwable t,
                                  final int messageType, final String title )
    {
        String myTitle                      = title;
        final Logger logger                 = Logger.getLogger(MessageBoxFactory.class);
        final Registry registry             = Registry.getRegistry(MessageBox.class);
        final InterfaceExceptionStack ies   = AdapterUtil.getAdapter(t, InterfaceExceptionStack.class);
        if (ies != null)
        {
            if (messageType == 1 || title == null)
            {
                // Same severity mapping as determineType, so the title matches the icon chosen
                // from the type.
                switch (ies.getErrorSeverities()[0])
                {
                case 1:               // Fall through...
                case 4:
                    myTitle     = registry.getString("information.TITLE");
                    break;

                case 2:
                    myTitle     = registry.getString("warning.TITLE");
                    break;

                default:
                    myTitle     = registry.getString("error.TITLE");
                    break;
                }
            }
            final String[] stackTrace = ies.getErrorStack();
            if (null != stackTrace && 0 < stackTrace.length)
            {
                // A message the caller supplied wins; the first stack entry only fills an empty
                // one.
                if (messagebox.getMessage() == null)
                    messagebox.setMessage(stackTrace[0]);
                // With a single entry that differs from the caller's message, that entry goes into
                // the details so it is still shown.
                final int stackCount    = stackTrace.length;
                if (1 < stackCount)             // More than one error...
                {
                    // Entries after the first become the details, one per line. {"A","B","C"}
                    // gives message "A" and details "B\nC".
                    StringBuilder details = new StringBuilder(stackTrace[1]);
                    for (int i = 2; i < stackCount; i++)
                        details.append('\n').append(stackTrace[i]);
                    if (0 < details.length())
                        messagebox.setDetails(details.toString());
                }
                else if (!messagebox.getMessage().equals(stackTrace[0]))
                    // This is just a single message...
                    messagebox.setDetails(stackTrace[0]);
            }
        }
        else if (t != null)
            messagebox.setMessage(t.getLocalizedMessage());

        // Without an exception stack, a plain throwable's localized message has already replaced
        // the caller's message. A title that is still missing falls back to the error title.
        if (myTitle == null)
            myTitle             = registry.getString("error.TITLE");
        // The log level follows the type: 1 logs as error, 4 as warn, 2 as info. Other types are
        // logged at info only when a throwable is present.
        if (messageType == 1)
        {
            if (t != null)
                logger.error(messagebox.getMessage(), t);
            else
                logger.error(messagebox.getMessage());
        }
        else if (messageType == 4)
        {
            if (t != null)
                logger.warn(messagebox.getMessage(), t);
            else
                logger.warn(messagebox.getMessage());
        }
        else if (messageType == 2)
        {
            if (t != null)
                logger.info(messagebox.getMessage(), t);
            else
                logger.info(messagebox.getMessage());
        }
        else
        {
            if (t != null)
                logger.info(messagebox.getMessage(), t);
        }
        return myTitle;
    }

    /**
     * Returns true if the dialog should be shown.
     * @return Returns true if the dialog should be shown.  False is returned only if a cookie
     *   with the incoming name exists.
     */
    static boolean showMessageBox(final String cookieName)
    {
        // A null cookie name always shows the box; otherwise an existing cookie suppresses it.
        return (cookieName == null || !Cookie.exists(cookieName, true));
    }

    static void setMessageBoxCookie(final String cookieName, final boolean dontShowAgain)
    {
        // When checked, the cookie is fetched and closed so that showMessageBox finds it later.
        // When unchecked, an existing cookie is deleted so the box shows again; a failed delete is
        // only logged.
        if (dontShowAgain)
        {
            final Cookie cookie         = Cookie.getCookie(cookieName, true);
            try
            {
                cookie.close();
            }
            catch (Exception e)
            {
                final Logger logger     = Logger.getLogger(MessageBoxFactory.class);
                logger.error(e);
            }
        }
        else if (Cookie.exists(cookieName, true))
        {
            final Cookie cookie = Cookie.getCookie(cookieName, true);
            if (!cookie.delete())
            {
                final Logger logger = Logger.getLogger(MessageBoxFactory.class);
                logger.warn(cookie.getName() + " not deleted!");
            }
        }
    }
}
