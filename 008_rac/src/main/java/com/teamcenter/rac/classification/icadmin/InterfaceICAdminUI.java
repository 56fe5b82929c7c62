package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;

/** A classification admin panel that shows and edits one admin object. */
public interface InterfaceICAdminUI
{
    /** The admin object the panel shows. */
    AbstractICSAdminObject getICSAdminObject();
}
