package com.quarevo.services.strong.cpdcore._2014_10;

public interface StructureExpand
{
}
