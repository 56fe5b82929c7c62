package com.teamcenter.rac.common.services;

/**
 * Service that refreshes the session-dependent caches of this plug-in when the session changes.
 */
public interface ISessionChangeService
{
    void updateDatasetTypes();

    void clearTypeToSubTypes();
}
