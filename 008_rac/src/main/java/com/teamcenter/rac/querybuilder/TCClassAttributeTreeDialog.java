package com.teamcenter.rac.querybuilder;

public class TCClassAttributeTreeDialog
{
}
