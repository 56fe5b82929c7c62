/*
 * Reads, creates, changes, deletes and checks deep copy rules for a type and relation on the
 * server. Rules are converted between CopyRuleInfo objects that carry type names and
 * deepcopyruleInfo_s records that carry type UIDs. Every conversion in either direction uses
 * m_typeSvc, so setTypeService has to be called before any method that converts a rule, or a
 * NullPointerException follows. Rule sets are two-dimensional; getDeepCopyRulesWithInheritanceInfo
 * reads outer groups 0, 1 and 2 as copy_as_object, copy_as_reference and no_copy rules. It marks
 * each rule in those groups that the server does not report as existing for that rule type as
 * inherited.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTDeepCopyRuleService;
import com.teamcenter.soaictstubs.deepcopyruleInfoSeqSeq_tHolder;
import com.teamcenter.soaictstubs.deepcopyruleInfo_s;
import com.teamcenter.soaictstubs.tagSeqSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqSeq_tHolder;

public class TCDeepCopyRuleService extends AbstractTCService
{
	private static final String ITEM_copy_as_reference = "copy_as_reference";
	private static final String ITEM_no_copy = "no_copy";
	private static final String ITEM_copy_as_object = "copy_as_object";
	/**
	 * Type lookup used to map type names to UIDs and back; assigned only through setTypeService.
	 */
	private TCTypeService m_typeSvc;
	protected ICCTDeepCopyRuleService fetchStub()
	{
		return new ICCTDeepCopyRuleService(getSession().getSoaConnection());
	}

	protected ICCTDeepCopyRuleService getStub()
	{
		return (ICCTDeepCopyRuleService)super.getStub();
	}

	public void setTypeService(TCTypeService m_typeSvc)
	{
		this.m_typeSvc = m_typeSvc;
	}

	/**
	 * Runs one pass per rule type, and each pass makes one isRuleExists server call per rule in
	 * its group, so the cost grows with the number of rules.
	 */
	public CopyRuleInfo[][] getDeepCopyRulesWithInheritanceInfo(String sType, String sRelationName, String saRelTypes[])
	    throws Exception
	{
		CopyRuleInfo[][] copyRuleInfo = getDeepCopyRules(sType, sRelationName, saRelTypes);
		copyRuleInfo = checkAndSetInheritanceFlags(sType, sRelationName, "copy_as_object", copyRuleInfo);
		copyRuleInfo = checkAndSetInheritanceFlags(sType, sRelationName, "copy_as_reference", copyRuleInfo);
		copyRuleInfo = checkAndSetInheritanceFlags(sType, sRelationName, "no_copy", copyRuleInfo);
		return copyRuleInfo;
	}

	private CopyRuleInfo[][] checkAndSetInheritanceFlags(String sType, String sRelationName, String sRuleType, CopyRuleInfo infoCopyAsObjArray[][])
	    throws Exception
	{
		// Maps the rule type to its outer group: copy_as_reference is 1, no_copy is 2, anything
		// else is 0. For example, no_copy with a two-group array gives 2 >= 2, and the array comes
		// back unchanged.
		int value = 0;
		if(sRuleType.equals("copy_as_reference"))
			value = 1;
		else
		if(sRuleType.equals("no_copy"))
			value = 2;
		if(value >= infoCopyAsObjArray.length)
			return infoCopyAsObjArray;
		// Flags are set in place on the caller's objects; the same array is returned, not a copy.
		for(int i = 0; i < infoCopyAsObjArray[value].length; i++)
			if(!isRuleAvailable(sType, sRelationName, sRuleType, infoCopyAsObjArray[value][i]))
				infoCopyAsObjArray[value][i].setInherited(true);

		return infoCopyAsObjArray;
	}

	public CopyRuleInfo[][] getDeepCopyRules(String irType, String irSubType, String[] saRelTypes)
	    throws TCException
	{
		// With no relation types the server is not called and an empty 0x0 array is returned.
		if(saRelTypes.length == 0)
			return new CopyRuleInfo[0][0];
		CopyRuleInfo retCopyInfo[][] = (CopyRuleInfo[][])null;
		try
		{
			deepcopyruleInfoSeqSeq_tHolder ruleHolder = new deepcopyruleInfoSeqSeq_tHolder();
			getStub().getDeepCopyRulesForIRType(irType, irSubType, saRelTypes, ruleHolder);
			return toArrayOfDeepCopyRuleInfoArray(ruleHolder.value);

		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}

	}


	/**
	 * Delegates to createDeepCopyRulesGivenUid but does not return its UIDs; a non-null result
	 * yields the value of a newly created tagSeqSeq_tHolder, otherwise an empty 0x0 array.
	 */
	@Deprecated
	public int[][] createDeepCopyRules(String sType, String sRelationName, String saRelTypes[], CopyRuleInfo infoCopyAsObjArray[][])
	    throws Exception
	{
		String ruleUids[] [] = createDeepCopyRulesGivenUid(sType, sRelationName, saRelTypes, infoCopyAsObjArray);
		if(ruleUids != null) {
			tagSeqSeq_tHolder tags = new tagSeqSeq_tHolder();
			return tags.value;
		}

		return new int[0][0];
	}


	/**
	 * Returns nothing but an empty array when no relation types are given; otherwise the rules are
	 * converted to UID records and the server's created rule UIDs are returned grouped as it sends
	 * them.
	 */
	public String[][] createDeepCopyRulesGivenUid(String irType, String irSubType, String[] saRelTypes, CopyRuleInfo[][] infoCopyAsObjArray)
	    throws Exception
	{
		if(saRelTypes.length == 0)
			return new String[0][0];
		try
		{
			uidSeqSeq_tHolder aholder = new uidSeqSeq_tHolder();
			getStub().createDeepCopyRules(irType, irSubType, saRelTypes, setArrayOfDeepCopyRuleInfoArray(infoCopyAsObjArray), aholder);
			return aholder.value;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}

	}

	public boolean isRuleAvailable(String irType, String irSubType, String sRuleType, CopyRuleInfo infoCopyAsObjArray)
	    throws Exception
	{
		// A null rule counts as not available and causes no server call.
		if(infoCopyAsObjArray == null)
			return false;
		boolean value = false;
		BooleanHolder bh = new BooleanHolder();
		try {
			getStub().isRuleExists(irType, irSubType, sRuleType, setDeepCopyRuleInfo(infoCopyAsObjArray), bh);
			return bh.value;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}


	/**
	 * Returns quietly, with no server call, when there are no relation types or no rule groups.
	 */
	public void removeDeepCopyRules(String irType, String irSubType, String[] saRelTypes, CopyRuleInfo[][] infoCopyAsObjArray)
	    throws Exception
	{
		if(saRelTypes.length == 0)
			return;
		if(infoCopyAsObjArray.length == 0)
			return;
		try {
			getStub().deleteDeepCopyRules(irType, irSubType, saRelTypes, setArrayOfDeepCopyRuleInfoArray(infoCopyAsObjArray));
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}


	public void modifyDeepCopyRules(String irType, String irSubType, String[] saRelTypes, CopyRuleInfo[][] infoCopyAsObjArrayOld, CopyRuleInfo[][] infoCopyAsObjArrayNew)
	    throws Exception
	{
		if(saRelTypes.length == 0)
			return;
		// Only the old rule set is checked for emptiness; the new set is converted as given.
		if(infoCopyAsObjArrayOld.length == 0) {
			return;
		}

		try {
			getStub().modifyDeepCopyRules(irType, irSubType, saRelTypes, setArrayOfDeepCopyRuleInfoArray(infoCopyAsObjArrayOld), setArrayOfDeepCopyRuleInfoArray(infoCopyAsObjArrayNew));
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}

	}

	/**
	 * A null server result becomes an empty array; each inner group is converted separately.
	 */
	private CopyRuleInfo[][] toArrayOfDeepCopyRuleInfoArray(deepcopyruleInfo_s ruleArray[][])
	    throws TCException
	{
		if(ruleArray == null)
			return new CopyRuleInfo[0][0];
		int nCopyRules = ruleArray.length;
		CopyRuleInfo deepCopyRuleInfoArray[][] = new CopyRuleInfo[nCopyRules][];
		for(int i = 0; i < nCopyRules; i++)
			deepCopyRuleInfoArray[i] = toDeepCopyRuleInfoArray(ruleArray[i]);

		return deepCopyRuleInfoArray;
	}

	private CopyRuleInfo[] toDeepCopyRuleInfoArray(deepcopyruleInfo_s ruleArray[])
	    throws TCException
	{
		if(ruleArray == null)
			return new CopyRuleInfo[0];
		int ruleArrayLength = ruleArray.length;
		CopyRuleInfo copyRuleInfoArray[] = new CopyRuleInfo[ruleArrayLength];
		for(int i = 0; i < ruleArrayLength; i++)
		{
			String relationType = ruleArray[i].relType;
			String attachType = ruleArray[i].attachType;
			boolean isRequired = ruleArray[i].isReq;
			Object obj = null;
			// Converts server UIDs back into type names; an empty or null attach type stands for
			// every type and becomes CopyRuleInfo.ALL_TYPES.
			String relationTypeName = m_typeSvc.getTypeName(relationType);
			String attachTypeName = null;
			if(attachType != null && attachType.length() != 0)
				attachTypeName = m_typeSvc.getTypeName(attachType);
			else
				attachTypeName = CopyRuleInfo.ALL_TYPES;
			copyRuleInfoArray[i] = new CopyRuleInfo(relationTypeName, attachTypeName, isRequired);
		}

		return copyRuleInfoArray;
	}

	private deepcopyruleInfo_s[][] setArrayOfDeepCopyRuleInfoArray(CopyRuleInfo copyRuleArray[][])
	    throws TCException
	{
		// The outer array is not checked for null; a zero-length one gives an empty result.
		int nCopyRuleArray = copyRuleArray.length;
		if(nCopyRuleArray == 0)
			return new deepcopyruleInfo_s[0][0];
		deepcopyruleInfo_s deepCopyRuleInfo[][] = new deepcopyruleInfo_s[nCopyRuleArray][];
		for(int i = 0; i < nCopyRuleArray; i++)
			deepCopyRuleInfo[i] = setDeepCopyRuleInfoArray(copyRuleArray[i]);

		return deepCopyRuleInfo;
	}

	private deepcopyruleInfo_s[] setDeepCopyRuleInfoArray(CopyRuleInfo copyRuleInfoArray[])
	    throws TCException
	{
		if(copyRuleInfoArray == null)
			return new deepcopyruleInfo_s[0];
		int nDeepCopyInfos = copyRuleInfoArray.length;
		if(nDeepCopyInfos == 0)
			return new deepcopyruleInfo_s[0];
		deepcopyruleInfo_s deepCopyRuleInfo[] = new deepcopyruleInfo_s[nDeepCopyInfos];
		for(int i = 0; i < nDeepCopyInfos; i++)
		{
			deepcopyruleInfo_s eachDeepCopyRuleInfo = new deepcopyruleInfo_s();
			String relationType = (String)copyRuleInfoArray[i].getRelation();
			// This relation lookup sits outside the try below, so its errors reach the caller
			// unwrapped.
			String relationSval = m_typeSvc.getTypeComponent(relationType).getUid();
			String attachType = (String)copyRuleInfoArray[i].getType();
			try
			{
				// ALL_TYPES is sent as a null attach type, the reverse of the mapping in
				// toDeepCopyRuleInfoArray.
				if(attachType.compareTo(CopyRuleInfo.ALL_TYPES) != 0)
					eachDeepCopyRuleInfo.attachType = m_typeSvc.getTypeComponent(attachType).getUid();
				else
					eachDeepCopyRuleInfo.attachType = null;
				eachDeepCopyRuleInfo.relType = relationSval;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// TCException is rethrown as is; any other failure is printed and wrapped in
				// IllegalArgumentException.
				if(e instanceof TCException)
					throw (TCException)e;
				throw new IllegalArgumentException(e);
			}
			eachDeepCopyRuleInfo.isReq = copyRuleInfoArray[i].isRequired();
			deepCopyRuleInfo[i] = eachDeepCopyRuleInfo;
		}

		return deepCopyRuleInfo;
	}

	/**
	 * Converts a single rule for isRuleAvailable, with the same name-to-UID mapping but no
	 * wrapping of lookup errors.
	 */
	private deepcopyruleInfo_s setDeepCopyRuleInfo(CopyRuleInfo copyRuleInfoArray)
	    throws TCException
	{
		deepcopyruleInfo_s eachDeepCopyRuleInfo = new deepcopyruleInfo_s();
		String relationType = (String)copyRuleInfoArray.getRelation();
		String relationSval = m_typeSvc.getTypeComponent(relationType).getUid();
		String attachType = (String)copyRuleInfoArray.getType();
		boolean isRequired = copyRuleInfoArray.isRequired();
		eachDeepCopyRuleInfo.relType = relationSval;
		if(attachType.equals(CopyRuleInfo.ALL_TYPES))
			eachDeepCopyRuleInfo.attachType = null;
		else
			eachDeepCopyRuleInfo.attachType = m_typeSvc.getTypeComponent(attachType).getUid();
		eachDeepCopyRuleInfo.isReq = isRequired;
		return eachDeepCopyRuleInfo;
	}
}
