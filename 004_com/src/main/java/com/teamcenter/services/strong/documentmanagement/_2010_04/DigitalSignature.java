package com.teamcenter.services.strong.documentmanagement._2010_04;

public interface DigitalSignature
{
    public class DigitalSignSaveInput
    {
    }

    public class DigtalSigningSaveResponse
    {
    }
}
