package com.zero.myapplication.bean.eventbus;

/**
 * EventBus event for the class player; the message "reset" clears the saved play progress.
 */
public class PlayMessageEvent {

    private String message;

    public PlayMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
