package com.teamcenter.rac.classification.common.form;

public class IntegerDocument
{
}
