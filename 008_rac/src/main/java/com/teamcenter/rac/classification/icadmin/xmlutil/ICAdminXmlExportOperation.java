package com.teamcenter.rac.classification.icadmin.xmlutil;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

/**
 * Exports a classification admin object to an XML file: the object type (1 key-LOV, 2 attribute,
 * 4 class, 8 view, 32 user class), its id ("*" for all), the object types to include and the
 * export options of the dialog go to the classification service, which has the server write the
 * file and downloads it to the output file.
 */
public class ICAdminXmlExportOperation extends AbstractAIFOperation
{
    private TCSession tCSession;
    private String text;
    private int index;
    private final String m_objectId;
    private final int m_objectTypes;
    private final int m_options;

    public ICAdminXmlExportOperation(TCSession tCSession, String text, int index, String text2, int index2, int index3)
    {
        super(Registry.getRegistry(ICAdminXmlExportOperation.class).getString("icaXmlExportDialog.TITLE", "XML Export"));
        this.tCSession = tCSession;
        this.text = text;
        this.index = index;
        this.m_objectId = text2;
        this.m_objectTypes = index2;
        this.m_options = index3;
    }

    @Override
    public void executeOperation() throws Exception
    {
        tCSession.getClassificationService().xmlExport(text, index, m_objectId, m_objectTypes, m_options);
    }
}
