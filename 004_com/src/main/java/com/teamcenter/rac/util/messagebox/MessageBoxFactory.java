/*
 * Builds message box dialogs for both SWT and Swing callers. The Window-based setupDialog uses the
 * thread and the parent to decide whether to stay in Swing or pass the work to the Shell-based
 * setupDialog, which creates an SWTMessageBox on the display thread. Either way, the new dialog is
 * handed to the supplied MessageBox. SWTMessageBox calls determineType and then determineTitle
 * while it is being constructed. The cookie helpers let a named cookie suppress a box.
 */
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
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageBoxFactory {
   /**
    * Stores a new SWT dialog in parentMB, using the current shell when parent is null. On the
    * display thread the dialog is built directly. From any other thread it is built inside
    * syncExec on the shell's display, or on the current display, so the caller blocks until
    * parentMB has its dialog. When no shell is found off the display thread, no dialog is created.
    */
   public static void setupDialog(Shell parent, final String message, IMessageBoxDetailsFactory details, Throwable throwable, final String title, final int type, boolean modal, final boolean showDetailsInitially, final String cookieName, final MessageBox parentMB) {
      Shell shell = parent != null ? parent : PlatformHelper.getCurrentShell();
      Display display = null;
      if (UIUtilities.isDisplayThread(shell)) {
         SWTMessageBox dialog = new SWTMessageBox(shell, title, message, type, details, throwable, modal, showDetailsInitially, cookieName);
         parentMB.setDialog(dialog);
      } else {
         if (shell != null) {
            display = shell.getDisplay();
         }

         if (display == null) {
            display = PlatformHelper.getCurrentDisplay();
         }

         if (display != null && shell != null) {
            final IMessageBoxDetailsFactory factory = details;
            final Throwable throwable0 = throwable;
            final Shell parent0 = shell;
            // The dialog has to be created on the display thread
            display.syncExec(new Runnable() {
               public void run() {
                  try {
                     SWTMessageBox dialog = new SWTMessageBox(parent0, title, message, type, factory, throwable0, false, showDetailsInitially, cookieName);
                     parentMB.setDialog(dialog);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

               }
            });
         }
      }

   }

   /**
    * A null parent falls back to the current modal dialog, and then, on the Swing path, to the
    * current frame.
    */
   public static void setupDialog(Window parent, final String message, Object details, final String title, final int type, boolean modal, final boolean showDetailsInitially, final String cookieName, MessageBox messageBox) {
      Window parent0 = parent;
      if (parent0 == null) {
         parent0 = UIUtilities.getCurrentModalDialog();
      }

      SwingMessageBox dialog = null;
      // The SWT path is taken when the caller is off the Swing event thread and either there is no
      // parent or an SWT display is current. On that path a Throwable becomes the exception, a
      // JComponent fails the assertion, and any other non-null details become text.
      if (!SwingUtilities.isEventDispatchThread() && (parent0 == null || Display.getCurrent() != null)) {
         Throwable throwable = null;
         TextMessageBoxFactory factory = null;
         if (details instanceof Throwable) {
            throwable = (Throwable)details;
         } else if (details instanceof JComponent) {
            Assert.isLegal(false, parent0 != null ? parent0.getClass().getName() : details.toString());
         } else if (details != null) {
            factory = new TextMessageBoxFactory(details.toString());
         }

         setupDialog(getShell(parent0), message, factory, throwable, title, type, modal, showDetailsInitially, cookieName, messageBox);
      } else {
         if (parent0 == null) {
            parent0 = Utilities.getCurrentFrame();
         }

         // Only Dialog and Frame parents are accepted; any other parent fails the assertion.
         if (parent0 instanceof Dialog) {
            dialog = new SwingMessageBox((Dialog)parent0, title, message, type, details, modal, showDetailsInitially, cookieName);
         } else if (parent0 instanceof Frame) {
            dialog = new SwingMessageBox((Frame)parent0, title, message, type, details, modal, showDetailsInitially, cookieName);
         } else {
            Assert.isLegal(false, parent0.getClass().getName());
         }

         messageBox.setDialog(dialog);
         UIUtilities.enableSwingDialogForSWTModality(dialog);
      }

   }

   /**
    * An IShellProvider supplies its own shell and a Shell is used as it is. Anything else,
    * including null, gets the current modal shell, or failing that the current shell. An
    * AIFDesktop parent is swapped for the current modal shell when one exists, and the swap is
    * logged as an error.
    */
   private static Shell getShell(Object parent) {
      if (parent instanceof IShellProvider) {
         Shell shell = null;
         if (parent.getClass().getName().equals("com.teamcenter.rac.aif.AIFDesktop") && (shell = UIUtilities.getCurrentModalShell()) != null) {
            TcLogger.getLogger(MessageBoxFactory.class).error("AIFDesktop inappropriately given as parent to MessageBox!");
            return shell;
         } else {
            return ((IShellProvider)parent).getShell();
         }
      } else if (parent instanceof Shell) {
         return (Shell)parent;
      } else {
         Shell shell = UIUtilities.getCurrentModalShell();
         if (shell == null) {
            shell = PlatformHelper.getCurrentShell();
         }

         return shell;
      }
   }

   /**
    * The first stack severity decides only when the throwable adapts to an exception stack and
    * either no type or no title was given: 1 or 4 gives 2, 2 gives 4, and anything else gives 1.
    * Otherwise a positive type is kept and any other value becomes 1. Example: type 0 with first
    * severity 2 yields 4, while type 3 with a title keeps 3.
    */
   static int determineType(int type, String title, Throwable throwable) {
      InterfaceExceptionStack stack = (InterfaceExceptionStack)AdapterUtil.getAdapter(throwable, InterfaceExceptionStack.class);
      if (stack != null && (type == 0 || title == null)) {
         int severity = stack.getErrorSeverities()[0];
         return severity != 1 && severity != 4 ? (severity == 2 ? 4 : 1) : 2;
      } else {
         return type > 0 ? type : 1;
      }
   }

   /**
    * Fills in the message box from the throwable, logs it at the level matching the resolved type,
    * and returns the title. With an exception stack, a missing title or a zero type takes the
    * title for the first severity. The first stack entry becomes the message if none was set. The
    * details get all entries with repeats counted, or, when there is one entry that differs from
    * the message, that entry. A throwable without a stack overwrites the message with its
    * localized text.
    */
   static String determineTitle(IMessageBox messageBox, Throwable throwable, int type, String title) {
      TcLogger logger = TcLogger.getLogger(MessageBoxFactory.class);
      Registry appReg = Registry.getRegistry(MessageBox.class);
      InterfaceExceptionStack stack = (InterfaceExceptionStack)AdapterUtil.getAdapter(throwable, InterfaceExceptionStack.class);
      if (stack != null) {
         if (type == 0 || title == null) {
            int severity = stack.getErrorSeverities()[0];
            switch(severity) {
            case 1:
            case 4:
               title = appReg.getString("information.TITLE");
               break;
            case 2:
               title = appReg.getString("warning.TITLE");
               break;
            default:
               title = appReg.getString("error.TITLE");
            }
         }

         String[] msgs = stack.getErrorStack();
         if (msgs != null && msgs.length > 0) {
            if (messageBox.getMessage() == null) {
               messageBox.setMessage(msgs[0]);
            }

            if (1 < msgs.length) {
               String details = removeRepeatedErrorsFromMessages(msgs);
               if (details != null) {
                  messageBox.setDetails(details);
               }
            } else if (!messageBox.getMessage().equals(msgs[0])) {
               messageBox.setDetails(msgs[0]);
            }
         }
      } else if (throwable != null) {
         messageBox.setMessage(throwable.getLocalizedMessage());
      }

      // A title is always returned; when neither the caller nor the stack supplies one, the error
      // title is used.
      if (title == null) {
         title = appReg.getString("error.TITLE");
      }

      if (type == 1) {
         if (throwable != null) {
            logger.error(messageBox.getMessage(), throwable);
         } else {
            logger.error(messageBox.getMessage());
         }
      } else if (type == 4) {
         if (throwable != null) {
            logger.warn(messageBox.getMessage(), throwable);
         } else {
            logger.warn(messageBox.getMessage());
         }
      } else if (type == 2) {
         if (throwable != null) {
            logger.info(messageBox.getMessage(), throwable);
         } else {
            logger.info(messageBox.getMessage());
         }
      } else if (throwable != null) {
         logger.info(messageBox.getMessage(), throwable);
      }

      return title;
   }

   /**
    * A box is suppressed only when a cookie name is given and that cookie exists.
    */
   static boolean showMessageBox(String cookieName) {
      return cookieName != null && Cookie.exists(cookieName, true) ? false : true;
   }

   /**
    * Records the state of the checkbox. When suppressing, the named cookie is fetched and closed.
    * Otherwise an existing cookie is deleted, and a failed delete is logged as a warning. Both
    * this method and showMessageBox pass the same true flag to Cookie.
    */
   static void setMessageBoxCookie(String cookieName, boolean suppress) {
      if (suppress) {
         Cookie cookie = Cookie.getCookie(cookieName, true);

         try {
            cookie.close();
         } catch (Exception e) {
            TcLogger.getLogger(MessageBoxFactory.class).error(e);
         }
      } else if (Cookie.exists(cookieName, true)) {
         Cookie cookie = Cookie.getCookie(cookieName, true);
         if (!cookie.delete()) {
            TcLogger.getLogger(MessageBoxFactory.class).warn(cookie.getName() + " not deleted!");
         }
      }

   }

   // Joins the messages in order, appending a repeat count to duplicates
   private static String removeRepeatedErrorsFromMessages(String[] strs) {
      // For input A, B, A the map holds A=2 and B=1 in first-seen order, which gives "A (2)" and
      // "B" on separate lines.
      Map msgs = new LinkedHashMap();
      String[] strings = strs;
      int count = strs.length;

      Integer number;
      for(int index = 0; index < count; ++index) {
         String str = strings[index];
         number = (Integer)msgs.get(str);
         if (number != null) {
            msgs.put(str, number + 1);
         } else {
            msgs.put(str, 1);
         }
      }

      StringBuilder buffer = new StringBuilder();
      Iterator iterator = msgs.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buffer.append((String)entry.getKey());
         number = (Integer)entry.getValue();
         if (number > 1) {
            buffer.append(" (").append(number.toString()).append(")");
         }

         buffer.append("\n");
      }

      // Removes the trailing newline; an empty array yields an empty string.
      if (buffer.length() > 0) {
         buffer.setLength(buffer.length() - 1);
      }

      return buffer.toString();
   }
}
