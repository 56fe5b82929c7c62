package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soaictstubs.ICCTException;

//**********************************************************************
/**
 * Exception raised when sharing a classification hierarchy fails.
 */
//**********************************************************************

public class ICAShareHierarchyException extends TCException {
    /**
     * Error number kept with this exception type.
     */
    public static final int ICS_err_share_hierarchy_failed = 71549;

    public ICAShareHierarchyException(ICCTException e) {
        super(e);
    }

    /**
     * Joins the error stack entries from the second one on, one per line.
     */
    @Override
    public String getDetailsMessage() {
        String stack[] = getErrorStack();
        int r = stack.length;
        StringBuilder buffer = new StringBuilder();
        // With fewer than two entries the result is an empty string. Entry 0 is never included;
        // for example, a stack of three entries gives "stack[1]\nstack[2]".
        if(2 <= r) {
            buffer.append(stack[1]);
            for(int i = 2; i < r; i++)
                buffer.append('\n').append(stack[i]);

        }
        return buffer.toString();
    }
   
}
