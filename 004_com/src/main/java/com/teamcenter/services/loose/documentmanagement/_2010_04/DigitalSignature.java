/*
 * Input and response types for saving digital signatures; neither declares fields.
 */
package com.teamcenter.services.loose.documentmanagement._2010_04;

public interface DigitalSignature
{
    public class DigitalSignSaveInput
    {
    }

    public class DigtalSigningSaveResponse
    {
    }
}
