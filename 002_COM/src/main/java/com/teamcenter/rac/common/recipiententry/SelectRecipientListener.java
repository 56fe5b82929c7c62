package com.teamcenter.rac.common.recipiententry;

/**
 * Told of the recipients chosen in the recipient selection dialog.
 */
public interface SelectRecipientListener
{
    void processSelectRecipient(SelectRecipientEvent event);
}
