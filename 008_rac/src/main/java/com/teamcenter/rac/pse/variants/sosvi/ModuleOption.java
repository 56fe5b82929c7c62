package com.teamcenter.rac.pse.variants.sosvi;

/**
 * An option of a module as an option container keeps it.
 */
public interface ModuleOption
{
    /** The key of the option in its container: the uid of a classic option, the id of a modular one. */
    Object getKey();

    /** The option name. */
    String getName();

    /** The item id of the module that owns the option. */
    String getItemID();

    /** The description, empty for none. */
    String getDescription();

    /** True when other modules see the option (it can be configured from above). */
    boolean isPublic();
}
