package com.teamcenter.soa.client.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What a business object is created from: its type name, its string properties and the inputs of
 * the objects created with it (by the name of the property that refers to them).
 */
public class CreateInput
{
    public String boName = "";
    public Map<String, String> stringProps = new HashMap<String, String>();
    public Map<String, CreateInput[]> compoundCreateInput = new HashMap<String, CreateInput[]>();
}
