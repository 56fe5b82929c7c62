package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.soaictstubs.ICCTSearchResult;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Creates appearance search results and reads back their BOMLines and appearances. Array
 * parameters that are null are replaced with one-element placeholders, so the stub never receives
 * a null array.
 */
public class TCComponentSearchResultType extends TCComponentType
{
    
    /**
     * This is the Search result's component create method
     *
     * @param  parentBOMLine             This is the top BOMLine to searched under (this can be null). 
     * @param  revisionRule              This is the revision rule applied for the parentBOMLine search 
     * @param  window                    This is the BOMWindow for out-active-view
     * @param  mappedAttributeNames      This is the mapped attribute names for searching out-active-view
     * @param  mappedAttributeValues     This is the mapped attribute values for searching out-active-view
     * @param  mappedAttributeOperations This is the mapped attribute operations for searching out-active-view
     * @param  properties                This is the ICSProperties array for searching out-active-view
     * @param  savedQuery                This is the saved query
     * @param  queryEntryNames           This is the entry names for searching with saved query, if saved query exists
     * @param  queryEntryValues          This is the entry values for searching with saved query, if saved query exists
     * @param  trackingBOMLines             This is the tracking BOMLines
     * 
     * @return the TCComponentSearchResult
     * @throws An TCException thrown if there are any errors 
     */
    public TCComponentSearchResult create(
        TCComponent              parentBOMLine,
        TCComponentRevisionRule  revisionRule,
        TCComponentBOMWindow     window,
        String[]                 mappedAttributeNames,
        String[]                 mappedAttributeValues,
        String[]                 mappedAttributeOperations,
        ICSProperty[]            properties,
        TCComponentQuery         savedQuery,
        String[]                 queryEntryNames,
        String[]                 queryEntryValues,
        TCComponentBOMLine[]     trackingBOMLines,
        double                   distance,
        double[]                 box ) throws TCException
    {
        // The stub writes the new result's type and uid into these holders.
        StringHolder  type = new StringHolder();
        StringHolder  uid  = new StringHolder();
        ICCTSearchResult stub = (ICCTSearchResult)getStub();

        ICSProperty_s [] propList = null; 
        TCComponentBOMLine[] lines = null;
        
        try
        {
            // -- Validate BOMWindow search parameters
            boolean bAttName = (mappedAttributeNames == null) ? false : true;                          // Has attr name ?
            boolean bAttVals = (mappedAttributeValues == null) ? false : true;                         // Has attr values ?
            // Mapped attribute names and values must be both null or both non-null. Supplying just
            // one of them is rejected.
            if ( bAttName != bAttVals )
            {
                // Has only one of these arrays
                throw TCComponent.handleException("Invalid parameters for the mapped attribute search");
            }
            if ( mappedAttributeNames != null )
            {
                // Names and values are positional pairs and must have equal length.
                // mappedAttributeOperations is not checked against them.
                if( mappedAttributeNames.length != mappedAttributeValues.length )
                {
                    // -- Different array size
                    throw TCComponent.handleException("Mapped attribute names and values arrays should have the same length");
                }
            }
            // With no attribute search, the names and values each become a single empty string, so
            // the stub always gets non-null arrays.
            if  ( mappedAttributeNames == null )
            {
                mappedAttributeNames    = new String[1] ;
                mappedAttributeNames[0] = "" ;
                mappedAttributeValues    = new String[1] ;
                mappedAttributeValues[0] = "" ;
            }
            if  ( mappedAttributeOperations == null )
            {
                mappedAttributeOperations    = new String[1] ;
                mappedAttributeOperations[0] = "" ;
            }
            // A null properties array becomes one ICSProperty(0, "") placeholder, so the
            // conversion below always has an element to convert.
            if ( properties == null )
            {
                properties = new ICSProperty[1]; 
                properties[0] = new ICSProperty( 0, "" );
            }
            
            // Convert properties to binary format
            propList = ICSApplicationHelper.ICSProperties2ICCSProperties( properties );
            
            // -- Validate saved query search parameters
            boolean bQueryEnt = ( queryEntryNames == null ) ? false : true ;
            boolean bQueryVal = ( queryEntryValues == null ) ? false : true ;
            // The saved query entry names and values follow the same rule: both null or both
            // present, with equal lengths.
            if ( bQueryEnt != bQueryVal )
            {
                // -- Has only one of these arrays
                throw TCComponent.handleException("Invalid parameters for the saved query search");
            }
            if ( queryEntryNames != null )
            {
                if ( queryEntryNames.length != queryEntryValues.length )
                {
                    // -- Different array size
                    throw TCComponent.handleException("Entries and values arrays should have the same length");
                }
            }
            if  ( queryEntryNames == null )
            {
                queryEntryNames    = new String[1] ;
                queryEntryNames[0] = "" ;
                queryEntryValues     = new String[1] ;
                queryEntryValues[0]  = "" ;
            }
            
           // -- Validate traking BomlineList
            uidSeqValue_u list = new uidSeqValue_u();
            // The uid list starts at its default, and trackingBOMLines only replace it when given.
            list.__default();
            if ( trackingBOMLines != null )
            {
                list.seqValue(componentToUids( trackingBOMLines ) );
            }
            

            // Tolerance type 0 and an all-zero bbox are sent when no usable box is supplied.
            int tolerance_bbox_type = 0;
            double[] spatial_matrix = { -1, 0, 0, 1, 0, 0, 
                                         0, -1, 0, 0, 1, 0, 
                                         0, 0, -1, 0, 0, 1 };
            double[] bbox = new double[6];

            // Only a box of exactly six values is used; any other length is ignored.
            if( box != null && box.length == 6 )
            {
                tolerance_bbox_type = 3;
                bbox[0] = box[0];
                // Odd-indexed components are negated before sending. For example, box {10, 20, 30,
                // 40, 50, 60} is sent as {10, -20, 30, -40, 50, -60} with tolerance type 3.
                bbox[1] = -box[1];
                bbox[2] = box[2];
                bbox[3] = -box[3];
                bbox[4] = box[4];
                bbox[5] = -box[5];
            }
            // Optional components are sent as null uids. Zone inclusion is always false in this
            // variant.
            stub.create( ( parentBOMLine == null ) ? null : parentBOMLine.getUid(),
                         ( revisionRule  == null ) ? null : revisionRule.getUid(),
                         ( window    == null ) ? null : window.getUid()                               ,
                         mappedAttributeNames,
                         mappedAttributeValues,
                         mappedAttributeOperations,
                         propList,
                         ( savedQuery    == null ) ? null : savedQuery.getUid()                           ,
                         queryEntryNames,
                         queryEntryValues ,
                         list,
                         distance, false, tolerance_bbox_type, spatial_matrix, bbox, type , uid );   
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        // -- Get returned component
        TCComponentSearchResult tcAns = ( TCComponentSearchResult)getTCComponent( type, uid );
        // A creation event is fired only after the component has been resolved from the returned
        // type and uid.
        tcAns.fireComponentCreateEvent();                                    // Notify the creation
        
        return tcAns;
    }
    
	/**
	 * Same as create, plus a caller-supplied tolerance type, transform matrix, zones and
	 * zone-inclusion flag. Argument validation and placeholder rules match create.
	 */
	public TCComponentSearchResult createWithZoneInformation(
			TCComponent trackingBOMLine,
			TCComponentRevisionRule  revRule,
			TCComponentBOMWindow     window,
			String[]                 attrNames,
			String[]                 attrValues,
			String[]                 attrOps,
			ICSProperty[]            properties,
			TCComponentQuery         query,
			String[]                 entries,
			String[]                 values,
			TCComponentBOMLine[]     components,
			double                   radius,
			double[]                 bb,
			double[]                 transform_matrix,
			double[]                 zones,
			int                      tolerance_type,
			boolean isZoneInclusive  
			) throws TCException
	{
		StringHolder  type = new StringHolder();
		StringHolder  uid  = new StringHolder();
		ICCTSearchResult stub = (ICCTSearchResult)getStub();

		ICSProperty_s [] propList = null; 
		TCComponentBOMLine[] lines = null;

		try
		{
			// -- Validate BOMWindow search parameters
			boolean bAttName = (attrNames == null) ? false : true;                          // Has attr name ?
			boolean bAttVals = (attrValues == null) ? false : true;                         // Has attr values ?
			if ( bAttName != bAttVals )
			{
                throw TCComponent.handleException("Invalid parameters for the mapped attribute search");
			}
			if ( attrNames != null )
			{
				if( attrNames.length != attrValues.length )
				{
					throw TCComponent.handleException("Mapped attribute names and values arrays should have the same length");
				}
			}
			if  ( attrNames == null )
			{
				attrNames    = new String[1] ;
				attrNames[0] = "" ;
				attrValues    = new String[1] ;
				attrValues[0] = "" ;
			}
			if  ( attrOps == null )
			{
				attrOps    = new String[1] ;
				attrOps[0] = "" ;
			}
			if ( properties == null )
			{
				properties = new ICSProperty[1]; 
				properties[0] = new ICSProperty( 0, "" );
			}

			// Convert properties to binary format
			propList = ICSApplicationHelper.ICSProperties2ICCSProperties( properties );

			// -- Validate saved query search parameters
			boolean bQueryEnt = ( entries == null ) ? false : true ;
			boolean bQueryVal = ( values == null ) ? false : true ;
			if ( bQueryEnt != bQueryVal )
			{
				throw TCComponent.handleException("Invalid parameters for the saved query search");
			}
			if ( entries != null )
			{
				if ( entries.length != values.length )
				{
					throw TCComponent.handleException("Entries and values arrays should have the same length");
				}
			}
			if  ( entries == null )
			{
				entries    = new String[1] ;
				entries[0] = "" ;
				values     = new String[1] ;
				values[0]  = "" ;
			}

			// -- Validate traking BomlineList
			uidSeqValue_u list = new uidSeqValue_u();
			list.__default();
			if ( components != null )
			{
				list.seqValue(componentToUids( components ) );
			}


			// The caller's tolerance_type is used unless a six-value bb replaces it with 3 below.
			int tolerance_bbox_type = tolerance_type;
			double[] spatial_matrix = { -1, 0, 0, 1, 0, 0, 
										0, -1, 0, 0, 1, 0, 
										0, 0, -1, 0, 0, 1 };

			// Any non-empty transform_matrix replaces the default matrix as given. Its length is
			// not checked.
			if( transform_matrix != null && transform_matrix.length > 0 )
			{
				spatial_matrix = transform_matrix;
			}

			double[] bbox = new double[6];

			// Non-empty zones take precedence. They are sent unchanged, with no negation and no
			// length check, bb is ignored, and tolerance_type is kept. Otherwise a six-value bb is
			// negated at odd indexes, as in create.
			if( zones != null && zones.length > 0 )
			{
				bbox = zones;
			}
			else if( bb != null && bb.length == 6 )
			{
				tolerance_bbox_type = 3;
				bbox[0] = bb[0];
				bbox[1] = -bb[1];
				bbox[2] = bb[2];
				bbox[3] = -bb[3];
				bbox[4] = bb[4];
				bbox[5] = -bb[5];
			}
			stub.create( ( trackingBOMLine == null ) ? null : trackingBOMLine.getUid(),
					( revRule  == null ) ? null : revRule.getUid(),
							( window    == null ) ? null : window.getUid()                               ,
									attrNames,
									attrValues,
									attrOps,
									propList,
									( query    == null ) ? null : query.getUid()                           ,
											entries,
											values ,
											list,
											radius, isZoneInclusive, tolerance_bbox_type, spatial_matrix, bbox, type , uid );   
		}
		catch( Exception ex )
		{
			throw TCComponent.handleException(ex);
		}
		// -- Get returned component
		TCComponentSearchResult tcAns = ( TCComponentSearchResult)getTCComponent( type, uid );
		tcAns.fireComponentCreateEvent();                                    // Notify the creation

		return tcAns;
	}
	
    
    
    /**
     * Returns the number of results
     *
     * @return Number of results in the search 
     */
    public int askBOMLineNumber( TCComponentSearchResult searchResult )  throws TCException
    {
        int status = 0;
        try
        {
            ICCTSearchResult stub = (ICCTSearchResult)getStub(); 
            IntHolder holder = new IntHolder();
            
            // Method call..
            stub.askBOMLineNumber( searchResult.getUid(), holder );
            
            // The holder value set by the stub is the number of results.
            status = holder.value;
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        return status;        
    }
    
    /**
     * Returns the BOMLines for next range of the search results
     *
     * @param searchResult The Component Search Result
     * @param  range The range starting from the current position
     * 
     * @return The BOMlines of this search query
     */
    public TCComponentBOMLine[] askNextBOMLines( TCComponentSearchResult searchResult, int range)  throws TCException
    {

        TCComponentBOMLine []  ansVect = null;
        try
        {
            ICCTSearchResult stub = (ICCTSearchResult)getStub(); 
            uidSeq_tHolder  Wrapperlist = new uidSeq_tHolder(); 
            
            // Method call..
            stub.askNextBOMLines( searchResult.getUid(), range, Wrapperlist );
            
            
            // Create the bom line objects
            TCComponentType revType = getSession().getTypeComponent( "BOMLine" );
            // BOMLine uids from the server are resolved using the uid of the BOMLine type.
            String myType = revType.getUid();

	        // The result array matches the number of uids returned, so an empty server list yields
	        // an empty array rather than null.
	        int n =  Wrapperlist.value.length;
            ansVect = new TCComponentBOMLine[n];                     
            for ( int i=0; i< n; i++)
            {
                ansVect [i]  = ( TCComponentBOMLine)getComponentManager().getTCComponentGivenUid( Wrapperlist.value[i],  myType  );      
            }
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        return ansVect;  
    }

    /**
     * Returns all the BOMLines of this query
     *
     * @param searchResult The Component Search Result
     * 
     * @return All the BOMLines of this search query 
     */
    public TCComponentBOMLine[] askAllBOMLines( TCComponentSearchResult searchResult )  throws TCException
    {
        TCComponentBOMLine []  ansVect = null;
        try
        {
            ICCTSearchResult stub = (ICCTSearchResult)getStub(); 
            uidSeq_tHolder  Wrapperlist = new uidSeq_tHolder();  
            
            // -- Method call..
            stub.askAllBOMLines( searchResult.getUid(), Wrapperlist );
                        
            // Create the bom line objects
            TCComponentType revType = getSession().getTypeComponent( "BOMLine" );
            // All result uids are resolved as BOMLines in one pass; the array length equals the
            // uid count.
            String myType = revType.getUid();
            int n =  Wrapperlist.value.length;   
            ansVect  = new TCComponentBOMLine[n];
            for( int i=0; i < n; i++ )
            {
            	ansVect[i] = ( TCComponentBOMLine)getComponentManager().getTCComponentGivenUid( Wrapperlist.value[i],  myType  ) ;
            }
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        return ansVect;  
    }
    
    /**
     * Returns all the Appearances of this query
     *
     * @param searchResult The Component Search Result
     * 
     * @return All the Appearances of this search query 
     */
    public TCComponentAppearance[] askAllAppearances( TCComponentSearchResult searchResult )  throws TCException
    {
        TCComponentAppearance[] ansVect = null;
        try
        {
            ICCTSearchResult stub = (ICCTSearchResult)getStub(); 
            uidSeq_tHolder  Wrapperlist = new uidSeq_tHolder();  
                                    
            // -- Method call..
            stub.askAllAppearances( searchResult.getUid(), Wrapperlist );
                        
            // Create the appearance objects
            TCComponentType revType = getSession().getTypeComponent( "Appearance" );
            // Appearance uids are resolved using the uid of the Appearance type. An empty server
            // list yields an empty array.
            String myType = revType.getUid();
            int n =  Wrapperlist.value.length;         
            ansVect = new TCComponentAppearance[ n ];
            for( int i=0; i < n; i++ )
            {
            	ansVect[i] = ( TCComponentAppearance)getComponentManager().getTCComponentGivenUid( Wrapperlist.value[i],  myType  ) ;
            }            
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        return ansVect;  
    }

    
}
