package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.ICCTReportDesign;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
* <p>The <code>TCComponentReportDesignType</code> class provides utility methods for the 
* <code>TCComponentReportDesign</code> class.
*/
public class TCComponentReportDesignType extends TCComponentType
{

    /**  
     * Creates a Report Design object.   
     *   
     * @param   designName the String name for the Report Design  
     * @param   designDesc the String desription for the Report Design  
     * @param   query the query to be used by the report  
     * @param   dataFormatter the selected data formatter  
     * @param   formatters an array of the selected report formatters  
     *   
     * @throws com.teamcenter.rac.kernel.TCException  
     */
    public TCComponentReportDesign create(String designName,
                                    String designDesc,
                                    TCComponentQuery query, 
                                    TCComponentPff dataFormatter,
                                    TCComponentDataset[] formatters) throws TCException
    {
        StringHolder                uid			= new StringHolder();
        StringHolder                sType		 = new StringHolder();

        ICCTReportDesign            service;
        TCComponentReportDesign     design;
        
        service = (ICCTReportDesign) getStub();
        try 
		{
		    uidSeqValue_u uids = new uidSeqValue_u();
		    String[] str_uids = null;
		    
		    // When formatters is null, the uid sequence is sent without a value set. A null
		    // element inside the array fails on getUid and is rethrown through handleException.
		    if (formatters != null){
            	int count = formatters.length;
            	str_uids = new String[count];
            	for (int i=0; i<count; i++) {
            		str_uids[i] = formatters[i].getUid();
            	}
            	uids.seqValue(str_uids);
            }
          
            // The data formatter is optional, and its UID is sent as null when none is given.
            String dataFormatUID = 
					dataFormatter == null ? null : dataFormatter.getUid();
            
            // The query is required. A null query fails on getUid inside the try and is rethrown
            // through handleException.
            service.create(designName, 
                           designDesc, 
                           query.getUid(), 
                           dataFormatUID, 
                           uids,                                 
                           uid,
                           sType);

        } 
		catch (Exception e) 
		{
            throw TCComponent.handleException(e);
        }
        // The component is resolved from the UID and type the server wrote into the holders. The
        // create event fires only after this lookup succeeds.
        design = (TCComponentReportDesign)getTCComponent(uid, sType);
        design.fireComponentCreateEvent();  
        return design;
    }

    
    /**  
     * Finds the Report Design with the given name.
     * 
     * @param designName
     * 
     * @return TCComponentReportDesign object
     *
     * @throws com.teamcenter.rac.kernel.TCException
     */
    public TCComponentReportDesign find(String designName) throws TCException
    {
        StringHolder            	uid 		= new StringHolder();
        StringHolder            	sType		= new StringHolder();
        ICCTReportDesign           	service;

        service = (ICCTReportDesign) getStub();
        try 
		{
            service.find(designName, uid, sType);

        } 
		catch (Exception e) 
		{
            throw TCComponent.handleException(e);
        }
       
		// The component is resolved from whatever UID and type the server wrote into the holders.
		return (TCComponentReportDesign)getTCComponent(uid, sType);
    }
    
	/**  
	 * Returns the default XSL File used by your active
	 * installation, downloaded through the FCC.
	 * 
	 * @return  File
	 * 
	 * @throws com.teamcenter.rac.kernel.TCException
	 */    
	public File getDefaultXSLFile() throws TCException
	{
		String file = null;

		ICCTReportDesign      service;

		service = (ICCTReportDesign) getStub();
		try
		{
			StringHolder    holder  = new StringHolder();
			
			service.getDefaultXSLFile(holder);
			
			file = holder.value;

			// On systems using '/' as separator, a path not starting with '/' has its backslashes
			// turned into slashes. For example, "xsl\default.xsl" becomes "xsl/default.xsl".
			if (File.separatorChar == '/' && file.charAt(0) != '/')
				file = file.replace('\\', '/');
			// The FCC check comes after the server call, but before any download is attempted.
			if (!FmsFileCacheProxy.isFccEnabled()) 
				   throw TCComponent.handleException               
	                  (Registry.getRegistry(this).getString("noFCC")); 

			TicketFileType tickfiletype = TicketFileType.convert("text");
			int ticket = FmsFileCacheProxy.getTransientServerMode();
	
		    // Exactly one ticket entry is built, so only element [0] of the returned tickets is
		    // used.
		    TransientTicketInfo[] transientTicketInfo = new TransientTicketInfo[1];
			transientTicketInfo[0] = 
				new TransientTicketInfo(4, 
										tickfiletype, 
										ticket, 
										true, 
										file, 
										null);

			// The local file takes the base name of the server path. For example,
			// "xsl/default.xsl" is saved as "default.xsl".
			return FmsFileCacheProxy.DownLoadTransientFile("IMD", 
	                 null, null,
	                 FmsFileCacheProxy.RegisterTicket(
	                         TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfo)[0]),
	                 null, 
	                 new File(file).getName()); 
		}
		catch( Exception exception )
		{
			throw TCComponent.handleException(exception);
		}
	}
   
   	/**  
	* Generates a report that returns the File object to the newly created temp file. The received file object contains
    * the temp name that the server generated.
    *  
    * @param report 
    * @param paramNames
    * @param paramValues
    * @param parents
    * @return temporary report file
    * @throws com.teamcenter.rac.kernel.TCException
    */     
    public File generateReport(TCComponentReportDesign report,
                           String[] paramNames,
                           String[] paramValues,
                           TCComponent[] parents) throws TCException
    {
        File file;

	    ICCTReportDesign service;
        service = (ICCTReportDesign) getStub();
            
        try 
		{
            String[] parentUids = null;

            // A null parents array leaves the uid sequence without a value set. A null element
            // fails on getUid and is rethrown through handleException.
            if (parents != null )
            {
                parentUids = new String[parents.length];
                for ( int i = 0; i < parents.length; i++ )
                {
                    parentUids[i] = parents[i].getUid();
                }
            }

            uidSeqValue_u uids = new uidSeqValue_u();
            if (parentUids != null) {
                uids.seqValue(parentUids);
            }
            
            StringHolder    holder  = new StringHolder();
        
            // paramNames and paramValues are passed to the server unchanged, including null.
            service.generate_report(report.getUid(), paramNames, paramValues, uids,                                 
							  holder);
							  
			// The holder carries the server-side file name. The file is then fetched as text.
			file = TCComponentDatasetType.getFile(getSession(), 
							holder.value, 
							4, 
							TicketFileType.TEXT);
		} 
		catch (Exception e) 
		{
            throw TCComponent.handleException(e);
        }
        
        return file;
    }

	/**  
	 * Returns an array of TCComponentReportDesign objects that are of 
	 * audit report design type.
	 * @return array with report designs.
	 * 
	 * @throws com.teamcenter.rac.kernel.TCException
	 */    

    public TCComponent[] getAuditReportDesigns() throws TCException  
    {
        // Every report design instance is scanned, and each one's query is loaded to classify it.
        TCComponent[] array = extent(false);
        List arraylist = new ArrayList();        
        TCComponent[] aauditReportDesign;
        
        TCComponent[] reportDesign;
        int reportDesignCount = (reportDesign = array).length;
        for(int j = 0; j < reportDesignCount; j++)
        {
            TCComponent ttccomponent = reportDesign[j];
            
            TCComponentReportDesign reportDesignc = (TCComponentReportDesign)ttccomponent;
            TCComponentQuery query = reportDesignc.getQuery();
            String qcList = query.getProperty(TCComponentQuery.PROP_QUERY_CLASS);
            String qrFlag = query.getProperty("query_flag");
            // Both conditions are needed: the query class must be "AuditLog" and the query must be
            // run by a user exit.
            if(qcList.equals("AuditLog") && qrFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT))
                arraylist.add(reportDesignc);
        }
        
        // When nothing matches, this returns null rather than an empty array, so callers must
        // check for null.
        if(!arraylist.isEmpty())
        {
            aauditReportDesign = new TCComponent[arraylist.size()];
            arraylist.toArray(aauditReportDesign);
        } else
        {
            aauditReportDesign = null;
	    }
	    return aauditReportDesign;
    }   
}
