/*
 * Contract for a viewer component that takes input, exposes target objects and busy state, and can
 * be sent a close signal.
 */
package com.teamcenter.rac.util.viewer;

public interface ISubViewer
{
    public abstract Object[] getTargetObjects();

    public abstract void setInput(Object obj);

    public abstract boolean isBusy();

    public abstract void setBusy(boolean flag);

    public abstract void closeSignal();
}
