/*
 * Job listener that, once the watched job finishes, ends the session of the application shell it
 * was given and shows any failure in a message box.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class PostActionShell extends JobChangeAdapter
{
  private AEShell appShell;

  public PostActionShell(AEShell appShell)
  {
    this.appShell = appShell;
  }

  @Override
  public void done(IJobChangeEvent event)
  {
    try
    {
      // Runs however the job finished; the event is not inspected.
      this.appShell.cleanupAESession();
    }
    catch (Exception e)
    {
      MessageBox.post(e);
    }
  }
}
