package com.teamcenter.rac.architecturemodeler.services;

import com.teamcenter.rac.pse.services.IPSEService;

/**
 * The structure logic service of the Platform Designer (architecture) application: the Structure
 * Manager service registered under its own name, so that the architecture perspective gets its own
 * structure windows.
 */
public interface IPDPSEService extends IPSEService
{
}
