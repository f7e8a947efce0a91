/*
 * A Smack packet extension that adds a fixed custom element advertising mobile capabilities; its
 * XML is the same on every call.
 */
package com.elrefen.android.client.chat.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public final class MobileCapabilitiesExtension implements PacketExtension {
    
    public final String getElementName() {
        return "tuentidata"; //$NON-NLS-1$
    }

    public final String getNamespace() {
        return null;
    }

    /**
     * The namespace is written directly into the XML here rather than supplied through
     * getNamespace.
     */
    public final String toXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<tuentidata").append(" xmlns=\"http://chatvendor.example/jabber\">");
        stringBuilder.append("<capabilities><mobile/></capabilities>");
        stringBuilder.append("</tuentidata>");
        return stringBuilder.toString();
    }
}
