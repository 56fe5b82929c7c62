package com.teamcenter.services.internal.strong.cae._2009_10;

public interface SimulationProcessManagement
{
}
