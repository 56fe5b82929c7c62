package com.teamcenter.rac.classification.common;

public interface InterfaceG4MViewListener
{
    void viewChanged(String text);
}
