/*
 * Contract for wrappers that bind a server service to a connection through setService.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.soa.client.Connection;

import org.apache.log4j.Logger;

public interface SOAServiceInterface
{
    Logger logger = Logger.getLogger(SOAServiceInterface.class);
    public void setService( Connection conn );

}
