/*
 * Takes a typed status message and turns reset on or off.
 */
package com.teamcenter.rac.pse.search;

public interface InterfaceMessageInfo
{
    void setStatusMessage(String message, int type);
    void updateResetStatus(boolean enable);
}
