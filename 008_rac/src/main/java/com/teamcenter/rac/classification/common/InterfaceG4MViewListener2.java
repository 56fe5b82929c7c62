package com.teamcenter.rac.classification.common;

public interface InterfaceG4MViewListener2
{
    void viewChangeDone();
}
