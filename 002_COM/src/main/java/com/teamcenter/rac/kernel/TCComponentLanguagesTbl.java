/*
 * Handles pasting language objects onto a translation order revision so that no language appears
 * twice. Each pasted language's languageName is compared with the languages already on the
 * revision, read through the languagesTbl relation and each entry's fnd0LanguageTagref, and with
 * those accepted earlier in the same paste. Duplicates are reported as exceptions keyed by uid.
 * Only the remaining objects are passed to the inherited paste, whose error map is merged into the
 * returned map.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCComponentLanguagesTbl extends TCComponent
{
    @Override
    public Object pasteOperation(AIFComponentContext[] objsToPaste) throws TCException
    {
        Map exceptionMessages = new HashMap();

        List<AIFComponentContext> languagesToBePasted = new ArrayList<>();
        List<String> acceptedLanguageNames = new ArrayList<>();

        for (AIFComponentContext node : objsToPaste)
        {
            List<String> languageNames = null;
            TCComponentTranslationOrderRevision toRev = null;
            TCComponent realNode = null;
            TCComponent[] languagesTbl = null;
            TCComponent[] fngLanguageTagRef = null;
            TCComponent[] languagesToBePastedRef = null;
            languageNames = new ArrayList<>();

            // The target is always the parent of the first pasted context, so all pasted objects
            // are treated as going to that one revision.
            TCComponent targetNode = (TCComponent) objsToPaste[0].getParentComponent();
            toRev = (TCComponentTranslationOrderRevision) targetNode;
            realNode = (TCComponent) node.getComponent();
            String languageToBePasted = realNode.getProperty("languageName");

            // Languages already on the revision and languages accepted earlier in this paste are
            // checked.
            languagesTbl = toRev.getRelatedComponents("languagesTbl");
            fngLanguageTagRef = new TCComponent[languagesTbl.length];
            for (int i = 0; i < languagesTbl.length; i++) {
                fngLanguageTagRef[i] = languagesTbl[i].getReferenceProperty("fnd0LanguageTagref");
            }

            languagesToBePastedRef = fngLanguageTagRef;
            for (TCComponent tc : languagesToBePastedRef) {
                languageNames.add(tc.getProperty("languageName"));
            }

            // For example, pasting French, German and French onto a revision that already has
            // German rejects German as existing and the second French as repeated, so only the
            // first French is passed on.
            if (languageNames.contains(languageToBePasted) || acceptedLanguageNames.contains(languageToBePasted)) {
                String languageName = languageToBePasted;
                Registry registry = Registry.getRegistry(this);
                String msg = MessageFormat.format(registry.getString("DUPLICATE_LANGUAGE_FOUND"),
                        new Object[] { languageName });
                TCException exception = new TCException(msg);
                exceptionMessages.put(realNode.getUid(), exception);
            } else {
                languagesToBePasted.add(node);
                acceptedLanguageNames.add(languageToBePasted);
            }
        }

        Map<String, Throwable> superExceptionMsgs = (Map) super.pasteOperation(
                languagesToBePasted.toArray(new AIFComponentContext[0]));
        // This paste's duplicate errors are copied first and then the inherited paste's errors are
        // added, so the inherited entry wins when both hold the same uid.
        Map errorMessages = new HashMap(exceptionMessages);
        if ((superExceptionMsgs != null) && (!superExceptionMsgs.isEmpty())) {
            errorMessages.putAll(superExceptionMsgs);
        }
        return errorMessages;
    }
}
