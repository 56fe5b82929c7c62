package com.teamcenter.rac.kernel;

/**
 * An occurrence of a part in a structure (a structure line that is not a BOM line); objects pasted
 * under it are pasted themselves, not their underlying components. Its properties are read from
 * the server through the session.
 */
public class TCComponentPartOcc extends TCComponent
{
}
