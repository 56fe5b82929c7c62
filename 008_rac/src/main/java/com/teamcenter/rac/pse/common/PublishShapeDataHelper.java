/*
 * Fills a BOMLineNode with the proxy JT component nodes that stand for its shape data, and reads
 * the transforms and dataset references those nodes need. loadProxyJTComponents chooses a source
 * from the node's proxy shape flag. For an override it opens an IDC window on the node's own line,
 * and for a primary-representation assembly on the first representation; either window is walked
 * recursively, one proxy node per IDC line. A primary-representation JT instead yields one proxy
 * node placed with the matrix from askTransform. Every proxy node goes into the node's shared
 * proxyJTNodeSet. The IDC line helpers split the bl_jt_dataset_dakid property to find either a
 * dataset UID or a file ticket, and the ticket's file is downloaded through the FMS cache.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.services.internal.rac.structuremanagement.PublishByLinkService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.PublishByLink;

import java.util.HashSet;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/*
 * 
 * Publish Shape data helper to fill in shape details for BOMLineNode instances
 *
 */
public class PublishShapeDataHelper
{
    private static final Logger logger = Logger.getLogger( PublishShapeDataHelper.class);

    /**
     * Private because every member is static and the class is used only through them.
     */
    private PublishShapeDataHelper()
    {
    }

    /**
     * Only a non-null node whose proxy iterator is still null and whose flag passes
     * isValidProxyShapeData is filled, so a call on an already populated node does nothing.
     */
    public static void loadProxyJTComponents( BOMLineNode node )
    {
        // Only TCException is caught and logged, so a failed property or service call may leave
        // the node partly filled; the RuntimeException thrown below for a bad root count still
        // reaches the caller.
        try
        {
            // Check that Current Node is a valid proxy node & also insure
            // that node has not already been populated
            if( ( node != null ) && ( node.getProxyJTComponentsItr() == null ) && node.isValidProxyShapeData( node.proxyShapeDataFlag ) )
            {
                TCComponentIDCWindow winObject = null;
                // In the override case the IDC window is built from the node's BOM line component
                // itself, not from a revision.
                if( node.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE  )
                {
                    winObject = createIDCWindow( node.getComponent() );
                }
                if ( node.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_ASM || 
                    node.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_JT )
                {
                	// bl_revision is cast to an item revision, and of the primary design
                	// representation reference array only element 0 is used; an empty array leaves
                	// winObject null and adds nothing.
                	TCComponentItemRevision revision = (TCComponentItemRevision)(node.getComponent().getReferenceProperty("bl_revision"));
                	TCProperty primaryShapeRep = revision.getTCProperty("TC_Primary_Design_Representation");
                	TCComponent[] cmp = primaryShapeRep.getReferenceValueArray();
                	if ( cmp.length > 0 )
                	{
                		if (node.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_ASM)
                		{
                			winObject = createIDCWindow(cmp[0]);
                		}
                		else if(node.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_JT)
                		{
                			// cmp[0] is cast to an item revision and takes this BOM line's matrix;
                			// askTransform returns null when no 16-value matrix can be read.
                			ProxyJTComponentNode proxyNode = new ProxyJTComponentNode( (TCComponentItemRevision)cmp[0], node );
                			proxyNode.setTransform( askTransform( node.getComponent() ) );
                			// The set is created lazily here and in the traversal, so both paths
                			// add to the same set and neither discards nodes already in it.
                			if( node.proxyJTNodeSet == null )
                            {
                			    node.proxyJTNodeSet = new HashSet<ProxyJTComponentNode>();
                            }
                            node.proxyJTNodeSet.add( proxyNode );

                			node.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
                		}
                	}
                }
                
                if( winObject != null )
                {
                    // Get idc roots
                    TCComponentIDCLine[] idcRoots = winObject.getRoots();
                    // The walk starts from a single line, so a window with zero or several roots
                    // is treated as an internal error rather than partly loaded.
                    if( idcRoots.length != 1 )
                    {
                        throw new RuntimeException(
                                "Internal Error." +
                                " BOMLIneNode loadProxyJTComponents IDCWindow returns zero or more than one root lines" );
                    }
                    traverseAndLoadProxyJTComponents( idcRoots[0], node );
                    // Marks the node as override type and sets its dataset state to UNKNOWN after
                    // the walk; this branch runs only when a window was created.
                    node.isOverrideType = true;
                    node.JTDatasetState = AbstractViewableNode.DatasetState.UNKNOWN;
                }
            }
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
        }
    }

    /**
     * Pre-order, depth-first walk: the proxy node for idcLine is added before recursing into each
     * child from listChildren, so a tree of n lines creates n proxy nodes and recursion goes as
     * deep as the tree.
     */
    private static void traverseAndLoadProxyJTComponents( TCComponentIDCLine idcLine, BOMLineNode node ) throws TCException
    {
        // Create node for this IDCLine
        ProxyJTComponentNode proxyNode = new ProxyJTComponentNode( idcLine, node );
        // Add to the in-use set of JT Components
        if( node.proxyJTNodeSet == null )
        {
            node.proxyJTNodeSet = new HashSet<ProxyJTComponentNode>();
        }
        node.proxyJTNodeSet.add( proxyNode );
        TCComponentIDCLine[] children = idcLine.listChildren();
        for( TCComponentIDCLine child : children )
        {
            traverseAndLoadProxyJTComponents( child, node );
        }
    }

    /**
     * Returns a 16-element matrix for BOM and IDC lines, and for any other component type passes
     * null on and so returns null.
     */
    public static double[] askTransform( TCComponent component )
    {
        String stringMatrix = null;
        try
        {
            if( (component instanceof TCComponentBOMLine) ||
                (component instanceof TCComponentIDCLine) )
            {
                stringMatrix = component.getStringProperty( "bl_plmxml_abs_xform" );
                // An empty absolute transform falls back to the occurrence transform; a null
                // result from the first read skips the fallback and ends as null.
                if( (stringMatrix != null ) && (stringMatrix.compareTo( "" ) == 0) )
                {
                    stringMatrix = component.getStringProperty( "bl_plmxml_occ_xform" );
                }

                // When both properties are empty strings the identity matrix is returned instead
                // of null.
                if( (stringMatrix != null ) && (stringMatrix.compareTo( "" ) == 0) )
                {
                    // default identity Matrix
                    double Matrix[] = {
                                       1.0, 0.0, 0.0, 0.0, 
                                       0.0, 1.0, 0.0, 0.0,
                                       0.0, 0.0, 1.0, 0.0,
                                       0.0, 0.0, 0.0, 1.0 };
                    return Matrix;
                }
            }
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
        }

        // Also reached after a logged TCException, converting whatever string was read before the
        // failure, possibly null.
        return convertTransformToDouble( stringMatrix );
    }

    // Function to convert string matrix to an array of double values
    private static double[] convertTransformToDouble( String matrix )
    {
        // A null input returns null before any parsing.
        double[] dmatrix = null;
        String xfrm = "";

        if( ( matrix == null ) || ( xfrm == matrix ) )
        {
            return dmatrix;
        }

        xfrm = matrix;
        // Tokens are split on whitespace, so "1 0 0 0 0 1 0 0 0 0 1 0 5 6 7 1" gives 16 values
        // copied in that order; 15 or 17 tokens give null.
        StringTokenizer st = new StringTokenizer( xfrm );
        if( st.countTokens() != 16 )
        {
            return null;
        }
        dmatrix = new double[16];

        int count = 0;
        try
        {
            while( st.hasMoreTokens() )
            {
                // Any token that Double.valueOf cannot parse makes the whole result null rather
                // than a partly filled array.
                dmatrix[count] = Double.valueOf( st.nextToken() );
                count++;
            }
        }
        catch( NumberFormatException e )
        {
            return null;
        }
        if( count != 16 )
        {
            dmatrix = null;
        }
        return dmatrix;
    }

    // Check if ServiceData has any ServiceDataError and throw it if any.
    private static boolean throwIfPartialErrors( ServiceData serviceData ) throws TCException
    {
        // Joins every message of every partial error, each followed by a newline, into one string.
        String errorMessage = "";
        for( int i = 0; i < serviceData.sizeOfPartialErrors(); i++ )
        {
            for( String errMssg : serviceData.getPartialError( i ).getMessages() )
            {
                errorMessage = errorMessage + errMssg + "\n";
            }
        }
        // Any partial error aborts with the joined messages, so the method returns only true and
        // the caller's check always passes.
        if( serviceData.sizeOfPartialErrors() > 0 )
            throw new TCException( errorMessage );
        return true;
    }

    /**
     * Requests a window for a single assembly component and takes output[0]; partial errors are
     * raised as TCException before the output is read.
     */
    public static TCComponentIDCWindow createIDCWindow(TCComponent asmRevComp)
            throws TCException
    {
        TCComponentIDCWindow idcWindow = null;
        PublishByLinkService service = PublishByLinkService.getService(asmRevComp
                .getSession());
        PublishByLink.CreateIDCWindowResponse response = new PublishByLink.CreateIDCWindowResponse();
        TCComponent[] asmRevCompArray = new TCComponent[] { asmRevComp };
        response = service
                .createIDCWindowForDesignAsm(asmRevCompArray);
        boolean isValid = throwIfPartialErrors(response.serviceData);
        if (isValid)
        {
            idcWindow = response.output[0].idcWindow;
        }
        return idcWindow;
    }
    
    public static TCComponentDataset getJTDatasetFromIDCLine(TCComponentIDCLine idcLine) throws TCException
    {	
    	// Null when the line has no dak id; otherwise the part before the first slash.
    	String datasetID = getParsedDakId( idcLine );
    	
    	if(datasetID == null)
    		return null;
    	
    	StringTokenizer tokenizer = new StringTokenizer(datasetID, ",");
    	// The first comma-separated token is treated as a UID; for "A,B,C/rest" the lookup uses
    	// "A", and a component that is not a dataset gives null.
    	datasetID =  tokenizer.nextToken();

    	if(datasetID != null)
    	{    	
    		TCComponent cmp  = idcLine.getSession().stringToComponent(datasetID);
    		if( cmp instanceof TCComponentDataset)
    			return (TCComponentDataset)cmp;
    	}
    	return null;
    }
    
    public static String getFilePathFromIDCLine(TCComponentIDCLine idcLine) throws TCException
    {
		String datasetID = getParsedDakId( idcLine );
		if(datasetID == null)
    		return null;
		
		// For "A,B,C/rest" the ticket is "B"; with fewer than two tokens uidTicket stays null.
		StringTokenizer tokenizer = new StringTokenizer(datasetID, ",");		
		String uidTicket = null;
		String datasetFilePath = null;
		
		// The file ticket is the second comma separated token
		int tokenCnt = 0; 
		while(tokenizer.hasMoreTokens())
		{
			if (tokenCnt == 1)
			{
				uidTicket = tokenizer.nextToken();
				break;
			}
			tokenizer.nextToken();
			tokenCnt++;
		}		
		
		// The array always holds one entry, possibly null, so the length check below always
		// passes.
		String[] tickets = new String[] {uidTicket};
		String[] fileTickets;
		if(tickets !=null && tickets.length > 0)
		{
			// An empty ticket array from the server means no file and returns null; otherwise the
			// first read ticket is registered with the FMS cache and its file downloaded, and the
			// local path returned.
			fileTickets = TCComponentTcFileType.getReadFileTickets( idcLine.getSession(), tickets);
			if (fileTickets.length == 0)
				return null;
			datasetFilePath = FmsFileCacheProxy.DownLoadFileFromPLM("IMD", null, null, 
					FmsFileCacheProxy.RegisterTicket(fileTickets[0]));
			return datasetFilePath;
		}
		return null;
    }

	/**
	 * Returns null when the property is absent or empty, else the text before the first slash, so
	 * "x,y/z" gives "x,y".
	 */
	private static String getParsedDakId(TCComponentIDCLine idcLine) throws TCException
	{
		String datasetID = null;
		TCProperty datasetTcProp = idcLine.getTCProperty( "bl_jt_dataset_dakid" );
		if( datasetTcProp == null )
    		return null;
    	datasetID =  datasetTcProp.getStringValue();
    	
    	if( datasetID == null || datasetID.length() == 0 )
    		return null;
    	
    	// StringTokenizer skips leading delimiters, so a value like "/abc" yields "abc" rather
    	// than an empty string.
    	StringTokenizer tokenizer = new StringTokenizer(datasetID, "/");
    	datasetID =  tokenizer.nextToken();
		return datasetID;
	}
}
