package com.teamcenter.rac.classification.common;

public interface InterfaceG4MInstanceModifiedListener
{
    void instanceModified(int index, int index2);
}
