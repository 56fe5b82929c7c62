package com.teamcenter.rac.services;

/**
 * Tells whether a long structure edit that shows its progress is still running, so that a second
 * one is not started over it.
 */
public interface IProgressCheckingService
{
    public boolean isProgressJobRunning();

    public void setProgressing(boolean progressing);
}
