package com.teamcenter.rac.classification.common.table;

public interface InterfaceG4MTable
{
}
