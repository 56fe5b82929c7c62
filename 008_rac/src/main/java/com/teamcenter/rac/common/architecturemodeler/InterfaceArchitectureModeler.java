package com.teamcenter.rac.common.architecturemodeler;

/**
 * Marks the step panels of the architecture modeler wizards (add, replace component) that pick
 * a component: the wizard tells them apart from its other steps by this type.
 */
public interface InterfaceArchitectureModeler
{
    /** The registry of the architecture modeler texts the panels read. */
    String ARCHITECTURE_MODELER_REGISTRY = "com.teamcenter.rac.architecturemodeler.architecturemodeler";
}
