package com.teamcenter.rac.common.lov;

public class RowObject
{
}
