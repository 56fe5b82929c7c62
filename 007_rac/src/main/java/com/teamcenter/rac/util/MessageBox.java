/*
 * Shows message dialogs through an IMessageBox that MessageBoxFactory.setupDialog builds; each
 * constructor passes this instance to the factory. The static post methods create a box and show
 * it at once. Those without a parent pick Swing when called on the event dispatch thread or while
 * a modal dialog is open, and otherwise use the current SWT shell. Instance methods delegate to
 * m_dialog, which is assigned only through setDialog.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.messagebox.IMessageBox;
import com.teamcenter.rac.util.messagebox.MessageBoxFactory;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public final class MessageBox
{

    private static final Logger logger = Logger.getLogger(MessageBox.class);

    public static final int INFORMATION = 2;

    public static final int WARNING = 4;

    public static final int ERROR = 1;

    /**
     * Set only by setDialog. setVisible checks it for null, but setModal, isShowing, isVisible and
     * setLocation dereference it directly.
     */
    private IMessageBox m_dialog;

    public static MessageBox post(Window parent, Throwable exception)
    {
        return post(parent, exception, true);
    }

    public static MessageBox post(Window parent, Throwable exception, String message)
    {
        // A message given here goes to the dialog with no title and the ERROR type (1).
        MessageBox msgbox = new MessageBox(parent, null, exception, message, 1, true, true, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, Throwable exception, boolean logError)
    {
        // Passes exception as the details object with no message and type 1.
        MessageBox msgbox = new MessageBox(parent, null, exception, null, 1, true, true, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    /**
     * Passes no details; both boolean flags are true.
     */
    public static MessageBox post(Window parent, String title, String message, int type)
    {
        MessageBox msgbox = new MessageBox(parent, title, null, message, type, true, true, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, String message, int type, String helpID)
    {
        MessageBox msgbox = new MessageBox(parent, title, null, message, type, true, true, helpID);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, Throwable exception, String message, int type)
    {
        MessageBox msgbox = new MessageBox(parent, title, exception, message, type, true, true, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, Throwable exception, String message, int type,
            boolean useHTML)
    {
        MessageBox msgbox = new MessageBox(parent, title, exception, message, type, true, useHTML, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, String message, int type, boolean useHTML)
    {
        MessageBox msgbox = new MessageBox(parent, title, null, message, type, true, useHTML, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, Object details, String message, int type,
            boolean useHTML)
    {
        MessageBox msgbox = new MessageBox(parent, title, details, message, type, true, useHTML, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, Object details, String message, int type,
            boolean useHTML, String helpID)
    {
        MessageBox msgbox = new MessageBox(parent, title, details, message, type, true, useHTML, helpID);
        msgbox.setVisible(true);
        return msgbox;
    }

    public static MessageBox post(Window parent, String title, Object details, String message, int type)
    {
        MessageBox msgbox = new MessageBox(parent, title, details, message, type, true, true, null);
        msgbox.setVisible(true);
        return msgbox;
    }

    /**
     * Both branches end with type 1. The Swing branch passes a null Window owner; the SWT branch
     * uses PlatformHelper.getCurrentShell().
     */
    public static MessageBox post(Throwable exception)
    {
        return useSwing() ? post((Window) null, exception) : post(PlatformHelper.getCurrentShell(), exception, true);
    }

    private static boolean useSwing()
    {
        // Swing is chosen on the event dispatch thread or whenever UIUtilities reports a current
        // modal dialog; otherwise the SWT path is taken.
        return SwingUtilities.isEventDispatchThread() || UIUtilities.getCurrentModalDialog() != null;
    }

    public static MessageBox post(Throwable exception, String title)
    {
        // The second argument goes into the message slot, the title stays null, and the type is 0.
        return post((Window) null, (String)null, exception, title, 0, true);
    }

    public static MessageBox post(Throwable exception, boolean logError)
    {
        if(logError)
        {
            // Logs the exception's class name and stack trace through log4j before showing it.
            logger.error(exception.getClass().getName(), exception);
        }
        return post(exception);
    }

    public static MessageBox post(String title, String message, int type)
    {
        // On the Swing path, null details are passed; on the SWT path, no stack and no exception.
        return useSwing() ? post((Window) null, title, null, message, type, true, null) : post(PlatformHelper
                .getCurrentShell(), title, message, type);
    }

    public static MessageBox post(String title, String message, String details, int type)
    {
        // On both paths, message is routed as the details or stack text and details as the dialog
        // message.
        return useSwing() ? post((Window) null, title, message, details, type, true, null) : post(PlatformHelper
                .getCurrentShell(), title, message, null, false, details, type, true, null);
    }

    public static MessageBox post(String title, Object details, String message, int type)
    {
        // The SWT path calls details.toString(), so details must not be null there.
        return useSwing() ? post((Window) null, title, details, message, type, true, null) : post(PlatformHelper
                .getCurrentShell(), title, details.toString(), null, false, message, type, true, null);
    }

    public static MessageBox post(String title, Throwable exception, String message, int type)
    {
        return useSwing() ? post((Window) null, title, exception, message, type, true, null) : post(PlatformHelper
                .getCurrentShell(), title, null, exception, false, message, type, true, null);
    }

    public static MessageBox post(Shell shell, String title, String message, int type)
    {
        // Posts with no stack, no exception, logging off and HTML on.
        return post(shell, title, null, null, false, message, type, true, null);
    }

    public static MessageBox post(Shell shell, Throwable exception, boolean logError)
    {
        // Uses type 1 and passes no title and no message.
        return post(shell, (String)null, exception, logError, null, 1, true, null);
    }

    public static MessageBox post(Shell shell, String caption, Throwable exception, boolean logError, String message,
            int type)
    {
        return post(shell, caption, null, exception, logError, message, type, true, null);
    }

    public static MessageBox post(Shell shell, String caption, Throwable exception, boolean logError, String message,
            int type, boolean useHTML, String helpID)
    {
        return post(shell, caption, null, exception, logError, message, type, useHTML, helpID);
    }

    public static MessageBox post(Shell parent, String title, String stack, Throwable exception, boolean logError,
            String message, int type, boolean useHTML, String helpID)
    {
        // The private constructor turns a non-empty stack into a details factory and always
        // enables the details flag.
        MessageBox msgbox = new MessageBox(parent, title, stack, exception, logError, message, type, true, useHTML, helpID);
        msgbox.setVisible(true);
        return msgbox;
    }

    public MessageBox(Window parent, Throwable exception)
    {
        this(parent, null, exception, null, 1, true, true, null);
    }

    /**
     * This overload passes type 0, and logError fills the constructor's cancel slot.
     */
    public MessageBox(Window parent, Throwable exception, boolean logError)
    {
        this(parent, null, exception, (String)null, 0, true, logError, (String)null);
    }

    /**
     * Every Window-based constructor reaches MessageBoxFactory.setupDialog with this instance.
     */
    public MessageBox(Window parent, String title, Object details, String message, int type, boolean ok,
            boolean cancel, String helpID)
    {
        MessageBoxFactory.setupDialog(parent, title, details, message, type, ok, cancel, helpID, this);
    }

    public MessageBox(Window parent, String title, String message, int type)
    {
        MessageBoxFactory.setupDialog(parent, title, (Object)null, message, type, true, true, (String)null, this);
    }

    public MessageBox(Window parent, String title, String message, int type, String helpID)
    {
        MessageBoxFactory.setupDialog(parent, title, (Object)null, message, type, true, true, helpID, this);
    }

    public MessageBox(Window parent, String caption, String stack, String message, int type)
    {
        MessageBoxFactory.setupDialog(parent, caption, stack, message, type, true, true, (String)null, this);
    }

    /**
     * The details flag is passed in the ok slot of setupDialog.
     */
    public MessageBox(Window parent, String caption, String stack, String message, int type, boolean details)
    {
        MessageBoxFactory.setupDialog(parent, caption, stack, message, type, details, true, (String)null, this);
    }

    /**
     * Sets up a dialog with no owner, the exception as details, no message and type 0.
     */
    public MessageBox(Throwable exception)
    {
        MessageBoxFactory.setupDialog((Window)null, null, exception, (String)null, 0, true, true, (String)null, this);
    }

    public MessageBox(String title, String message, int type)
    {
        MessageBoxFactory.setupDialog((Window)null, title, (Object)null, message, type, true, true, (String)null, this);
    }

    public MessageBox(String caption, String stack, String message, int type, boolean details)
    {
        MessageBoxFactory.setupDialog((Window)null, caption, stack, message, type, details, true, (String)null, this);
    }

    public MessageBox(String caption, String stack, String message, int type)
    {
        MessageBoxFactory.setupDialog((Window)null, caption, stack, message, type, true, true, (String)null, this);
    }

    public MessageBox(String title, Throwable exception, String message, int type, boolean details)
    {
        MessageBoxFactory.setupDialog((Window)null, title, exception, message, type, details, true, (String)null, this);
    }

    public MessageBox(String title, Throwable exception, String message, int type)
    {
        MessageBoxFactory.setupDialog((Window)null, title, exception, message, type, true, true, (String)null, this);
    }

    public MessageBox(Shell parent, Throwable exception, boolean logError)
    {
        this(parent, null, null, exception, logError, (String)null, 0, true, true, (String)null);
    }

    public MessageBox(Shell parent, String caption, String message, int type)
    {
        this(parent, caption, (String)null, null, false, message, type, true, true, (String)null);
    }

    public MessageBox(Shell parent, String caption, String stack, String message, int type)
    {
        this(parent, caption, stack, null, false, message, type, true, true, (String)null);
    }

    public MessageBox(Shell parent, String caption, String message, int type, String helpID)
    {
        // Passes null for both the details factory and the exception.
        MessageBoxFactory.setupDialog(parent, caption, null, null, message, type, true, true,
                helpID, this);
    }

    @Deprecated
    public MessageBox(Shell parent, String caption, String stack, String message, int type, boolean details,
            boolean useHTML, String helpID)
    {
        // The stack string is wrapped by getDefaultFactory, so an empty or null stack means no
        // details factory.
        MessageBoxFactory.setupDialog(parent, caption, getDefaultFactory(stack), (Throwable)null, message, type,
                details, useHTML, helpID, this);
    }

    public MessageBox(Shell parent, String caption, IMessageBoxDetailsFactory details, String message, int type,
            boolean useDetailsButton, boolean useHTML, String helpID)
    {
        MessageBoxFactory.setupDialog(parent, caption, details, (Throwable)null, message, type, useDetailsButton,
                useHTML, helpID, this);
    }

    private MessageBox(Shell parent, String caption, String stack, Throwable exception, boolean unused,
            String message, int type, boolean details, boolean useHTML, String helpID)
    {
        MessageBoxFactory.setupDialog(parent, caption, getDefaultFactory(stack), exception, message, type,
                details, useHTML, helpID, this);
    }

    /**
     * Returns null for a null or empty string; otherwise returns a TextMessageBoxFactory holding
     * the text.
     */
    private IMessageBoxDetailsFactory getDefaultFactory(String str)
    {
        return ((str != null) && (str.length() > 0)) ? new TextMessageBoxFactory(str) : null;
    }

    /**
     * When no dialog was set, logs an error instead of showing anything.
     */
    public void setVisible(boolean _val)
    {
        if(m_dialog == null)
        {
            logger.error("No dialog to make visible - oops!");
        }
        else
        {
            m_dialog.setVisible(_val);
        }
    }

    public void setModal(boolean value)
    {
        m_dialog.setModal(value);
    }

    public boolean isShowing()
    {
        return m_dialog.isShowing();
    }

    public boolean isVisible()
    {
        return m_dialog.isVisible();
    }

    public void setLocation(int x, int y)
    {
        m_dialog.setLocation(x, y);
    }

    /**
     * setModal is called before setVisible so that the dialog opens modal.
     */
    public static void displayModalMessageBox(Frame parent, String strWindowTitle, String strMsg, int iStyle)
    {
        MessageBox mb = new MessageBox(parent, strWindowTitle, strMsg, iStyle);
        mb.setModal(true);
        mb.setVisible(true);
    }

    public static void displayModalMessageBox(Frame parent, Throwable throwable)
    {
        MessageBox mb = new MessageBox(parent, throwable);
        mb.setModal(true);
        mb.setVisible(true);
    }

    /**
     * Stores the dialog that the box's delegating methods act on.
     */
    public void setDialog(IMessageBox _dialog)
    {
        m_dialog = _dialog;
    }
}
