/*
 * Declares an empty subclass of ComponentHelper that adds nothing to the inherited static helpers.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

public class BaselineHelper extends ComponentHelper
{
    public BaselineHelper()
    {
    }
}
