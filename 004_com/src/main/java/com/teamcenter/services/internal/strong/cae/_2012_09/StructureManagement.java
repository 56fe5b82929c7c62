package com.teamcenter.services.internal.strong.cae._2012_09;

public interface StructureManagement
{
}
