/*
 * Reports one rule violation for each aura:unescapedHtml element in a parsed HTML document.
 * visitNode treats the node it receives as the document root, then flagUnescapedHtmlNodes collects
 * the matching descendant elements and adds their violations to the rule context passed in as
 * data.
 */
package com.salesforce.security.pmd.aura.html;

import java.util.List;

import net.sourceforge.pmd.lang.ast.Node;
import net.sourceforge.pmd.lang.html.ast.ASTHtmlDocument;
import net.sourceforge.pmd.lang.html.ast.ASTHtmlElement;
import net.sourceforge.pmd.lang.html.rule.AbstractHtmlRule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetectUnescapedHtml extends AbstractHtmlRule {
    private static final Logger LOG = LoggerFactory.getLogger(DetectUnescapedHtml.class);
    private static final String AURA_UNESCAPED_HTML_VIOLATION = "Detected use of aura:unescapedHtml";

    @Override
    public Object visitNode(Node node, Object data) {
        // Any node that is not the document root makes this cast throw.
        ASTHtmlDocument htmlDocument = (ASTHtmlDocument) node;
        flagUnescapedHtmlNodes(htmlDocument, data);
        return data;
    }

    private void flagUnescapedHtmlNodes(ASTHtmlDocument htmlDocument, Object data) {
        List<ASTHtmlElement> elements = htmlDocument
                .descendants(ASTHtmlElement.class)
                .filterMatching(element -> element.getNodeName(), "aura:unescapedHtml")
                .toList();
        for (ASTHtmlElement eachNode : elements) {
            // Each element gets its own violation with the same message, so a document with no
            // matches reports nothing.
            asCtx(data).addViolationWithMessage(eachNode, AURA_UNESCAPED_HTML_VIOLATION);
        }
    }
}
