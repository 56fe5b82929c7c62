/*
 * Common base for the importer's data objects. It holds the component created in Teamcenter, plus
 * an optional item revision, and treats a non-null actual item as "already created". It declares
 * the Create step that each subclass implements, which is how repeated or recursive Create calls
 * become no-ops. It also supplies the session and the VecStruct converters that subclasses use to
 * pass property values to setProperties.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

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

	public TCComponentItemRevision getActualRevision() {
		return ActualRevision;
	}

	public void setActualRevision(TCComponentItemRevision actualRevision) {
		ActualRevision = actualRevision;
	}

	/**
	 * Only ActualItem is checked; ActualRevision does not affect this result.
	 */
	public boolean IsCreated() {

		if (ActualItem != null)
			return true;

		return false;
	}

	public abstract void Create(IProgressMonitor monitor) throws Exception;

	public TCSession getSession() throws Exception {
		return HDSMdsUtility.getSession();
	}

    /**
     * Elements are converted with toString in the collection's iteration order. A null element
     * throws a NullPointerException.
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

        // The caller's array itself becomes stringVec, so later changes to that array show in the
        // result.
        result.stringVec = input;

        return result;
    }

    /**
     * A single value is wrapped in a one-element array; a null input gives an array holding null.
     */
    public static DataManagement.VecStruct toVecStruct(String input) {
        DataManagement.VecStruct result = new DataManagement.VecStruct();

        result.stringVec = new String[] { input };

        return result;
    }
	

}
