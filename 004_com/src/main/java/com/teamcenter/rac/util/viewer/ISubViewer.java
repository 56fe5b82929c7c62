/*
 * Contract for sub-viewers: input, target objects, busy state, close signal.
 */
package com.teamcenter.rac.util.viewer;

public interface ISubViewer
{

    Object[] getTargetObjects();

    void setInput(Object obj);

    boolean isBusy();

    void setBusy(boolean flag);

    void closeSignal();
}
