package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the new page dataset dialog ({@link NewPageDatasetDialog}: name a new page dataset, which
 * the dialog creates under the page's top line and saves the page into) from the SWT display thread,
 * and returns when that dialog has closed. The page panel runs this with Display.syncExec when a
 * modified page without a dataset closes.
 * <p>
 * The Swing dialog runs on the AWT event thread; while it is open this thread keeps dispatching
 * SWT events (instead of blocking), so work in the dialog that needs the SWT thread cannot lock up.
 */
public class SwtNewPageDatasetDialog implements Runnable
{
    private final Shell shell;
    private final boolean attachFile;
    private final AbstractLinePublishingPagePanel linePublishingPagePanel;
    private final String title;

    /**
     * @param attachFile whether the dialog offers to attach a page file instead of saving the open sheet
     * @param title the context title the dialog shows
     */
    public SwtNewPageDatasetDialog(Shell shell, boolean attachFile, AbstractLinePublishingPagePanel linePublishingPagePanel, String title)
    {
        this.shell = shell;
        this.attachFile = attachFile;
        this.linePublishingPagePanel = linePublishingPagePanel;
        this.title = title;
    }

    @Override
    public void run()
    {
        if (linePublishingPagePanel == null)
        {
            return;
        }
        final Display display = shell != null && !shell.isDisposed() ? shell.getDisplay() : Display.getCurrent();
        final AtomicBoolean closed = new AtomicBoolean(false);
        final Runnable close = new Runnable()
        {
            @Override
            public void run()
            {
                if (closed.compareAndSet(false, true) && display != null && !display.isDisposed())
                {
                    display.wake();
                }
            }
        };
        Runnable open = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    NewPageDatasetDialog dialog = new NewPageDatasetDialog(attachFile, linePublishingPagePanel, title);
                    dialog.addWindowListener(new WindowAdapter()
                    {
                        @Override
                        public void windowClosed(WindowEvent e)
                        {
                            close.run();
                        }
                    });
                    dialog.run();
                    // A modal dialog returns from run only when closed; a non-modal one that is
                    // still showing reports its close through the listener.
                    if (!dialog.isShowing())
                    {
                        close.run();
                    }
                }
                catch (RuntimeException e)
                {
                    close.run();
                    MessageBox.post(e);
                }
            }
        };
        if (display == null || display.getThread() != Thread.currentThread())
        {
            // Not on the SWT thread: nothing to keep responsive, simply wait for the dialog.
            try
            {
                if (SwingUtilities.isEventDispatchThread())
                {
                    open.run();
                }
                else
                {
                    SwingUtilities.invokeAndWait(open);
                }
                while (!closed.get())
                {
                    Thread.sleep(100);
                }
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
            return;
        }
        SwingUtilities.invokeLater(open);
        while (!closed.get() && !display.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
    }
}
