package com.teamcenter.rac.publish;

public interface InterfaceVisPublishPageManagee
{
}
