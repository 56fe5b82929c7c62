package com.teamcenter.rac.classification.common.form;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classification form lays out a view whose attributes carry layout tags: a frame whose end tag repeats its
 * labelled start tag closes there, and the form is built.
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
        Object session = RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.classification.icm.ICMApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Object context = call(application, "getG4MContext");

        Object app = call(call(session, "getClassificationService"), "newICSApplicationObject", "ICM");
        call(app, "create", "cls-TEST-FORM-1", "");
        call(app, "setView", "cls-BOLTS");
        Object descriptions = call(call(app, "getView", "Form"), "getPropertyDescriptions");
        Object first = Array.get(descriptions, 0);
        call(first, "setText1", "f:(Size)");
        call(first, "setText2", "f:(Size)");

        Class<?> forms = RunningClient.type("com.teamcenter.rac.classification.common.form.G4MForm");
        Object form = forms.getConstructor(RunningClient.type("com.teamcenter.rac.classification.common.AbstractG4MContext"), String.class)
                .newInstance(context, "Form");
        forms.getMethod("setView", String.class, descriptions.getClass(), int.class).invoke(form, "cls-BOLTS", descriptions, 4);
        assertEquals(Array.getLength(descriptions), Array.getLength(call(form, "getFormElements")));
    }
}
