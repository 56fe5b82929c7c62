/*
 * Provides CAE operations in two groups: PLM XML export and import, which go through the injected
 * PIE service, and filter-table and filter-mapping calls, which go straight to the CAE server stub
 * with every failure passed through handleException. Each exportXML overload narrows its input
 * toward a BOM window: a context becomes an item revision and dataset, the revision becomes the
 * top line of a temporary window, and that window is exported as the only object. Overloads
 * without a transfer mode read a default from preferences on every call. The type, PIE and
 * preference services must be set through the setters before use, since none of them is checked
 * for null.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.soaictstubs.ICCTCAEService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.io.File;
import java.util.ArrayList;

public class TCCAEService extends AbstractTCService
{
    /**
     * Supplies the BOMWindow type used to build temporary export windows; if it is never set, the
     * revision-based exportXML fails with a NullPointerException.
     */
    private TCTypeService m_typeSvc;
    /**
     * Does the actual PLM XML transfer for every export and import overload.
     */
    private TCPIEService m_pieSvc;
    /**
     * Source of the default export and import transfer modes.
     */
    private TCPreferenceService m_prefSvc;

    public TCCAEService()
    {
    }

    protected ICCTCAEService fetchStub()
    {
        return new ICCTCAEService(getSession().getSoaConnection());
    }

    protected ICCTCAEService getStub()
    {
        return (ICCTCAEService)super.getStub();
    }

    public void setTypeService(TCTypeService typeService)
    {
        m_typeSvc = typeService;
    }

    public void setPIEService(TCPIEService pieService)
    {
        m_pieSvc = pieService;
    }

    public void setPreferenceService(TCPreferenceService prefService)
    {
        m_prefSvc = prefService;
    }

    public File exportXML(TCComponentItemRevision topItemRev, TCComponentDataset dataset, String fileName)
        throws TCException
    {
        return exportXML(topItemRev, dataset, getDefaultExportTransferMode(), fileName);
    }

    public File exportXML(TCComponentItemRevision topItemRev, TCComponentDataset dataset, String transferMode, String fileName)
        throws TCException
    {
        TCTypeService typeService = m_typeSvc;
        TCComponentType bomwinType = typeService.getTypeComponent("BOMWindow");
        TCComponentBOMWindowType bomwinTypeService = (TCComponentBOMWindowType)bomwinType;
        // The window is created before the try block, so the finally clause only ever closes a
        // window that exists; if creation throws, there is nothing to close.
        TCComponentBOMWindow bomWindow = bomwinTypeService.create(null);
        try
        {
            bomWindow.setWindowTopLine(null, topItemRev, null, null);
            return exportXML(bomWindow, transferMode, fileName);
        }
        finally
        {
            // Runs even when setting the top line or exporting throws, so the temporary window is
            // never left open by this method.
            bomWindow.close();
        }
    }

    public File exportXML(AIFComponentContext context, String fileName)
        throws TCException
    {
        return exportXML(context, getDefaultExportTransferMode(), fileName);
    }

    public File exportXML(AIFComponentContext context, String transferMode, String fileName)
        throws TCException
    {
        InterfaceAIFComponent contextParent = context.getParentComponent();
        InterfaceAIFComponent contextComp = context.getComponent();
        // The context's parent must be an item revision and its component a dataset; either
        // mismatch is raised as a TCException from handleException before any window is created.
        if(!(contextParent instanceof TCComponentItemRevision))
            throw handleException("Context must be item revision");
        TCComponentItemRevision topItemRev = (TCComponentItemRevision)contextParent;
        if(!(contextComp instanceof TCComponentDataset))
            throw handleException("Context must be item revision");
        TCComponentDataset dataset = (TCComponentDataset)contextComp;
        return exportXML(topItemRev, dataset, transferMode, fileName);
    }

    public File exportXML(TCComponentBOMWindow bomWindow, String fileName)
        throws TCException
    {
        return exportXML(bomWindow, getDefaultExportTransferMode(), fileName);
    }

    public File exportXML(TCComponentBOMWindow bomWindow, String transferMode, String fileName)
        throws TCException
    {
        // The window is wrapped as the only element of the object array the PIE service takes.
        TCComponent objects[] = {
            bomWindow
        };
        // The target path is split into directory and name: for "/tmp/cae/model.xml" the PIE
        // service gets "/tmp/cae" and "model.xml", while a bare "model.xml" gives a null
        // directory, because File.getParent returns null when there is no parent part.
        File file = new File(fileName);
        return m_pieSvc.exportObjectsToPLMXML(transferMode, file.getParent(), file.getName(), "", objects);
    }

    public void importXML(String fileName, TCComponentItemRevision targetItemRev)
        throws Exception
    {
        importXML(fileName, getDefaultImportTransferMode(), targetItemRev);
    }

    public void importXML(String fileName, String transferMode, TCComponentItemRevision targetItemRev)
        throws Exception
    {
        // Exceptions from the PIE service pass through unwrapped, unlike the filter calls, which
        // is why the import methods declare Exception.
        m_pieSvc.importObjectsFromPLMXML(fileName, transferMode, targetItemRev);
    }

    private String getDefaultExportTransferMode()
    {
        // The preference is read on every call rather than cached in this class.
        return m_prefSvc.getStringValue("CAE_default_export_xfer_mode");
    }

    private String getDefaultImportTransferMode()
    {
        return m_prefSvc.getStringValue("CAE_default_import_xfer_mode");
    }

    public String[] addFilterRow(String objectUID, String key, String parameter)
        throws TCException
    {
        String as[] = null;
        try
        {
            getStub().addFilterRow(objectUID, key, parameter);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] removeFilterRow(String parameter1, String parameter2)
        throws TCException
    {
        String as[] = null;
        try
        {
            getStub().removeFilterRow(parameter1, parameter2);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] getFilterTable(ArrayList parameter1, ArrayList parameter2, ArrayList parameter3)
        throws TCException
    {
        String as[] = null;
        IntHolder intHolder = new IntHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder1 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder2 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder3 = new stringSeqValue_uHolder();
        try
        {
            // The server fills a row count and three parallel column sequences. For row i, one
            // value from each sequence is appended to the matching list, so the three lists grow
            // in step; for a count of 2, each list gains two entries in server order. The lists
            // are appended to, not cleared. If a sequence is shorter than the count, the resulting
            // exception is wrapped by handleException, and some rows may already have been added
            // by then.
            getStub().getFilterTable(intHolder, stringSeqValue_uHolder1, stringSeqValue_uHolder2, stringSeqValue_uHolder3);
            for(int i = 0; i < intHolder.value; i++)
            {
                parameter1.add(stringSeqValue_uHolder1.value.seqValue()[i]);
                parameter2.add(stringSeqValue_uHolder2.value.seqValue()[i]);
                parameter3.add(stringSeqValue_uHolder3.value.seqValue()[i]);
            }

        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] getFilterForProcedure(String parameter, ArrayList parameter1, ArrayList parameter2, ArrayList parameter3)
        throws TCException
    {
        IntHolder intHolder = new IntHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder1 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder2 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringSeqValue_uHolder3 = new stringSeqValue_uHolder();
        try
        {
            // Uses the same row-to-list unpacking as getFilterTable, limited to the filter the
            // server returns for the given parameter.
            getStub().getFilterForProcedure(parameter, intHolder, stringSeqValue_uHolder1, stringSeqValue_uHolder2, stringSeqValue_uHolder3);
            for(int i = 0; i < intHolder.value; i++)
            {
                parameter1.add(stringSeqValue_uHolder1.value.seqValue()[i]);
                parameter2.add(stringSeqValue_uHolder2.value.seqValue()[i]);
                parameter3.add(stringSeqValue_uHolder3.value.seqValue()[i]);
            }

        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return null;
    }

    public String[] removeAllFilterRows()
        throws TCException
    {
        String as[] = null;
        try
        {
            getStub().removeAllFilterRows();
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] load_filter_mapping(String parameter)
        throws TCException
    {
        String as[] = null;
        try
        {
            getStub().load_filter_mapping(parameter);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] write_filter_mapping(String parameter)
        throws TCException
    {
        String as[] = null;
        try
        {
            getStub().write_filter_mapping(parameter);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return as;
    }

    public String[] getInternalTemplateNames(String parameter)
        throws Exception
    {
        try
        {
            IntHolder intHolder = new IntHolder();
            stringSeqValue_uHolder stringSeqValue_uHolder1 = new stringSeqValue_uHolder();
            // Returns the whole sequence the server filled; the count in the int holder is not
            // used to trim it.
            getStub().getInternalTemplates(parameter, intHolder, stringSeqValue_uHolder1);
            return stringSeqValue_uHolder1.value.seqValue();
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
    }

    public void readMapping(String file)
        throws Exception
    {
        try
        {
            // Sends the same stub call as load_filter_mapping but returns nothing and declares
            // Exception instead of TCException.
            getStub().load_filter_mapping(file);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
    }

    public void writeMapping(String file)
        throws Exception
    {
        try
        {
            // Sends the same stub call as write_filter_mapping but returns nothing and declares
            // Exception instead of TCException.
            getStub().write_filter_mapping(file);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
    }
}
