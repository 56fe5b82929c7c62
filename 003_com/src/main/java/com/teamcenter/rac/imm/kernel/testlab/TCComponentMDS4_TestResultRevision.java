/*
 * Test result revision with an in-memory label-provider flag that defaults to true. It also checks
 * editability through the WRITE privilege of the HDSMdsUtility session, returning false on error.
 * The single-context paste prints an empty line and then returns the default paste result.
 * Removing a parameter detaches it from mds4_TestProperties, deletes it and refreshes this
 * revision.
 */
package com.teamcenter.rac.imm.kernel.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;

public class TCComponentMDS4_TestResultRevision extends TCComponentItemRevision {

	/**
	 * Kept only in this object. The getter and setter read and write it, and no other member here
	 * does.
	 */
	boolean isModifiable_FlagUsed4LabelProvider = true;
	
	public TCComponentMDS4_TestResultRevision() {
		super();
	}

	
	
	
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context)
			throws TCException {

		System.out.println();
		return super.pasteOperation(context);
	}
	
	public boolean isModifiable_FlagUsed4LabelProvider() {
		return isModifiable_FlagUsed4LabelProvider;
	}




	public void setModifiable_FlagUsed4LabelProvider(
			boolean isModifiable_FlagUsed4LabelProvide) {
		isModifiable_FlagUsed4LabelProvider = isModifiable_FlagUsed4LabelProvide;
	}




	public boolean isModifiable(){
		try {
			TCAccessControlService ac = HDSMdsUtility.getSession().getTCAccessControlService();
			boolean ret =  ac.checkPrivilege(this, "WRITE");
			return ret;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The parameter is deleted even when it was not in mds4_TestProperties. The final refresh lets
	 * the revision pick up the changed list.
	 */
	public void remove(TCComponentMDS4_Parameter para) throws TCException {
		if(Arrays.asList(getTCProperty("mds4_TestProperties").getReferenceValueArray()).contains(para))
			remove("mds4_TestProperties", para);
		
		if(Arrays.asList(getTCProperty("mds4_TestProperties").getReferenceValueArray()).contains(para))
			remove("mds4_TestProperties", para);
		
	    para.delete();
	    refresh();
	}
}
