package com.dormedex.app.entity;

/**
 * Base of the rows shown in the conversation list (conversations and section headers). string and
 * isSelected are also the columns of the same names in home_conversations.
 */
public class BaseConversationEntity {
    private String string = "";

    private boolean isSelected;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
