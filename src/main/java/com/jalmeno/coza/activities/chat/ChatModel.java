package com.jalmeno.coza.activities.chat;

import java.util.Date;

/**
 * Class for keeping the different items for each chat messag list
 */
public class ChatModel {

    public String sender;
    public String displayname;
    public String message;
    public Date date;

    /**
     * Leaves every field null. ChatAdapter.setup_list needs message, sender and date set.
     */
    public ChatModel() {
    }

    public ChatModel(String in_sender, String in_name, String in_message, Date in_date) {
        sender = in_sender;
        displayname = in_name;
        message = in_message;
        date = in_date;
    }
}
