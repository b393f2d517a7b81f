package com.jalmeno.coza.activities.chat;

/**
 * Class for keeping the different items for each chat user list
 */
public class ChatUserModel {

    public String display_name;
    public String email;
    public String uid;
    public String uuid;

    public ChatUserModel() {
    }

    /**
     * Takes email first, then display name, which differs from the field order above.
     */
    public ChatUserModel(String in_email, String in_display_name, String in_uid, String in_uudi) {
        email = in_email;
        display_name = in_display_name;
        uid = in_uid;
        uuid = in_uudi;
    }



}
