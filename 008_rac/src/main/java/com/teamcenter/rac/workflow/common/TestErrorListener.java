package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.EventListener;

import javax.swing.SwingUtilities;

/**
 * Reports the errors of workflow operations that run in the background (asynchronous mode): the
 * error is shown in a message box that does not block, posted on the event thread.
 */
public interface TestErrorListener extends EventListener
{
    static void showAsyncModeMessageBox(final TCException exception) throws TCException
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                MessageBox box = new MessageBox(exception);
                box.setModal(false);
                box.setVisible(true);
            }
        });
    }
}
