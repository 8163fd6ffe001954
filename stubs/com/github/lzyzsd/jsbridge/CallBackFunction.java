// Stand-in for com.github.lzyzsd:jsbridge (JitPack only, not served here): the answer to a bridge
// call, sent back to the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
