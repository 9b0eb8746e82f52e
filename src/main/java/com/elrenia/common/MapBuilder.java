package com.elrenia.common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 链式构建Map：MapBuilder.with("k", v).and("k2", v2).build()
 */
public class MapBuilder {

    private final Map<String, Object> map = new LinkedHashMap<>();

    private MapBuilder() {
    }

    /**
     * 以第一个键值开始构建
     *
     * @param key    键
     * @param value  值
     */
    public static MapBuilder with(String key, Object value) {
        return new MapBuilder().and(key, value);
    }

    /**
     * 列表返回数据：totalCount 为总数，list 为数据
     *
     * @param total  总数
     * @param list   数据
     */
    public static MapBuilder responseData(int total, List<?> list) {
        return with("totalCount", total).and("list", list);
    }

    /**
     * 追加键值
     *
     * @param key    键
     * @param value  值
     */
    public MapBuilder and(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /** 返回构建的Map（可继续修改） */
    public Map<String, Object> build() {
        return map;
    }
}
