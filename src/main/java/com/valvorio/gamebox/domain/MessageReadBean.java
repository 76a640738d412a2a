package com.valvorio.gamebox.domain;

/**
 * Sticky event: whether all messages are read (true) or some are unread (false).
 */
public class MessageReadBean {

    private boolean read;

    public MessageReadBean(boolean read) {
        this.read = read;
    }

    public boolean isRead() { return read; }
}
