/*
 * Callback contract with onRecall, onSucceed and onFailed(int). EMPTY_LISTENER implements all
 * three as no-ops, and TIMEOUT 0 and OUT_OF_DATE 1 are int codes.
 */
package com.ixsarex.cootalk.model;

public interface RecallListener {
    int TIMEOUT = 0;
    int OUT_OF_DATE = 1;

    RecallListener EMPTY_LISTENER = new RecallListener() {
        @Override
        public void onRecall() {

        }

        @Override
        public void onSucceed() {

        }

        @Override
        public void onFailed(int code) {

        }
    };


    void onRecall();

    void onSucceed();

    void onFailed(int code);
}
