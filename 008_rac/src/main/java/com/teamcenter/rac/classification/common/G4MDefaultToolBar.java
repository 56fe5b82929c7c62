package com.teamcenter.rac.classification.common;

public class G4MDefaultToolBar
{
}
