package com.teamcenter.rac.commands.addresslist;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * Maintains the address lists of the session (lists of users, groups and e-mail addresses) in
 * the address list dialog.
 */
public class AddressListCommand extends AbstractAIFCommand
{
    public AddressListCommand(TCSession session, Frame parent)
    {
        setRunnable(new AddressListDialog(session, parent));
    }
}
