/*
 * Extends TCComponentTransactionActivity without adding any fields or behaviour of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentServiceActivity extends TCComponentTransactionActivity
{
    public TCComponentServiceActivity()
    {
    }
}
