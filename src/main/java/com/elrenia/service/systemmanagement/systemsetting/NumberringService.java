package com.elrenia.service.systemmanagement.systemsetting;

/**
 * 编号Service接口
 */
public interface NumberringService {
    /**
     * 初始化编号
     * @param  sequeceCode 编号代码
     * @param  needRestart 是否需要重置
     * @param  counter 计数器
     */
    void initNumberring(String sequeceCode, String oldFormatStr, String newFormatStr, Long oldNeedRestart, String needRestart, Long oldCounter, String counter);
}
