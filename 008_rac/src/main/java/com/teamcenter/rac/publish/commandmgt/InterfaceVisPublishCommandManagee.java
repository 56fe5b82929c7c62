package com.teamcenter.rac.publish.commandmgt;

public interface InterfaceVisPublishCommandManagee
{
}
