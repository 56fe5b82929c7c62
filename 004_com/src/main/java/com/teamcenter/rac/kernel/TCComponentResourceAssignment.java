package com.teamcenter.rac.kernel;

/**
 * The assignment of a resource (user, group, discipline) to a schedule task. Its properties are
 * read from the server through the session, as for every component.
 */
public class TCComponentResourceAssignment extends TCComponent
{
}
