package com.teamcenter.rac.crf.dialogs;

public class CRFReportDefinitionCommand
{
}
