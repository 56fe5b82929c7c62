/*
 * Static entry point that takes a desktop and does no work with it.
 */
package com.teamcenter.rac.aif;

public class AIFTestHarness 
{
    public static void test(AIFDesktop desktop)
    {
    }

}
