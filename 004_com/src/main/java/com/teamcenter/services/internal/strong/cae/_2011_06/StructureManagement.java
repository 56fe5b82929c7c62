package com.teamcenter.services.internal.strong.cae._2011_06;

public interface StructureManagement
{
    public class ExecuteRuleResponse
    {
    }
}
