/*
 * Holds one endoscope's cleaning-check result: a status code, the step name and operator, and for
 * each reprocessing stage (initial, enzyme, clean-out, soak, second and final wash, plus
 * disinfection) its duration and start and end times. Every value is a String, and Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * @del: 清洗检查信息
 */
@Data
public class CleanSterilizeVal implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay compatible across recompiles while the field layout
     * is unchanged.
     */
    private static final long serialVersionUID=1L;

    @OperLog(i18nKey ="内窥镜编号")
    private String endoscopeNum; //内窥镜编号
    /**
     * The codes are held as text, so callers compare against "0" through "4" rather than numbers.
     */
    @OperLog(i18nKey ="返回提示值（0 正常，1内镜卡号或者编号错误，2没有清洗记录，3清洗不合格，4卡已被使用）")
    private String resultValue; //返回提示值（0 正常，1内镜卡号或者编号错误，2没有清洗记录，3清洗不合格，4卡已被使用）

    @OperLog(i18nKey ="步骤名称")
    private String actionName; //步骤名称
    @OperLog(i18nKey ="消毒人员")
    private String operator; //消毒人员
    /**
     * Durations and times are plain strings; no unit or date format is enforced here.
     */
    @OperLog(i18nKey ="消毒时长")
    private String disinfectTime; //消毒时长
    @OperLog(i18nKey ="消毒开始时间")
    private String disinfectStartTime; //消毒开始时间
    @OperLog(i18nKey ="消毒结束时间")
    private String disinfectEndTime; //消毒结束时间
    @OperLog(i18nKey ="初洗时长")
    private String firstWashTime; //初洗时长
    @OperLog(i18nKey ="初洗开始时间")
    private String firstWashStartTime; //初洗开始时间
    @OperLog(i18nKey ="初洗结束时间")
    private String firstWashEndTime; //初洗结束时间
    @OperLog(i18nKey ="酶洗时长")
    private String enzymeWashTime;  //酶洗时长
    @OperLog(i18nKey ="酶洗开始时间")
    private String enzymeWashStartTime;  //酶洗开始时间
    @OperLog(i18nKey ="酶洗结束时间")
    private String enzymeWashEndTime;  //酶洗结束时间
    @OperLog(i18nKey ="清洗时长")
    private String cleanOutTime;  //清洗时长
    @OperLog(i18nKey ="清洗开始时间")
    private String cleanOutStartTime;  //清洗开始时间
    @OperLog(i18nKey ="清洗结束时间")
    private String cleanOutEndTime;  //清洗结束时间
    @OperLog(i18nKey ="浸泡时长")
    private String dipinTime;  //浸泡时长
    @OperLog(i18nKey ="浸泡开始时间")
    private String dipinStartTime;  //浸泡开始时间
    @OperLog(i18nKey ="浸泡结束时间")
    private String dipinEndTime;  //浸泡结束时间
    @OperLog(i18nKey ="末洗时长")
    private String lastWashTime;  //末洗时长
    @OperLog(i18nKey ="末洗开始时间")
    private String lastWashStartTime;  //末洗开始时间
    @OperLog(i18nKey ="末洗结束时间")
    private String lastWashEndTime;  //末洗结束时间
    /**
     * Lombok's toString lists fields in declaration order, so the second-wash fields print last.
     */
    @OperLog(i18nKey ="次洗时长")
    private String twoWashTime;  // 次洗时长
    @OperLog(i18nKey ="次洗开始时间")
    private String twoWashStartTime;    //次洗开始时间
    @OperLog(i18nKey ="次洗结束时间")
    private String twoWashEndTime;      //次洗结束时间

}
