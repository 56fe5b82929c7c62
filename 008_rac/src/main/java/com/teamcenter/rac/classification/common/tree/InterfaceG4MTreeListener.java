package com.teamcenter.rac.classification.common.tree;

import java.util.EventListener;

public interface InterfaceG4MTreeListener extends EventListener
{
    void nodeClicked(String text, String text2);
    void nodeCommand(String text, String text2, String text3);
    void nodeSelected(String text, String text2);
}
