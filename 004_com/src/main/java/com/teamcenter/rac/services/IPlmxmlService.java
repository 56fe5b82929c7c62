package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Reads the transfer option sets of the data exchange (import and export) from the server.
 */
public interface IPlmxmlService
{
    /**
     * The transfer option sets the server holds, as TCComponentTransferOptionSet.
     */
    public Object[] getExistingTransferOptionSets(TCSession session);

    /**
     * The transfer option set of this name, or null where there is none.
     */
    public TCComponentTransferOptionSet getTransferOptionSetByName(TCSession session, String name);
}
