package com.teamcenter.rac.classification.common.operations;

public class G4MSaveL10NOperation
{
}
