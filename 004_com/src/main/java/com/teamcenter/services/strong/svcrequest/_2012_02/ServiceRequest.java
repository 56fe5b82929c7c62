package com.teamcenter.services.strong.svcrequest._2012_02;

public interface ServiceRequest
{
}
