/*
 * Wraps a remote RDV service stub so client code can work with TCComponent objects rather than raw
 * identifier strings. Most public methods follow one path: turn component arguments into UID
 * strings, allocate CORBA-style holder objects for the out-parameters, call the matching stub
 * operation, then turn the returned UID and class-name sequences back into components through
 * getTCComponent(s) or the component manager. Most remote failures are rethrown through
 * handleException as TCException, but some methods only log and return null or an empty result.
 * Multi-part results are appended to caller-supplied lists or packed into positional List<Object>
 * values. A static uudecode helper and a transient file download stand apart from the stub calls.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTRDVService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.rdvCompositePropObjectInfoSeq_tHolder;
import com.teamcenter.soaictstubs.rdvCompositePropObjectInfo_s;
import com.teamcenter.soaictstubs.rdvGOIOptionDataSeq_tHolder;
import com.teamcenter.soaictstubs.rdvGOIOptionData_s;
import com.teamcenter.soaictstubs.rdvInstallationAssembliesDataSeq_tHolder;
import com.teamcenter.soaictstubs.rdvInstallationAssembliesData_s;
import com.teamcenter.soaictstubs.rdvProductItemsDataSeq_tHolder;
import com.teamcenter.soaictstubs.rdvProductItemsData_s;
import com.teamcenter.soaictstubs.rdvVariantExprXOChartData_s;
import com.teamcenter.soaictstubs.rdvVariantExprXOChartData_sHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.omg.CORBA.SystemException;

public class TCRDVService extends AbstractTCService
{
	/**
	 * Shared by all instances and by the static uudecode helper. Used where an error is logged
	 * before being rethrown, or where the error is logged and swallowed.
	 */
	private static final Logger logger = Logger.getLogger(TCRDVService.class);
	
    @Override
	protected ICCTRDVService fetchStub()
    {
        // Builds a new RDV stub on the session's SOA connection. The stub type created here is the
        // one getStub narrows to below.
        return new ICCTRDVService(getSession().getSoaConnection());
    }

    @Override
	protected ICCTRDVService getStub()
    {
        // Narrows the base class's stub to the RDV stub type built by fetchStub, so every remote
        // call in this class can reach the RDV operations without its own cast.
        return (ICCTRDVService)super.getStub();
    }
    

	public String[] getQPLBuilds() throws TCException
    {
        // Stays null if the call throws, but handleException's result is thrown, so the null is
        // never returned on that path.
        String as[] = null;
        IntHolder intholder = new IntHolder();
        stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
        try
        {
            // The server fills both holders. Only the string sequence is used, and the count in
            // intholder is dropped.
            getStub().getQPLBuilds(intholder, stringseq_tholder);
        }
        catch (Exception exception)
        {
            throw handleException(exception);
        }
        as = stringseq_tholder.value;
        // Returns whatever the stub put in the holder, with no copy and no null check, so a
        // sequence the server never set reaches the caller as the holder's default.
        return as;
    }
    
	/**
	 * Fetches the schema strings for one class name. schemaClass goes to the stub unchanged, so
	 * null or unknown names are left to the server to reject.
	 */
	public String[] getQPLSchema(String schemaClass) throws TCException {
		String as[] = null;
        try
        {
        	stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
        	// Holder creation and the call share one try, so any exception, including one raised
        	// while building the holder, goes through handleException.
        	getStub().getQPLSchema(schemaClass, stringseq_tholder);
            as = stringseq_tholder.value;
        }
        catch (Exception exception)
        {
        	throw handleException(exception);
        }
        return as;
    }	
    
    /**
     * Runs a filter query and returns the result strings. Every array argument must be non-null:
     * .length is read on each one inside the try, so a null array raises NullPointerException,
     * which handleException turns into a TCException. Empty arrays are allowed and go across as a
     * zero count with an empty sequence.
     */
    public String[] executeQPLFilter(String chartName, String baseClass, 
    		String filterclass, String attributes[], String filterString[], 
    		String projClass[], String projAttrs[], String orderClass[], 
    		String orderAttrs[]) throws TCException {
    	String[] queryRes = null;
    	try
        {
	    	// Each array is sent as a pair: its length, then the same array wrapped in a
	    	// stringSeqValue_u union. The stub signature expects both, so the count must match the
	    	// wrapped array.
	    	int attr = attributes.length;
	    	stringSeqValue_u attrStr = new stringSeqValue_u();
	    	attrStr.seqValue(attributes);
	    	
	    	int value = filterString.length;
	    	stringSeqValue_u filterValue = new stringSeqValue_u();
	    	filterValue.seqValue(filterString);
	    	
	    	// Local names do not match content here. projClass goes into chartClass, projAttrs
	    	// into chartFilterAttrs and orderClass into projClassStr. The stub receives them in
	    	// parameter order: projection classes, projection attributes, order classes, order
	    	// attributes.
	    	int chartCls = projClass.length;
	    	stringSeqValue_u chartClass = new stringSeqValue_u();
	    	chartClass.seqValue(projClass);
	    	
	    	int projAtt = projAttrs.length;
	    	stringSeqValue_u chartFilterAttrs = new stringSeqValue_u();
	    	chartFilterAttrs.seqValue(projAttrs);
	    	
	    	int orderCls = orderClass.length;
	    	stringSeqValue_u projClassStr = new stringSeqValue_u();
	    	projClassStr.seqValue(orderClass);
	    	
	    	int orderAttr = orderAttrs.length;
	    	stringSeqValue_u orderAttrNames = new stringSeqValue_u();
	    	orderAttrNames.seqValue(orderAttrs);

	    	// numFilters is an out-count filled by the server and then ignored. Only the string
	    	// results in resultsSeq_t are returned.
	    	IntHolder numFilters = new IntHolder();
	        stringSeq_tHolder resultsSeq_t = new stringSeq_tHolder();

	        // Argument order is chart name, base class, filter class, then five count-plus-union
	        // pairs, then the two out holders. Reordering any pair sends values to the wrong query
	        // slot with no compile error, because every union has the same type.
	        getStub().executeQPLFilter(chartName, baseClass, filterclass, 
	        		attr, attrStr, value, filterValue, 
	        		chartCls, chartClass, projAtt, chartFilterAttrs, 
	        		orderCls, projClassStr, orderAttr, orderAttrNames, numFilters, resultsSeq_t);
	        queryRes = resultsSeq_t.value;
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
        
        return queryRes;
        
	}
    
	/**
	 * Marshals arguments exactly as executeQPLFilter does but calls the count operation. It
	 * returns the identifier strings from the ids holder, not the number in count.
	 */
	public String[] executeQPLSearchCount(String chartName, String baseClass, 
			String filterclass, String attributes[], String filterString[], 
    		String projClass[], String projAttrs[], String orderClass[], 
    		String orderAttrs[]) throws TCException {
		String[] queryRes = null;
		try
		{
	    	int attr = attributes.length;
	    	stringSeqValue_u attrStr = new stringSeqValue_u();
	    	attrStr.seqValue(attributes);
	    	int value = filterString.length;
	    	stringSeqValue_u filterValue = new stringSeqValue_u();
	    	filterValue.seqValue(filterString);
	    	int chartCls = projClass.length;
	    	stringSeqValue_u chartClass = new stringSeqValue_u();
	    	chartClass.seqValue(projClass);
	    	int projAtt = projAttrs.length;
	    	stringSeqValue_u chartFilterAttrs = new stringSeqValue_u();
	    	chartFilterAttrs.seqValue(projAttrs);
	    	int orderCls = orderClass.length;
	    	stringSeqValue_u projClassStr = new stringSeqValue_u();
	    	projClassStr.seqValue(orderClass);
	    	int orderAttr = orderAttrs.length;
	    	stringSeqValue_u orderAttrNames = new stringSeqValue_u();
	    	orderAttrNames.seqValue(orderAttrs);

	    	// The server writes a number into count, but this method never reads it back. Callers
	    	// that need the count must use the length of the returned array.
	    	IntHolder count=new IntHolder();
	    	stringSeq_tHolder ids = new stringSeq_tHolder();

	    	getStub().getExecuteQPLFilterCount(chartName, baseClass, filterclass, 
	    			attr, attrStr, value, filterValue, 
	    			chartCls, chartClass, projAtt, chartFilterAttrs, 
	    			orderCls, projClassStr, orderAttr, orderAttrNames, count, ids);

	    	// The same odd local naming as in executeQPLFilter applies to the unions passed just
	    	// above, so the positional order of the stub call decides the meaning.
	    	queryRes = ids.value;
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
        
        return queryRes;

	}


    /**
     * Returns an empty list, not null, when the input is null or empty. The remote call is made
     * once for the whole array.
     */
    public List<TCComponent> getInstallationAssemblies(TCComponentBOMLine abomline[]) throws TCException
    {
        ArrayList<TCComponent> retVector = new ArrayList<TCComponent>();
        if (abomline != null && abomline.length > 0)
        {
	        IntHolder numObjHolder = new IntHolder();
	        rdvInstallationAssembliesDataSeq_tHolder installationAssemblies = new rdvInstallationAssembliesDataSeq_tHolder();

			try {
				// The cast only widens the array type for componentToUids. Its length is sent as
				// the count, so the count always matches the UIDs sent.
				String[] bomLineIds = componentToUids((TCComponent[]) abomline);
				getStub().getInstallationAssemblies(bomLineIds.length, bomLineIds, numObjHolder, installationAssemblies);
			} catch (Exception exception) {
				throw handleException(exception);
			}
	        
	        // The holder may come back null or empty; both give the empty list created above.
	        if (installationAssemblies.value != null && installationAssemblies.value.length>0) {
		        for (rdvInstallationAssembliesData_s rdvInfo: installationAssemblies.value) {
		        		// Each entry is resolved from its ia UID and iaType class name. If any
		        		// single lookup fails, the whole method throws, and assemblies already
		        		// resolved are discarded with retVector.
		        		try {
							retVector.add(getComponentManager().getTCComponent(rdvInfo.ia, rdvInfo.iaType));
						}
						catch (Exception exception) {
							throw handleException(exception);
						}
		        }
	        }
	        
        }
        return retVector;
    }
    
    /**
     * Sends one component's UID and returns the child objects the server reports. The out-count in
     * numObjHolder is not read. Conversion of the UID and class-name sequences happens inside the
     * try, so a lookup failure is also wrapped by handleException.
     */
    public TCComponent[] addObjectToContext(TCComponent component) throws TCException {
    	TCComponent[] returnComponent = null;
        if (component != null) {
            IntHolder numObjHolder = new IntHolder();
            uidSeqValue_uHolder childObjUids = new uidSeqValue_uHolder();
            uidSeqValue_uHolder childObjClassInfo = new uidSeqValue_uHolder();
            try {
	        	getStub().addObjectToContext(component.getUid(), numObjHolder, childObjUids, childObjClassInfo);
	        	returnComponent = getTCComponents(childObjUids, childObjClassInfo);
            }
        	catch (Exception exception) {
        		throw handleException(exception);
        	}
        }
        // A null component skips the remote call and yields an empty array, so callers never get
        // null from this method.
        if(component == null) {
        	returnComponent = new TCComponent[0];
        }
        
        return returnComponent;
    }
    
    /**
     * The guard checks only the first element for null. Later null elements reach componentToUids,
     * and whatever that does with them is not caught here.
     */
    public TCComponentVariantOption[] getVariableVariantOptions(TCComponentBOMLine aBOMLine[], TCComponentVariantRule component) throws TCException
    {
        TCComponentVariantOption[] options = null;
        if (aBOMLine != null && aBOMLine.length > 0 && aBOMLine[0] != null && component != null)
        {
	        IntHolder numObjHolder = new IntHolder();
	        uidSeqValue_uHolder childObjUids = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder childObjClassInfo = new uidSeqValue_uHolder();
	        TCComponent[] resultVariantOption=null;
	        
        	try {
				String[] bomLineIds = componentToUids((TCComponent[]) aBOMLine);
				// Passes aBOMLine.length as the count rather than bomLineIds.length. Both equal
				// the input length when componentToUids returns one UID per component.
				getStub().getVariableVariantOptions(aBOMLine.length, bomLineIds, component.getUid(), numObjHolder, childObjUids, childObjClassInfo);
	        	resultVariantOption = getTCComponents(childObjUids, childObjClassInfo);
			}
			catch (Exception exception) {
				throw handleException(exception);
			}
			// This loop sits outside the try. If the server returns an object that is not a
			// variant option, the ClassCastException is thrown as is and not wrapped into a
			// TCException.
			options = new TCComponentVariantOption[resultVariantOption.length];
			for(int i=0;i<options.length;i++)
			{
				options[i] = (TCComponentVariantOption)resultVariantOption[i];
			}
	        
        } else {
        	options = new TCComponentVariantOption[0];
        }
        return options;
    }
    
    /**
     * Same shape as getVariableVariantOptions but with no rule argument. It returns an empty array
     * rather than null when the guard fails.
     */
    public TCComponentVariantRule[] getVariantRules(TCComponentBOMLine aBOMLine[]) throws TCException
    {
    	TCComponent[] resultTrueVariate=null;
    	TCComponentVariantRule[] variantRule = null;
        if (aBOMLine != null && aBOMLine.length > 0 && aBOMLine[0] != null)
        {
        	// Unlike the sibling methods, the UID conversion happens before the try, so an
        	// exception from componentToUids escapes without handleException.
        	String[] bomLineIds = componentToUids((TCComponent[]) aBOMLine);
            IntHolder numObjHolder = new IntHolder();
            uidSeqValue_uHolder childObjUids = new uidSeqValue_uHolder();
            uidSeqValue_uHolder childObjClassInfo = new uidSeqValue_uHolder();
        	try {
	        	getStub().getVariantRules(aBOMLine.length, bomLineIds, numObjHolder, childObjUids, childObjClassInfo);
	        	resultTrueVariate = getTCComponents(childObjUids, childObjClassInfo);
			}
			catch (Exception exception) {
				throw handleException(exception);
			}
			// The cast loop runs outside the try, so an unexpected result type raises
			// ClassCastException directly.
			variantRule = new TCComponentVariantRule[resultTrueVariate.length];
			for(int i=0;i<variantRule.length;i++)
			{
				variantRule[i] = (TCComponentVariantRule)resultTrueVariate[i];
				
			}
		}
        else
        {
        	variantRule = new TCComponentVariantRule[0];
        }
        
        return variantRule;
        
    }
    
    /**
     * Neither array is checked for null before the call. If componentToUids yields null for an
     * argument, its union is sent without a value set, and the server sees it uninitialized.
     */
    public String[] exportConfiguredUGAssembly(TCComponentBOMLine topLines[], TCComponentBOMLine bomLines[], boolean structureOnly, String numberCol)
            throws TCException
    {
        stringSeq_tHolder exportedComps = new stringSeq_tHolder();

        // Conversion is outside the try, so a failure while reading UIDs is not wrapped by
        // handleException.
        String[] topLineIds = componentToUids((TCComponent[]) topLines);
        String[] bomLineIds = componentToUids((TCComponent[]) bomLines);
        uidSeqValue_u topLineUids = new uidSeqValue_u();
        uidSeqValue_u bomLineUids = new uidSeqValue_u();
        try {
            if (topLineIds != null) {
            	topLineUids.seqValue(topLineIds);
            }
            if (bomLineIds != null) {
            	bomLineUids.seqValue(bomLineIds);
            }
            // structureOnly and numberCol are forwarded unchanged. The exported component strings
            // come back in exportedComps and are returned without further processing.
            getStub().exportConfiguredUGAssembly(topLineUids, bomLineUids, structureOnly, numberCol, exportedComps);
        }
        catch (Exception exception)
        {
            throw handleException(exception);
        }
        return exportedComps.value;
    }
    
    /**
     * Every reference argument except the arrays is optional: a null becomes a null UID string.
     * The numNves, numBLs and nBlsForConfigrtn counts are forwarded exactly as given and are never
     * checked against the array lengths, so the caller must keep them consistent.
     */
    public TCComponentStructureContext createStructureContextObject(String sctxType, String sctxName, String sctxDescription, TCComponentItemRevision appearanceContext,
    		TCComponentRevisionRule revisionRule, TCComponent event, int numNves, TCComponentItem nvesArray[], int numBLs, TCComponentBOMLine blArray[], int nBlsForConfigrtn,
    		TCComponentBOMLine blArray2[], TCComponentSearchCriteriaGrouping componentList, TCComponentSearchCriteriaGrouping iaList)
            throws TCException
    {
    	
    	try {
	        StringHolder sctxUid = new StringHolder();
	        StringHolder sctxClassName = new StringHolder();        
	        
	        // Each optional reference is turned into a UID only when present. This keeps a
	        // NullPointerException from being raised for arguments the server accepts as absent.
	        String appearanceContextID = null;
	        if(appearanceContext!= null) {
	        	appearanceContextID = appearanceContext.getUid();
	        }
	        String revisionRuleID = null;
	        if(revisionRule!=null) {
	        	revisionRuleID = revisionRule.getUid();
	        }
	        String changeEventID = null;
	        if(event!=null) {
	        	changeEventID = event.getUid();
	        }
	        String componentListID = null;
	        if(componentList!=null) {
	        	componentListID = componentList.getUid();
	        }
	        String iaListID = null;
	        if(iaList!=null) {
	        	iaListID = iaList.getUid();
	        }
	        
	        // The three arrays are converted with componentToUids. Their lengths are not compared
	        // with the explicit counts passed alongside them.
	        String nvesArrayIds[] = componentToUids(nvesArray);
	        String blArrayIds[] = componentToUids(blArray);
	        String blArray2Ids[] = componentToUids(blArray2);
	        
	        getStub().createStructureContextObject(sctxType, sctxName, sctxDescription, appearanceContextID, 
	    			revisionRuleID, changeEventID, numNves, nvesArrayIds, numBLs, blArrayIds, 
	    			nBlsForConfigrtn, blArray2Ids, componentListID, iaListID, sctxUid, sctxClassName);
	        // The new object's UID and class name come back in the two holders. The cast assumes
	        // the server created a structure context; any other type throws ClassCastException,
	        // which the catch turns into a TCException.
	        return (TCComponentStructureContext)getTCComponent(sctxUid, sctxClassName);
    	}
    	catch (Exception localInvalidParameterException)
        {
            throw handleException(localInvalidParameterException);
        }
    }
    
    
    /**
     * Reads the parts of a structure context back into the caller's lists. Every list must be
     * non-null. Nothing is cleared first: results are appended, so calling twice with the same
     * lists duplicates entries.
     */
    public void interpretStructureContextObject(TCComponentStructureContext sctx, List<TCComponent> appearanceContextList, List<TCComponent> revisonRuleList, List<TCComponent> componentList, 
    		List<TCComponent> nvesArray, List<TCComponent> blArray, List<TCComponent> blArray2) throws TCException
    {
    	// Read before the try, so a null sctx throws NullPointerException directly instead of
    	// TCException.
    	String sctxUid = sctx.getUid();
    	    	
    	try {
	        StringHolder appearanceContextUid = new StringHolder();
	        StringHolder appearanceContextClassName = new StringHolder();
	        
	        StringHolder revisionRuleUid = new StringHolder();
	        StringHolder revisionRuleClassName = new StringHolder();
	        
	        StringHolder changeEventUid = new StringHolder();
	        StringHolder changeEventClassName = new StringHolder();
	        
	        IntHolder nNvesForConfigrtn = new IntHolder();
	        uidValueSeq_tHolder nvesConfigrtnUids = new uidValueSeq_tHolder();
	        uidValueSeq_tHolder nvesConfigrtnClassInfo = new uidValueSeq_tHolder();
	        
	        IntHolder nBlsForConfigrtn = new IntHolder();
	        uidValueSeq_tHolder blConfigrtnUids = new uidValueSeq_tHolder();
	        uidValueSeq_tHolder blConfigrtnClassInfo = new uidValueSeq_tHolder();
	        
	        IntHolder nBlsForConfigrtn2 = new IntHolder();
	        uidValueSeq_tHolder blConfigrtnUids2 = new uidValueSeq_tHolder();
	        uidValueSeq_tHolder blConfigrtnClassInfo2 = new uidValueSeq_tHolder();
	        
	            
	        // Fills three single-object holder pairs and three count-plus-sequence groups in one
	        // round trip. Each group's UIDs and class names are parallel sequences.
	        getStub().interpretStructureContextObject(sctxUid,
	        										  appearanceContextUid, appearanceContextClassName,
	    											  revisionRuleUid, revisionRuleClassName,
	    											  changeEventUid, changeEventClassName,
	    											  nNvesForConfigrtn, nvesConfigrtnUids, nvesConfigrtnClassInfo,
	    											  nBlsForConfigrtn, blConfigrtnUids, blConfigrtnClassInfo,
	    											  nBlsForConfigrtn2, blConfigrtnUids2, blConfigrtnClassInfo2);
	        
	        // A single object is added only when the server filled both its UID and its class
	        // name; otherwise that list is left unchanged.
	        if(appearanceContextUid.value!=null && appearanceContextClassName.value!=null) {
	            appearanceContextList.add(getTCComponent(appearanceContextUid, appearanceContextClassName));
	        }
	        if(revisionRuleUid.value!=null && revisionRuleClassName.value!=null) {
	        	revisonRuleList.add(getTCComponent(revisionRuleUid, revisionRuleClassName));
	        }
	        // The change event goes into the list named componentList, as the parameter order
	        // dictates.
	        if(changeEventUid.value!=null && changeEventClassName.value!=null) {
	        	componentList.add(getTCComponent(changeEventUid, changeEventClassName));
	        }
	        
	        // The three sequence groups are converted without checking their counts, unlike
	        // evaluateStructureContextObject, which skips a group whose count is zero.
	        TCComponent tempComponents[] = getTCComponents(nvesConfigrtnUids, nvesConfigrtnClassInfo);
	        for(TCComponent tempComponent:tempComponents) {
	        	nvesArray.add(tempComponent);
	        }
	        
	        tempComponents = getTCComponents(blConfigrtnUids, blConfigrtnClassInfo);
	        for(TCComponent tempComponent:tempComponents) {
	        	blArray.add(tempComponent);
	        }
	        
	        tempComponents = getTCComponents(blConfigrtnUids2, blConfigrtnClassInfo2);
	        for(TCComponent tempComponent:tempComponents) {
	        	blArray2.add(tempComponent);
	        }
	     }
    	 catch (Exception exception)
   		 {
   		   throw handleException(exception);
   		 }
    }
	    
    
    /**
     * Sends the new settings for an existing structure context. Optional references are nulled the
     * same way as in createStructureContextObject, and the counts are forwarded unchecked.
     */
    public TCComponentStructureContext updateStructureContextObject(TCComponentStructureContext sctxObject, 
    			TCComponentItemRevision aAppearanceContext, TCComponentRevisionRule aRevisionRule, 
    			TCComponent aEvent, int numNves, TCComponentItem ators[], int nBlsForConfigrtn, 
    			TCComponentBOMLine bls[], int nBlsForConfigrtn2, TCComponentBOMLine bls2[], 
    			TCComponentSearchCriteriaGrouping aManageAssignedIA, TCComponentSearchCriteriaGrouping amanageAuditIA) throws TCException
    {
    	try {
	        // Inside the try, so a null sctxObject becomes a TCException through handleException.
	        String sctxUid = sctxObject.getUid();
	          
	        String appearanceContextUid = null;
	        if(aAppearanceContext!= null) {
	        	appearanceContextUid = aAppearanceContext.getUid();
	        }
	        String revisionRuleUid = null;
	        if(aRevisionRule!=null) {
	        	revisionRuleUid = aRevisionRule.getUid();
	        }
	        String changeEventUid = null;
	        if(aEvent!=null) {
	        	changeEventUid = aEvent.getUid();
	        }
	        String componentListUid = null;
	        if(aManageAssignedIA!=null) {
	        	componentListUid = aManageAssignedIA.getUid();
	        }
	        String iaListUid = null;
	        if(amanageAuditIA!=null) {
	        	iaListUid = amanageAuditIA.getUid();
	        }
	        
	        String nvesArrayIds[] = componentToUids(ators);
	        String blArrayIds[] = componentToUids(bls);
	        String blArray2Ids[] = componentToUids(bls2);
	        
	        // The stub operation has no out-parameters, so nothing about the updated object comes
	        // back from the server.
	        getStub().updateStructureContextObject(sctxUid, appearanceContextUid,
	        		revisionRuleUid, changeEventUid, numNves, nvesArrayIds, nBlsForConfigrtn,
	        		blArrayIds, nBlsForConfigrtn2, blArray2Ids, componentListUid, iaListUid);
	        
	        
	    } 
	    catch (Exception exception)
	    {
	          throw handleException(exception);
	    }
	    // Returns null after every successful call, so callers must keep their own reference to
	    // sctxObject rather than use the return value.
	    return null;
   }
	    
	/**
	 * Evaluates a structure context against a BOM window and appends six result groups to the
	 * caller's lists. Every list and bomWindow must be non-null. Lists are appended to, never
	 * cleared.
	 */
	public void evaluateStructureContextObject(TCComponentStructureContext sctxObject, 
			   		int flags, TCComponentBOMWindow bomWindow, List<TCComponent> nvesArray,  
			   		List<TCComponent> masterFormArray, List<TCComponent> bomLineArray, List<TCComponent> cfgBlArray,
			   		List<TCComponent> modifiedBlArray, List<TCComponent> iaArray) throws TCException
	{
		// Read outside the try, so a null sctxObject throws NullPointerException unwrapped.
		String sctxUid = sctxObject.getUid();
		
		try {
				   
			IntHolder nNVEs = new IntHolder();
		    uidValueSeq_tHolder nveUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder nveClassInfo = new uidValueSeq_tHolder();
		    
		    IntHolder nMasterForms = new IntHolder();
		    uidValueSeq_tHolder masterFormUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder masterFormClassInfo = new uidValueSeq_tHolder();
		    
		    IntHolder nBls = new IntHolder();
		    uidValueSeq_tHolder bomLineUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder bomLineClassInfo = new uidValueSeq_tHolder();
		    
		    IntHolder nCfgBls = new IntHolder();
		    uidValueSeq_tHolder cfgBlUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder cfgBlClassInfo = new uidValueSeq_tHolder();
		    
		    IntHolder nModifiedBls = new IntHolder();
		    uidValueSeq_tHolder modifiedBlUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder modifiedBlClassInfo = new uidValueSeq_tHolder();
		    
		    IntHolder nIAs = new IntHolder();
		    uidValueSeq_tHolder iaUids = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder iaClassInfo = new uidValueSeq_tHolder();
		     
		    // flags is forwarded unchanged. bomWindow.getUid() is evaluated inside the try, so a
		    // null window is wrapped by handleException.
		    getStub().evaluateStructureContextObject(sctxUid,  flags, bomWindow.getUid(), nNVEs, nveUids, nveClassInfo,
				    nMasterForms, masterFormUids, masterFormClassInfo, nBls, bomLineUids, bomLineClassInfo,
				    nCfgBls, cfgBlUids, cfgBlClassInfo, nModifiedBls, modifiedBlUids, modifiedBlClassInfo,
				    nIAs, iaUids, iaClassInfo);
		
			
			// Each group is converted only when its count is positive. A zero count leaves the
			// matching list untouched even if the sequence holder has content.
			if(nNVEs.value>0) {
				TCComponent[] components = getTCComponents(nveUids, nveClassInfo);
				for(TCComponent component:components) {
					nvesArray.add(component);
				}
			}
		
			if(nMasterForms.value>0) {
				TCComponent[] components = getTCComponents(masterFormUids, masterFormClassInfo);
				for(TCComponent component:components) {
					masterFormArray.add(component);
				}
			}
		
			if(nBls.value>0) {
				TCComponent[] components = getTCComponents(bomLineUids, bomLineClassInfo);
				for(TCComponent component:components) {
					bomLineArray.add(component);
				}
			}
		
			if(nCfgBls.value>0) {
				TCComponent[] components = getTCComponents(cfgBlUids, cfgBlClassInfo);
				for(TCComponent component:components) {
					cfgBlArray.add(component);
				}
			}
		
			if(nModifiedBls.value>0) {
				TCComponent[] components = getTCComponents(modifiedBlUids, modifiedBlClassInfo);
				for(TCComponent component:components) {
					modifiedBlArray.add(component);
				}
			}
		
			if(nIAs.value>0) {
				TCComponent[] components = getTCComponents(iaUids, iaClassInfo);
				for(TCComponent component:components) {
					iaArray.add(component);
				}
			}
    } catch(Exception e) {
		  // Errors are both logged here and rethrown, so the same failure can appear in the log
		  // and again wherever the caller reports the TCException.
		  logger.error(e.getLocalizedMessage(), e);
		  throw handleException(e);
	}
 }
	    
	/**
	 * Does nothing for a null or empty array. Otherwise it sends all UIDs in one call.
	 */
	public void adoptBOMLines(TCComponentBOMLine aBOMLine[]) throws TCException
	{
		if(aBOMLine!=null && aBOMLine.length>0) {
			String[] bomLineUids = null;
			int nSize=aBOMLine.length;
			bomLineUids = new String[nSize];
			// UIDs are gathered by hand outside the try. A null element throws
			// NullPointerException directly rather than TCException.
			for (int i=0; i<nSize; i++)
			{
				bomLineUids[i] = aBOMLine[i].getUid();
			}
			try {
				
				getStub().adoptBOMLines(aBOMLine.length, bomLineUids);
			}
			catch (Exception exception) {
				throw handleException(exception);
			}
		}	
	}
	
	/**
	 * Returns a map from each resolved component to the server's product-item flag. The map is
	 * empty when the input is null or empty, or when the server returns no entries.
	 */
	public Map<TCComponent, Boolean> askProductItems(TCComponent objectArray[]) throws TCException
	{
		Map<TCComponent, Boolean> productItemMap = new HashMap<TCComponent, Boolean>();
		if (objectArray != null && objectArray.length > 0)
		{
			IntHolder numObjHolder = new IntHolder();
			rdvProductItemsDataSeq_tHolder objInfoHolder = new rdvProductItemsDataSeq_tHolder();
			try {
				String[] topLineIds = componentToUids(objectArray);
				// topLineIds.length is sent as the count. The numObjHolder out-count is not read
				// afterward.
				getStub().askProductItems(topLineIds.length, topLineIds, numObjHolder, objInfoHolder);
			}
			catch (Exception exception) 
			{
				throw handleException(exception);
			}
					
			rdvProductItemsData_s[] objectInfo = objInfoHolder.value;
			if(objectInfo!=null && objectInfo.length>0) {
				for(rdvProductItemsData_s productItemData:objectInfo) {
					// Keys are the components rebuilt from inputComp and inputCompType. If two
					// entries resolve to equal components, the later flag overwrites the earlier
					// one. This loop is outside the try, so a lookup failure propagates as
					// whatever the component manager throws.
					productItemMap.put(getComponentManager().getTCComponent(productItemData.inputComp, productItemData.inputCompType), productItemData.isProdItem);
				}
			}
			
		}
		
		return productItemMap;
	}

	/**
	 * Returns property values for one component in one call. It returns an empty array when the
	 * component is null or the property list is null or empty, and the stub is not called in that
	 * case.
	 */
	public String[] askCompositeProperties(TCComponent component, String propertiesToList[]) throws TCException
	{
		String[] propValues=null;
		if(component!=null && propertiesToList!=null && propertiesToList.length>0) {
			try {
				IntHolder nProperties = new IntHolder();
				stringValueSeq_tHolder propertyValues = new stringValueSeq_tHolder();
			    
				// The property count is taken from the array length. The nProperties out-count is
				// not read, so the returned array's length is what callers should use.
				getStub().askCompositeProperties(component.getUid(), propertiesToList.length, propertiesToList, nProperties, propertyValues);
				propValues = propertyValues.value;
			} 
			catch (Exception exception)
			{
				// The message includes component.toString(), which is evaluated while handling the
				// failure. The original exception still goes through handleException afterward.
				String errorMessage = "Could not find few of the properties for object >" + component.toString() + "< \n";
				logger.error(errorMessage);
				throw handleException(exception);
			}
		} else {
			propValues = new String[0];
		}
		return propValues;
	}
	
	/**
	 * Returns one TCComponent array per entry of the server's reply.
	 */
	public List<TCComponent[]> askCompositePropertyComponents(TCComponent component, String propertiesToList[]) throws TCException
	{
		if(component!=null && propertiesToList!=null && propertiesToList.length>0) {
			rdvCompositePropObjectInfoSeq_tHolder objInfoHolder = new rdvCompositePropObjectInfoSeq_tHolder();
			try {
				IntHolder numObjHolder = new IntHolder();
				// numObjHolder is filled but not read. The list size comes from the sequence
				// length.
				getStub().askCompositePropertyObjects(component.getUid(), propertiesToList.length, propertiesToList, numObjHolder, objInfoHolder);
			}
			catch (Exception exception) 
			{
				throw handleException(exception);
			}

		// These lines are outside the try, so a failure here is not wrapped by handleException.
		// Each entry of the returned sequence gives one array in the list.
		rdvCompositePropObjectInfo_s[] objectInfo = objInfoHolder.value;
		List<TCComponent[]> components = new ArrayList<TCComponent[]>();
		int numOBjects = objectInfo.length;
		
		for(int i =0; i<numOBjects;i++) {
			// Each entry holds parallel objects and objectTypes arrays, and the component manager
			// resolves them as a batch into one array of the list.
			components.add(getComponentManager().getTCComponents(objectInfo[i].objects, objectInfo[i].objectTypes));
		}
		
		return components;  
	}

	// Reached only when the guard fails, so this method returns null where askCompositeProperties
	// returns an empty array for the same inputs.
	return null;
	}
	
	/**
	 * Asks the server for a BOM object's variant expression as text. The component must be
	 * non-null; its getUid call is inside the try, so a null becomes a TCException.
	 */
	public String bomVariantExpressionAsText(TCComponent component) throws TCException {
		StringHolder exprAsText = new StringHolder();
		
		try {
			getStub().bomVariantExprAsText(component.getUid(), exprAsText);
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
		// Returns the holder's value unchanged. An empty expression is whatever string the server
		// writes.
		return exprAsText.value;
	}

	/**
	 * Same pattern as bomVariantExpressionAsText but calls the askVariantExprAsText operation. The
	 * two differ only in which server operation produces the text.
	 */
	public String askVariantExpressionAsText(TCComponent component) throws TCException {
		StringHolder exprAsText = new StringHolder();
		try 
		{
			getStub().askVariantExprAsText(component.getUid(), exprAsText);
		}
		catch (Exception exception)
	    {
			throw handleException(exception);
	    }
		return exprAsText.value;
	}
	/**
	 * retVal[0] = table characteristics.<br>
	 * reVal[1] = Array of column header expressions.<br>
	 * retVal[2] = column header strings.<br>
	 * retVal[3] = no of column headers<br>
	 * retVal[4] = no of rows<br>
	 * retVal[5] = no of columns<br>
	 * retVal[6] = no of table characteristics<br>
	 */
	public List<Object> askVariantExpressionXOChartData(TCComponentNamedVariantExpression aExpressions[]) throws TCException {
		// Stays empty when the input is null or empty or the server returns no chart data, so
		// callers must check its size before indexing positions 0 to 6.
		List<Object> retVal = new ArrayList<Object>();
		if(aExpressions!=null && aExpressions.length>0) {
			rdvVariantExprXOChartData_sHolder rdvVariantExprXOChart = new rdvVariantExprXOChartData_sHolder();
			try {
				// The expression count sent is expTags.length, taken from the converted array
				// rather than the input.
				String[] expTags = componentToUids(aExpressions);
				getStub().askVariantExprXOChartData(expTags.length, expTags, rdvVariantExprXOChart);
			}
			catch (Exception exception) {
				throw handleException(exception);
			}
			
		    rdvVariantExprXOChartData_s xOData = rdvVariantExprXOChart.value;
		    if (xOData != null)
		    {
		      List<TCComponent> colHeader = new ArrayList<TCComponent>();
		      List<String> colHeaderStrings = new ArrayList<String>();
		      String[] colHeaderTags = xOData.colHeaderExprs;
		      String[] colHeaderTypes = xOData.colHeaderExprTypes;
		      // The header strings arrive inside a union and are unwrapped with seqValue(). This
		      // array is what ends up at index 2.
		      String[] colHeaderStringsArr = xOData.colHeaderExprStrs.seqValue();
		      
		      // The loop bound comes from the server's noOfColHeaders, so colHeaderExprs,
		      // colHeaderExprTypes and the string array must each hold at least that many entries,
		      // or an ArrayIndexOutOfBoundsException escapes.
		      for (int i = 0; i < xOData.noOfColHeaders; i++)
		      {
		        TCComponent colHeaderTag = getComponentManager().getTCComponent(colHeaderTags[i], colHeaderTypes[i]);
		        // Headers the component manager cannot resolve to a component are dropped. Index 1
		        // of the result can therefore be shorter than noOfColHeaders.
		        if (colHeaderTag != null)
		        {
		          colHeader.add(colHeaderTag);
		          colHeaderStrings.add(colHeaderStringsArr[i]);
		        }
		      }
		      
		      try {
		    	  // Table characteristics are always added first so the positions described in the
		    	  // javadoc hold. A failure here is only logged, and the following elements would
		    	  // then shift down by one.
		    	  retVal.add(xOData.tableChars);
		      } catch (Exception ex) {
		    	  logger.error(ex.getLocalizedMessage(), ex);
		      }
		      
		      retVal.add(colHeader.toArray(new TCComponent[colHeader.size()]));
		      // Adds the full server string array, not the filtered list built above. When a
		      // header was dropped, index 1 and index 2 no longer line up position by position.
		      retVal.add(colHeaderStringsArr);
		      // The four counts are boxed as Integer and appended in a fixed order: headers, rows,
		      // columns, table characteristics.
		      retVal.add(Integer.valueOf(xOData.noOfColHeaders));
		      retVal.add(Integer.valueOf(xOData.noOfRows));
		      retVal.add(Integer.valueOf(xOData.noOfCols));
		      retVal.add(Integer.valueOf(xOData.noOfTableChars));
		    }
		}
		
		return retVal;
	}
	  
	 /**
	  * Decodes uuencoded text into bytes. The string is read twice: once to size the output and
	  * once to fill it. A null input or any exception gives back the array as far as it got, which
	  * is empty for null input.
	  */
	 public static final byte[] uudecode(String paramString)
	 {
		 byte[] arrayOfByte = new byte[0]; 
		 if (paramString != null) {
			 try {
				 // first pass: sum the length characters of the lines up to the terminator
				 int totalBytes = 0;
				 // Each line's first character holds its decoded byte count. Summing these before
				 // decoding lets the output array be allocated once at the exact size.
				 BufferedReader br = new BufferedReader(new StringReader(paramString));
				 String localObject;
				 while ((localObject = br.readLine()) != null) {
					 if (localObject.length() <= 0) {
						 break;
					 }
					 // Example: a line starting with 'M' gives 'M' minus space, 77 minus 32, so 45
					 // bytes, the usual count for a full line.
					 int lineBytes = uudecode_one_char(localObject.charAt(0));
					 // A zero count stops decoding. With the six-bit mask, both a space and a
					 // backtick give zero, which is how the end of the data is marked.
					 if ((lineBytes <= 0) || (78 < lineBytes)) {
						 break;
					 }
					 totalBytes += lineBytes;
				 }
				 br.close();
				 arrayOfByte = new byte[totalBytes];
				 int bytesRead = 0;
				 // second pass: decode each line in groups of four characters
				 br = new BufferedReader(new StringReader(paramString));
				 while ((localObject = br.readLine()) != null) {
					 // Starts at 1 to skip the length character. Every later group of four
					 // characters turns into up to three bytes.
					 int done = 1;
					 if (localObject.length() <= 0) {
						 break;
					 }
					 int decValue = uudecode_one_char(localObject.charAt(0));
					 if ((decValue <= 0) || (78 < decValue)) {
						 break;
					 }
					 // For a count of 45, j runs 45, 42 and so on down to 3, which is 15 groups of
					 // three bytes. For a count of 5, j is 5 then 2, giving a group of 3 and a
					 // group of 2.
					 for (int j = decValue; j > 0; j -= 3) {
						 int outCount = j > 3 ? 3 : j;
						 RDV_outdec(localObject, done, bytesRead, (byte) outCount, arrayOfByte);
						 done += 4;
						 // Advances by three even after a short final group, so the write position
						 // only stays exact when every line but the last has a count that is a
						 // multiple of three.
						 bytesRead += 3;
					 }
				 }
				 br.close();
			 }
			 catch (Exception e) {
				 // Failures are only logged. Callers get the partly filled array and cannot tell a
				 // failed decode from a successful one.
				 logger.error(e.getLocalizedMessage(), e);
			 }
		 }
		 return arrayOfByte;
	  }
	  /**
	   * Decodes up to three bytes from the four characters starting at index and writes them at
	   * outputPos. decBytes says how many of the three to write.
	   */
	  private static final void RDV_outdec(String paramString, int index, int outputPos, byte decBytes, byte[] arrayOfByte)
	  {
	    // Characters beyond the end of the line default to a space, which decodes to zero. A short
	    // last group therefore contributes zero bits instead of an exception.
	    char b1 = ' ';
	    char b2 = ' ';
	    char b3 = ' ';
	    char b4 = ' ';
	    if (index + 0 < paramString.length()) {
	      b1 = paramString.charAt(index + 0);
	    }
	    if (index + 1 < paramString.length()) {
	      b2 = paramString.charAt(index + 1);
	    }
	    if (index + 2 < paramString.length()) {
	      b3 = paramString.charAt(index + 2);
	    }
	    if (index + 3 < paramString.length()) {
	      b4 = paramString.charAt(index + 3);
	    }
	    if (decBytes > 0) {
	    	// Packs 6+2 bits: all six bits of the first character and the top two of the second.
	    	// Example: the group "0V%T" gives 16 and 54 here, 64 OR 3 = 67, which is 'C'.
	    	arrayOfByte[(outputPos++)] = ((byte)((byte)(uudecode_one_char(b1) << 2) | uudecode_one_char(b2) >> 4));
	    }
	    if (decBytes > 1) {
	    	// Packs 4+4 bits: the low four bits of the second character and the top four of the
	    	// third. For "0V%T", 54 shifted left by 4 truncates to 96, and OR with 5 shifted right
	    	// by 2 gives 97, 'a'.
	    	arrayOfByte[(outputPos++)] = ((byte)((byte)(uudecode_one_char(b2) << 4) | uudecode_one_char(b3) >> 2));
	    }
	    if (decBytes > 2) {
	    	// Packs 2+6 bits: the low two bits of the third character and all six of the fourth.
	    	// For "0V%T", 5 shifted left by 6 truncates to 64, and OR with 52 gives 116, 't'.
	    	arrayOfByte[(outputPos++)] = ((byte)((byte)(uudecode_one_char(b3) << 6) | uudecode_one_char(b4) >> 0));
	    }
	  }
	  private static final byte uudecode_one_char(char paramChar)
	  {
		  // Subtracting a space maps the printable range to 0 to 63, and the 0x3F mask folds the
		  // backtick, 96 minus 32 = 64, back to zero.
		  return (byte)(paramChar - ' ' & 0x3F);
	  }
	
	   
	  /**
	   * Resolves BOM line UID strings into BOM line components within one window. It returns null
	   * when either argument is null.
	   */
	  public TCComponentBOMLine[] convertUIDToBomline(TCComponentBOMWindow window, String[] bomLineUIDs) throws TCException
	  {
	    if ((window != null) && (bomLineUIDs != null))
	    {
	      int userUID_len = bomLineUIDs.length;
	      String bomLineUID = null;
	      String windowUID = window.getUid();
	      uidSeqValue_uHolder uidSeqValue_uHolder = new uidSeqValue_uHolder();
	      stringSeqValue_u strSeqValue_u = new stringSeqValue_u();
	      try
	      {
	        strSeqValue_u.seqValue(bomLineUIDs);
	        // userUID_len is the input array length and is sent alongside the wrapped sequence as
	        // the count the server expects.
	        getStub().convertUIDToBomline(windowUID, strSeqValue_u, userUID_len, uidSeqValue_uHolder);
	        // No class names are passed, so the component manager must work out each object's type
	        // from the UID alone.
	        TCComponent[] tcComponent = getComponentManager().getTCComponents(uidSeqValue_uHolder.value.seqValue(), (String) null);
	        TCComponentBOMLine[] bomLine = new TCComponentBOMLine[tcComponent.length];
	        // Every result is cast to TCComponentBOMLine. A different type throws
	        // ClassCastException inside the try, which is then wrapped by handleException.
	        for (int i = 0; i < tcComponent.length; i++) {
	          bomLine[i] = ((TCComponentBOMLine)tcComponent[i]);
	        }
	        return bomLine;
	      }
	      catch (Exception exception)
	      {
	        throw handleException(exception);
	      }
	    }
	    return null;
	  }

	
	 /**
	  * Adds design revisions to an installation assembly and returns the assembly objects the
	  * server reports. prodRev, iaRev and appearancePath must be non-null. The three array
	  * arguments may be null, and null ones are sent as empty default unions.
	  */
	 public TCComponent[] addDesignToIA(TCComponentItemRevision prodRev, TCComponentItemRevision iaRev,
			                            TCComponentItemRevision designRevs[], TCComponentMEAppearancePathNode appearancePath,
			                            int numBOMLines, TCComponentNamedVariantExpression confExpr[],
			                            TCComponentNamedVariantExpression closureRule[], TCComponentBOMLine bomLine[])
			                            throws TCException
	 {
		    String prodRevUid = null;
		    String iaRevuid = null;
		    String[] designRevUids = null;
		    String appearancePathUid = null;
		    int numDesignRevs = 0;
		    String[] confExprUids = null;
		    String[] prodBomLineUids = null;
		    String[] closureRuleUids = null;
		    int numProdBomLines=0;
		    
		    uidValueSeq_tHolder assmObjUid = new uidValueSeq_tHolder();
		    uidValueSeq_tHolder assmObjType = new uidValueSeq_tHolder();
		    
	   try
	   {
		    	     
	         // UIDs are collected by hand. A null element inside a non-null array throws
	         // NullPointerException, which handleException then wraps.
	         if (designRevs != null) {
	           numDesignRevs = designRevs.length;
	           designRevUids = new String[numDesignRevs];
	           for (int i = 0; i < numDesignRevs; i++) {
	             designRevUids[i] = designRevs[i].getUid();
	           }
	         }
	         uidSeqValue_u designrevobj = new uidSeqValue_u();
	         // __default() puts the union into a defined empty state, so a null designRevs still
	         // sends a valid value instead of an unset union.
	         designrevobj.__default();
	         if (designRevs != null) {
	           designrevobj.seqValue(designRevUids);
	         }
	         
	         if (confExpr != null) {
	           confExprUids = new String[confExpr.length];
	           for (int i = 0; i < confExprUids.length; i++) {
	             confExprUids[i] = confExpr[i].getUid();
	           }
	         }
	         uidSeqValue_u confexprobj = new uidSeqValue_u();
	         confexprobj.__default();
	         if (confExpr != null) {
	           confexprobj.seqValue(confExprUids);
	         }
	         
	         if (bomLine != null) {
	           numProdBomLines = bomLine.length;
	           prodBomLineUids = new String[numProdBomLines];
	           for (int i = 0; i < numProdBomLines; i++) {
	             prodBomLineUids[i] = bomLine[i].getUid();
	           }
	         }
	         uidSeqValue_u bomlineobj = new uidSeqValue_u();
	         bomlineobj.__default();
	         if (bomLine != null) {
	           bomlineobj.seqValue(prodBomLineUids);
	         }
	         
	         if (closureRule != null) {
	           closureRuleUids = new String[closureRule.length];
	           for (int i = 0; i < closureRuleUids.length; i++) {
	             closureRuleUids[i] = closureRule[i].getUid();
	           }
	         }
	         uidSeqValue_u closurerule = new uidSeqValue_u();
	         closurerule.__default();
	         if (closureRule != null) {
	           closurerule.seqValue(closureRuleUids);
	         }
	         // These three references are read without null checks, just before the call, so a
	         // null here fails inside the try and is wrapped.
	         prodRevUid = prodRev.getUid();
	         iaRevuid = iaRev.getUid();
	         appearancePathUid = appearancePath.getUid();
	         // numBOMLines is forwarded as given by the caller, while numProdBomLines was derived
	         // from bomLine.length. Only the latter is guaranteed to match its sequence.
	         getStub().addDesignToIA(prodRevUid, iaRevuid, designrevobj, appearancePathUid,
	                                 numBOMLines, confexprobj, closurerule, numProdBomLines, bomlineobj,assmObjUid, assmObjType);
	         
	         }
	 catch (Exception exception)
	 {
	 throw handleException(exception);
	 }
	 // Conversion happens after the try, so a failure while resolving the returned UIDs is not
	 // routed through handleException.
	 return getTCComponents(assmObjUid, assmObjType);
	}

	
	/**
	 * Adds part revisions under a parent BOM line and returns the single new variable-part object.
	 * Both arrays may be null. partPrototype, parentBomline and appearancePath must be non-null.
	 */
	public TCComponent addPartToProduct(TCComponentItemRevision partPrototype, TCComponentBOMLine parentBomline, TCComponentItemRevision addedPartRev[],
            TCComponentMEAppearancePathNode appearancePath, int isVariablePart, TCComponentNamedVariantExpression closureRule[]) throws TCException {
		StringHolder newVariablePartTag=new StringHolder();
		StringHolder newVariablePartType=new StringHolder();
		
		String prodUid = null;
		String addedPartRevUids[] = null;
		String appearancePath_Uid = null;
		String closureRule_Uids[] = null;
		
		int nRev = 0;
		int nCR = 0;
		
		try {
	        if(addedPartRev!=null) {
	        	addedPartRevUids = new String[addedPartRev.length];
	        	// nRev and nCR stay 0 when their arrays are null, so each count always matches
	        	// what its union holds.
	        	nRev = addedPartRevUids.length;
	        	for(int i = 0; i<addedPartRevUids.length; i++) {
	        		addedPartRevUids[i] = addedPartRev[i].getUid();
	        	}
	        }
	        
	        uidSeqValue_u addedpartrevobj = new uidSeqValue_u();
	        addedpartrevobj.__default();
	        if(addedPartRev!=null) {
	        	addedpartrevobj.seqValue(addedPartRevUids);
	        }
	        
	        if(closureRule!=null) {
	        	closureRule_Uids = new String[closureRule.length];
	        	nCR = closureRule_Uids.length;
	        	for(int i = 0; i<closureRule_Uids.length; i++) {
	        		closureRule_Uids[i] = closureRule[i].getUid();
	        	}
	        }
	        
	        uidSeqValue_u closurerule = new uidSeqValue_u();
	        closurerule.__default();
	        if(closureRule!=null) {
	        	closurerule.seqValue(closureRule_Uids);
	        }
	        
	        prodUid = partPrototype.getUid();
	        String parentBomlineuid = parentBomline.getUid();
	        appearancePath_Uid = appearancePath.getUid();
	        // isVariablePart is forwarded as an int flag unchanged. The new object's UID and class
	        // name come back in the two holders.
	        getStub().addPartToProduct(prodUid, parentBomlineuid, nRev, addedpartrevobj, appearancePath_Uid, nCR, closurerule, isVariablePart, newVariablePartTag, newVariablePartType);
		}                             
	         
		catch (Exception exception) {
			throw handleException(exception);
	    }
		
		// Resolved outside the try. If the server left the holders empty, the result depends on
		// how getTCComponent treats null values.
		return getTCComponent(newVariablePartTag, newVariablePartType);
	}
	
	/**
	 * Removes designs from an installation assembly in one call. isRecursive is forwarded as an
	 * int unchanged, and iaRev must be non-null; a null becomes a TCException.
	 */
	public void removeDesignsFromIA(TCComponentItemRevision iaRev, int isRecursive, TCComponentBOMLine paNods[]) throws TCException {
		try {
			getStub().removeDesignsFromIA(iaRev.getUid(), isRecursive, componentToUids(paNods));
		}
		catch (Exception exception) {
			throw handleException(exception);
		}
	}

	
	public void setNVEsToBOMLines(TCComponentBOMLine aBOMLines[], TCComponentNamedVariantExpression aNamedVariants[]) throws TCException {
		// Does nothing unless both arrays are non-null and non-empty, so no partial call is made
		// with only one side given.
		if(aBOMLines!=null && aBOMLines.length>0 && aNamedVariants!=null && aNamedVariants.length>0) {
			int nBOMLines=0, nVariants=0;
			nBOMLines=aBOMLines.length;
			nVariants=aNamedVariants.length;
			try {
				String[] bomLineUids = componentToUids((TCComponent[]) aBOMLines);
				String[] variantUids = componentToUids((TCComponent[]) aNamedVariants);
				// Sends each list as its length followed by its UIDs. The lengths come from the
				// input arrays, so they match as long as componentToUids keeps one UID per
				// component.
				getStub().setNamedVariantExpressionsToBOMLines(nBOMLines, bomLineUids, nVariants, variantUids);
			}
			catch (Exception exception)
			{
				throw handleException(exception);
			}
		}
	}
	
	public void removeNVEsFromBOMLines(TCComponentBOMLine aBOMLines[],TCComponentNamedVariantExpression aNamedVariants[]) throws TCException {
		// Mirrors setNVEsToBOMLines with the same guard and argument layout, but calls the remove
		// operation.
		if(aBOMLines!=null && aBOMLines.length>0 && aNamedVariants!=null && aNamedVariants.length>0) {
			int nBOMLines=0, nVariants=0;
			nBOMLines=aBOMLines.length;
			nVariants=aNamedVariants.length;
			try {
				String[] bomLineUids = componentToUids((TCComponent[]) aBOMLines);
				String[] variantUids = componentToUids((TCComponent[]) aNamedVariants);
				getStub().removeNamedVariantExpressionsFromBOMLines(nBOMLines, bomLineUids, nVariants, variantUids);
			}
			catch (Exception exception) 
			{
				throw handleException(exception);
			}		
		}
     }

	
	/**
	 * Runs the work-parts query for one class name and returns the results as items. The count
	 * holder is filled but not read.
	 */
	public TCComponentItem[] executeWorkpartsQuery(String className) throws TCException {
		
		try {
			uidSeqValue_uHolder uidSeqValue_uHolder = new uidSeqValue_uHolder();		
			IntHolder count = new IntHolder();
			uidSeqValue_uHolder uidSeqValue_uHolder2 = new uidSeqValue_uHolder();
			getStub().executeWorkpartsQuery(className, count, uidSeqValue_uHolder, uidSeqValue_uHolder2);
			
			TCComponent[] tcComponent = getTCComponents(uidSeqValue_uHolder, uidSeqValue_uHolder2);
			TCComponentItem[] item  = new TCComponentItem[tcComponent.length];
			// Every result is cast to TCComponentItem. A result of another type throws
			// ClassCastException inside the try, which handleException wraps.
			for (int i =0;i<tcComponent.length;i++) {
				item[i] = (TCComponentItem)tcComponent[i];
			}
			
			return item;
		}
	     
	    catch (Exception exception)
	     {
	    	throw handleException(exception);
	     }
	
	}
	    

	/**
	 * Same query shape as executeWorkpartsQuery but returns plain components, so no cast can fail
	 * here.
	 */
	public TCComponent[] executeProcessesQuery(String className) throws TCException {
		TCComponent ast[] =null;
		try {
	        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
		    IntHolder count = new IntHolder();
		    uidSeqValue_uHolder classInfo = new uidSeqValue_uHolder();
		    
		    getStub().executeProcessesQuery(className, count, uids, classInfo);
			ast = getTCComponents(uids, classInfo);
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
		     
		return ast;
	}

	
	/**
	 * Passes the change type and compatibility strings unchanged and returns whatever component
	 * types the server reports.
	 */
	public TCComponent[] executeEngChangeQuery(String chnageType, String compatibility) throws TCException {
		TCComponent ast[] =null;
		try {
	        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
		    IntHolder count = new IntHolder();
		    uidSeqValue_uHolder classInfo = new uidSeqValue_uHolder();
		    
		    getStub().executeEngChangeQuery(chnageType, compatibility, count, uids, classInfo);
		    ast = getTCComponents(uids, classInfo);
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
		return ast;
		
	}


	/**
	 * Replaces a design in a product. oldDesignRev may be null and is then sent as a null UID.
	 * appearancePathElem must be non-null. The four array arguments are sent as default unions
	 * when null.
	 */
	public void replaceDesignInProduct(TCComponentItemRevision oldDesignRev, boolean cascadeFlag, TCComponentBOMLine parentBomline[], TCComponentItemRevision newDesignRev[],
			TCComponentMEAppearancePathNode appearancePathElem, TCComponentNamedVariantExpression oldConfigurator[], TCComponentNamedVariantExpression newConfigurator[],
			TCComponentBOMLine assmObj[]) throws TCException {	
   	try {
		// Conversion runs before the null check on the array. The union is only filled when the
		// input array is non-null.
		String[] parentBomlineuid = componentToUids((TCComponent[]) parentBomline);
	    uidSeqValue_u parentBomlineUids = new uidSeqValue_u();
	      
	    // The union is reset to its default state first, so a null array still produces a defined
	    // empty value.
	    parentBomlineUids.__default();
	    if (parentBomline != null) {
	    	parentBomlineUids.seqValue(parentBomlineuid);
	    }
	        
	    String[] newDesignRevuid = componentToUids((TCComponent[]) newDesignRev);
	    uidSeqValue_u newdesignrevUids = new uidSeqValue_u();
	      
	    newdesignrevUids.__default();
	    if (newDesignRev != null) {
	    	newdesignrevUids.seqValue(newDesignRevuid);
	    }
	        
	    String[] oldconfiguratoruid = componentToUids((TCComponent[]) oldConfigurator);
	    uidSeqValue_u oldconfiguratorUids = new uidSeqValue_u();
	      
	    oldconfiguratorUids.__default();
	    if (oldConfigurator != null) {
	     	oldconfiguratorUids.seqValue(oldconfiguratoruid);
	    }
	        
	    String[] newconfiguratoruid = componentToUids((TCComponent[]) newConfigurator);
	    uidSeqValue_u newconfiguratorUids = new uidSeqValue_u();
	      
	    newconfiguratorUids.__default();
	    if (newConfigurator != null) {
	    	newconfiguratorUids.seqValue(newconfiguratoruid);
	    }
	        
	    String[] assmobjuid = componentToUids((TCComponent[]) assmObj);
	    uidSeqValue_u assmobjUids = new uidSeqValue_u();
	      
	    assmobjUids.__default();
	    if (assmObj != null) {
	    	assmobjUids.seqValue(assmobjuid);
	    }
	    String olddesignrevuid = null;
	    String appearancepathelemuid = null;
	      
	    // An absent old design is allowed and sent as a null UID, unlike appearancePathElem just
	    // below, which is dereferenced without a check.
	    if (oldDesignRev == null) {
	    	olddesignrevuid = null;
	    } else {
	    	olddesignrevuid = oldDesignRev.getUid();
	    }
	        
	    appearancepathelemuid = appearancePathElem.getUid();
	        // The assembly count is taken from assmobjuid.length, so it depends on componentToUids
	        // returning an array even when assmObj is null.
	        getStub().replaceDesignInProduct(olddesignrevuid, cascadeFlag, parentBomlineUids,
			  newdesignrevUids, appearancepathelemuid, oldconfiguratorUids, newconfiguratorUids, assmobjuid.length, assmobjUids);

		}
	    catch (Exception exception)
		{
	       throw handleException(exception);
	    }
	}

	
	/**
	 * Replaces a part under a parent BOM line. closureRules may be null and is then sent as an
	 * empty default union. origPartRev, parentBomline and appearancePathElem must be non-null.
	 */
	public void replacePartInProduct(TCComponentItemRevision origPartRev, TCComponentBOMLine parentBomline, TCComponentMEAppearancePathNode appearancePathElem,
            TCComponentNamedVariantExpression closureRules[], boolean updateConfig, boolean confirmLaterZoneTags) throws TCException {
		try {
	        String[] ruleUids = componentToUids((TCComponent[]) closureRules);
	        uidSeqValue_u rulesStr = new uidSeqValue_u();
	      
	        rulesStr.__default();
	        if (closureRules != null) {
	        	rulesStr.seqValue(ruleUids);
	        }
	        
	        // The two boolean flags are forwarded unchanged after the three UIDs and the rule
	        // union.
	        getStub().replacePartInProduct(origPartRev.getUid(), parentBomline.getUid(), appearancePathElem.getUid(),
	                                       rulesStr, updateConfig, confirmLaterZoneTags);
			}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
	}

	
	/**
	 * Maps search-result strings to BOM lines within a window and appends the results to three
	 * caller lists. It declares no checked exceptions: every failure, including a null window, is
	 * only logged, and the lists keep whatever was appended before the failure.
	 */
	public void mapSearchResultsToBOMLinesInternal(String inputBomLines[], String customerName, TCComponentBOMWindow window, 
			TCComponentRevisionRule revisionRule, List<TCComponent> bOMLineArray, List<TCComponent> produtItemRevArray, 
			List<TCComponent> cfgBlArray) {
		try {
			// A null input returns before any holder is built or the stub is called, leaving all
			// three lists untouched.
			if(inputBomLines==null) {
				return;
			}
			IntHolder numBLTagsHolder = new IntHolder();
			uidValueSeq_tHolder bomLineTagsHolder = new uidValueSeq_tHolder();
			uidValueSeq_tHolder classNameHolder = new uidValueSeq_tHolder();
			
			IntHolder numPIRTagsHolder = new IntHolder();
			uidValueSeq_tHolder PIRTagsHolder = new uidValueSeq_tHolder();
			uidValueSeq_tHolder classNameForPIRHolder = new uidValueSeq_tHolder();
			
			IntHolder numCFGBLHolder = new IntHolder();
			uidValueSeq_tHolder cfgBLTagsHolder = new uidValueSeq_tHolder();
			uidValueSeq_tHolder classNameForCFGBLHolder = new uidValueSeq_tHolder();
			
			 
			// The input count is inputBomLines.length. Each of the three result groups comes back
			// as a count plus parallel UID and class-name sequences.
			getStub().mapSearchResultsToBOMLines(window.getUid(), inputBomLines.length, inputBomLines, numBLTagsHolder, bomLineTagsHolder,
					classNameHolder, numPIRTagsHolder, PIRTagsHolder, classNameForPIRHolder, numCFGBLHolder, cfgBLTagsHolder,
					classNameForCFGBLHolder);
			
			TCComponent[] tempComponents;
			// Each group is converted only when its count is positive. The configured lines are
			// appended before the BOM lines and product item revisions, but each goes to its own
			// list.
			if(numCFGBLHolder.value>0) {
				tempComponents = getTCComponents(cfgBLTagsHolder, classNameForCFGBLHolder);
				for(TCComponent component:tempComponents) {
					cfgBlArray.add(component);
				}
			}
			if(numBLTagsHolder.value>0) {
				tempComponents = getTCComponents(bomLineTagsHolder, classNameHolder);
				for(TCComponent component:tempComponents) {
					bOMLineArray.add(component);
				}
			}
			if(numPIRTagsHolder.value>0) {
				tempComponents = getTCComponents(PIRTagsHolder, classNameForPIRHolder);
				for(TCComponent component:tempComponents) {
					produtItemRevArray.add(component);
				}
			}
		}
		catch (Exception exception)
		{
			logger.error(exception.getLocalizedMessage(), exception);
		}
	}


	/**
	 * Returns null, without calling the server, when topLine or bomline is null or addVariant is
	 * 0. Otherwise it returns the assigned variants the server reports. removedVariant goes to the
	 * stub as a raw string array.
	 */
	public TCComponent[] setVariabilityForBOMLine(TCComponent topLine, int addVariant, String removedVariant[], TCComponentBOMLine bomline) throws TCException {
		if (topLine==null || addVariant==0 || bomline==null) {
			return null;
		}
		IntHolder nVariants = new IntHolder();
		uidValueSeq_tHolder assignedVariantUids = new uidValueSeq_tHolder();
		uidValueSeq_tHolder assignedVariantClassInfo = new uidValueSeq_tHolder();
		try {
			getStub().setVariabilityForBOMLine(topLine.getUid(), addVariant, removedVariant, bomline.getUid(),
											   nVariants, assignedVariantUids, assignedVariantClassInfo);
			// nVariants is not read; the array length from the UID sequence is the result count.
			return getTCComponents(assignedVariantUids, assignedVariantClassInfo);
		}
		catch (Exception exception)
	      {
		 	throw handleException(exception);
	      }
	}

	
	/**
	 * Returns null when topLine is null, addVariant is 0 or nOfBomLinesLen is zero or less.
	 * nOfBomLinesLen is forwarded as given, not compared with the length of the bomline array.
	 */
	public TCComponent[] setVariabilityForItemRev(TCComponent topLine, int addVariant, String removedVariant[], int nOfBomLinesLen,
            TCComponentItemRevision bomline[]) throws TCException {
		if (topLine==null || addVariant==0 || nOfBomLinesLen<=0) {
			return null;
		}
		try {
			String[] bomLineRevUids = componentToUids((TCComponent[]) bomline);
			IntHolder nVariants = new IntHolder();
			uidValueSeq_tHolder assignedVariantUids = new uidValueSeq_tHolder();
			uidValueSeq_tHolder assignedVariantClassInfo = new uidValueSeq_tHolder();
			getStub().setVariabilityForItemRev(topLine.getUid(), addVariant, removedVariant, nOfBomLinesLen, bomLineRevUids, 
											   nVariants, assignedVariantUids, assignedVariantClassInfo);
			return getTCComponents(assignedVariantUids, assignedVariantClassInfo);
	    }
		catch (Exception exception){
			throw handleException(exception);
	    }
		
	}

	
	/**
	 * Same guard rules as setVariabilityForBOMLine: a null owner, a null line or an addVariant of
	 * 0 returns null without a remote call.
	 */
	public TCComponent[] removeVariabilityFromBOMLine(TCComponent owningRev, int addVariant, String variantsToDelete[], TCComponentBOMLine bomline) throws TCException {
		if (owningRev==null || addVariant==0 || bomline==null) {
			return null;
		}
		try {
			IntHolder nVariants = new IntHolder();
			uidValueSeq_tHolder assignedVariantUids = new uidValueSeq_tHolder();
			uidValueSeq_tHolder assignedVariantClassInfo = new uidValueSeq_tHolder();
			getStub().removeVariabilityFromBOMLine(owningRev.getUid(), addVariant, variantsToDelete, bomline.getUid(), 
					nVariants, assignedVariantUids, assignedVariantClassInfo);
		   return getTCComponents(assignedVariantUids, assignedVariantClassInfo);
		}
		catch (Exception exception) {
		 	throw handleException(exception);
		}
		
	}

	
	/**
	 * Item-revision version of removeVariabilityFromBOMLine with the same null-returning guard.
	 * Holders are created before the try, so only the stub call and the conversion are wrapped.
	 */
	public TCComponent[] removeVariabilityFromItemRev(TCComponent owningRev, int addVariant, String variantsToDelete[], 
			TCComponentItemRevision bomlineRev) throws TCException {
		if (owningRev==null || addVariant==0 || bomlineRev==null) {
			return null;
		}
		IntHolder nVariants = new IntHolder();
		uidValueSeq_tHolder assignedVariantUids = new uidValueSeq_tHolder();
		uidValueSeq_tHolder assignedVariantClassInfo = new uidValueSeq_tHolder();
		
		try {
			getStub().removeVariabilityFromItemRev(owningRev.getUid(), addVariant, variantsToDelete, bomlineRev.getUid(), nVariants, assignedVariantUids, assignedVariantClassInfo);
			return getTCComponents(assignedVariantUids, assignedVariantClassInfo);
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
		
	}
	
	/**
	 * Appends the BOM lines seen as globals and the global variants to the two caller lists. A
	 * null bomlineObj returns without a call. Both lists must be non-null when there are results.
	 */
	public void getVariabilityFromBOMLine(TCComponent bomlineObj, List<TCComponent> bomlineAsGlobalsArray, List<TCComponent> globalVariantsArray) throws TCException
	{
		if(bomlineObj==null) {
			return;
		}
		IntHolder numGlobalBLTagsHolder = new IntHolder();
		uidValueSeq_tHolder globalBLTagsHolder = new uidValueSeq_tHolder();
		uidValueSeq_tHolder classNameForBLHolder = new uidValueSeq_tHolder();
		IntHolder numGlobalVARTagsHolder = new IntHolder();
		uidValueSeq_tHolder globalVARTagsHolder = new uidValueSeq_tHolder();
		uidValueSeq_tHolder classNameForVARHolder = new uidValueSeq_tHolder();
		
		try {
			
			getStub().getVariabilitiesFromBOMLine(bomlineObj.getUid(), numGlobalBLTagsHolder, globalBLTagsHolder, classNameForBLHolder, numGlobalVARTagsHolder, globalVARTagsHolder, classNameForVARHolder);
			// Each group is converted only when its count is positive, so an empty group leaves
			// its list untouched.
			if(numGlobalBLTagsHolder.value>0) {
				TCComponent[] tempComponents = getTCComponents(globalBLTagsHolder, classNameForBLHolder);
				for(TCComponent component:tempComponents) {
					bomlineAsGlobalsArray.add(component);
				}
			}
			
			if(numGlobalVARTagsHolder.value>0) {
				TCComponent[] tempComponents = getTCComponents(globalVARTagsHolder, classNameForVARHolder);
				for(TCComponent component:tempComponents) {
					globalVariantsArray.add(component);
				}
			}
		}
		catch (Exception exception)
	      {
			throw handleException(exception);
	      }
	}

	
	/**
	 * Declares Exception rather than TCException. Only ICCTException is caught and wrapped, so a
	 * null parent or expression, or a CORBA system failure, escapes as is.
	 */
	public TCComponentNamedVariantExpression addNamedVariantExpression(TCComponent parent, String typeOfNamedVariant,
			String expressionName, TCComponent expression, boolean replaceFlag) throws Exception {
		StringHolder anyExpressionRev = new StringHolder();
		StringHolder anyExpressionRevType = new StringHolder();
		
		try {
			getStub().addNamedVariantExpression(parent.getUid(), typeOfNamedVariant, expressionName, expression.getUid(), replaceFlag,
					anyExpressionRev, anyExpressionRevType); 
		}
		catch (ICCTException exception) {
			throw handleException(exception);
			
		}
		// The cast assumes the server created a named variant expression. Any other type throws
		// ClassCastException to the caller.
		return (TCComponentNamedVariantExpression)getTCComponent(anyExpressionRev, anyExpressionRevType); 
	 }
	

	/**
	 * Returns all named variant expressions of an architecture, or an empty array, never null,
	 * when the server reports none.
	 */
	public TCComponentNamedVariantExpression[] getNamedVariantExpressions(TCComponentArchitecture architectureRev) throws TCException
	{
		IntHolder nNamedVariantExpressions = new IntHolder();
		uidValueSeq_tHolder namedVariantExpressionRevUids = new uidValueSeq_tHolder();
		uidValueSeq_tHolder namedExpressionRevClassInfo = new uidValueSeq_tHolder();
		
		TCComponent[] tccomponent = null;
		try {
			 getStub().getNamedVariantExpressions(architectureRev.getUid(), nNamedVariantExpressions, namedVariantExpressionRevUids,
					 namedExpressionRevClassInfo);
		}
		 
		catch (Exception exception)
	      {
	          throw handleException(exception);
	      }
		// Conversion happens outside the try, so a lookup failure is not passed through
		// handleException.
		tccomponent = getTCComponents(namedVariantExpressionRevUids, namedExpressionRevClassInfo);
		
		if (tccomponent != null && tccomponent.length > 0) 
		{
			TCComponentNamedVariantExpression[] namedVariantExpression = new TCComponentNamedVariantExpression[tccomponent.length];
			for(int i=0;i<tccomponent.length;i++)
			{
				namedVariantExpression[i] = (TCComponentNamedVariantExpression)tccomponent[i];
			}
			 
			return namedVariantExpression;
		}
		return new TCComponentNamedVariantExpression[0];
    }
	
	
	/**
	 * A null argument returns silently without a remote call. The two flags are forwarded
	 * unchanged.
	 */
	public void executeTouchpointAlgorithm(TCComponent revBomLine, TCComponent prodctRev, boolean flag1, boolean flag2) throws TCException
	{
		if(revBomLine==null || prodctRev==null) {
			return ;
		}
		try {
			getStub().executeRDVTouchpointAlgorithm(revBomLine.getUid(), prodctRev.getUid(), flag1, flag2);
		}
		catch (Exception exception)
		{
			throw handleException(exception);
		}
	}
	
	
	/**
	 * Asks the server for pruned PLMXML and returns the reply string. Only conformalBomline is
	 * optional; the other three components are dereferenced directly.
	 */
	public String generatePrunedPlmxml(TCComponent topBomlinesForThePruning, TCComponent bomWindow, TCComponent plmxmlBomline, TCComponent conformalBomline, String positionTransform)
			throws Exception {
		
		try {
			 StringHolder wslPruneReply = new StringHolder();
			   
			// A null conformal line is sent as a null UID, in the fourth position, after the other
			// line's UID.
			String plmxmlBomLineUID = conformalBomline==null?null:conformalBomline.getUid();
			
			getStub().generatePrunedPlmxml(topBomlinesForThePruning.getUid(), bomWindow.getUid(), plmxmlBomline.getUid(),
					                       plmxmlBomLineUID, positionTransform, wslPruneReply);
			
			return wslPruneReply.value;
		}
		 
		 catch (SystemException localSystemException)
		    {
		      // Only these three exception types are caught and wrapped. Any other failure, such
		      // as a NullPointerException from a missing required argument, reaches the caller
		      // unchanged through the throws Exception clause.
		      throw handleException(localSystemException);
		    }
		    catch (UnsupportedEncodingException localUnsupportedEncodingException)
		    {
		      throw handleException(localUnsupportedEncodingException);
		    }
		    catch (ICCTException localInvalidParameterException)
		    {
		      throw handleException(localInvalidParameterException);
		    }
	}

	/**
	 * Returns null for a null BOM line. Otherwise it returns a two-element array.
	 */
	public String[] generateVariantMap(TCComponent bomline) throws TCException
	{
		if(bomline!=null) {
			try {
				StringHolder nveExpr = new StringHolder();
				StringHolder optionExpr = new StringHolder();
				getStub().generateVariantMap(bomline.getUid(), nveExpr, optionExpr);
				
				// Position 0 is the named variant expression text and position 1 is the option
				// expression text, in the order the stub fills its holders.
				return new String[]{nveExpr.value, optionExpr.value};
			}
			catch (Exception exception)
			{
				throw handleException(exception);
			}
		}
		return null;
	}

    /**
     * Asks the server to clear its table. No client-side state is touched, so any component
     * objects already resolved here stay as they are.
     */
    public void clearHashMap() throws TCException
    {
         try {
        	 getStub().clearHashTable();
         }
         catch (Exception exception)
         {
             throw handleException(exception);
         }
    }
    
    
    /**
     * Builds four lookup maps from the server's option data and returns them in a list in fixed
     * order: item to name, option to name, item to its options, option to its values. It returns
     * null, not an empty list, when the server sends no entries.
     */
    public List<Object> getGOIOptionData() throws TCException {
    	List<Object> retList = null;
    	try {
	        rdvGOIOptionDataSeq_tHolder rdvGOIOptionDataSeq_tHolder = new rdvGOIOptionDataSeq_tHolder();
	        IntHolder numOfDataArray = new IntHolder();
	        
        	// The count holder is filled but ignored. The loop is driven by the sequence length.
        	getStub().getGOIOptionData(numOfDataArray, rdvGOIOptionDataSeq_tHolder);
        	
        	rdvGOIOptionData_s[] rdvGOIOptionData_sArray = rdvGOIOptionDataSeq_tHolder.value;
        	
	        if (rdvGOIOptionData_sArray != null && rdvGOIOptionData_sArray.length>0)
	        {
	        	retList = new ArrayList<Object>();
	        	Map<TCComponentItem, String> itemTagToNameHashTable = new HashMap<TCComponentItem, String>(); 
	        	Map <TCComponentVariantOption, String> optionTagToNameHashTable = new HashMap<TCComponentVariantOption, String>();
	        	Map <TCComponentItem, List<TCComponentVariantOption>> itemTagToOptionsHashTable = new HashMap<TCComponentItem, List<TCComponentVariantOption>>();
	        	Map <TCComponentVariantOption, String[]> optionToValuesHashTable = new HashMap<TCComponentVariantOption, String[]>();
	            
	        	for (rdvGOIOptionData_s rdvGOIOptionData: rdvGOIOptionData_sArray) {
	        		try {
		        		// Each entry names one item-option pair. Items and options already seen
		        		// keep the name from their first entry.
		        		TCComponentItem item = (TCComponentItem) getComponentManager().getTCComponent(rdvGOIOptionData.item_tag, rdvGOIOptionData.item_type);
		                if(!itemTagToNameHashTable.containsKey(item)){
		                	itemTagToNameHashTable.put(item, rdvGOIOptionData.item_name);
		                }
		                
		                TCComponentVariantOption option = (TCComponentVariantOption)getComponentManager().getTCComponent(rdvGOIOptionData.option_tag, rdvGOIOptionData.option_type);
		                if(!optionTagToNameHashTable.containsKey(option)){
		                	optionTagToNameHashTable.put(option, rdvGOIOptionData.option_name);
		                }
		                // The option is appended once per entry with no duplicate check, so an
		                // item listed twice with the same option holds that option twice.
		                List<TCComponentVariantOption> tempList = itemTagToOptionsHashTable.get(item);
		                if(tempList==null){
		                	tempList = new ArrayList<TCComponentVariantOption>();
		                	itemTagToOptionsHashTable.put(item, tempList);
		                }
		                tempList.add(option);
		                stringSeqValue_u value_u = rdvGOIOptionData.option_values;
		                // Values are stored only for the first entry of each option. A null
		                // sequence becomes an empty array so map lookups never return a null array
		                // for a known option.
		                if(!optionToValuesHashTable.containsKey(option))
		                {
			                String[] values = value_u.seqValue();
			                if(values == null){
			                	values=new String[]{};
			                }
		                	optionToValuesHashTable.put(option, values);
		                }
	        		}catch (Exception e){
	        			// A failing entry is logged and skipped, but maps already updated for it
	        			// keep those changes. For example, an item's name may be recorded even
	        			// though its option lookup failed.
	        			logger.error(e.getLocalizedMessage(), e);
	        		}
	                
	        	}
	        	
        		// The list positions are the contract with callers, who read the maps back by
        		// index 0 to 3.
        		retList.add(itemTagToNameHashTable);
        		retList.add(optionTagToNameHashTable);
        		retList.add(itemTagToOptionsHashTable);
        		retList.add(optionToValuesHashTable);
	        }
        
    	} catch(Exception exception) {
    		logger.error(exception.getLocalizedMessage(), exception);
    		throw handleException(exception);
    	}
        return retList;
    }
    
    /**
     * Returns the variant values from the server, or null after logging when the call fails. Both
     * arguments are dereferenced inside the try, so null arguments also lead to a logged null
     * result rather than an exception.
     */
    public String[] getVRuleVariantValues(TCComponentBOMWindow bomWindowTag, TCComponent nveToMap) {
    	String[] returnVariantValues = null;
    	
        IntHolder numVariants = new IntHolder();
        stringValueSeq_tHolder variants = new stringValueSeq_tHolder();

    	try {
			getStub().getVRuleVariantValues(bomWindowTag.getUid(), nveToMap.getUid(), numVariants, variants);
			returnVariantValues = variants.value;
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
    	
    	return returnVariantValues;
    }
    
	/**
	 * Downloads a file through a transient ticket into newTargetdir/targetFileName and returns its
	 * handle. Every failure, including a disabled file cache, is logged and gives back null, so
	 * callers must null-check the result.
	 */
	public File getFile(String dir, String filename, String newTargetdir, String targetFileName, String type, boolean isBinary)
	{
		File fileHandle = null;
		try
		{
	        Object obj=null;
	        String srcFile;
	        // The separator is chosen from the directory's first character: a leading slash joins
	        // with '/', anything else with a backslash. An empty dir throws
	        // StringIndexOutOfBoundsException, which ends in a null result.
	        if(dir.charAt(0) == '/'){
            	srcFile = dir+'/'+filename;
            }else{
            	srcFile = dir+'\\'+filename;
            }
  	       
	        // The local destination uses this machine's separator, unlike the source path, which
	        // follows the style of dir.
	        String destFile = newTargetdir+System.getProperty("file.separator")+targetFileName;
   	      
	        Object ofile = null;
	        // Without the file cache no download can happen. The thrown TCException is caught by
	        // this method's own catch, so callers only see null.
	        if (!FmsFileCacheProxy.isFccEnabled())      
	        {
	        	Registry registry = Registry.getRegistry(this);
	        	 throw new TCException(registry.getString("noFCC"));
	        }
	        
	       TransientTicketInfo transientInfo[] = new TransientTicketInfo[1];
	       TicketFileType transientTicketFileType = TicketFileType.convert(type);
           // The ticket request covers one file, built from the resolved source path, the
           // converted file type, the proxy's transient server mode and the binary flag.
           transientInfo[0] = new TransientTicketInfo(4, transientTicketFileType , FmsFileCacheProxy.getTransientServerMode(), isBinary, srcFile, null);
           String fileTicketObjs[] = TCComponentTcFileType.getTransientFileTickets(getSession(), transientInfo);
           // Only the first ticket is used, since exactly one request was made. It must be
           // registered with the cache proxy before the download.
           String ticket = FmsFileCacheProxy.RegisterTicket(fileTicketObjs[0]);
	       fileHandle = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, destFile);
	    }catch (Exception e) 
	    {
	    	logger.error(e.getLocalizedMessage(), e);
		}
        return fileHandle;
        
    }
}
