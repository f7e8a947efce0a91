/*
 * Tracks presence for one contact address. The name, server and bare-address parts are split from
 * the given address with Smack's StringUtils. The set of known resources decides whether the
 * contact counts as online: callers add and remove resources, and isOnline is true exactly while
 * at least one remains. The static constants expose ordinals of Smack's Presence.Mode and
 * Presence.Type enums as plain ints.
 */
package com.elrefen.android.client.chat.data;

import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smack.packet.Presence.Type;
import org.jivesoftware.smack.util.StringUtils;

public final class PresenceState {
    /**
     * These are ordinals, not enum values, so they follow the declared order of the Smack enums.
     */
    public static final int availableMode = Mode.available.ordinal();
    public static final int chatMode = Mode.chat.ordinal();
    public static final int awayMode = Mode.away.ordinal();
    public static final int availableType = Type.available.ordinal();
    public static final int unavailableType = Type.unavailable.ordinal();
    public static final int errorType = Type.error.ordinal();
    private String username = "";
    private String displayName = "";
    private String server = "";
    private String bareAddress = "";
    private int mode = 0;
    /**
     * A raw set of resource strings; duplicates collapse, so adding the same resource twice still
     * needs only one removal.
     */
    private Set resources = new HashSet();

    public PresenceState(String bareAddress) {
        this(bareAddress, (byte) 0);
    }

    /**
     * The byte argument is not read. The address is parsed once per part, and the name part fills
     * both username and displayName.
     */
    private PresenceState(String bareAddress, byte ignored) {
        this(StringUtils.parseName(bareAddress),
                StringUtils.parseName(bareAddress),
                StringUtils.parseServer(bareAddress),
                StringUtils.parseBareAddress(bareAddress),
                StringUtils.parseResource(bareAddress));
    }

    private PresenceState(String username, String displayName, String server,
            String bareAddress, String resource) {
        this.username = username;
        this.displayName = displayName;
        this.server = server;
        this.bareAddress = bareAddress;
        mode = 0;
        // A full address registers its resource at once, while an empty resource part is dropped
        // by addResource.
        addResource(resource);
    }

    public final String getUsername() {
        return username;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void addResource(String resource) {
        // Empty resource strings are skipped, so they never make the contact look online.
        if ("".equals(resource))
            return;
        else
            resources.add(resource);
    }

    public final String getBareAddress() {
        return bareAddress;
    }

    public final void removeResource(String resource) {
        resources.remove(resource);
    }

    public final boolean hasResources() {
        return !resources.isEmpty();
    }

    public final boolean containsResource(String resource) {
        return resources.contains(resource);
    }

    /**
     * Online status is derived only from the resource set; mode plays no part.
     */
    public final boolean isOnline() {
        return hasResources();
    }
}
