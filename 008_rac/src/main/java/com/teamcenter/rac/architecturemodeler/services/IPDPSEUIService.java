package com.teamcenter.rac.architecturemodeler.services;

import com.teamcenter.rac.pse.services.IPSEUIService;

/**
 * The structure UI service of the Platform Designer (architecture) application: the Structure
 * Manager UI service registered under its own name for the architecture perspective.
 */
public interface IPDPSEUIService extends IPSEUIService
{
}
