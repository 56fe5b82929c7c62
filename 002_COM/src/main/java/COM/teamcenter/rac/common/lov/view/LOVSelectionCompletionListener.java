package com.teamcenter.rac.common.lov.view;

public class LOVSelectionCompletionListener
{
}
