package com.teamcenter.rac.common.lov;

public class LOVObject
{
}
