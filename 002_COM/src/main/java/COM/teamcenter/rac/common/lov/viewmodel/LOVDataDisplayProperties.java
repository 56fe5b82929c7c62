package com.teamcenter.rac.common.lov.viewmodel;

public class LOVDataDisplayProperties
{
}
