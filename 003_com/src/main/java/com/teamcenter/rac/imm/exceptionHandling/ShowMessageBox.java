/*
 * Shows JFace message dialogs from any thread by wrapping each dialog in a system UIJob that runs
 * on the display thread. The static error and info helpers create a job per message and only
 * schedule it. The question helper waits on its job and then reads the decision field the dialog
 * wrote. When no shell is given, the job finds a workbench shell and parents a short-lived child
 * shell to it. The two detail helpers skip the job and run a details dialog through syncExec.
 */
package com.teamcenter.rac.imm.exceptionHandling;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

public class ShowMessageBox extends UIJob {

  private static Logger logger = Logger.getLogger(ShowMessageBox.class.getName());
  private String title;
  private String message = "";
  private int style;
  private Shell currentShell;
  /**
   * Cleared in the finally block of runInUIThread, even when the dialog throws, so the wait loop
   * in showQuestionMessage can end.
   */
  private boolean isRunning = true;
  /**
   * Written only by the question and confirm styles; it stays false for other styles or when the
   * dialog never ran.
   */
  private boolean decision = false;

  /**
   * Only these five values open a dialog; any other style runs the job without showing anything.
   * ERROR is 4 and INFORMATION is 1, matching IStatus.ERROR and IStatus.INFO, which the Status
   * severities below rely on.
   */
  private static final int INFORMATION = 1;
  private static final int QUESTION = 2;

  private static final int ERROR = 4;
  private static final int CONFIRM = 8;
  private static final int WARNING = 16;

  public ShowMessageBox(String title, String message, int style) {
    this(null, title, message, style);
  }

  public ShowMessageBox(Shell currentShell, String title, String message,
      int style) {
    super("Message box");
    setSystem(true);
    this.title = title;
    if (message != null) {
      this.message = message;
    }    
    this.currentShell = currentShell;
    this.style = style;
  }

  @Override
  public IStatus runInUIThread(IProgressMonitor monitor) {

    Shell ownShell = null;
    try {

      // Without a caller shell, the last shell whose title starts with the product name is chosen,
      // or simply the last shell if no product is defined. If no shell qualifies, the dialog opens
      // with a null parent.
      if (currentShell == null) {
        Shell parentShell = null;
        for (Shell shell : getDisplay().getShells()) {

          if (Platform.getProduct() != null) {
            if (shell.getText().startsWith(Platform.getProduct().getName())) {
              parentShell = shell;
            }
          } else {
            parentShell = shell;
          }

        }
        if (parentShell != null) {
          ownShell = new Shell(parentShell);
          currentShell = ownShell;
        }
      }

      if (style == INFORMATION) {
        MessageDialog.openInformation(currentShell, title, message);
      } else if (style == QUESTION) {
        decision = MessageDialog.openQuestion(currentShell, title, message);
      } else if (style == ERROR) {
        MessageDialog.openError(currentShell, title, message);
      } else if (style == CONFIRM) {
        decision = MessageDialog.openConfirm(currentShell, title, message);
      } else if (style == WARNING) {
        MessageDialog.openWarning(currentShell, title, message);
      }

    } finally {
      isRunning = false;
      // Only a shell this job created is disposed; resetting currentShell makes a rerun search
      // again instead of reusing the disposed shell.
      if (ownShell != null) {
        ownShell.dispose();
        currentShell = null;
      }
    }
    return Status.OK_STATUS;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public boolean getDecision() {
    return decision;
  }

  public static final void showErrorMessage(String title, String message) {
    showErrorMessage(null, title, message);
  }

  public static final void showErrorMessage(Shell currentShell, String title,
      String message) {
    new ShowMessageBox(currentShell, title, message, ERROR).schedule();
  }

  public static final void showInfoMessage(String title, String message) {
    showInfoMessage(null, title, message);
  }

  public static final void showInfoMessage(Shell currentShell, String title,
      String message) {
    new ShowMessageBox(currentShell, title, message, INFORMATION).schedule();
  }

  public static boolean showQuestionMessage(Shell currentShell, String text,
      String message) {

    ShowMessageBox job = new ShowMessageBox(currentShell, text, message,
        QUESTION);

    // Blocks the caller until the job has run; if join returns while the job has not cleared
    // isRunning, the job is scheduled again. An interrupt ends the wait, and the default false
    // decision is returned.
    try {
      while (job.isRunning()) {
        job.schedule();
        job.join();
      }
    } catch (InterruptedException e) {
      logger.log(Level.WARNING, e.getMessage(), e);
    }
    return job.getDecision();
  }

  public static final boolean showQuestionMessage(String text, String message) {
    return showQuestionMessage(null, text, message);
  }

  public static final void showExceptionMessage(Exception e) {
    showExceptionMessage(null, e);
  }

  public static final void showExceptionMessage(Shell currentShell,
      Exception e) {
    // Logged before display because the dialog is only scheduled; the title is the exception class
    // name and the body is its message.
    logger.log(Level.WARNING, e.getMessage(), e);

    showExceptionMessage(currentShell, e.getClass().getName(), e.getMessage());
  }

  public static final void showExceptionMessageWithDetails(final Exception e, final String origineMessage) {
	logger.log(Level.WARNING, e.getMessage(), e);
	
	// syncExec runs the dialog code on the UI thread and waits for it to finish before returning.
	Display.getDefault().syncExec(new Runnable() {
		
		@Override
		public void run() {

		    String origineMsg = origineMessage;

		    StringBuffer message = new StringBuffer("");
		    StringBuffer title = new StringBuffer("");

		    int severity = ERROR;

		    // An empty origineMessage gives the class name as title; any other value, null
		    // included, gives e.g. "Save Failed" or "null Failed".
		    if ((origineMsg != null) && (origineMsg.equals(""))) {
		      title.append(e.getClass().getName());
		    } else {
		      title.append(origineMsg + " Failed");
		    }
		    if (e.getMessage() == null) {
		      message.append("origineMessage:" + e.getClass().getName());
		    } else {
		      message.append(e.getMessage());
		    }

		    // A message whose text is "null" in any letter case shows no dialog.
		    if (!message.toString().equalsIgnoreCase("null")) {
		      IStatus status = new Status(severity, "com.teamcenter.rac.imm", 1,	message.toString(), e);

		      ExceptionDetailsErrorDialog.openError(Display.getDefault()
		          .getActiveShell(), title.toString(), null, status);
		    }
			
		}
	});

  }

  public static final void showReporterMessageWithDetails(final Exception e, final String origineMessage) {

	Display.getDefault().syncExec(new Runnable() {
		
		@Override
		public void run() {

		    String origineMsg = origineMessage;

		    StringBuffer message = new StringBuffer("");
		    StringBuffer title = new StringBuffer("");

		    int severity = INFORMATION;

		    title.append(origineMsg + "Finished...");
		    // A null exception message is appended as the text "null", which the check below
		    // catches, so no dialog appears. The title has no space before "Finished...".
		    message.append(e.getMessage());

		    if (!message.toString().equalsIgnoreCase("null")) {
		      IStatus status = new Status(severity, "com.teamcenter.rac.imm", 1,	message.toString(), e);

		      ExceptionDetailsErrorDialog.openError(Display.getDefault()
		          .getActiveShell(), title.toString(), null, status);
		    }
			
		}
	});


  }



  
  
  /**
   * Backs showExceptionMessage(Shell, Exception); it schedules an error box without waiting.
   */
  private static final void showExceptionMessage(Shell currentShell,
      String title, String message) {
    new ShowMessageBox(currentShell, title, message, ERROR).schedule();
  }

  /**
   * Unlike the other error helpers, it joins the job once, so the caller waits until the dialog is
   * closed.
   */
  @SuppressWarnings("unused")
  private static final void showExceptionMessageAndWait(Shell currentShell,
      String title, String message) {
    ShowMessageBox showMessageBox = new ShowMessageBox(currentShell, title,
        message, ERROR);
    showMessageBox.schedule();

    try {
      showMessageBox.join();
    } catch (InterruptedException e) {
      logger.log(Level.WARNING, e.getMessage(), e);
    }
  }

}
