package com.teamcenter.rac.pse.common;

public interface IListSubstitutesPanelListener
{
    void postDownEvent();
}
