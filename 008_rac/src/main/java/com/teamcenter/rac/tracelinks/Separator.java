package com.teamcenter.rac.tracelinks;

public class Separator
{
}
