package com.teamcenter.rac.classification.common.form;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classification form lays out a view whose attributes carry layout tags: a frame whose end tag repeats its
 * labelled start tag closes there, and the form is built. Classify objects: a date attribute whose format has no
 * pattern of its own (30010) is laid out too, with the plain date pattern.
 */
public class G4MFormLayoutTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void labelledFrameEndsAtItsEndTag() throws Exception
    {
        Object descriptions = view("cls-TEST-FORM-1");
        Object first = Array.get(descriptions, 0);
        call(first, "setText1", "f:(Size)");
        call(first, "setText2", "f:(Size)");

        assertEquals(Array.getLength(descriptions), Array.getLength(call(form(descriptions), "getFormElements")));
    }

    @Test(timeout = 60000)
    public void dateAttributeWithoutItsOwnPatternIsShown() throws Exception
    {
        Object descriptions = view("cls-TEST-FORM-2");
        Object format = call(Array.get(descriptions, 0), "getFormat");
        java.lang.reflect.Method setFormat = format.getClass().getMethod("setFormat", int.class);
        int kept = (Integer) call(format, "getFormat");
        setFormat.invoke(format, 30010);
        try
        {
            assertEquals(Array.getLength(descriptions), Array.getLength(call(form(descriptions), "getFormElements")));
        }
        finally
        {
            setFormat.invoke(format, kept);
        }
    }

    /** The property descriptions of the Bolts class's Form view, for a new instance. */
    private static Object view(String icoId) throws Exception
    {
        Object app = call(call(RunningClient.session(), "getClassificationService"), "newICSApplicationObject", "ICM");
        call(app, "create", icoId, "");
        call(app, "setView", "cls-BOLTS");
        return call(call(app, "getView", "Form"), "getPropertyDescriptions");
    }

    /** The classification application's form, laid out for the descriptions. */
    private static Object form(Object descriptions) throws Exception
    {
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.classification.icm.ICMApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Object context = call(application, "getG4MContext");

        Class<?> forms = RunningClient.type("com.teamcenter.rac.classification.common.form.G4MForm");
        Object form = forms.getConstructor(RunningClient.type("com.teamcenter.rac.classification.common.AbstractG4MContext"), String.class)
                .newInstance(context, "Form");
        forms.getMethod("setView", String.class, descriptions.getClass(), int.class).invoke(form, "cls-BOLTS", descriptions, 4);
        return form;
    }
}
