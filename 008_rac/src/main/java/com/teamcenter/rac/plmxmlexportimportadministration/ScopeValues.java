package com.teamcenter.rac.plmxmlexportimportadministration;

public class ScopeValues
{
    public static Object scope_all;
    public static Object scope_export;
}
