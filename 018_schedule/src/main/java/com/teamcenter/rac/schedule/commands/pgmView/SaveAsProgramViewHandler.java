/*
 * An Eclipse command handler that opens the ProgramView save-as dialog for the schedule
 * application's current target. execute reads the target, session and first frame on the calling
 * thread, then builds and shows the dialog on the Swing event thread, returning null at once. When
 * there is no target, no dialog appears.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SaveAsProgramViewHandler extends AbstractHandler {

  public InterfaceAIFComponent targetArray;
  AbstractAIFApplication application = ScheduleViewApplication.getApplication();

  public SaveAsProgramViewHandler() {

  }

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    targetArray = application.getTargetComponent();
    final TCSession session = (TCSession) application.getSession();
    // The first frame of the application is taken as the dialog's parent desktop.
    final AIFDesktop parent = (AIFDesktop) Frame.getFrames()[0];

    SwingUtilities.invokeLater(new Runnable() {

      public void run() {

        if (targetArray != null) {
          final SaveAsProgramViewDialog saveAsProgramViewDialog = new SaveAsProgramViewDialog(parent,
              session, targetArray);

          saveAsProgramViewDialog.setVisible(true);
        }
      }
    });

    return null;
  }
  
}
