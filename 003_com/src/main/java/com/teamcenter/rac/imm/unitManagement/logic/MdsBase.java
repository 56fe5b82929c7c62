/*
 * Base for the unit-management objects that are written to the server. It holds the server
 * component that a subclass has created or found, reports creation state from it, gives access to
 * the session, and offers helpers that pack strings into DataManagement.VecStruct values for
 * property updates.
 */
package com.teamcenter.rac.imm.unitManagement.logic;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class MdsBase {

	private TCComponent ActualItem;
	private TCComponentItemRevision ActualRevision;

	public TCComponent getActualItem() {
		return ActualItem;
	}

	public void setActualItem(TCComponent actualItem) {
		ActualItem = actualItem;
	}

	public com.teamcenter.rac.kernel.TCComponentItemRevision getActualRevision() {
		return ActualRevision;
	}

	public void setActualRevision(
			TCComponentItemRevision actualRevision) {
		ActualRevision = actualRevision;
	}
	
	/**
	 * Created means only that an actual item has been set; the revision plays no part.
	 */
	public boolean IsCreated()
	{
		if(ActualItem != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * MdSessionUnits reads getActualItem after calling this to collect the new UID, so the UID is
	 * picked up only if the item is set by then.
	 */
	public abstract void Create(IProgressMonitor monitor) throws Exception;
	
	public TCSession getSession() throws Exception
	{
		TCSession session = HDSMdsUtility.getSession();
		return session;
	}
	
	/**
	 * Converts each element with toString in iteration order. A null element throws
	 * NullPointerException, and an empty collection gives an empty array.
	 */
	public static DataManagement.VecStruct toVecStruct(Collection<? extends Object> input) {
        DataManagement.VecStruct result = new DataManagement.VecStruct();
        result.stringVec = new String[input.size()];

        int i = 0;
        for (Object o : input) {
            result.stringVec[i] = o.toString();
            i++;
        }
        return result;
    }
    public static DataManagement.VecStruct toVecStruct(String[] input) {
        DataManagement.VecStruct result = new DataManagement.VecStruct();
        // The given array is referenced, not copied, so later changes to it show in the struct.
        result.stringVec = input;
        return result;
    }
    public static DataManagement.VecStruct toVecStruct(String input) {
        DataManagement.VecStruct result = new DataManagement.VecStruct();
        // Wraps the single value in a one-element array.
        result.stringVec = new String[]{input};
        return result;
    }
}
