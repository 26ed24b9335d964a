package com.tibco.installer.util;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Turns the HTML that the notice panels show into plain text for the console and the log: tags
 * are dropped, entities decoded, and line breaks and paragraphs become new lines.
 */
public class TIBCOHtmlToTextConverter extends HTMLEditorKit.ParserCallback
{
    private StringBuilder text = new StringBuilder();

    public TIBCOHtmlToTextConverter(String html)
    {
        try
        {
            new ParserDelegator().parse(new StringReader(html), this, true);
        }
        catch (IOException e)
        {
            text.append(html);
        }
    }

    public String getText()
    {
        return text.toString();
    }

    @Override
    public void handleText(char[] data, int pos)
    {
        text.append(new String(data).replace('\u00a0', ' '));
    }

    @Override
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
    {
        if (tag == HTML.Tag.P || tag == HTML.Tag.LI || tag == HTML.Tag.DIV)
        {
            text.append('\n');
        }
    }

    @Override
    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
    {
        if (tag == HTML.Tag.BR)
        {
            text.append('\n');
        }
    }
}
