package com.teamcenter.rac.common.organization;

public class OrgUserSelectionPanel
{
}
