/*
 * Declares two operations, adding properties to types and creating types. Each takes an array of
 * empty input holders and returns ServiceData.
 */
package com.teamcenter.services.internal.loose.core._2020_01;

import com.teamcenter.soa.client.model.ServiceData;

public interface ActiveModeler
{
    public ServiceData addPropertiesOnTypes(ActiveModeler.AddPropsOnTypeInput[] addPropsOnTypeInputs);

    public ServiceData createTypes(ActiveModeler.TypeInput[] typeInputs);

    public class AddPropsOnTypeInput
    {
    }

    public class TypeInput
    {
    }
}
