/*
 * Request priorities declared lowest to highest, so ordinal() grows with priority.
 */
package com.ixsarex.cootalk.util;

/**
 * 请求处理优先级。
 */
public enum Priority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST;
}
