package com.teamcenter.rac.pse.variants.sosvi;

public interface ModuleOption
{
}
