/*
 * Describes one recorded server call: its sequence index and id, the service and operation, the
 * request and response XML, timings, which kind of thread made the call, any exception mapped from
 * the response, and a profiler component matched by request id.
 */
package com.teamcenter.rac.kernel.debug;

import com.teamcenter.rac.kernel.TCComponentFnd0Profiler;

public abstract interface ICallInfo
{
  public abstract int getIndex();
  
  public abstract String getFullId();
  
  public abstract String getServiceAndOperation();
  
  public abstract String getService();
  
  public abstract String getOperation();
  
  public abstract String getRequest();
  
  public abstract String getResponse();
  
  public abstract Throwable getCallStack();
  
  public abstract Exception getCaughtThrowable();
  
  public abstract long getTotalTime();
  
  public abstract long getRequestTime();
  
  public abstract long getResponseTime();
  
  public abstract boolean isOperationThread();
  
  public abstract boolean isSWTUIhread();
  
  public abstract boolean isSwingUIThread();
  
  public abstract String getThreadName();
  
  public abstract TCComponentFnd0Profiler getProfiler();
}
