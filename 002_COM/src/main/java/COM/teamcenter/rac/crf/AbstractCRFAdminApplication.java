package com.teamcenter.rac.crf;

public abstract class AbstractCRFAdminApplication
{
}
