// Stand-in for com.github.lzyzsd:jsbridge (JitPack only, not served here): a Java handler the page
// calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
