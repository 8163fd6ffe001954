package com.ixsarex.cootalk.view.base;

/**
 * A view that shows the conversation list and redraws it when the contacts behind it change.
 */
public interface IConversationView {
    void refreshConversation();
}
