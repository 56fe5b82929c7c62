package com.teamcenter.rac.schedule.commands.link;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class LinkOperation extends AbstractAIFOperation
{
    public void executeOperation() throws Exception {
    }
}
