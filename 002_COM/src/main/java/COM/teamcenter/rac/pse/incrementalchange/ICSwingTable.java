package com.teamcenter.rac.pse.incrementalchange;

public class ICSwingTable
{
}
