package com.ixsarex.cootalk.cache;

/**
 * 缓存对象的基类
 */
public class AbstractCache {

}
