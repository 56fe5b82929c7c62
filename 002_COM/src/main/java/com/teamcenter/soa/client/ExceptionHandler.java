package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

/**
 * Handles what a request to the server could not handle itself: an error of the server and an
 * operation the user cancelled. A handler that returns has the request sent again; one that throws
 * ends it.
 */
public interface ExceptionHandler
{
    public void handleException(InternalServerException ise);

    public void handleException(CanceledOperationException coe);
}
