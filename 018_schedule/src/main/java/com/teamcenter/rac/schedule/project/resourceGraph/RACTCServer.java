/*
 * Client-side access to the schedule management services for loading resource assignment data. The
 * constructors obtain the unpublished service, the published one, or both, from a TCSession.
 * loadResourceAssignments uses the unpublished service and wraps its answer together with the
 * request in a ResourceAssignmentsResponseSet. loadMultipleResourceAssignmentStacks uses the
 * published service and returns the raw answer. Partial errors in a response are written to the
 * log, not thrown, and timing steps are logged around each call.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACServiceData;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;
import com.teamcenter.soa.client.model.ErrorStack;

public class RACTCServer implements TCServer  {

    private TCSession tcSession = null;

    /**
     * Each service stays null when the two-argument constructor does not request it.
     */
    private ScheduleManagementService smUnpubService;
    private com.teamcenter.services.rac.projectmanagement.ScheduleManagementService smPubServices;

    public RACTCServer(Object tcSession) {
        // Anything but a TCSession, null included, is refused.
        if(tcSession instanceof TCSession) {
            this.tcSession = (TCSession)tcSession;
            smUnpubService = ScheduleManagementService.getService(this.tcSession);
            smPubServices = com.teamcenter.services.rac.projectmanagement.ScheduleManagementService.getService(this.tcSession);
        } else {
            throw new IllegalArgumentException("REQUIRES TCSession Object.");
        }
    }

    public RACTCServer(Object tcSession, boolean isPublic) {
        if(tcSession instanceof TCSession) {
            this.tcSession = (TCSession)tcSession;
            // Only one service is obtained, so the other load method cannot reach its service on
            // such an instance.
            if (isPublic) {
                smPubServices = com.teamcenter.services.rac.projectmanagement.ScheduleManagementService.getService(this.tcSession);
            } else {
                smUnpubService = ScheduleManagementService.getService(this.tcSession);
            }
        } else {
            throw new IllegalArgumentException("REQUIRES TCSession Object.");
        }
    }

    protected void checkServiceData(String operation, ServiceDataInterface serviceData) {
        int cnt = serviceData.sizeOfPartialErrors();
        // With no partial errors nothing is logged.
        if(cnt > 0) {
            Logger.singleton().error(operation + "() had " + cnt + " partial errors." );
            for(int x = 0; x < cnt; x++) {
                // One log line per error, indexed from 0.
                Logger.singleton().error(operation + "(" + x + "):" + getErrorStack(serviceData, x));
            }
        }
    }

    protected String getErrorStack(ServiceDataInterface serviceData, int index) {
        StringBuffer sb = new StringBuffer();
        Object     partialError = serviceData.getPartialError(index);
        // A null entry gives an empty string, and so does a partial error of any type other than
        // ErrorStack.
        if(partialError == null) {
            return "";
        } else if(partialError instanceof ErrorStack) {
            ErrorStack es = (ErrorStack)partialError;
            String[] messages = es.getMessages();
            for(String message : messages) {
                // Null messages are skipped and each other message is followed by ****, so the
                // messages A, null, B give A****B****.
                if(message == null) continue;
                sb.append(message).append("****");
            }
        }

        return sb.toString();
    }

    @Override
    public ResourceAssignmentsResponseSet loadResourceAssignments(ScheduleManagement.LoadResourceAssignmentContainer container, ResourceContainer rContainer) throws SchedulingException {
        long now = System.currentTimeMillis();
        Logger.singleton().logTime(now, "Load resource assignments");

        ScheduleManagement.ResourceAssignmentLoadResponse response = null;
        try {
            // A failed call, including one on an instance without the unpublished service, is
            // printed and leaves response null.
            response = smUnpubService.loadResourceAssignments(container);
        } catch (Exception sve) {
            sve.printStackTrace();
        }
        // An empty response is only logged; a null response stops the method.
        if ((response==null) || (response.resourceData.length < 1)) {
            Logger.singleton().logTime(now, "Serveice response is null");
            if (response == null) {
                throw new SchedulingException("Service response is null");
            }
        }

        now = System.currentTimeMillis();
        Logger.singleton().logTime(now, "Check serveice date");

        // Partial errors are only logged; the response is still returned.
        checkServiceData("loadResourceAssignments", new RACServiceData(response.serviceData, false));

        now = System.currentTimeMillis();
        Logger.singleton().logTime(now, "End load resource assignments ");
        // The request container travels with the response for later processing.
        return  new ResourceAssignmentsResponseSet(response, rContainer);
    }

    @Override
    public com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks loadMultipleResourceAssignmentStacks(
            com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer container,
            ResourceContainer rContainer) throws SchedulingException {
        long now = System.currentTimeMillis();
        Logger.singleton().logTime(now, "Load resource assignments");

        com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks response = null;
        try {
            // On failure the exception is printed and response stays null.
            response = smPubServices.getResourceGraphData(container);
        } catch (Exception se) {
            se.printStackTrace();
        }
        // Short-circuit evaluation keeps stacksVector from being read on a null response.
        if ((response==null) || (response.stacksVector.length < 1)) {
            Logger.singleton().logTime(now, "Serveice response is empty");
        }

        now = System.currentTimeMillis();
        Logger.singleton().logTime(now, "End load resource assignments ");

        // Unlike loadResourceAssignments, a null or empty answer is returned to the caller instead
        // of raising an exception.
        return response;
    }

}
