package com.teamcenter.rac.pse.incrementalchange;

public class ICTableTree
{
}
