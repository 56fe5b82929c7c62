package com.teamcenter.rac.classification.common.operations;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues;
import com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Exports PLMXML for the given item(s) with the specified plm export settings and downloads the generated files to
 * the target directory.
 * 
 * <br>
 */
public class G4MExportPLMXMLOperation extends AbstractAIFOperation
{

    /**
     * The main Application Context for this application.
     */
    private AbstractG4MContext m_context;

    /**
     * File name to save the exported PLMXML.
     */
    private String m_fileName;
    /**
     * Array of UIDs of the items exported.
     */
    private String[] m_uids;
    
    /**
     * Name of the export setting applied on the Export.
     */
    private String m_config;
    /**
     * Display languages for which the PLMXML is generated.
     */
    private String[] m_exportDispLangCodes;

    /**
     * Reference to the resource bundle that retrieves localized strings.
     */
    private Registry m_appReg;

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(G4MExportPLMXMLOperation.class);

    /**
     * Constructor.
     * 
     * @param context
     *            The main Application Context for this application.
     * @param uids
     *            UIDs of the data model objects to exported.
     */
    public G4MExportPLMXMLOperation(AbstractG4MContext context, String[] uids)
    {
        super();
        this.m_context = context;
        this.m_uids = uids;
        this.m_appReg = m_context.getRegistry();
    }

    /**
     * Sets the full URI of the plmxml file to be saved.
     * 
     * @param fileName
     *            Full URI of the PLMXML file to be generated.
     */
    public void setFileName(String fileName)
    {
        this.m_fileName = fileName;
    }

    /**
     * Sets the name of export setting to be used to export the objects.
     * 
     * @param config
     *            Name of the export setting to be used.
     */
    public void setConfig(String config)
    {
        this.m_config = config;
    }

    /**
     * Executes the operation. This calls {@link #exportObjectsToPLMXML()} to export the objects to PLMXML.
     */
    public void executeOperation() throws Exception
    {
        exportObjectsToPLMXML();
    }

    /**
     * This method exports the data model objects passed to plm xml file with the specified export settings and language
     * codes.
     * 
     * @exception Any
     *                exception that occurs within the operations executeOperations() block will result in an abortion of
     *                the operation.
     */
    private void exportObjectsToPLMXML() throws TCException
    {
        File pFile = new File(m_fileName);
        String parent = pFile.getParent();
        // The file name is normalized, and the directory part of m_fileName is used only as the
        // download target.
        String plmxmlFileName = formattedFileName(pFile.getName());
        
        // The array stays the same length as the UIDs. A failed lookup is logged and rethrown, so
        // the export does not run.
        TCComponent [] componentList = new TCComponent[m_uids.length];
        for(int i =0; i< m_uids.length; i++)
        {
        	try 
        	{
        		componentList[i] = m_context.getSession().getClassificationService().getTCComponent(m_uids[i]);
        	} 
        	catch(TCException err)
        	{
    			logger.error(err.getClass().getName(), err);
    			throw err;
        	}
		}
        // No revision rule is passed; the export runs with a null rule.
        TCComponentRevisionRule revRule = null;
        String configName = m_config;
        TCComponentTransferMode transferMode = PLMXMLAdminService.getInstance(m_context.getSession())
                .getTransferModeByName(configName);

        ImportExportService importExport = ImportExportService.getService(m_context.getSession());
        ImportExport.ExportObjectsToPLMXMLResponse response = null;
        NamesAndValues[] dataDirNameValuePairs = new NamesAndValues[0];

        // A ServiceException is logged and reported as a TCException.
        try
        {
            response = importExport.exportObjectsToPLMXML(componentList, transferMode, revRule, m_exportDispLangCodes,plmxmlFileName,
                    dataDirNameValuePairs);
        }
        catch (ServiceException err)
        {
            com.teamcenter.schemas.soa._2006_03.exceptions.Error chError[] = err.getErrors();
            for (int index = 0; index < chError.length; index++)
            {
                logger.error(chError[index].message);
            }
            throw new TCException(err.getMessage());
        }

        int size = 0;
        if(response != null)
        	size = response.serviceData.sizeOfPartialErrors();

        // Partial errors are logged only, and the download below is still attempted.
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                ErrorValue[] errors = response.serviceData.getPartialError(i).getErrorValues();
                if (errors != null)
                {
                    for (int j = 0; j < errors.length; j++)
                    {
                        String errorMsg = " Error code: " + errors[j].getCode() + "\n" + " Error level: "
                                + errors[j].getLevel() + "\n" + " Error message: " + errors[j].getMessage();
                        logger.error(errorMsg);
                    }

                }
            }
        }

        FileCacheProxy p = null;
        try
        {
            p = new FileCacheProxy();
            p.Init();
            if(response != null)
            {
	            // Index 0 is the PLMXML file and index 1 the log file. Tickets and names must stay
	            // aligned by index.
	            String[] pTickets = new String[2];
	            pTickets[0] = response.xmlFileTicket.ticket;
	            pTickets[1] = response.logFileTicket.ticket;
	
	            String[] names = new String[2];
	            names[0] = response.xmlFileTicket.fileName;
	            names[1] = response.logFileTicket.fileName;
	
	            p.DownloadFilesToLocation("IMD", null, null, p.RegisterTickets(pTickets),parent, names);
	
	            // Named reference files go into a subdirectory named after the file name up to its
	            // first dot, for example "parts.v2.plmxml" gives "parts".
	            if(!plmxmlFileName.isEmpty() && response.namedRefFileTickets != null && response.namedRefFileTickets.length > 0)
	            {
	            	String plmxmlFileNameWithoutExt = plmxmlFileName.substring(0, plmxmlFileName.indexOf("."));
	                String refLocation = parent.concat(File.separator).concat(plmxmlFileNameWithoutExt);
	                File newDir = new File(refLocation);
	                boolean success = newDir.mkdir();
	                // A failed mkdir, for instance because the directory already exists, is only
	                // logged, and the download is still attempted.
	                if (!success)
	                {
	                    logger.debug("Directory creation failed! "+newDir.getAbsolutePath());
	                }
	            	pTickets = new String[response.namedRefFileTickets.length];
	            	names = new String[response.namedRefFileTickets.length];
	            	for(int i = 0; i < response.namedRefFileTickets.length; i++)
	            	{
	            		pTickets[i] = response.namedRefFileTickets[i].ticket;
	            		names[i] = response.namedRefFileTickets[i].fileName;
	            	}
	            	p.DownloadFilesToLocation("IMD", null, null, p.RegisterTickets(pTickets), refLocation, names);
	            }
            }
           
        }
        catch (FMSException e)
        {
            // File client failures are reported as TCException with the localized "noFCC" text
            // prepended.
            throw new TCException(m_appReg.getString("noFCC") + e.getMessage());
        }
    }

    /**
     * Sets the display languages for which export to PLMXML is to be performed.
     * 
     * @param exportDispLangCodes
     *            Array of language codes
     */
    public void setExportDispLangCodes(String[] exportDispLangCodes)
    {
        this.m_exportDispLangCodes = exportDispLangCodes;
    }
    
    /**
     * Removes "::" separators from the file name and appends the ".plmxml" extension when no PLMXML or XML extension
     * is present.
     */
    private String formattedFileName(String fileNm)
    {
    	// StringTokenizer treats each ':' as a delimiter, so once "::" is present every colon is
    	// dropped: "a:b::c" becomes "abc".
    	if(fileNm != null && fileNm.contains("::"))
    	{
    		StringBuffer fileName = new StringBuffer();
        	StringTokenizer strToken = new StringTokenizer(fileNm,"::");
    		while(strToken.hasMoreTokens())
    		{
    			fileName.append((String)strToken.nextElement());
    		}
    		fileNm = fileName.toString();
    	}
    	// Null or blank names are returned unchanged, without an extension. For example, "parts"
    	// becomes "parts.plmxml" and "parts.xml" is kept.
    	if(fileNm != null && !fileNm.trim().equals(""))
    	{
    		if(!fileNm.endsWith(".plmxml") && !fileNm.endsWith(".xml"))
    			fileNm = fileNm + ".plmxml";
    	}
    	return fileNm;
    }
}
