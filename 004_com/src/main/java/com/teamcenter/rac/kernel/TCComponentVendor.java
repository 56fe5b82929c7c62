package com.teamcenter.rac.kernel;

/**
 * A vendor: the item that stands for a supplier of commercial parts.
 */
public class TCComponentVendor extends TCComponentItem
{
}
