/*
 * Wraps the proximity search-criteria calls of the ICCTSearchCriteriaProximity stub. create builds
 * a new criteria object from an assembly, a distance and two optional appearance sets, and the
 * getters read the distance and the appearance sets back from an existing criteria object. Each
 * method passes UIDs to the stub and receives results through holder objects that the stub fills.
 * Type and UID holders are turned into components with getTCComponent, and any stub exception is
 * rethrown as the TCException returned by TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTSearchCriteriaProximity;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaProximityType extends TCComponentSearchCriteriaType
{
    public String[] getSearchCriteriaProximityTypes()
    {
        return null;
    }

    /**
     * Creates a Proximity Search Criteria Object.
     * @param parentAsmStructure           :  The assembly 
     * @param dist                         :  The distance to search
     * @param targetAppearance             :  Target appearances to search for nearby objects 
     * @param backgroundAppearance         :  Background appearances to include in search space
     * @return TCComponentSearchCriteriaProximity    :  The search criteria proximity component
     * @throws  TCException
     */
    public TCComponentSearchCriteriaProximity create(TCComponent parentAsmStructure, double dist,TCComponentSearchCriteriaAppearances targetAppearance,TCComponentSearchCriteriaAppearances backgroundAppearance) throws TCException
    {
    	// The stub fills type and uid as out-parameters, and together they identify the new
    	// criteria object for getTCComponent after the call.
    	StringHolder  type = new StringHolder(); 
    	StringHolder  uid  = new StringHolder();
    	ICCTSearchCriteriaProximity stub = (ICCTSearchCriteriaProximity)getStub();
    	
    	try
        {    		
    		// A null appearance set is passed as a null UID rather than dereferenced, so the
    		// target and background sets are both optional; parentAsmStructure has no such check
    		// and must be non-null.
    		String targetAppearanceUid = null;
    		if(targetAppearance != null)
    			targetAppearanceUid = targetAppearance.getUid();
    		
    		String backgroundAppearanceUid = null; 
    		 if( backgroundAppearance != null)
    			 backgroundAppearanceUid = backgroundAppearance.getUid();
    		 
		    stub.create( parentAsmStructure.getUid(), dist, targetAppearanceUid,  backgroundAppearanceUid, type , uid );               
        }
         catch( Exception ex )
        {
            // handleException returns the exception to throw, so this line keeps the method from
            // going on to build a component from unfilled holders.
            throw TCComponent.handleException(ex);
        }
        
        return (TCComponentSearchCriteriaProximity)getTCComponent( type, uid );
    }    
    
    public double getDistance(TCComponentSearchCriteriaProximity proximitySearchCriteria) throws TCException
    {
    	// The stub writes the stored distance into this holder's value field, which is returned
    	// unchanged.
    	DoubleHolder dist = new DoubleHolder();
    	ICCTSearchCriteriaProximity stub = (ICCTSearchCriteriaProximity)getStub();
    	try
    	{
    		stub.getDistance( proximitySearchCriteria.getUid(), dist );
    	}
    	catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
    	
    	return dist.value;
    }
    
    public TCComponentSearchCriteriaAppearances getTargetAppearance(TCComponentSearchCriteriaProximity proximitySearchCriteria) throws TCException
    {
    	StringHolder  type = new StringHolder(); 
    	StringHolder  uid  = new StringHolder();
    	ICCTSearchCriteriaProximity stub = (ICCTSearchCriteriaProximity)getStub();
    	try
    	{
    		stub.getTargetAppearance( proximitySearchCriteria.getUid(),  type,  uid );
    	}
    	catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
    	// The type and UID that the stub returned are resolved into a component, and the cast
    	// expects an appearances-set object.
    	return (TCComponentSearchCriteriaAppearances)getTCComponent( type, uid );
    }
    
    public TCComponentSearchCriteriaAppearances getBackgroundAppearance(TCComponentSearchCriteriaProximity proximitySearchCriteria) throws TCException
    {
    	StringHolder  type = new StringHolder(); 
    	StringHolder  uid  = new StringHolder();
    	ICCTSearchCriteriaProximity stub = (ICCTSearchCriteriaProximity)getStub();
    	try
    	{
    		// Follows the same steps as getTargetAppearance, but reads the background set that was
    		// given as backgroundAppearance to create.
    		stub.getBackgroundAppearance( proximitySearchCriteria.getUid(),  type,  uid );
    	}
    	catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
    	return (TCComponentSearchCriteriaAppearances)getTCComponent( type, uid );
    }
}
