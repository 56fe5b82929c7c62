package com.teamcenter.services.internal.strong.cae._2011_06;

public interface BatchMeshing
{
}
