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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds SWT or Swing message boxes for a MessageBox and holds the shared rules for type, title,
 * logging and the "don't show again" cookie. The new dialog is handed back through
 * MessageBox.setDialog, not returned.
 */
public class MessageBoxFactory
{
	/**
	 * Instantiate a message box from SWT components, invoking it if necesary in the UI thread.
	 * @param owner the window that owns the message box.
	 * @param message the text displayed in the message box.
	 * @param detailsFactory the factory responsible for details, may be <code>null</code>.
	 * @param throwable underlying throwable associated with this message box, may be <code>null</code>
	 * @param title the title of the message box, may be <code>null</code> and will be determined by
	 * the <tt>type</tt> parameter
	 * @param type one of the high-level states.  Should be one of <tt>MessageDialog.ERROR</tt>,
	 * <tt>MessageDialog.WARNING</tt>, or <tt>MessageDialog.INFORMATION</tt>.  If zero (0), and
	 * there are <code>InterfaceExceptionStack</code> then type will be determined by the first
	 * entry in the <tt>InterfaceExceptionStack</tt>.
	 * @param modal whether or not the dialog is modal when created in the UI thread.
	 * @param showDetailsInitially whether or not the details are shown initially.
	 * @param cookieName the cookie name, may be <code>null</code>.
	 * @param parentMB the message box that receives the created dialog.
	 */
	public static void setupDialog(Shell owner, String message, IMessageBoxDetailsFactory detailsFactory, Throwable throwable,
			String title, int type, boolean modal, boolean showDetailsInitially, String cookieName, final MessageBox parentMB)
	{
		// A null owner falls back to the current shell. That shell also decides which thread
		// counts as the display thread.
		final Shell shell  = owner != null ? owner : PlatformHelper.getCurrentShell();

		if (UIUtilities.isDisplayThread(shell))
		{
			// Already on the display thread, so the box is built directly with the requested
			// modality.
			parentMB.setDialog(new SWTMessageBox(shell, title, message, type, detailsFactory, throwable, modal, showDetailsInitially,
					cookieName));
		}
		else
		{
			Display display = null;

			if (shell != null)
			{
				display = shell.getDisplay();
			}

			if (display == null)
			{
				display = PlatformHelper.getCurrentDisplay();
			}

			// With no shell or no display, no box is created and parentMB keeps whatever dialog it
			// had.
			if (display != null && shell != null)
			{
				final Shell parent = shell;
				final String msg = message;
				final String cName = cookieName;
				final String t = title;
				final int ty = type;
				final boolean sDI = showDetailsInitially;
				final IMessageBoxDetailsFactory detailsF = detailsFactory;
				final Throwable t1 = throwable;
				// syncExec blocks this thread until the box exists, so parentMB has its dialog
				// when this method returns.
				display.syncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Off the display thread the box is always built non-modal, whatever
							// modal was passed. Errors are printed and never reach the caller.
							SWTMessageBox box = new SWTMessageBox(parent, t, msg, ty, detailsF, t1, false, sDI, cName);
							
							parentMB.setDialog(box);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Instantiate a message box from Swing components.
	 */
	public static void setupDialog(Window owner, String message, Object details, String title,
			int type, boolean modal, boolean showDetailsInitially, String cookieName, MessageBox parentMB)
	{
		if (owner == null)
		{
			owner = UIUtilities.getCurrentModalDialog();
		}
		SwingMessageBox swingBox = null;
		// Swing is used on the event dispatch thread, or when an owner is known and this thread
		// has no SWT display. Every other case goes to the SWT box.
		if (SwingUtilities.isEventDispatchThread() || owner != null && Display.getCurrent() == null)
		{
			if (owner == null)
			{
				owner = Utilities.getCurrentFrame();
			}

			if (owner instanceof Dialog)
			{
				swingBox = new SwingMessageBox((Dialog) owner, title, message, type, details, modal, showDetailsInitially,
						cookieName);
			}
			else if (owner instanceof Frame)
			{
				swingBox = new SwingMessageBox((Frame) owner, title, message, type, details, modal, showDetailsInitially,
						cookieName);
			}
			else
			{
				// Only Dialog and Frame owners are supported. Assert.isLegal(false) throws
				// IllegalArgumentException carrying the owner class name.
				Assert.isLegal(false, owner.getClass().getName());
			}
			
			parentMB.setDialog(swingBox);
			UIUtilities.enableSwingDialogForSWTModality((SwingMessageBox)swingBox);
		}
		else
		{
			// delegate to the SWT message box
			Throwable throwable = null;
			TextMessageBoxFactory detailsFactory = null;

			if (details instanceof Throwable)
			{
				throwable = (Throwable) details;
			}
			else if (details instanceof JComponent)
			{
				// A Swing component cannot be hosted in the SWT box, so this always throws
				// IllegalArgumentException.
				Assert.isLegal(false, owner != null ? owner.getClass().getName() : details.toString());
			}
			else if (details != null)
			{
				// Any other details object is shown as its toString text.
				detailsFactory = new TextMessageBoxFactory(details.toString());
			}

			setupDialog(getShell(owner), message, detailsFactory, throwable, title, type, modal,
					showDetailsInitially, cookieName, parentMB);
		}
	}

	/**
	 * Resolves an SWT shell for a shell provider or shell. Anything else falls back to the current
	 * modal shell, then to the current shell, and the result may be null.
	 */
	private static Shell getShell(Object object)
	{
		if (object instanceof IShellProvider)
		{
			// Matched by exact class name, so subclasses go straight to getShell. The desktop is
			// replaced by the current modal shell when one exists, and the substitution is logged.
			if (((IShellProvider) object).getClass().getName().equals("com.teamcenter.rac.aif.AIFDesktop"))
			{
				Shell shell = UIUtilities.getCurrentModalShell();
				if (shell != null)
				{
					Logger.getLogger(MessageBoxFactory.class).error(
							"AIFDesktop inappropriately given as parent to MessageBox!");
					return shell;
				}
			}

			return ((IShellProvider) object).getShell();
		}

		if (object instanceof Shell)
		{
			return ((Shell) object);
		}

		Shell shell = UIUtilities.getCurrentModalShell();

		if (shell == null)
		{
			return PlatformHelper.getCurrentShell();
		}

		return shell;
	}

	/**
	 * Determine the message box type.
	 * 
	 * @param type
	 *            the message type, may be 0 if unknown.
	 * @param throwable
	 *            the underlying throwable, may be <code>null</code>
	 */
	static int determineType(int type, String title, Throwable throwable)
	{
		// A null throwable, or one that does not adapt, leaves exceptionStack null.
		InterfaceExceptionStack exceptionStack = (InterfaceExceptionStack) AdapterUtil.getAdapter(throwable,
				InterfaceExceptionStack.class);

		// The stack overrides the caller's type only when type or title is missing. Only the first
		// severity counts, and an empty severity array would throw.
		if (exceptionStack != null && (type == 0 || title == null))
		{
			// map the severity of the first stack entry to a dialog type
			switch (exceptionStack.getErrorSeverities()[0])
			{
				// Severities 1 and 4 show as information, 2 as warning, and anything else as
				// error.
				case 1:
				case 4:
				return MessageDialog.INFORMATION;
	
				case 2:
				return MessageDialog.WARNING;
	
				default:
				return MessageDialog.ERROR;
			}
		}

		// Zero or negative with no stack gives ERROR. A positive value is returned as is, even if
		// it is not a MessageDialog constant.
		if (type <= 0)
		{
			return MessageDialog.ERROR;
		}
		return type;
	}

	/**
	 * Determine the message box title.
	 * 
	 * @param messageBox
	 *            the message box, with a default message already set.
	 * @param throwable
	 *            the underlying throwable, may be <code>null</code>
	 */
	static String determineTitle(IMessageBox messageBox, Throwable throwable, int type, String title)
	{
		final Logger logger = Logger.getLogger(MessageBoxFactory.class);
		final Registry registry = Registry.getRegistry(MessageBox.class);

		InterfaceExceptionStack exceptionStack = (InterfaceExceptionStack) AdapterUtil.getAdapter(throwable,
				InterfaceExceptionStack.class);

		if (exceptionStack != null)
		{
			// Uses the same severity mapping as determineType, so the title and the icon agree.
			if (type == 0 || title == null)
			{
				switch (exceptionStack.getErrorSeverities()[0])
				{
					case 1:
					case 4:
					title = registry.getString("information.TITLE");
					break;
		
					case 2:
					title = registry.getString("warning.TITLE");
					break;
		
					default:
					title = registry.getString("error.TITLE");
					break;
				}
			}

			// move message values from the error stack
			String[] messages = exceptionStack.getErrorStack();
			if (messages != null && messages.length > 0)
			{
				// A caller's message wins; the first stack entry only fills an empty one.
				if (messageBox.getMessage() == null)
				{
					messageBox.setMessage(messages[0]);
				}

				// Several entries become the details with duplicates collapsed. A single entry
				// becomes the details only when it differs from the shown message.
				if (1 < messages.length)
				{
					String details = removeRepeatedErrorsFromMessages(messages);
					if (details != null)
					{
						messageBox.setDetails(details);
					}
				}
				else
				{
					if (!messageBox.getMessage().equals(messages[0]))
					{
						messageBox.setDetails(messages[0]);
					}
				}
			}
		}
		else
		{
			if (throwable != null)
			{
				// Without a stack, the throwable's message always replaces the caller's message.
				messageBox.setMessage(throwable.getLocalizedMessage());
			}
		}

		if (title == null)
		{
			title = registry.getString("error.TITLE");
		}

		// log information for debugging help
		if (type == MessageDialog.ERROR)
		{
			if (throwable != null)
			{
				logger.error(messageBox.getMessage(), throwable);
			}
			else
			{
				logger.error(messageBox.getMessage());
			}
		}
		else if (type == MessageDialog.WARNING)
		{
			if (throwable != null)
			{
				logger.warn(messageBox.getMessage(), throwable);
			}
			else
			{
				logger.warn(messageBox.getMessage());
			}
		}
		else if (type == MessageDialog.INFORMATION)
		{
			if (throwable != null)
			{
				logger.info(messageBox.getMessage(), throwable);
			}
			else
			{
				logger.info(messageBox.getMessage());
			}
		}
		else
		{
			// Types other than the three above are logged only when there is a throwable.
			if (throwable != null)
			{
				logger.info(messageBox.getMessage(), throwable);
			}
		}

		return title;
	}

	/**
	 * Determine whether or not a message box should be shown.
	 */
	static boolean showMessageBox(String cookie)
	{
		// A box is suppressed only when its named cookie exists.
		if (cookie == null || !Cookie.exists(cookie, true))
		{
			return true;
		}

		return false;
	}

	/**
	 * Delete or create a cookie given the flag.
	 */
	static void setMessageBoxCookie(final String cookieName, boolean show)
	{
		// show is the check box state. True creates the cookie, which suppresses later boxes;
		// false deletes it so they appear again.
		if (show)
		{
			Cookie cookie = Cookie.getCookie(cookieName, true);
			try
			{
				cookie.close();
			}
			catch (Exception e)
			{
				Logger.getLogger(MessageBoxFactory.class).error(e);
			}
		}
		else
		{
			if (Cookie.exists(cookieName, true))
			{
				Cookie cookie = Cookie.getCookie(cookieName, true);
				if (!cookie.delete())
				{
					Logger.getLogger(MessageBoxFactory.class).warn(cookie.getName() + " not deleted!");
				}
			}
		}
	}

	/**
	 * Remove repeated errors from the message stack for displaying in the message box.
	 * 
	 * @param stack
	 *            the stack of errors, may contain duplicate messages.
	 * @return a multi-line string with exactly zero or one of each unique message, appended with
	 *         the message count in parentheses if there's more than one such message (i.e. (3)).
	 */
	private static String removeRepeatedErrorsFromMessages(String[] stack)
	{
		// store unique messages and counts of that message, preserving the original order
		Map<String, Integer> messages = new LinkedHashMap<String, Integer>();
		// Example: ["A","B","A","A"] gives "A (3)\nB".
		for (String message : stack)
		{
			Integer value = (Integer) messages.get(message);

			if (value != null)
			{
				messages.put(message, value + 1);
			}
			else
			{
				messages.put(message, 1);
			}
		}

		StringBuilder detailsBuilder = new StringBuilder();
		for (Map.Entry<String, Integer> entry : messages.entrySet())
		{
			detailsBuilder.append(entry.getKey());
			if (entry.getValue() > 1)
			{
				detailsBuilder.append(" (").append(entry.getValue().toString()).append(")");
			}
			detailsBuilder.append("\n");
		}

		// Drops the final newline. An empty stack yields "", never null.
		if (detailsBuilder.length() > 0)
		{
			detailsBuilder.setLength(detailsBuilder.length() - 1);
		}

		return detailsBuilder.toString();
	}
}
