/*
 * Event that tells the session list which change to apply (add, delete or update) and at which
 * position.
 */
package com.ixsarex.cootalk.model.eventbus;

/**
 * Description: 更新session列表的数据消息实体
 */

public class DataUpdate {

    private Mode mode;
    private int position;

    /**
     * Leaves mode null and position 0, and with no setters they cannot be changed later.
     */
    public DataUpdate() {

    }

    public DataUpdate(Mode mode, int position) {
        this.mode = mode;
        this.position = position;
    }

    public Mode getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "DataUpdate{" +
                "mode=" + mode +
                ", position=" + position +
                '}';
    }

    public enum Mode {
        ADD,
        DELETE,
        UPDATE
    }
}
