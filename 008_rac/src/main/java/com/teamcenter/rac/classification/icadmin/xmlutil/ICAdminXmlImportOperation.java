package com.teamcenter.rac.classification.icadmin.xmlutil;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Imports classification admin objects (key-LOVs, attributes, classes, views, instances) from an
 * XML file. The import mode handed to the classification service is the object type filter of the
 * dialog (1 key-LOV, 2 attribute, 4 class, 8 view, 16 instance) plus 32 to update objects that
 * exist already and 64 to import related objects too. When it is done, the desktop given (if any)
 * tells the user, also when the import is refused.
 */
public class ICAdminXmlImportOperation extends AbstractAIFOperation
{
    public static final int UPDATE_EXISTING = 32;
    public static final int WITH_RELATED = 64;

    private TCSession tCSession;
    private String text;
    private boolean flag;
    private boolean m_related;
    private int index;
    private AIFDesktop desktop;

    public ICAdminXmlImportOperation(TCSession tCSession, String text, boolean updateExisting, boolean withRelated, int index)
    {
        super(Registry.getRegistry(ICAdminXmlImportOperation.class).getString("icaXmlImportingObjects.MSG", "Importing objects..."));
        this.tCSession = tCSession;
        this.text = text;
        this.flag = updateExisting;
        this.m_related = withRelated;
        this.index = index;
    }

    public void setDesktop(AIFDesktop aIFDesktop)
    {
        this.desktop = aIFDesktop;
    }

    @Override
    public void executeOperation() throws Exception
    {
        int mode = index | (flag ? UPDATE_EXISTING : 0) | (m_related ? WITH_RELATED : 0);
        try
        {
            tCSession.getClassificationService().xmlImport(text, mode, false, false, null);
        }
        catch (Exception e)
        {
            // the server's refusal is the user's answer
            MessageBox.post(desktop, e);
            throw e;
        }
        if (desktop != null)
        {
            Registry registry = Registry.getRegistry(ICAdminXmlImportOperation.class);
            MessageBox.post(desktop, registry.getString("icaXmlImportDone.MSG", "Import finished."),
                    registry.getString("icaXmlImportDialog.TITLE", "XML Import"), MessageBox.INFORMATION);
        }
    }
}
