/*
 * Blocks the SWT workbench while a Swing modal dialog is open. The constructor subscribes to
 * window events for all AWT windows. Opened or shown events add a visible modal dialog to a list,
 * and closed or hidden events remove it. Each add or remove posts blockSWT or unblockSWT to the
 * SWT display thread, where a counter tracks nesting. The first block opens a zero-size
 * application-modal helper shell and hooks the workbench shell's activate event, so activating
 * that shell sends focus back to the newest dialog. The list is asserted to be used on the AWT
 * event thread, and the counter and shells on the SWT thread.
 */
package com.teamcenter.rac.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AWTModalDialogListener implements AWTEventListener, ComponentListener
{
    /**
     * Visible modal dialogs in the order they were added, with no duplicates because of the
     * contains check in addDialog; the last entry is the one focus is returned to.
     */
    private final List modalDialogs = new ArrayList();

    /**
     * Zero-size application-modal shell, open while blocking is active and null otherwise.
     */
    private Shell helperShell;

    /** Workbench shell that carries the activate listener while blocked. */
    private Shell blockedShell;

    /**
     * Number of blockSWT calls not yet matched by unblockSWT. The helper shell is created when the
     * count reaches 1 and disposed when it drops from 1. Example: two open dialogs give 2; closing
     * one gives 1 with the helper still open; closing the other disposes the helper and gives 0.
     */
    private int blockingCount = 0;

    
    public AWTModalDialogListener()
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The window-event mask limits delivery to window events, and eventDispatched acts only on
        // WINDOW_OPENED and WINDOW_CLOSED.
        tk.addAWTEventListener(this, AWTEvent.WINDOW_EVENT_MASK);
    }

    private void addDialog(final Dialog dialog)
    {
        assert dialog != null;
        assert modalDialogs != null;
        assert EventQueue.isDispatchThread();

        // Repeated opened and shown events for the same dialog are ignored, so each tracked dialog
        // raises the blocking count once.
        if(!modalDialogs.contains(dialog) && dialog.isModal() && dialog.isVisible())
        {
            modalDialogs.add(dialog);
            // Removing before adding leaves exactly one component listener, even when a hidden
            // dialog is shown and added again.
            dialog.removeComponentListener(this);
            dialog.addComponentListener(this);
            org.eclipse.swt.widgets.Display display = Display.getCurrent();
            // getCurrent is null unless the calling thread owns an SWT display, which the AWT
            // event thread normally does not, so the default display is used.
            if(display == null)
            {
                display = Display.getDefault();
            }
            // SWT widgets may only be touched on their display thread, so blocking is posted there
            // rather than run here.
            display.asyncExec(new Runnable()
                             {
                                 public void run()
                                 {
                                     blockSWT();
                                 }
                             });
        }
    }

    /**
     * removeListener is true for a closed window, which ends tracking. It is false for a hidden
     * one, so the listener remains and a later show adds the dialog again.
     */
    private void removeDialog(Dialog dialog, boolean removeListener)
    {
        assert dialog != null;
        assert modalDialogs != null;
        assert EventQueue.isDispatchThread();

        if(removeListener)
            dialog.removeComponentListener(this);

        // Only a dialog that was actually listed posts unblockSWT, keeping block and unblock
        // paired; a dialog that is hidden and then closed unblocks once.
        if(modalDialogs.remove(dialog))
        {
            org.eclipse.swt.widgets.Display display = Display.getCurrent();
            if(display == null)
            {
                display = Display.getDefault();
            }            
            display.asyncExec(new Runnable()
            {
        
        	public void run()
        	{
        	    unblockSWT();
        	}
            });
        }
    }

    public void eventDispatched(AWTEvent awtEvent)
    {
        assert awtEvent != null;
        assert EventQueue.isDispatchThread();

        
        // A dialog can enter here or through componentShown, and leave here or through
        // componentHidden; the checks in addDialog and removeDialog make the overlapping paths
        // harmless.
        switch(awtEvent.getID())
        {
        case WindowEvent.WINDOW_OPENED:
            
            Window window = ((WindowEvent)awtEvent).getWindow();
            if(window instanceof Dialog)
            {
                addDialog((Dialog)window);
            }
            break;
    
        case WindowEvent.WINDOW_CLOSED:
            
            window = ((WindowEvent)awtEvent).getWindow();
            if(window instanceof Dialog)
            {
                removeDialog((Dialog)window, true);
            }
            break;        
        }
    }

    public void componentShown(ComponentEvent componentEvent)
    {
        assert componentEvent != null;
        assert EventQueue.isDispatchThread();
        
        
        Object source = componentEvent.getSource();
        if(source instanceof Dialog)
        {
            addDialog((Dialog)source);
        }
    }

    public void componentHidden(ComponentEvent componentEvent)
    {
        assert componentEvent != null;
        assert EventQueue.isDispatchThread();
        
        
        Object source = componentEvent.getSource();
        if(source instanceof Dialog)
        {
            removeDialog((Dialog)source, false);
        }
    }

    public void componentResized(ComponentEvent componentEvent)
    {
    }

    public void componentMoved(ComponentEvent componentEvent)
    {
    }

    /**
     * Hops to the AWT thread and focuses the most recently added modal dialog. It uses the
     * dialog's last focus owner, or the dialog itself if there is none, and then brings the dialog
     * to the front.
     */
    private void requestFocus()
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                assert modalDialogs != null;
                int count = modalDialogs.size();

                if(count > 0)
                {
                    Dialog currentDialog = (Dialog)modalDialogs.get(count - 1);
                    Component component = currentDialog.getMostRecentFocusOwner();
                    if(component == null)
                    {
                        component = currentDialog;
                    }
                    
                    /*
                     * Request focus, ignoring a failure to do so
                     */
                    try
                    {
                        component.requestFocus();     
                        currentDialog.toFront();  
                    }
                    catch (NullPointerException npe)
                    {}
                }
            }
        });
    }

    /**
     * Fires when the user activates the blocked workbench shell. The asyncExec runs after the
     * activate event finishes, and requestFocus then moves the work to the AWT thread.
     */
    private Listener shellActivateListener = new Listener()
    {
        public void handleEvent(Event event)
        {
            org.eclipse.swt.widgets.Display display = Display.getCurrent();
            if(display == null)
            {
                display = Display.getDefault();
            }            
            display.asyncExec(new Runnable()
            {
        
        	public void run()
        	{
        	    requestFocus();
        	}
            });
        }
    };

    private Shell getWorkbenchShell()
    {
        // Prefers the active workbench window and falls back to the first open one; with no
        // windows it returns null and blockSWT opens nothing.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if(window == null)
        {
            IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
            if(windows.length > 0)
                window = windows[0];
        }
        return window != null ? window.getShell() : null;
    }

    private void blockSWT()
    {
        assert Display.getCurrent() != null;

        /*
         * First check if we are already blocking
         */
        blockingCount++;
        // Only the outermost level creates the helper; deeper levels just raise the count. If no
        // workbench shell is found, nothing is opened but the count still rises.
        if(blockingCount == 1 && helperShell == null)
        {
            final Shell shell = getWorkbenchShell();
            if(shell != null)
            {
                shell.addListener(SWT.Activate, shellActivateListener);
                // Kept so unblockSWT removes the listener from this same shell even if the active
                // workbench window changes in between.
                blockedShell = shell;

                helperShell = new Shell(Display.getCurrent(), SWT.NO_TRIM | SWT.ON_TOP | SWT.APPLICATION_MODAL);
                helperShell.setSize(0, 0);

                /*
                 * Calling open() on the helper shell makes sure that you cannot activate any SWT
                 * shells belonging to Teamcenter. You can still activate other plug-ins, that are
                 * not part of Teamcenter.
                 */
                helperShell.open();
            }
        }
    }

    private void unblockSWT()
    {
        assert Display.getCurrent() != null;

        // Teardown happens only when leaving the outermost level with a helper open; the count is
        // decremented in every case afterwards.
        if(blockingCount == 1 && helperShell != null)
        {
            final Shell shell = blockedShell;
            blockedShell = null;
            // The workbench shell may already be disposed, so the listener is removed only from a
            // live shell.
            if(shell != null && !shell.isDisposed())
            {
                shell.removeListener(SWT.Activate, shellActivateListener);
            }

            if(helperShell != null)
            {
                helperShell.dispose();
                helperShell = null;
            }
        }

        blockingCount--;
    }

}
