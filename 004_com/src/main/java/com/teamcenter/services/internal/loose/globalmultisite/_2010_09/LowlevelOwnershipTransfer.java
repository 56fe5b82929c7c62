package com.teamcenter.services.internal.loose.globalmultisite._2010_09;

public interface LowlevelOwnershipTransfer
{
}
