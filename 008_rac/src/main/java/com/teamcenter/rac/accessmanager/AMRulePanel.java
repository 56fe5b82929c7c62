package com.teamcenter.rac.accessmanager;

public class AMRulePanel
{
}
