/*
 * Holds four Fnd0-prefixed String compile-time constants, implicitly public, static and final and
 * inlined into the classes that read them.
 */
package com.teamcenter.rac.kernel;

public interface ITypeConstantName {
    String ENABLE_ASSIGN_PROJECTS_PAGE = "Fnd0EnableAssignProjects";
    String ENABLE_SUBMIT_TO_WORKFLOW_PAGE = "Fnd0EnableSubmitToWorkflow";
    String OBJIO_SUPPORTED_TYPE = "Fnd0OBJIOSuppportedType";
    String WHERE_USED_BO_CONSTANT = "Fnd0WhereUsed";
}
