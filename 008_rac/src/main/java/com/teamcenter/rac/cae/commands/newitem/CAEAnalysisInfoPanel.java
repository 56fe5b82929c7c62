package com.teamcenter.rac.cae.commands.newitem;

public class CAEAnalysisInfoPanel
{
}
