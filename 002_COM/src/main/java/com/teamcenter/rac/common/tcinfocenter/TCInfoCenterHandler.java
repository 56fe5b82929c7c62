/*
 * Command handler that does nothing when executed and always returns null, which the command
 * framework accepts as a handler with no result.
 */
package com.teamcenter.rac.common.tcinfocenter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This plugin implements the information center handler
 */
public class TCInfoCenterHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        return null;
    }

}
