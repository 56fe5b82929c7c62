/*
 * Wraps a code-generation autotest stub built on the session's SOA connection, exposing it
 * publicly through getTheStub because getStub is protected.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCodeGenAutotestService;

public class TCCodeGenAutotestService extends AbstractTCService
{
    protected ICCTCodeGenAutotestService fetchStub()
    {
        ICCTCodeGenAutotestService service = new ICCTCodeGenAutotestService(getSession().getSoaConnection());
        return service;
    }

    protected ICCTCodeGenAutotestService getStub()
    {
        return (ICCTCodeGenAutotestService)super.getStub();
    }

    public ICCTCodeGenAutotestService getTheStub()
    {
        return getStub();
    }
}
