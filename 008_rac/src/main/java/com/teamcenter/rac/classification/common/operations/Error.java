package com.teamcenter.rac.classification.common.operations;

public class Error
{
}
