/*
 * Gives the five chat states as byte constants taken from ChatState2's declaration order (active
 * 0, composing 1, paused 2, inactive 3, gone 4), for use with sendChatState-style calls. Equality
 * and hash code depend only on the connection field. The hash is 31 plus the connection's hash, so
 * two instances with a null connection are equal and both hash to 31.
 */
package com.elrefen.android.client.chat;

import org.jivesoftware.smack.Connection;

public final class ChatStates {
    
    public static final byte ACTIVE_STATE = (byte)ChatState2.active.ordinal();
    public static final byte COMPOSING_STATE = (byte)ChatState2.composing.ordinal();
    public static final byte GONE_STATE = (byte)ChatState2.gone.ordinal();
    public static final byte INACTIVE_STATE = (byte)ChatState2.inactive.ordinal();
    public static final byte PAUSED_STATE = (byte)ChatState2.paused.ordinal();
    private Connection connection;

    @Override
    public final boolean equals(Object obj)
    {
        if(this != obj)
        {
            if(obj == null)
                return false;
            if(getClass() != obj.getClass())
                return false;
            ChatStates chatstates = (ChatStates)obj;
            if(connection == null)
            {
                if(chatstates.connection != null)
                    return false;
            } else
            if(!connection.equals(chatstates.connection))
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return 31 + (connection != null ? connection.hashCode() : 0);
    }

}
