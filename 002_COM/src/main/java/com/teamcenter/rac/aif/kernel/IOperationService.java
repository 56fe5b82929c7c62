/*
 * Declares the operation service's contract: queuing Eclipse jobs now, now-and-wait or later, each
 * also with a flag for processing component events; running an operation directly; asking whether
 * a thread is the operation thread or the service is idle; queuing excluded operations; and
 * reading or setting a status text.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The OSGi service that runs the client's operations (jobs against the server) one after the other
 * and shows their status.
 */
public interface IOperationService
{
    public void queueOperation(Job job);

    public void queueOperation(Job job, boolean processComponentEvents);

    /**
     * Exposed as an Eclipse ISchedulingRule, the mechanism that keeps Jobs with conflicting rules
     * from running at the same time.
     */
    public ISchedulingRule getOperationJobRule();

    public void queueOperationAndWait(Job job);

    public void queueOperationAndWait(Job job, boolean processComponentEvents);

    public void queueOperationLater(Job job);

    public void queueOperationLater(Job job, boolean processComponentEvents);

    public void performOperation(AbstractAIFOperation operation) throws Exception;

    public boolean isInOperationThread();

    public boolean isOperationThread(Thread thread);

    public boolean isIdle();

    public void stopOperationManager();

    public void queueExcludedOperation(Job job);

    public boolean isCurrentOperationExcluded();

    public void setReadyStatus();

    public void setStatus(String status);

    public String getStatus();
}
