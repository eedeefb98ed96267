// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the chat server of a channel.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
    private final String channelId;

    public PolyvChatDomain(String channelId) {
        this.channelId = channelId;
    }

}
