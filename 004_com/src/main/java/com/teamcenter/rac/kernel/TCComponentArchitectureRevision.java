/*
 * Architecture revision operations: deleting a named variant expression, save-as into a new
 * architecture, and revising. Each is delegated to TCComponentArchitectureRevisionType with this
 * revision as the source. The first two propagate TCException, while reviseArchitecture logs
 * failures and returns null.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentArchitectureRevision extends TCComponentItemRevision
{
    /**
     * Logs only the exceptions caught in reviseArchitecture.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentArchitectureRevision.class);

    public void deleteNamedVariantExpression(TCComponentNamedVariantExpression variantExpression) throws TCException
    {
        TCComponentArchitectureRevisionType myType = (TCComponentArchitectureRevisionType) getTypeComponent();
        myType.deleteNamedVariantExpression(this, variantExpression);
    }

    public TCComponentArchitecture saveAsArchitecture(String name, String description, String type, String revisionId,
            String rev_desc, String trackingType, boolean isDeepCopyEnabled, DeepCopyInfo[] iDeepCopyInfo)
            throws TCException
    {
        TCComponentArchitectureRevisionType myType = (TCComponentArchitectureRevisionType) getTypeComponent();
        // All settings, including the deep-copy array, are forwarded unchanged; the returned
        // architecture comes from the type.
        return myType.saveAsArchitecture(this, name, description, type, revisionId, rev_desc, trackingType,
                isDeepCopyEnabled, iDeepCopyInfo);
    }

    public TCComponentArchitectureRevision reviseArchitecture(String iNewRevId, String iDescription, String iProcessFlag,
            boolean iPreserveStatus, DeepCopyInfo iDeepCopyData[])
    {
        // Stays null when getTypeComponent or the type call throws, so callers must check for null
        // instead of catching an exception.
        TCComponentArchitectureRevision retVal = null;
        try
        {
            TCComponentArchitectureRevisionType myType = (TCComponentArchitectureRevisionType) getTypeComponent();
            retVal = myType.reviseArchitecture(this, iNewRevId, iDescription, iProcessFlag, iPreserveStatus, iDeepCopyData);
        }
        catch (Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return retVal;
    }
}
