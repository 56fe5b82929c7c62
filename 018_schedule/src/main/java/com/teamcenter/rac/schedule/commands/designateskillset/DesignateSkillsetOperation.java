/*
 * A scheduling operation whose executeOperation body is empty, so running it does nothing.
 */
package com.teamcenter.rac.schedule.commands.designateskillset;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class DesignateSkillsetOperation extends AbstractSchedulingOperation
{
    public void executeOperation() throws Exception
    {
        //NOP
    }
}
