/*
 * Bit flags for export options that can be combined with bitwise OR. Each constant is a distinct
 * power of two, except EXPORT_INSTANCES and EXPORT_CLASS, which both equal EXPORT_RELATED's value
 * of 1.
 */
package com.teamcenter.rac.kernel.ics;

public interface icsxml
{
    public static final int EXPORT_RELATED = 1;

    public static final int EXPORT_INSTANCES = 1;

    public static final int EXPORT_CLASS = EXPORT_RELATED;

    public static final int EXPORT_ATTRIBUTE = EXPORT_RELATED << 1;

    public static final int EXPORT_KEYLOV = EXPORT_RELATED << 2;

    public static final int EXPORT_VIEW = EXPORT_RELATED << 3;

    public static final int EXPORT_ITEM = EXPORT_RELATED << 10;

    public static final int EXPORT_ADMIN = EXPORT_RELATED << 15;

    public static final int EXPORT_TO_SERVER = EXPORT_RELATED << 16;

    public static final int EXPORT_MKDIR = EXPORT_RELATED << 17;
}
