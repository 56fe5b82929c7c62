/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's search service: starts a search with the given criteria (JSON).
 */
package com.siemens.splm.browserinterop.solutions.services.search._2014_02;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.Collections;

public class InitiateSearchProxy extends BaseProxy
{
    public InitiateSearchProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.solutions.services.search.InitiateSearch.client", "_2014_02" );
    }

    public void triggerSearch( String searchCriteriaJson )
    {
        send( "triggerSearch", Collections.singletonMap( "SearchCriteria", searchCriteriaJson ) );
    }
}
