package com.teamcenter.rac.classification.common;

/**
 * The owner of {@link G4MTextField}s: receives the text of a field, by the field's name, when the
 * user has entered it (on leaving the field, on Enter or on each change, as the field was built).
 */
public interface InterfaceG4MTextFieldUser
{
    /**
     * Takes the value entered into the named field.
     *
     * @return false to refuse the value (the field then shows its previous value again)
     */
    boolean setTextFieldProperty(String fieldName, String value);
}
