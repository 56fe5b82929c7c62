package com.teamcenter.rac.architecturemodeler;

public interface IArchitectureModelerApplication
{
    Object getGoiVariantData();
}
