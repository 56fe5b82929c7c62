/*
 * Declares two operations that take this version's input classes but return response classes of
 * the 2010_04 ServiceRequest. Those return types are named in full because the simple name means
 * this interface.
 */
package com.teamcenter.services.strong.svcrequest._2012_02;

public interface ServiceRequest
{
    public com.teamcenter.services.strong.svcrequest._2010_04.ServiceRequest.DelegateResponse delegateRequestedActivity2(ServiceRequest.DelegateRqstInput[] delegateRqstInputs);

    public com.teamcenter.services.strong.svcrequest._2010_04.ServiceRequest.QualifyResponse qualifyActivity2(ServiceRequest.QualifyRqstInput[] qualifyRqstInputs);

    public class DelegateRqstInput
    {
    }

    public class QualifyRqstInput
    {
    }
}
