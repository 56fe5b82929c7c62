/*
 * Base class for scheduling operations that adds a helper for showing a service call's partial
 * errors in a message box, and a session getter narrowed to TCSession. handleError returns true
 * only when it has shown an error, so a caller can branch on the result.
 */
package com.teamcenter.rac.schedule.commands;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public abstract class AbstractSchedulingOperation extends AbstractAIFOperation
{

    /**
     * The method will output error info
     * 
     * @param data
     *            The input data
     * @return A boolean value mean whether any error has happened.
     */
    protected boolean handleError(ServiceData data, String title)
    {
        // Only the last partial error is shown. Its final message becomes the main text, and the
        // earlier messages are joined as detail with no separator. For example, messages [a, b, c]
        // post c with detail "ab".
        boolean THE_ERROR_HAS_HAPPENED = false;
        if (data.sizeOfPartialErrors() > 0)
        {
            THE_ERROR_HAS_HAPPENED = true;
            int errorSize = data.sizeOfPartialErrors();
            String[] errorArray = data.getPartialError(errorSize - 1).getMessages();
            if (THE_ERROR_HAS_HAPPENED)
            {
                StringBuffer otherError = new StringBuffer();
                for (int i = 0; i < errorArray.length - 1; i++)
                {
                    otherError.append(errorArray[i]);
                }
                MessageBox.post(errorArray[errorArray.length - 1], otherError, title, 1);
                return THE_ERROR_HAS_HAPPENED;
            }
        }
        return THE_ERROR_HAS_HAPPENED;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.aif.AbstractAIFOperation#getSession()
     */
    @Override
    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }
}
