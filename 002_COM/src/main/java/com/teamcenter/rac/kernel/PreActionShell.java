/*
 * Job listener that, when the job finishes, starts the tool on the shell's selected dataset with
 * the stored action code and then ends the shell's session. Each step reports its own error in a
 * message box.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class PreActionShell extends JobChangeAdapter
{
  private AEShell appShell;
  private int actionCode;

  public PreActionShell(AEShell appShell, int actionCode)
  {
    this.appShell = appShell;
    this.actionCode = actionCode;
  }

  @Override
  public void done(IJobChangeEvent event)
  {
    TCComponentDataset dataset = this.appShell.askSelectedDataset();
    try
    {
      dataset.toolStartUp(this.appShell, this.actionCode);
    }
    catch (TCException e)
    {
      MessageBox.post(e);
    }
    // In a separate try block, so cleanup still runs after a failed tool start.
    try
    {
      this.appShell.cleanupAESession();
    }
    catch (Exception e)
    {
      MessageBox.post(e);
    }
  }
}
