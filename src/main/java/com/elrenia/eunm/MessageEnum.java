/*
 * Enumerates link and message kinds, each with an integer code from 0 to 11 and a display name.
 */
package com.elrenia.eunm;

public enum MessageEnum {
    NOT(0,"未定义"),
    LINK(1,"发起链接"),
    AGREE(2,"同意链接"),
    REFUSE(3,"拒绝链接"),
    CLOSE(4,"关闭链接"),
    SIGN_OUT(5,"退出链接"),
    MESSAGE(6,"通知消息"),
    LOSER(7,"操作失败消息"),
    ERROR(8,"错误消息"),
    OPERATION(9,"需操作消息"),
    OK(10,"链接成功"),
    RECONNECTION(11,"重新连接")
    ;

    private int index;
    private String name;

    MessageEnum(int index, String name) {
        this.index = index;
        this.name = name;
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

    @Override
    public String toString() {
        return "MessageEnum{" +
                "index=" + index +
                ", name='" + name + '\'' +
                '}';
    }
    /**
     * 根据 index 获取 name，找不到时返回空串
     */
    public static String getName(int index){
        // Linear scan over values(): for example, getName(4) returns CLOSE's name, while 12
        // matches nothing.
        for (MessageEnum messageEnum : MessageEnum.values()){
            if (messageEnum.index == index){
                return messageEnum.name;
            }
        }
        return "";
    }
}
