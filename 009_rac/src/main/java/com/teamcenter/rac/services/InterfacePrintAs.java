/*
 * Declares one print operation taking any object and a preview flag.
 */
package com.teamcenter.rac.services;

public interface InterfacePrintAs {
    public void print(Object o,  boolean bSupportPreview);
}
