package com.teamcenter.rac.kernel;

/**
 * Query source holding a reference to a query and one to a transfer mode, under the two property
 * names below.
 */
public class TCComponentCrfQuerySource extends TCComponent {
	
	public static final String CRFQUERY_TC_QUERY_SOURCE = "qry_src_tc_qry";
	public static final String CRFQUERY_TC_TRANSFER_MODE = "qry_src_tc_transfer_mode";
	
	/**
     * This method sets the TC Query source
     *
     * @param tcQueryRef reference to be set on the CRF Query source 
     * @throws TCException
     */
	public void setTcQuerySource(TCComponentQuery tcQueryRef) throws TCException
	{    
	    setReferenceProperty(CRFQUERY_TC_QUERY_SOURCE, tcQueryRef);
	    return;
	}
	
	/**
     * This method gets the TC Query source
     *
     * @return tcQueryRef reference to the assigned tc query on the query source
     * @throws TCException
     */
    public TCComponentQuery getTcQuerySource() throws TCException
    {
        // The cast requires the stored reference to be a TCComponentQuery; a null reference is
        // returned as null.
        return (TCComponentQuery) getReferenceProperty(CRFQUERY_TC_QUERY_SOURCE);        
    }
    
    /**
     * This method sets the TC Transfer mode
     *
     * @param transferMode transfer mode to be set on the query source
     * @throws TCException
     */
    public void setTcTransferMode(TCComponentTransferMode transferMode) throws TCException 
    {
        setReferenceProperty(CRFQUERY_TC_TRANSFER_MODE, transferMode);
        return;
    }
    
    /**
     * This method gets the TC Transfer mode
     *
     * @return transferMode reference to the assigned transfer mode on the query source
     * @throws TCException
     */
    public TCComponentTransferMode getTcTransferMode() throws TCException
    {
        // The cast requires the stored reference to be a TCComponentTransferMode; a null reference
        // is returned as null.
        return (TCComponentTransferMode) getReferenceProperty(CRFQUERY_TC_TRANSFER_MODE);
    }
}
