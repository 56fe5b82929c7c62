package com.teamcenter.rac.classification.common;

public interface InterfaceG4MItemDialogListener
{
    Object itemDialogDataEntered(String text, String text2, String text3, String text4, String text5, boolean flag, boolean flag2);
}
