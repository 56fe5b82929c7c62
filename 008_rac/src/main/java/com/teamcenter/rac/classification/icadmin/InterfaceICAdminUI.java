package com.teamcenter.rac.classification.icadmin;

public interface InterfaceICAdminUI
{
}
