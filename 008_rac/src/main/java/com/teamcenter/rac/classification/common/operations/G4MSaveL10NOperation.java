package com.teamcenter.rac.classification.common.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_04.DataManagement;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * Stores the localized (translated) values of the saved classification instance: each entry of the
 * form's localization info goes to the server through the data management service. The messages of
 * all entries that failed are collected and thrown together at the end.
 */
public class G4MSaveL10NOperation extends AbstractAIFOperation
{
    private final AbstractG4MContext m_context;
    private final DataManagement.LocalizedPropertyValuesInfo[] m_infos;

    public G4MSaveL10NOperation(AbstractG4MContext context, DataManagement.LocalizedPropertyValuesInfo[] infos)
    {
        super(context.getRegistry() == null ? "Save translations"
                : context.getRegistry().getString("g4mSaveL10N.NAME", "Save translations"));
        m_context = context;
        m_infos = infos == null ? new DataManagement.LocalizedPropertyValuesInfo[0] : infos;
    }

    @Override
    public void executeOperation() throws Exception
    {
        DataManagementService service = DataManagementService.getService(m_context.getSession());
        StringBuilder errors = new StringBuilder();
        for (DataManagement.LocalizedPropertyValuesInfo info : m_infos)
        {
            if (info == null)
                continue;
            ServiceData data = service.setLocalizedProperties(info);
            if (data == null)
                continue;
            for (int i = 0; i < data.sizeOfPartialErrors(); i++)
            {
                for (String message : data.getPartialError(i).getMessages())
                {
                    if (errors.length() > 0)
                        errors.append('\n');
                    errors.append(message);
                }
            }
        }
        if (errors.length() > 0)
            throw new TCException(errors.toString());
    }
}
