/*
 * Console entry point that builds ICSFormat objects from the codes 20, 10005, 20508, 30004 and
 * 40001, calls test() on each, and prints start and end lines around them.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSTestMain
{

	public ICSTestMain()
	{
	}

	public static void main(String args[])
	{
		System.out.println("ICS Test start ...");
		testICSFormat();
		System.out.println("ICS Test end");
	}

	private static int testICSFormat()
	{
		System.out.println("ICSFormat Test start ...");
		ICSFormat format = new ICSFormat(20);
		format.test();
		format = new ICSFormat(10005);
		format.test();
		format = new ICSFormat(20508);
		format.test();
		format = new ICSFormat(30004);
		format.test();
		format = new ICSFormat(40001);
		format.test();
		System.out.println("ICSFormat Test end");
		return 0;
	}
}
