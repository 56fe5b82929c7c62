package com.teamcenter.rac.common.lov.view.components;

public class LOVDisplayer
{
}
