/*
 * Runs the unreserve command in two phases: it saves the open savable views, plus the active
 * shell's data if that is savable, and then it opens the unreserve dialog for the selected
 * components. tcExecute registers this handler for the stylesheet viewer's SaveComplete topic and
 * starts the saves. If no counted asynchronous save was started, checkin begins at once. Otherwise
 * the inner listener counts endOperation calls and launches checkin on the UI thread when the
 * count runs out. Each view whose event handling was suspended is recorded, and resumeEventHandle
 * resumes it and drops the event registration once checkin is done, or earlier if a SaveComplete
 * event carries an exception.
 */
package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.handlers.AbstractTCHandler;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class UnReserveHandler extends AbstractTCHandler implements EventHandler
{
    private UnReserveDataBean                     m_unReserveDataBean;
    /**
     * Captured in tcExecute and read by launchCheckin, which may run later from the listener's
     * runnable, so it holds the targets from when the command was invoked.
     */
    private InterfaceAIFComponent                 m_targetComponents[];
    /**
     * Saved with the targets so the data bean built later receives the selection from the same
     * moment.
     */
    private ISelection                            m_selection;
    /**
     * Non-null from tcExecute until resumeEventHandle removes the registration.
     */
    private ServiceRegistration                   m_serviceReg;
    /**
     * Each entry gets exactly one resumeEventHandler call in resumeEventHandle, which is why
     * additions are guarded by contains.
     */
    private ArrayList<InterfaceSavable2> m_eventSuspendedViews = new ArrayList<InterfaceSavable2>();
    
    protected void tcExecute() throws Exception
    {
       m_targetComponents = getTargetComponents();
       m_selection = getSelection();
       /* Wait for all views to be saved before checkin. */
       m_serviceReg = ClientEventDispatcher.addEventHandler(this,"com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete");
       IC_SaveOperationListener listener = new IC_SaveOperationListener();
       // A true result means a counted save is pending and the listener will launch checkin. A
       // false result means nothing will call back, so checkin runs here unless a plain save has
       // already reported an exception to the listener.
       if (!saveSummary(listener))
       {
          if (listener.m_ex == null)
             launchCheckin();
          // Resumes here because on this path no listener callback will do it.
          resumeEventHandle();
       }
    }
    
    private void launchCheckin() throws Exception
    {
       Shell activeShell = getActiveShell();
       // With no targets, the user gets a message and no data bean is created.
       if (m_targetComponents == null || m_targetComponents.length == 0) 
       {
           MessageBox.post(activeShell, m_registry.getString("noObjectsSelected"), m_registry.getString("unreserveNoSelection.TITLE"), 4);
           return;
       }
       // The first target's session serves the whole selection.
       m_unReserveDataBean = new UnReserveDataBean(m_targetComponents[0].getSession(), m_selection);
       try
       {
           boolean remoteCheckin = false;
           TCReservationService reservationService = m_unReserveDataBean.getTCSession().getReservationService();
           // Stops at the first reserved replica; one such target is enough to mark the whole
           // checkin as remote.
           for (int i=0; i < m_targetComponents.length; i++) 
           {
               // Each target is adapted to a TCComponent and checked alone in a one-element array,
               // and only element 0 of the result is read.
               if( reservationService.isReservedReplica( new TCComponent[]{AdapterUtil.getAdapter(
                           m_targetComponents[i],TCComponent.class )} )[0] )
               {
                   remoteCheckin = true;
                   break;
               }
           }
           m_unReserveDataBean.setRemoteCheckin(remoteCheckin);
           if( remoteCheckin )
           {
               TCComponent[] components = new TCComponent[m_targetComponents.length];
               for (int i=0; i<m_targetComponents.length; i++)
               {
                      components[i] = AdapterUtil.getAdapter( m_targetComponents[i],
                       TCComponent.class );
               }
               // The tcxml mode is queried only for a remote checkin, and it uses every adapted
               // target.
               boolean tcxmlMode = IEOptionsPanel.checkTcxmlModeEnabled( 
                       AdapterUtil.getAdapter(m_targetComponents[0].getSession(),TCSession.class), components, 
                           "RemoteCheckin");
               m_unReserveDataBean.setTcxmlMode( tcxmlMode );
           }
       }
       catch (TCException e)
       {
           // A failure in these checks is shown, but the dialog still opens with whatever flags
           // were set before it happened.
           MessageBox.post(e);
       }
       m_unReserveDataBean.setUseSessionPrefs(false);
       // The operations run only when the dialog returns true.
       if (UnReserveSWTDialog.open(activeShell, m_unReserveDataBean, Registry.getRegistry(this)))
       {
          m_unReserveDataBean.executeOperations();
       }
       
    }

    private boolean saveSummary(IC_SaveOperationListener listener)
    {
       boolean saveFlag = false;
       // The views come from the active page of the active desktop window; a null or empty result
       // starts no saves and returns false.
       IViewReference allViewRefereces[] = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getViewReferences();
       if (allViewRefereces != null && allViewRefereces.length > 0)
       {
          if (listener != null)
          {
             // Counts the saves the listener must see end: savable views plus the active shell if
             // its data is savable. With 2 such views and such an active shell the count is 3, and
             // checkin starts on the third endOperation call.
             int numParts = 0;
             for (IViewReference ref : allViewRefereces)
             {
                if (ref.getPart(false) instanceof InterfaceSavable2)
                   numParts++;
             }
             Shell activeShell = Display.getDefault().getActiveShell();
             if (activeShell != null)
             {
                Object data = activeShell.getData();
                if (data != null && data instanceof InterfaceSavable2)
                   numParts++;
             }
             listener.setNumberOfSourceParts(numParts);
          }
          // A second pass starts the saves, so the listener's count is already set before any save
          // can end.
          for (IViewReference ref : allViewRefereces)
          {
             IWorkbenchPart part = ref.getPart(false);
             if (part instanceof InterfaceSavable2)
             {
                // The view is recorded and suspended before save is called, so resumeEventHandle
                // can later undo the suspension even if that save fails.
                if(!m_eventSuspendedViews.contains(part))
                {
                   m_eventSuspendedViews.add((InterfaceSavable2)part);
                }
                ((InterfaceSavable2)part).suspendEventHandler();
                ((InterfaceSavable2) part).save(listener);
                // Set only for counted InterfaceSavable2 saves, which report back through the
                // listener.
                saveFlag = true;
             }
             else if (part instanceof InterfaceSavable)
             {
                // Plain savables save synchronously and are not counted; a failure is shown and
                // stops the checkin, as a failed counted save does.
                try
                {
                   ((InterfaceSavable) part).save();
                }
                catch (Exception e)
                {
                   Logger.getLogger(UnReserveHandler.class).error(e.getLocalizedMessage(), e);
                   if (listener != null)
                      listener.exceptionThrown(e);
                   MessageBox.post(e);
                }
             }
          }
          // The active shell is read again after the view saves. If its data is an
          // InterfaceSavable2, it is saved and true is returned whatever saveFlag holds.
          Shell currentShell = Display.getDefault().getActiveShell();
          if (currentShell != null)
          {
             Object shellData = currentShell.getData();
             if (shellData != null && shellData instanceof InterfaceSavable2)
             {
               if(!m_eventSuspendedViews.contains(shellData))
               {
                  m_eventSuspendedViews.add((InterfaceSavable2)shellData);
               }
                ((InterfaceSavable2)shellData).suspendEventHandler();
                ((InterfaceSavable2) shellData).save(listener);
                return true;
             }
          }
       }
       return saveFlag;
    }
    
    /* (non-Javadoc)
     * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
     */
    @Override
    public void handleEvent(Event event)
    {
       String topic = event.getTopic();
       // Only this topic is handled, and a successful save is ignored here because the listener's
       // count drives checkin.
       if (topic
             .equals("com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete"))
       {
          // The exception is looked up under the key equal to Exception's class name; if it is
          // present, event handling is resumed without waiting for checkin.
          Object exceptionObject = event.getProperty(Exception.class.getName());
          if (exceptionObject != null)
          {
             /* if exception is thrown, then event handle() should be resumed now. */
             resumeEventHandle();
          }
       }
    }
    
    private void resumeEventHandle()
    {
       // Resumes every view and shell data object that saveSummary suspended.
       for(InterfaceSavable2 eventSuspendedView : m_eventSuspendedViews)
       {
          eventSuspendedView.resumeEventHandler();
       }
       // Removing the registration stops further events, and clearing the list lets the next run
       // start empty.
       ClientEventDispatcher.removeEventHandler(m_serviceReg);
       m_serviceReg = null;
       m_eventSuspendedViews.clear();
    }
    
    class IC_SaveOperationListener implements InterfaceAIFOperationExecutionListener
    {

       /**
        * Counts the saves still expected to end, and endOperation lowers it by one per call.
        */
       private int       m_numberOfSourceParts;
       /**
        * Set by exceptionThrown from a save or a plain save; a later exception overwrites an
        * earlier one, and any non-null value blocks checkin.
        */
       private Exception m_ex;

       public void setNumberOfSourceParts(int numberOfSourceParts)
       {
          this.m_numberOfSourceParts = numberOfSourceParts;
       }

       // (non-Javadoc)
       // @see
       // com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#startOperation(java.lang.String)
       public void startOperation(String arg0)
       {

       }

       // (non-Javadoc)
       // @see
       // com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#exceptionThrown(java.lang.Exception)
       public void exceptionThrown(Exception ex)
       {
          m_ex = ex;
       }

       // (non-Javadoc)
       // @see
       // com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#endOperation()
       public void endOperation()
       {
          // The first time the count drops below 1, work is queued; with a count of 1, the first
          // call takes it to 0 and queues it.
          m_numberOfSourceParts--;
          if (m_numberOfSourceParts < 1)
          {
             // asyncExec queues the work on the SWT UI thread, where launchCheckin's dialogs must
             // be opened.
             Display.getDefault().asyncExec(new Runnable()
             {
                public void run()
                {
                   try
                   {
                      // A save error skips checkin, but the suspended views are still resumed.
                      if (m_ex == null)
                         launchCheckin();
                      resumeEventHandle();
                   }
                   catch (Exception e)
                   {
                      // Inside the runnable there is no caller to catch a failure, so it is logged
                      // and shown here.
                      Logger.getLogger(UnReserveHandler.class).error(e.getLocalizedMessage(), e);
                      MessageBox.post(e);
                   }
                }
             });
          }
       }

    }

}
