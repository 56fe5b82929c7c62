package com.teamcenter.rac.kernel;

/**
 * A validation agent: the item whose revisions run a validation of products. Its behaviour is in its revisions.
 */
public class TCComponentValidationAgent extends TCComponentItem
{
}
