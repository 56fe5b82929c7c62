/*
 * Declares one operation that takes an array of line inputs and returns a response; both holder
 * classes are empty.
 */
package com.teamcenter.services.internal.loose.cadbomalignment._2009_10;

public interface AlignmentManagement
{
    public AlignmentManagement.FindAlignedCadResponse findAlignedCadForACT(AlignmentManagement.ActLineInput[] actLineInputs);

    public class ActLineInput
    {
    }

    public class FindAlignedCadResponse
    {
    }
}
