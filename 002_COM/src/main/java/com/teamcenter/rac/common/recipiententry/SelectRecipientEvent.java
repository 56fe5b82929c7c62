package com.teamcenter.rac.common.recipiententry;

/**
 * The recipients chosen in the recipient selection dialog: the "to" and the "cc" recipients.
 */
public class SelectRecipientEvent
{
    private final Recipient[] toRecipients;

    private final Recipient[] ccRecipients;

    public SelectRecipientEvent(Recipient[] toRecipients, Recipient[] ccRecipients)
    {
        this.toRecipients = toRecipients;
        this.ccRecipients = ccRecipients;
    }

    public Recipient[] getToRecipients()
    {
        return toRecipients;
    }

    public Recipient[] getCcRecipients()
    {
        return ccRecipients;
    }
}
