package com.teamcenter.rac.common.organization;

public class OrganizationPanel
{
}
