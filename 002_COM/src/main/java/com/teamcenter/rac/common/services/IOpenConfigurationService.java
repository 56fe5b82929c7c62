package com.teamcenter.rac.common.services;

/**
 * Service that tells in which perspective a component opens.
 */
public interface IOpenConfigurationService
{
    String getPerspectiveIdToOpenWith(Object inputObject);
}
