/*
 * Declares an empty class with no members, so instances carry nothing.
 */
package com.teamcenter.schemas.soa._2006_09.clientcontext;

public class NameStringValue
{
}
