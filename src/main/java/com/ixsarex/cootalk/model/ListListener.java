/*
 * Callback contract through which list changes are reported: single and ranged inserts, deletions
 * and updates by position, whole-list refreshes, and batches of ChatMessage handed over by
 * addAllMessage and addMessageFromDB.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

public interface ListListener {
    /**
     * Shared no-op implementation in which every method does nothing. It can be held in place of
     * null, so callers can call any method without a null check.
     */
    ListListener EMPTY_LISTENER = new ListListener() {
        @Override
        public void add(int position) {

        }

        @Override
        public void add(int start, int end) {

        }

        @Override
        public void delete(int position) {

        }

        @Override
        public void update(int position) {

        }

        @Override
        public void allUpdate() {

        }

        @Override
        public void notifyDataChanged() {

        }

        @Override
        public void addAllMessage(List<ChatMessage> messages) {

        }

        @Override
        public void addMessageFromDB(List<ChatMessage> messages) {

        }
    };

    void add(int position);

    void add(int start, int end);

    void delete(int position);

    void update(int position);

    void allUpdate();

    void notifyDataChanged();

    void addAllMessage(List<ChatMessage> messages);

    void addMessageFromDB(List<ChatMessage> messages);
}
