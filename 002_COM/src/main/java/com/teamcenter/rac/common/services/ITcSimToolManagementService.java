package com.teamcenter.rac.common.services;

import java.util.List;

/**
 * Service that knows the simulation processes (tools) of the logged-in user: it loads them, then
 * tells which may be chosen as favorites and which may stand in the simulation toolbar.
 */
public interface ITcSimToolManagementService
{
    void populateSimulationProcessesForLoggedUser();

    List<String> getValidProcessesForMyFavorites();

    List<String> getValidProcessesForSimulationToolbar();
}
