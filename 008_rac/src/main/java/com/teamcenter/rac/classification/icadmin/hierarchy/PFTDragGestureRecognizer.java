package com.teamcenter.rac.classification.icadmin.hierarchy;

public class PFTDragGestureRecognizer
{
}
