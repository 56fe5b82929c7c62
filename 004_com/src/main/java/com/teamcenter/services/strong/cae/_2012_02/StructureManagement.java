package com.teamcenter.services.strong.cae._2012_02;

public interface StructureManagement
{
    public class ExecuteRuleResponse2
    {
    }
}
