/*
 * Contract for an action that is told when its call ends and exposes its results.
 */
package com.teamcenter.rac.schedule.soainterface;

public interface SOAAction
{
    public abstract void callEnded();
    public abstract Object getResults();
}
