/*
 * Maps CA and timestamp verification results to a message and an integer code, where 1 is the only
 * success value and failures run from -1 to -6.
 */
package com.elrenia.eunm;

public enum CaStateEnum {
    TS_VERIFIED ("时间戳有效",1),
    TS_UNVERIFIED ("时间戳验证不通过",-1),
    ORIGIN_ERROR ("原文验证不通过",-2),
    UNTRUST ("不是所信任的根",-3),
    CA_NOT_WORK ("证书未生效",-4),
    CA_NOT_FIND ("查询不到此证书",-5),
    CA_EXPIRED ("签发时间戳时服务器证书过期",-6);

    private String name;
    private int index;
    CaStateEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scans all constants for an equal index. A null or unmatched code returns null; for example,
     * getName(-5) gives CA_NOT_FIND's message.
     */
    public static String getName(Integer index) {
        if(index == null) {
            return null;
        }
        for (CaStateEnum c : CaStateEnum.values()) {
            if (c.getIndex() == index) {
                return c.getName();
            }
        }
        return null;
    }
}
