package com.teamcenter.rac.tracelinks.dialogs;

public class TraceabilityReportDialog
{
}
