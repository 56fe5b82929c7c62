/*
 * Operation whose constructor ignores its session and frame and whose executeOperation does
 * nothing when run.
 */
package com.teamcenter.rac.commands.listusers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class ListUsersOperation extends AbstractAIFOperation
{
    public ListUsersOperation(TCSession session, Frame frame)
    {
    }

    public void executeOperation()
        throws Exception
    {
    }
}
