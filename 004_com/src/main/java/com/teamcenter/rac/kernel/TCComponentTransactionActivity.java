/*
 * Represents a transaction activity, adding nothing to TCComponentTransactionElement.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTransactionActivity extends TCComponentTransactionElement
{
}
