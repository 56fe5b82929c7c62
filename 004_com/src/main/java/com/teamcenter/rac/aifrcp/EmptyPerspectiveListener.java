/*
 * Reacts to workbench perspective events. When the last open perspective closes, it shows an
 * information dialog and reopens the navigator perspective asynchronously. When hiding a view or
 * closing an editor leaves the page with no views, it remembers that page's perspective and closes
 * it later on the UI thread. The currentPerspective field is shared between the event handler and
 * that deferred runnable, which checks it again before closing.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class EmptyPerspectiveListener
  implements EventHandler
{
  private static TcLogger logger = TcLogger.getLogger(EmptyPerspectiveListener.class);

  /**
   * Set when the last view of a page closes and cleared when a perspective closes that was not the
   * last, so a pending close can be cancelled.
   */
  private IPerspectiveDescriptor currentPerspective;

  public void handleEvent(Event event)
  {
    String topic = event.getTopic();
    IWorkbenchPage page;
    if (topic.equals("org/eclipse/ui/Perspective/Closed")) {
      page = (IWorkbenchPage)event.getProperty(IWorkbenchPage.class.getName());

      // True when no perspectives remain open on the page after this one closed.
      if (isLastPerspective(page)) {
        showLastPerspectiveDialog();
        // The dialog is modal, so the navigator perspective is requested only after the user
        // dismisses it, and then on a later UI cycle.
        showPerspective(page.getWorkbenchWindow(), "com.teamcenter.rac.ui.perspectives.navigatorPerspective");
      }
      else {
        logger.debug("perspectiveClosed(): " + page.getViewReferences().length);
        this.currentPerspective = null;
      }
    }
    else if ((topic.equals("org/eclipse/ui/Perspective/Changed/viewHide")) || 
      (topic.equals("org/eclipse/ui/Perspective/Changed/editorClose")))
    {
      page = (IWorkbenchPage)event.getProperty(IWorkbenchPage.class.getName());
      // Nothing happens while the workbench is shutting down, when the event carries no part
      // reference, or when views remain on the page.
      if ((!Workbench.getInstance().isClosing()) && 
        (event.containsProperty(IWorkbenchPartReference.class.getName())) && 
        (PlatformHelper.isLastView(page))) {
        logger.debug("partClosed(): " + page.getViewReferences().length);
        currentPerspective = page.getPerspective();

        if (currentPerspective != null)
        {
          // Deferred so the close happens after the current hide or close event finishes. It runs
          // only if the remembered perspective is still set and is still the active one.
          Display.getDefault().asyncExec(new Runnable() {
            public void run() {
              IPerspectiveDescriptor activePerspective = PlatformHelper.getCurrentPerspective();
              if ((currentPerspective != null) && (activePerspective.getId().equals(currentPerspective.getId())))
              {
                // Closes the perspective while saving parts and closing the page; this raises a
                // Perspective/Closed event, which reopens the navigator if no perspective is left.
                page.closePerspective(currentPerspective, true, true);
              }
            }
          });
        }
      }
    }
    else
    {
      // Any topic other than the three handled above is rejected with an exception.
      throw new IllegalArgumentException("Unexcepted event: " + event); } 
  }

  private void showPerspective(IWorkbenchWindow window, String perspectiveID) {
    Display.getDefault().asyncExec(new Runnable()
    {
      public void run() {
        PlatformHelper.showPerspective(perspectiveID);
      }
    });
  }

  private boolean isLastPerspective(IWorkbenchPage page) {
    if (page.getOpenPerspectives().length < 1) {
      return true;
    }
    return false;
  }

  private void showLastPerspectiveDialog() {
    Shell shell = Display.getDefault().getActiveShell();
    Registry lReg = Registry.getRegistry(EmptyPerspectiveListener.class);
    MessageDialog.openInformation(shell, lReg.getString("EmptyPerspectiveListener.LastPerspectiveDialogTitle"), lReg.getString("EmptyPerspectiveListener.LastPerspectiveDialogMsg"));
  }
}
