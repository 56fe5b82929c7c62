package com.teamcenter.rac.kernel;

/**
 * A verification rule of the business rules: which conditional validation applies to which objects. Its properties are read from the server through the session.
 */
public class TCComponentVerificationRule extends TCComponent
{
}
