/*
 * Adds a completion callback that receives the job change event and an exception.
 */
package com.teamcenter.rac.aif;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;

/**返回后的操作状态 */
public interface InterfaceAIFOperationListenerWithResult extends InterfaceAIFOperationListener
{
    public abstract void operationDone(IJobChangeEvent iJobChangeEvent, Exception e);
}
