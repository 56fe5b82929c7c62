/*
 * Refreshes Teamcenter components that the host names, and keeps those same objects out of refresh
 * notifications sent back to the host while that refresh is pending. refreshHost resolves the
 * host's object ids to TCComponents and stores them as a numbered record in m_refreshRecords. It
 * then queues an operation that refreshes them and afterwards schedules purgeRecords on the SWT
 * display thread. sendRefresh passes its refreshObjects through getFilteredComponents, which drops
 * every id found in a live record, and sends nothing when all four lists end up empty. The record
 * list is read and changed only inside synchronized methods, which lock on the handler instance.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.refresh._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07.IRefreshHandler;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class RefreshHandler implements IRefreshHandler
{
    /**
     * Pairs a component list with a number taken from the shared static counter, so the record can
     * later be found and removed by that number alone.
     */
    private class IC_RefreshRecord
    {
        /**
         * Holds the caller's list itself, not a copy.
         */
        private List<TCComponent> m_listOfComponents = null;
        private int               m_recordNumber     = 0;

        public IC_RefreshRecord(List<TCComponent> components)
        {
            m_listOfComponents = components;
            // Post-increment of the static counter: the first record created gets 0, the next 1,
            // and so on across every RefreshHandler instance.
            m_recordNumber = RefreshHandler.m_initRecordNumber++;
        }

        public List<TCComponent> getComponents()
        {
            return m_listOfComponents;
        }

        public int getRecordNumber()
        {
            return m_recordNumber;
        }
    }

    /**
     * Live records: each is added before its refresh is queued and removed once the refresh has
     * finished and the display thread runs the purge.
     */
    private List<IC_RefreshRecord> m_refreshRecords = new ArrayList<IC_RefreshRecord>();
    private static int             m_initRecordNumber = 0;

    /**
     * Returns, in their original order, the entries of origList whose ObjId equals the uid of no
     * component in any live record. For example, with one live record holding uid "A", input [A,
     * B] yields [B]. Every entry scans all records to the end, even after a match. origList must
     * not be null.
     */
    private synchronized List<InteropObjectRef> getFilteredComponents(List<InteropObjectRef> origList)
    {
        List<InteropObjectRef> newList = new ArrayList<InteropObjectRef>();
        ListIterator<InteropObjectRef> origIt = origList.listIterator();
        while (origIt.hasNext()) {
            boolean found = false;
            InteropObjectRef iObort = origIt.next();
            ListIterator<IC_RefreshRecord> recordIt = m_refreshRecords.listIterator();
            while (recordIt.hasNext()) {
                ListIterator<TCComponent> comp = recordIt.next().getComponents().listIterator();
                while (comp.hasNext()) {
                    if (comp.next().getUid().equals(iObort.ObjId)) {
                       found = true;
                    }
                }
            }
            if (!found) {
                newList.add(iObort);
            }
        }
        return newList;
    }

    /**
     * Removes the first record carrying the given number and stops. An unknown number leaves the
     * list unchanged.
     */
    private synchronized void purgeRecords(int recordNumber)
    {
        ListIterator<IC_RefreshRecord> recordIt = m_refreshRecords.listIterator();
        while (recordIt.hasNext()) {
            IC_RefreshRecord record = recordIt.next();
            if (record.getRecordNumber() == recordNumber) {
                recordIt.remove();
                break;
            }
        }
    }

    /**
     * Returns -1 and records nothing for a null or empty list. Otherwise it returns the new
     * record's number, which the caller later needs for purgeRecords.
     */
    private synchronized int addRefreshRecord(List<TCComponent> components)
    {
        int recordNumber = -1;

        if (null != components && ! components.isEmpty()) {
            IC_RefreshRecord newRecord = new IC_RefreshRecord(components);
            m_refreshRecords.add(newRecord);
            recordNumber = newRecord.getRecordNumber();
        }
        return recordNumber;
    }

    /**
     * Any exception, including one raised while filtering, is logged here and not rethrown to the
     * caller.
     */
    public void sendRefresh(final IHostControlInstance iHostControlInstance, List<InteropObjectRef> changedObjects, List<InteropObjectRef> updatedObjects, List<InteropObjectRef> refreshObjects, List<InteropObjectRef> listCreated)
    {
        try {
            List<InteropObjectRef> filteredIds = getFilteredComponents(refreshObjects);

            /*
             * Check for all Null lists - don't send anything if this is the case
             */
            if ((null == changedObjects || changedObjects.isEmpty()) &&
                (null == updatedObjects || updatedObjects.isEmpty()) &&
                (null == filteredIds || filteredIds.isEmpty()) &&
                (null == listCreated || listCreated.isEmpty())) {
                return;
            }

            HostInterOpHelper.sendRefresh(iHostControlInstance, changedObjects, updatedObjects, filteredIds, listCreated);
        } catch(Exception ex) {
            Logger.getLogger(RefreshHandler.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Does nothing unless refreshObjectList has entries and the active perspective session is a
     * TCSession.
     */
    @Override
    public void refreshHost(List<InteropObjectRef> changedObjects, List<InteropObjectRef> deletedObjects, List<InteropObjectRef> refreshObjectList)
    {
        if (refreshObjectList != null && !refreshObjectList.isEmpty())
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if(session instanceof TCSession)
            {
                final TCSession final_tcSession = (TCSession) session;
                TCComponentManager cm = final_tcSession.getComponentManager();
                final List<TCComponent> compsToUpdate = new ArrayList<TCComponent>();
                for(InteropObjectRef objRef : refreshObjectList)
                {
                    try {
                        // An id that fails to resolve is logged and skipped, so the remaining ids
                        // are still refreshed. An id that resolves to null is skipped without
                        // logging.
                        TCComponent comp = cm.getTCComponent(objRef.ObjId);
                        if(null != comp)
                        {
                            compsToUpdate.add(comp);
                        }
                    } catch(Exception ex) {
                        Logger.getLogger(RefreshHandler.class).error(ex.getLocalizedMessage(), ex);
                    }
                }

                if(!compsToUpdate.isEmpty())
                {
                    // The record is added before the operation is queued, so sendRefresh calls
                    // made while the refresh is pending already filter these ids. The list is
                    // non-empty here, so the number is not -1 on this path.
                    final int recordNumber = addRefreshRecord(compsToUpdate);
                    /*
                     * Refresh the components, then queue a second operation that purges
                     * the refresh record on the display thread.
                     */
                    final_tcSession.queueOperationLater(new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                           try {
                               // The purge is queued in finally, so the record is removed even
                               // when the refresh throws. Otherwise these ids would stay filtered
                               // out of every later sendRefresh.
                               TCComponentType.refresh(compsToUpdate);
                           } finally {
                               AbstractAIFOperation secondaryOp = new AbstractAIFOperation()
                               {
                                   @Override
                                   public void executeOperation() throws Exception
                                   {
                                       if(recordNumber != -1)
                                       {
                                          // The purge runs on the SWT display thread through
                                          // asyncExec. The record therefore lives until that
                                          // thread processes the runnable, after the secondary
                                          // operation has run.
                                          Display.getDefault().asyncExec(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  purgeRecords(recordNumber);
                                              }
                                          });
                                       }
                                   }
                               };
                               // Queued from inside the first operation, so it is added only after
                               // the refresh call has returned or thrown.
                               final_tcSession.queueOperationLater(secondaryOp, true);
                           }
                        }
                    }, true);
                }
            }
        }
    }
}
