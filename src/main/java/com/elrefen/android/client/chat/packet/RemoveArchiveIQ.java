/*
 * An IQ request whose child element asks the server archive to remove the stored conversation with
 * one address; the same class also acts as a provider for parsing such elements.
 */
package com.elrefen.android.client.chat.packet;

import java.io.IOException;
import java.text.MessageFormat;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoveArchiveIQ extends IQ implements IQProvider {
    private String with = "";
    
    public RemoveArchiveIQ(String with) {
        this.with = with;
    }


    public final String getChildElementXML() {
        // The with value is substituted into the attribute as given; for example, with "x" yields
        // a remove element whose with attribute is "x".
        return MessageFormat.format("<remove xmlns=\"urn:xmpp:archive\" with=\"{0}\"/>", new Object[] { with }); 
    }


    /**
     * Moves to the next tag and returns an instance whose target is null; no attributes of the
     * incoming element are read.
     */
    public final IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        return new RemoveArchiveIQ(null);
    }
}
