/*
 * Holds a string value next to a key that goes to the AbstractOptionContainer constructor. getType
 * returns the fixed code 3 for every instance.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class StringOptionContainer extends AbstractOptionContainer
{
    private String value;

    public StringOptionContainer(String key, String value)
    {
        super(key);
        this.value = value;
    }

    public int getType()
    {
        return 3;
    }

    public String getStringOption()
    {
        return this.value;
    }

}
