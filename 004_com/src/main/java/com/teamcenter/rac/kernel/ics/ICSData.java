/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSData
{
}
