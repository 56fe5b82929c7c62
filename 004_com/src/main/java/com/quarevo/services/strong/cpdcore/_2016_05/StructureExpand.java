package com.quarevo.services.strong.cpdcore._2016_05;

public interface StructureExpand
{
}
