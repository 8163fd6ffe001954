// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: queue priorities.
package com.yolanda.nohttp;

public enum Priority {
    LOW, DEFAULT, HIGH, HIGHEST
}
