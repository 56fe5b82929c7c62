/*
 * Declares one signing save on a single input object; both nested data classes are empty.
 */
package com.teamcenter.services.strong.documentmanagement._2010_04;

public interface DigitalSignature
{
    public DigitalSignature.DigtalSigningSaveResponse digitalSigningSave(DigitalSignature.DigitalSignSaveInput digitalSignSaveInput);

    public class DigitalSignSaveInput
    {
    }

    public class DigtalSigningSaveResponse
    {
    }
}
