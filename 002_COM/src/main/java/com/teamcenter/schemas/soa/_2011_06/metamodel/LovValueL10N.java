/*
 * An empty class; it defines no state and no operations.
 */
package com.teamcenter.schemas.soa._2011_06.metamodel;

public class LovValueL10N
{
}
