/*
 * An IQ that serializes as an XMPP ping child element and also acts as its own provider for
 * parsing incoming pings.
 */
package com.elrefen.android.client.chat.packet;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PingIQ extends IQ implements IQProvider {

    public final String getChildElementXML() {
        return "<ping xmlns='urn:xmpp:ping' />"; //$NON-NLS-1$
    }

    /**
     * Advances past the ping element and returns a fresh instance, since the element carries no
     * data to keep.
     */
    public final IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        return new PingIQ();
    }
}
