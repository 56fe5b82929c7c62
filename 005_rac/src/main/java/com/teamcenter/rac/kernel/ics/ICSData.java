/*
 * Declares an empty public class with no fields or methods.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSData {}
