package com.teamcenter.rac.pse.dialogs.reposition;

public interface Undoable
{
    void undo();
}
