package com.teamcenter.rac.common.viewedit;

import com.teamcenter.rac.kernel.TCException;

/**
 * Told how a reservation (checkout for edit) started by the view/edit helper ended.
 */
public interface IViewEditOperationListener
{
    /** The objects were reserved. */
    int COMPLETED = 0;

    /** Nothing could be reserved, or the user declined. */
    int NOT_RESERVED = 1;

    /** The reservation job reported an error. */
    int FAILED = 2;

    /**
     * @param result {@link #COMPLETED}, {@link #NOT_RESERVED} or {@link #FAILED}
     */
    void operationComplete(int result);

    /**
     * The reservation failed with the exception.
     */
    void operationError(TCException exception);
}
