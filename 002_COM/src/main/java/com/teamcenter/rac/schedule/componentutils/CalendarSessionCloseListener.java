/*
 * When the session closes, clears the CalendarHelper cache and then calls
 * CalendarHelper.sessionChangeListenerUnregistered, in that order.
 */
package com.teamcenter.rac.schedule.componentutils;

import com.teamcenter.rac.kernel.InterfaceTCSessionClose;

public class CalendarSessionCloseListener implements
        InterfaceTCSessionClose
{
    public void sessionClose()
    {
        CalendarHelper.clearCache();
        CalendarHelper.sessionChangeListenerUnregistered();
    }
}
