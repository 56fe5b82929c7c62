/*
 * TCException whose no-argument constructor loads its message from this class's registry under
 * multipleOptionValuesException.MSG. The other constructor takes the message text directly.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class MultipleOptionValuesException extends TCException
{

    public MultipleOptionValuesException()
    {
        this(Registry.getRegistry(com.teamcenter.rac.kernel.variants.MultipleOptionValuesException.class).getString("multipleOptionValuesException.MSG"));
    }

    public MultipleOptionValuesException(String s)
    {
        super(s);
    }

}
