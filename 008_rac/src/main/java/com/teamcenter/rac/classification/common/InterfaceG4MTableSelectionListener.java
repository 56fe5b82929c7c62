package com.teamcenter.rac.classification.common;

public interface InterfaceG4MTableSelectionListener
{
    void tableSelectionChanged(boolean flag);
}
