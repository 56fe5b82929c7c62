package com.teamcenter.fms.util;

public class DescendingStringSizeComparator
{
}
