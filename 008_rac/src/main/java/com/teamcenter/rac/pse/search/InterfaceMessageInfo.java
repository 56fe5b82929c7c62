package com.teamcenter.rac.pse.search;

public interface InterfaceMessageInfo
{
    void setStatusMessage(String text, int index);
    void updateResetStatus(boolean flag);
}
