package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MItemDialogListener extends EventListener
{
    Object itemDialogDataEntered(String text, String text2, String text3, String text4, String text5, boolean flag, boolean flag2);
}
