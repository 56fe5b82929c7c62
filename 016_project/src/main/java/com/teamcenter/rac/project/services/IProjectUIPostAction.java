/*
 * Callback contract notified with the project after a project is created or after it is modified.
 */
package com.teamcenter.rac.project.services;

import com.teamcenter.rac.kernel.TCComponentProject;

//
// Custom Post Action
//
public interface IProjectUIPostAction
{
    public abstract void projectCreated(TCComponentProject project);

    public abstract void projectModified(TCComponentProject project, String firstValue, String secondValue);
}
