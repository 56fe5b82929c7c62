package com.teamcenter.rac.pse.variants;

public interface IVariantRuleDialog
{
}
