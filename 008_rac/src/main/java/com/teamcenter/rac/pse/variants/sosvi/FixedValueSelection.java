package com.teamcenter.rac.pse.variants.sosvi;

public class FixedValueSelection extends ValueSelection
{
}
