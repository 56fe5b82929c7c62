package com.teamcenter.rac.common;

public class GenericUserSelectionPanel
{
}
