package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.globalmultisite.ImportExportService;
import com.teamcenter.services.loose.globalmultisite._2007_06.ImportExport;

/**
 * Registered as the IPlmxmlService: reads the transfer option sets of the data exchange from the
 * server through the import/export service of the session's connection.
 */
public class PlmxmlService implements IPlmxmlService
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(PlmxmlService.class);

    /**
     * All transfer option sets the server holds. A failed read is logged and gives an empty
     * array, so callers can always walk the answer.
     */
    @Override
    public Object[] getExistingTransferOptionSets(TCSession session)
    {
        try
        {
            ImportExport.GetAllTransferOptionSetsResponse response =
                    ImportExportService.getService(session.getSoaConnection()).getAllTransferOptionSets();
            SoaUtil.checkPartialErrors(response.serviceData);
            return response.optionSetObjects;
        }
        catch (Exception e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
            return new Object[0];
        }
    }

    /**
     * The transfer option set of this name, or null where the server holds none.
     */
    @Override
    public TCComponentTransferOptionSet getTransferOptionSetByName(TCSession session, String name)
    {
        for (Object object : getExistingTransferOptionSets(session))
        {
            if (object instanceof TCComponentTransferOptionSet
                    && ((TCComponentTransferOptionSet) object).getName().equals(name))
            {
                return (TCComponentTransferOptionSet) object;
            }
        }
        return null;
    }
}
