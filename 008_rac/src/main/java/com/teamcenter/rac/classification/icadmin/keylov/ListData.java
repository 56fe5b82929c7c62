package com.teamcenter.rac.classification.icadmin.keylov;

public class ListData
{
}
