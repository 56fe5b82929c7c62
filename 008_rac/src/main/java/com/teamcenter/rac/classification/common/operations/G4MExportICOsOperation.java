package com.teamcenter.rac.classification.common.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;

/**
 * Exports the given classification instances to the XML file named by setFileName, with the
 * target application configuration of setConfig and the option bits of setOptions (1 = with the
 * classes, 0x10000 = the files stay under their own names, as the server wrote them). The
 * classification service has the server write the files and downloads them.
 */
public class G4MExportICOsOperation extends AbstractAIFOperation
{
    private AbstractG4MContext g4MContext;
    private String[] strings;
    private String fileName;
    private String config;
    private int options;
    private String[] m_exportedFiles;

    public G4MExportICOsOperation(AbstractG4MContext g4MContext, String[] strings)
    {
        super(g4MContext.getRegistry() == null ? "Export" : g4MContext.getRegistry().getString("g4mExportIco.NAME", "Export"));
        this.g4MContext = g4MContext;
        this.strings = strings;
    }

    public void setConfig(String text)
    {
        this.config = text;
    }

    public void setFileName(String text)
    {
        this.fileName = text;
    }

    public void setOptions(int index)
    {
        this.options = index;
    }

    @Override
    public void executeOperation() throws Exception
    {
        g4MContext.setBusy(getName());
        try
        {
            m_exportedFiles = g4MContext.getClassificationService().xmlExportICOs(fileName, strings, config == null ? "" : config, options);
        }
        finally
        {
            g4MContext.setIdle(null);
        }
    }

    /**
     * The local files the export was downloaded to.
     */
    public String[] getExportedFiles()
    {
        return m_exportedFiles;
    }
}
