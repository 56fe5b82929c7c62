package com.teamcenter.rac.classification.common;

public interface InterfaceG4MInstanceListener
{
    void instanceChanged(boolean flag);
}
