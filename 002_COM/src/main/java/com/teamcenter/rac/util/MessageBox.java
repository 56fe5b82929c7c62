/*
 * Shows messages, errors and details to the user through a dialog that MessageBoxFactory sets up;
 * each constructor hands the factory this instance, and the wrapped IMessageBox is stored only
 * through setDialog. The static post overloads construct a box and make it visible at once. Those
 * without a parent choose the Swing path when on the event dispatch thread or when a modal Swing
 * dialog is current, and otherwise the SWT path with PlatformHelper's current shell. Window-based
 * constructors pass details as an Object beside the message text; Shell-based ones wrap a
 * non-empty message in a TextMessageBoxFactory. The instance methods forward to the wrapped
 * dialog.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.messagebox.IMessageBox;
import com.teamcenter.rac.util.messagebox.MessageBoxFactory;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

/**
 *
 * This is a simple message box to display messages and errors to user.
 */
public final class MessageBox
{
    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(MessageBox.class);

    /**
     * Severity codes passed as type or style. The numbers do not follow severity order (ERROR is
     * 1, INFORMATION 2, WARNING 4), so test them by equality, not by range.
     */
    public static final int UNSPECIFIED = 0;
    public static final int INFORMATION = 2;
    public static final int WARNING     = 4;
    public static final int ERROR       = 1;

    /**
     * Null until setDialog is called. Only setVisible checks for null; setModal, isShowing,
     * isVisible and setLocation call it directly.
     */
    private IMessageBox m_dialog;

    public static MessageBox post(Window parent, Throwable ex)
    {
        // The boolean argument is ignored by the overload below, so this is an ERROR box with the
        // throwable as details and no title.
        return post(parent, ex, true);
    }

    /**
    *
    */
    public static MessageBox post(Window parent, Throwable ex, String state)
    {
        // The Window constructor's order is (parent, title, details, msgtext, ...), so state
        // becomes the message text and ex the details.
        MessageBox msgb = new MessageBox(parent, null, ex, state,
                ERROR, true, true, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, Throwable ex, boolean state)
    {
        // The state flag is never read; the result is the same as post(parent, ex).
        MessageBox msgb = new MessageBox(parent, null, ex, null,
                ERROR, true, true, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state, String title,
            int type)
    {
        // By position, state fills the constructor's title slot and title fills its message text
        // slot.
        MessageBox msgb = new MessageBox(parent, state, null, title, type,
                true, true, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state, String title,
            int type, String helpTopic)
    {
        MessageBox msgb = new MessageBox(parent, state, null, title, type,
                true, true, helpTopic);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state,
            Throwable e, String title, int type)
    {
        MessageBox msgb = new MessageBox(parent, state, e, title, type, true,
                true, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state, Throwable e,
            String title, int type, boolean modal)
    {
        // modal is passed in the constructor's showDetailsVisible position; setModal is never
        // called here.
        MessageBox msgb = new MessageBox(parent, state, e, title, type, true,
                modal, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state, String title,
            int type, boolean modal)
    {
        MessageBox msgb = new MessageBox(parent, state, null, title, type,
                true, modal, null);
        msgb.setVisible(true);
        return msgb;
    }

    public static MessageBox post(Window parent, String state, Object details,
            String title, int type, boolean expandDetails)
    {
        // The cancel flag is always true, and expandDetails maps to showDetailsVisible.
        MessageBox msgb = new MessageBox(parent, state, details, title, type,
                true, expandDetails, null);
        msgb.setVisible(true);

        return msgb;
    }

    public static MessageBox post(Window parent, String state, Object details,
            String title, int type, boolean expandDetails, String helpTopic)
    {
        MessageBox msgb = new MessageBox(parent, state, details, title, type,
                true, expandDetails, helpTopic);
        msgb.setVisible(true);

        return msgb;
    }

    public static MessageBox post(Window parent, String state, Object details,
            String title, int type)
    {
        MessageBox msgb = new MessageBox(parent, state, details, title, type,
                true, true, null);
        msgb.setVisible(true);

        return msgb;
    }

    public static MessageBox post(Throwable error)
    {
        // On the Swing path the parent Window is null and the type is ERROR. On the SWT path the
        // current shell is the parent and the error flag is true.
        if (useSwing())
        {
            return post((Window) null, error);
        }
        else
        {
            return post(PlatformHelper.getCurrentShell(), error, true);
        }
    }

    /**
     * Checks a couple of things to decide whether to use SWT or Swing for the
     * message box.
     * @return true if running on the Swing event dispatch thread or if
     * {@link UIUtilities#getCurrentModalDialog()} returns a dialog.
     */
    private static boolean useSwing()
    {
        // Either condition selects Swing. For example, a call from a worker thread while no modal
        // Swing dialog is open goes to SWT.
        return SwingUtilities.isEventDispatchThread()
                || UIUtilities.getCurrentModalDialog() != null;
    }

    public static MessageBox post(Throwable ex, String title)
    {
        // Resolves to the Window overload taking a Throwable, not the Object one. The box gets no
        // title, shows ex as details and title as message text, and uses UNSPECIFIED rather than
        // ERROR.
        MessageBox msgb = post(null, null, ex, title, UNSPECIFIED,
            true);
        return msgb;
    }

    public static MessageBox post(Throwable error, boolean name)
    {
        if (name)
        {
            // Logs at error level with the throwable's class name as the message, then posts
            // exactly as post(error) does.
            logger.error(error.getClass().getName(), error);
        }

        return post(error);
    }

    /**
     * Creates a message box with the specified title, message, and severity.
     * @param title Dialog title
     * @param message Dialog message
     * @param type One of {@link #INFORMATION}, {@link #ERROR},
     * {@link #WARNING}, or {@link #UNSPECIFIED}
     * @return reference to the newly created {@link MessageBox}
     */
    public static MessageBox post(String title, String message, int type)
    {
        if (useSwing())
        {
            // Resolves to the Window overload with Object details, which passes title to the
            // constructor's title and message to its message text.
            return post(null, title, null, message, type, true, null);
        }
        else
        {
            // On the SWT path the four-argument Shell overload passes the message as the details
            // string. Its message argument is null, so no text factory is created.
            return post(PlatformHelper.getCurrentShell(), title, message, type);
        }
    }

    public static MessageBox post(String title, String message, String details,
        int type)
    {
        if (useSwing())
        {
            // By position, message lands in the Object details slot and details in the message
            // text slot. The SWT branch below instead sends message to the text factory and
            // details to details.
            return post(null, title, message, details, type, true, null);

        }
        else
        {
            return post(PlatformHelper.getCurrentShell(), title, message,
                null, false, details, type, true, null);
        }
    }

    public static MessageBox post(String title, String message, String details,
            int type, boolean detailsVisible, String helpTopic)
    {
        if (useSwing())
        {
            return post(null, title, message, details, type, detailsVisible, helpTopic);

        }
        else
        {
            // The same split as the four-argument version, except that detailsVisible and
            // helpTopic are forwarded on both paths.
            return post(PlatformHelper.getCurrentShell(), title, message,
                null, false, details, type, detailsVisible, helpTopic);
        }
    }

    public static MessageBox post(String title, Object details, String message,
        int type)
    {
        if(useSwing())
        {
            return  post(null, title, details, message, type, true, null);
        }
        else
        {
            // details must be non-null on this path because toString is called on it. Its text
            // becomes the factory message, and message becomes the details string.
            return post(PlatformHelper.getCurrentShell(), title,
                details.toString(), null, false, message, type, true, null);

        }
    }

    public static MessageBox post(String title, Throwable details,
        String message, int type)
    {
        if (useSwing())
        {
            return post(null, title, details, message, type, true, null);
        }
        else
        {
            // On SWT the throwable travels in its own argument with the error flag false, while
            // message becomes the details string.
            return post(PlatformHelper.getCurrentShell(), title, null, details,
                false, message, type, true, null);
        }
    }

    public static MessageBox post(Shell parent, String title, String message,
        int type)
    {
        // The message is passed in the details position and the message argument is null, so
        // getDefaultFactory returns null.
        return post(parent, title, null, null, false, message, type, true, null);
    }

    public static MessageBox post(Shell parent, Throwable throwable, boolean error)
    {
        // The type is always ERROR whatever the error flag; the flag only reaches the
        // constructor's errDetails argument.
        return post(parent, null, throwable, error, null, ERROR, true, null);
    }

    public static MessageBox post(Shell parent, String title,
            Throwable throwable, boolean error, String message, int type)
    {
        return post(parent, title, null, throwable, error, message, type, true, null);
    }

    public static MessageBox post(Shell parent, String title, Throwable throwable,
                                  boolean error, String message, int type, boolean expandDetails, String helpTopic)
    {
        // message moves into the details position of the nine-argument overload, and the message
        // slot is null.
        return post(parent, title, null, throwable, error, message, type, expandDetails, helpTopic);
    }

    public static MessageBox post(Shell parent, String title, String message, Throwable throwable,
        boolean error, String details, int type, boolean expandDetails, String helpTopic)
    {
        // Every Shell post overload ends here: it constructs through the private Shell constructor
        // and shows the box at once.
        MessageBox msgb = new MessageBox(parent, title, message, throwable,
            error, details, type, true, expandDetails, helpTopic);
        msgb.setVisible(true);
        return msgb;
    }

    public MessageBox(Window parentFrame, Throwable ex)
    {
        this(parentFrame, null, ex, null, ERROR, true, true, null);
    }

    public MessageBox(Window parentFrame, Throwable ex, boolean details)
    {
        // The type is UNSPECIFIED rather than ERROR, and details controls showDetailsVisible.
        this(parentFrame, null, ex, null, UNSPECIFIED, true,
             details, null);
    }

    public MessageBox(final Window parentFrame, final String title,
            final Object details, final String msgtext, final int style,
            final boolean withCancel, final boolean showDetailsVisible, final String helpTopic)
    {
        // Every Window-based constructor funnels into this factory call with the same argument
        // order. withCancel and showDetailsVisible are fixed to true unless given here.
        MessageBoxFactory.setupDialog(parentFrame, title, details, msgtext,
                style, withCancel, showDetailsVisible, helpTopic, this);
    }

    /**
     * Creates a message box with the specified title, message, and severity.
     * @param title Dialog title
     * @param message Dialog message
     * @param type One of {@link #INFORMATION}, {@link #ERROR},
     * {@link #WARNING}, or {@link #UNSPECIFIED}
     */
    public MessageBox(Window parentFrame, String title, String message, int type)
    {
        MessageBoxFactory.setupDialog(parentFrame, title, null, message, type, true, true, null, this);
    }

    public MessageBox(Window parentFrame, String title, String message, int type, String helpTopic)
    {
        MessageBoxFactory.setupDialog(parentFrame, title, null, message, type, true, true, helpTopic, this);
    }

    public MessageBox(Window parentFrame, String title, String message,
                      String textDetailsString, int type)
    {
        // By position, message becomes the details object and textDetailsString the message text.
        MessageBoxFactory
                .setupDialog(parentFrame, title, message, textDetailsString,
                        type, true, true, null, this);
    }

    /**
     *
     * @param title
     * @param textDetailsString
     * @param msgtext
     * @param style
     */
    public MessageBox(Window parentFrame, String title,
            String textDetailsString, String msgtext, int style,
            boolean detailsEnabled)
    {
        // detailsEnabled is passed as withCancel, not as showDetailsVisible, which stays true.
        MessageBoxFactory
                .setupDialog(parentFrame, title, textDetailsString,
                        msgtext, style, detailsEnabled, true, null, this);
    }

    /**
     *
     * @param ex
     */
    public MessageBox(Throwable ex)
    {
        MessageBoxFactory.setupDialog(null, null, ex, null, UNSPECIFIED, true, true, null, this);
    }

    public MessageBox(String title, String msgtext, int style)
    {
        MessageBoxFactory.setupDialog(null, title, null, msgtext, style, true, true, null, this);
    }

    public MessageBox(String title, String details, String msgtext,
        int style, boolean allowtHide)
    {
        // allowtHide goes to withCancel.
        MessageBoxFactory.setupDialog(null, title, details, msgtext,
            style, allowtHide, true, null, this);
    }

    public MessageBox(String title, String details, String msgtext, int style)
    {
        MessageBoxFactory.setupDialog(null, title, details, msgtext, style, true, true, null, this);
    }

    public MessageBox(String title, Throwable ex, String msgtext,
            int style, boolean details)
    {
        // details goes to withCancel, while the details view stays visible by default.
        MessageBoxFactory.setupDialog(null, title, ex, msgtext, style,
            details, true, null, this);
    }
    public MessageBox(String title, Throwable ex, String msgtext, int style)
    {
        MessageBoxFactory.setupDialog(null, title, ex, msgtext, style, true, true, null, this);
    }

    public MessageBox(Shell parentShell, Throwable error, boolean details)
    {
        // Both message and details are null here, so no text factory is created and only the
        // throwable supplies content.
        this(parentShell, null, null, error, details, null, UNSPECIFIED, true, true,  null);
    }

    public MessageBox(Shell parentShell, String title, String message, int style)
    {
        this(parentShell, title, null, null, false, message, style, true,
            true, null);
    }

    public MessageBox(Shell parentShell, String title, String message, String details, int style)
    {
        // message goes through getDefaultFactory, and details is passed as the plain details
        // string.
        this(parentShell, title, message, null, false, details, style, true,
            true, null);
    }

    public MessageBox(Shell parentShell, String title, String message, int style, String helpTopic)
    {
        // No factory or throwable is given; message is passed in the details position.
        MessageBoxFactory.setupDialog(parentShell, title, null, null, message, style, true, true, helpTopic, this);
    }


    @Deprecated
    public MessageBox(Shell parentShell, String title, String message, String details, int style, boolean expandDetails, boolean showCancel, String helpTopic)
    {
        // Same routing as the private constructor but with no throwable, and showCancel is taken
        // from the caller.
        MessageBoxFactory.setupDialog(parentShell, title, getDefaultFactory(message), null,
                                      details, style, expandDetails, showCancel , helpTopic, this);
    }

    public MessageBox(Shell parentShell, String title, IMessageBoxDetailsFactory factory, String message, int style, boolean details, boolean details1, String helpTopic)
    {
        // The caller's factory is used as is; details maps to expandDetails and details1 to
        // showCancel.
        MessageBoxFactory.setupDialog(parentShell, title, factory, null, message, style, details, details1, helpTopic, this);
    }

    private MessageBox(Shell parentShell, String title, String message, Throwable error,
                       boolean errDetails, String details, int style, boolean expandDetails, boolean showCancel, String helpTopic)
    {
        // Every Shell constructor that builds a factory from a message string ends here.
        MessageBoxFactory.setupDialog(parentShell, title, getDefaultFactory(message), error,
                                      details, style, expandDetails, showCancel , helpTopic, this);
    }

    private IMessageBoxDetailsFactory getDefaultFactory(final String msgText1)
    {
        // Null and empty strings both give null. For example, "Saved" gives a
        // TextMessageBoxFactory holding "Saved", while "" gives no factory.
        if (msgText1 != null && msgText1.length() > 0)
        {
            return new TextMessageBoxFactory(msgText1);
        }
        else
        {
            return null;
        }
    }


    public void setVisible(boolean visible)
    {
        if (m_dialog == null)
        {
            // Returns quietly after logging, so a failed factory setup shows nothing instead of
            // throwing.
            logger.error("No dialog to make visible - oops!");
            return;
        }
        m_dialog.setVisible(visible);
    }

    public void setModal(boolean modal)
    {
        // No null check is made, unlike setVisible.
        m_dialog.setModal(modal);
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

    public static void displayModalMessageBox(Frame parentFrame, String title, String msgText, int msgType)
    {
        // Frame is a Window, so this uses the four-argument Window constructor. Modal is set
        // before the box is shown so that the flag applies when it opens.
        MessageBox box = new MessageBox(parentFrame, title, msgText, msgType);
        box.setModal(true);
        box.setVisible(true);
    }

    public static void displayModalMessageBox(Frame parentFrame, Throwable ex)
    {
        // The type is ERROR through the Window and Throwable constructor.
        MessageBox box = new MessageBox(parentFrame, ex);
        box.setModal(true);
        box.setVisible(true);
    }

    public void setDialog(IMessageBox dialog)
    {
        // This is the only place m_dialog is assigned.
        this.m_dialog = dialog;
    }

}
