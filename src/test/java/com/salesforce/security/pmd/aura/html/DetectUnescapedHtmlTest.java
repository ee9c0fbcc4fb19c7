/*
 * Runs PMD's HTML analysis with the security ruleset over one inline Aura markup string and checks
 * that each unescapedHtml tag is reported once with the expected message.
 */
package com.salesforce.security.pmd.aura.html;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.sourceforge.pmd.PMDConfiguration;
import net.sourceforge.pmd.PmdAnalysis;
import net.sourceforge.pmd.lang.document.FileId;
import net.sourceforge.pmd.lang.html.HtmlLanguageModule;
import net.sourceforge.pmd.reporting.RuleViolation;

import org.junit.Test;

public class DetectUnescapedHtmlTest {
    @Test
    public void reportsEachUnescapedHtmlElement() {
        PMDConfiguration config = new PMDConfiguration();
        // Forcing the HTML version makes PMD parse the added text as HTML even though its FileId
        // has no file name.
        config.setForceLanguageVersion(HtmlLanguageModule.getInstance().getDefaultVersion());
        try (PmdAnalysis pmd = PmdAnalysis.create(config)) {
            pmd.addRuleSet(pmd.newRuleSetLoader().loadFromResource("rulesets/security.xml"));
            pmd.files().addSourceFile(FileId.UNKNOWN,
                    "<aura:component><aura:unescapedHtml/><div><i><aura:unescapedHtml/></i></div></aura:component>");
            List<RuleViolation> violations = pmd.performAnalysisAndCollectReport().getViolations();
            // Two tags appear, one nested inside div and i, so nested uses must be reported too.
            assertEquals(2, violations.size());
            for (RuleViolation violation : violations) {
                assertEquals("Detected use of aura:unescapedHtml", violation.getDescription());
            }
        }
    }
}
