/*
 * Handles the embedded client's status reports, using a named input mutex to hold back loads and
 * refreshes while the client is busy. A "busy" state claims the mutex for the current perspective,
 * and an "idle" state releases it. If the mutex was held, the handler replays any pending location
 * or component load and any pending refresh kept in the host instance's properties. Loads go to
 * the view part associated with the host instance, and refreshes go back to the client through a
 * RefreshProxy. Nothing happens when no perspective is current.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.ClientStatusMsg;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.IClientStatusHandler;
import com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07.RefreshProxy;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpConstants;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpViewPart;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;

/**
 * Client status message handler. This 2014 July update now includes list of
 * objects that have been created,changed,deleted and need refresh.
 */
public class ClientStatusHandler implements IClientStatusHandler
{
    /**
     * Debug setting to list client state changes in console.
     */
    private static final boolean        m_debug_ListClientStateChanges       = Boolean.getBoolean(IHostInterOpConstants.DEBUG_HOST_LIST_CLIENT_STATE_CHANGES);

    /**
     * Mutex name used for this handler.
     */
    public static final String          MUTEX_NAME_CLIENT_STATUS             = "clientStatus";

    /**
     * Client status handler.
     * 
     * @param hostInstance
     *            host control instance
     * @param clientStatusMsg
     *            client status object
     */
    @Override
    public void handleClientStatusUpdate(IHostControlInstance hostInstance, ClientStatusMsg clientStatusMsg)
    {
        // A null message, null state or empty state is ignored, so the mutex is neither claimed
        // nor released.
        if (clientStatusMsg != null && clientStatusMsg.State != null && !clientStatusMsg.State.isEmpty())
        {
            // Find currently active 'page'
            final IPerspectiveDescriptor perspective = PlatformHelper.getCurrentPerspective();
            // The mutex is tied to the perspective, so without one there is nothing to claim or
            // release.
            if (perspective != null)
            {
                // States other than exactly "busy" or "idle" fall through both branches and change
                // nothing.
                if (clientStatusMsg.State.equals("busy"))
                {
                    // Claim the mutex if 'busy' state reported
                    HostInterOpHelper.claimInputMutex(hostInstance, perspective, MUTEX_NAME_CLIENT_STATUS);
                }
                else if (clientStatusMsg.State.equals("idle"))
                {
                    // A non-null return is taken to mean the mutex was held, so pending work is
                    // replayed only on a genuine busy-to-idle transition.
                    if (HostInterOpHelper.releaseInputMutex(hostInstance, perspective, MUTEX_NAME_CLIENT_STATUS) != null)
                    {
                        // Mutex was held, so release it.....any pending input can trigger now
                        final Object pendingInputObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_PENDING_INPUT);
                        // The property is cleared before dispatch, so each pending input is
                        // consumed once. If the dispatch below declines to load it, it is dropped
                        // rather than retried.
                        hostInstance.setProperty(IHostInterOpConstants.PARAM_PENDING_INPUT, null);
                        // The pending input property holds at most one input, either a location or
                        // a component. A null or other object matches neither branch.
                        if (pendingInputObject instanceof PendingLocationInput)
                        {
                            handlePendingLocation(hostInstance, (PendingLocationInput) (pendingInputObject));
                        }
                        else if (pendingInputObject instanceof PendingComponentInput)
                        {
                            handlePendingComponentID(hostInstance, (PendingComponentInput) (pendingInputObject));
                        }

                        // Pending Refresh Action
                        final Object pendingRefreshObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_PENDING_REFRESH);
                        // The refresh is cleared and replayed separately from the input, so both
                        // can fire on the same idle report.
                        hostInstance.setProperty(IHostInterOpConstants.PARAM_PENDING_REFRESH, null);
                        if (pendingRefreshObject instanceof PendingRefreshInput)
                        {
                            handlePendingRefresh(hostInstance, (PendingRefreshInput) (pendingRefreshObject));
                        }
                    }
                    else if (m_debug_ListClientStateChanges)
                    {
                        System.err.println("Mutex Not Held - Idle - (How did client go 'idle' if 'busy' did not grab mutex....timeout?)");
                    }
                }
            }
        }
    }

    /**
     * Handle pending relative component ID load call.
     * 
     * @param hostInstance
     *            host control instance.
     * @param pendingComponentInput
     *            Pending component ID
     */
    private void handlePendingComponentID(IHostControlInstance hostInstance, PendingComponentInput pendingComponentInput)
    {
        // An empty component ID drops the request, since the property was already cleared.
        if (!pendingComponentInput.componentID.isEmpty())
        {
            final IViewPart viewPart = HostInterOpHelper.getAssociatedViewPart(hostInstance);
            // instanceof also rejects a null view part, so a host instance with no associated view
            // is skipped quietly.
            if (viewPart instanceof IHostInterOpViewPart)
            {
                if (m_debug_ListClientStateChanges)
                {
                    System.out.println("Mutex Released - " + MUTEX_NAME_CLIENT_STATUS + "...Load ComponentID pending: " + pendingComponentInput.displayObj.ObjId);
                }

                ((IHostInterOpViewPart) viewPart).setBrowserComponent(pendingComponentInput.componentID, pendingComponentInput.displayObj);
            }
        }
    }

    /**
     * Handle pending location load call.
     * 
     * @param hostInstance
     *            host control instance.
     * @param pendingLocationInput
     *            Pending location
     */
    private void handlePendingLocation(IHostControlInstance hostInstance, PendingLocationInput pendingLocationInput)
    {
        // Both a location and at least one object are required. This also guarantees that index 0
        // exists for the debug line below.
        if (!pendingLocationInput.location.isEmpty() && !pendingLocationInput.objsToDisplay.isEmpty())
        {
            final IViewPart viewPart = HostInterOpHelper.getAssociatedViewPart(hostInstance);
            if (viewPart instanceof IHostInterOpViewPart)
            {
                if (m_debug_ListClientStateChanges)
                {
                    System.out.println("Mutex Released - " + MUTEX_NAME_CLIENT_STATUS + "...Load pending: " + pendingLocationInput.objsToDisplay.get(0).ObjId);
                }

                ((IHostInterOpViewPart) viewPart).setBrowserLocation(pendingLocationInput.location, pendingLocationInput.objsToDisplay);
            }
        }
    }

    /**
     * Handle pending refresh.
     * 
     * @param hostInstance
     *            host control instance.
     * @param pendingRefreshInput
     *            List of objects created,changed and deleted that need refresh
     */
    private void handlePendingRefresh(IHostControlInstance hostInstance, PendingRefreshInput pendingRefreshInput)
    {
        // The proxy wraps this host instance, so the refresh goes to the same client that just
        // reported idle.
        final RefreshProxy clientRefreshProxy = new RefreshProxy(hostInstance);

        // If the client does not offer the refresh service, the pending refresh is lost, because
        // it was already cleared.
        if (clientRefreshProxy.isTargetServiceAvailable())
        {
            try
            {
                // The created, deleted, updated and child-change lists are passed in that order,
                // with an empty list in the fourth position and another in the sixth.
                clientRefreshProxy.sendRefresh(pendingRefreshInput.createdObjRefs, pendingRefreshInput.deletedObjRefs, pendingRefreshInput.updatedObjRefs, Collections.EMPTY_LIST,
                        pendingRefreshInput.childChangeObjRefs, new ArrayList<>(0));
            }
            catch (Exception e)
            {
                // The failure is logged rather than rethrown, so the status update still returns
                // normally to the interop caller.
                final Logger log = Logger.getLogger(ClientStatusHandler.class);
                log.error(e.getLocalizedMessage(), e);
            }
        }
    }
}
