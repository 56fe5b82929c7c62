package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

/**
 * A view or dialog that saves its edits in an operation, telling the listener when the save
 * starts and ends, and whose handling of component events can be suspended while another
 * operation (such as an unreserve) changes the objects it shows.
 */
public interface InterfaceSavable2 extends InterfaceSavable
{
    void save(InterfaceAIFOperationListener listener);

    void suspendEventHandler();

    void resumeEventHandler();
}
