package com.teamcenter.rac.common.lov.common;

public class ILOVDataService
{
}
