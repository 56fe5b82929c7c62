package com.teamcenter.rac.commands.senddatato;

/**
 * Carries out a send-to once the user confirmed it, or learns that the user cancelled.
 */
public interface ISendDataToController
{
    public void performSendTo();

    public void userCancelledSendTo();
}
