/*
 * Holds one Jackson mapper, configured once in the static initializer before any caller can reach
 * it, so JSON fields with no matching bean property are skipped instead of failing.
 */
package com.cyvitec.store.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 全局共用的Jackson ObjectMapper（线程安全），忽略bean中没有的JSON字段
 */
public final class ObjectMapperHelper {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private ObjectMapperHelper() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }
}
