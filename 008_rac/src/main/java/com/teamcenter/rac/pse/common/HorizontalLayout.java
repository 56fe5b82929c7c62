/*
 * Declares an empty public class with no fields, methods or supertype beyond Object.
 */
package com.teamcenter.rac.pse.common;

public class HorizontalLayout
{
}
