package com.teamcenter.services.internal.strong.cae._2012_02;

public interface SimulationProcessManagement
{
}
