package com.teamcenter.rac.classification.common.tree;

public interface InterfaceG4MTreeListener
{
    void nodeClicked(String text, String text2);
    void nodeCommand(String text, String text2, String text3);
    void nodeSelected(String text, String text2);
}
