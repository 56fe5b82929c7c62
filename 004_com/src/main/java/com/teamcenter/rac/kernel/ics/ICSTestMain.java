/*
 * Runs a console check of ICSFormat: it builds five instances from different integer arguments and
 * calls test on each, between start and end messages.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSTestMain
{
  public ICSTestMain() {}
  
  public static void main(String[] args)
  {
    System.out.println("ICS Test start ...");
    testICSFormat();
    System.out.println("ICS Test end");
  }
  
  private static int testICSFormat() {
    System.out.println("ICSFormat Test start ...");
    ICSFormat fp1 = new ICSFormat(20);
    fp1.test();
    
    ICSFormat fp2 = new ICSFormat(10005);
    fp2.test();
    
    ICSFormat fp3 = new ICSFormat(20508);
    fp3.test();
    
    ICSFormat fp4 = new ICSFormat(30004);
    fp4.test();
    
    ICSFormat fp5 = new ICSFormat(40001);
    fp5.test();
    
    System.out.println("ICSFormat Test end");
    // The return value is ignored by main.
    return 0;
  }
}
