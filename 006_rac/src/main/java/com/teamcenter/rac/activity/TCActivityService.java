/*
 * Keeps an in-memory list of activities, newest first, and notifies every registered listener
 * synchronously whenever an activity is added or the list is cleared. When a newly added activity
 * reports failure details, it also opens the activity view and an error dialog. That UI work goes
 * to the display thread when a display exists.
 */
package com.teamcenter.rac.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TCActivityService
  implements IActivityService
{
  private final List<IActivity> m_activityList = new ArrayList();
  private final List<IActivityChangeListener> m_listenerList = new ArrayList();
  private static final Logger logger = Logger.getLogger(TCActivityService.class);
  
  public void addActivity(final IActivity newActivity)
  {
    // Inserting at index 0 keeps the newest activity first, so getActivities returns activities in
    // reverse order of addition.
    m_activityList.add(0, newActivity);
    fireActivityChanged();
    
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        try
        {
          if (newActivity.hasFailureDetails())
          {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.teamcenter.rac.ui.views.ActivityView");
            
            MessageDialog.openError(
              PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Activities Errors", "One or more errors occurred peforming the latest oepration.\n Please refer to the Activities View for further details");
          }
        }
        catch (PartInitException e)
        {
          TCActivityService.logger.error(e.getLocalizedMessage(), e);
        }
      }
    };
    // With a default display, the dialog work is queued with asyncExec and runs later on the UI
    // thread, after addActivity returns; otherwise it runs at once on the calling thread.
    Display display = Display.getDefault();
    if (display != null) {
      display.asyncExec(runnable);
    } else {
      runnable.run();
    }
  }
  
  public void addActivityChangeListener(IActivityChangeListener listener)
  {
    // A listener that is already registered is not added again, so it is notified once per change.
    if (!m_listenerList.contains(listener)) {
      m_listenerList.add(listener);
    }
  }
  
  public void clearAllActivities()
  {
    m_activityList.clear();
    fireActivityChanged();
  }
  
  public IActivity[] getActivities()
  {
    IActivity[] activities = new IActivity[m_activityList.size()];
    return m_activityList.toArray(activities);
  }
  
  public void removeActivityChangeListener(IActivityChangeListener listener)
  {
    m_listenerList.remove(listener);
  }
  
  private void fireActivityChanged()
  {
    // Listeners are notified from an array copy, so a listener can add or remove listeners while
    // handling the event without breaking this loop.
    Object[] listeners = m_listenerList.toArray();
    ActivityChangeEvent event = new ActivityChangeEvent(this);
    
    Object[] listeners2 = listeners;int j = listeners.length;
    for (int i = 0; i < j; i++)
    {
      Object next = listeners2[i];
      ((IActivityChangeListener)next).activityChanged(event);
    }
  }
}
