package com.teamcenter.rac.pse.variants.modularvariants;

public interface ConstraintModelListener
{
    void constraintsChanged();
}
