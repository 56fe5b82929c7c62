/*
 * Callbacks that report when a named server call starts and when it ends, each with a timestamp.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;

public interface ServerCallListener 
{
    void callStarted(Calendar callTime, String callName);
    
    void callEnded(Calendar callTime, String callName);
}
