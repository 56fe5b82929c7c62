package com.teamcenter.rac.pse.dialogs.reposition;

public class Cancel
{
}
