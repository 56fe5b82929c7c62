package com.teamcenter.services.internal.loose.core._2020_01;

public interface ActiveModeler
{
    public class AddPropsOnTypeInput
    {
    }

    public class TypeInput
    {
    }
}
