/*
 * Declares an empty class; instances hold no data and define no methods.
 */
package com.teamcenter.schemas.soa._2006_03.base;

public class XJPropertyValue
{
}
