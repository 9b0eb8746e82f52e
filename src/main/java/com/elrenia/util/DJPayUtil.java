/*
 * Charges and refunds diagnosis fees through a remote payment service over HTTP GET, keeping the
 * resulting order IDs with the examination record through ReportInfoAssistService. Spring calls
 * the instance setters to copy the service address and an on/off switch into static fields that
 * the static methods read; while the switch is off, the charge and refund calls return an empty
 * string without contacting the service. saveServiceFee picks a stage from the service node or
 * type, calls useCurrencyForDiagnosis and stores the returned order ID; cancelCurrencyForDiagnosis
 * looks up the stored ID for the stage and sends the refund.
 */
package com.elrenia.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.eunm.ProcessEnum;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.support.exception.PayException;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DJPayUtil {
	//日志信息
	private static final Logger logger = LoggerFactory.getLogger(HttpRequest.class);
	
	@Autowired
	private static ReportInfoAssistService reportInfoAssistService;
	/**
	 * Spring does not inject static fields, so the service is fetched from the application context
	 * on first use and cached in the static field.
	 */
	private static ReportInfoAssistService  getReportInfoAssistService() {
		if(reportInfoAssistService==null) {
			synchronized (DJPayUtil.class) {
				if(reportInfoAssistService==null) {
					reportInfoAssistService=SpringContextUtil.getBean(ReportInfoAssistService.class);
				}
			}
		}
		return reportInfoAssistService;
	}
	
	/**使用影像币**/
	private static final String useCurrencyForDiagnosisURL = "/pay/useCurrencyForDiagnosis";
	/**退影像币**/
	private static final String cancelCurrencyForDiagnosisURL = "/pay/cancelCurrencyForDiagnosis";
	
	//支付服务地址
	private static String payIP;
	
	private static boolean payState;
	

	
	/**
	 * 支付服务费（走服务费那一块支付）
	 * @param djPay 支付类
	 * @return Map<key,value>
	 * @throws PayException
	 */
	public static Map<String, Object> saveServiceFee(DJPay djPay) throws PayException {
		//检查流水
		Long examineID = djPay.getExamineID();
		//获取医院信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineID);
		// The stored order row for the examination is merged into the map, supplying the hospital
		// IDs and any earlier order IDs read below.
		Map<String, Object> payMap = getReportInfoAssistService().getPayOrderID (map);
		if(payMap!=null && payMap.size()!=0) {
			map.putAll(payMap);
		}
		//支付ID
		String payOrderID  = "";
		//检查数据
		Integer hospitalID = (Integer) map.get("hospitalID");
		Integer writeHospitalID = (Integer) map.get("writeHospitalID");
		Integer auditHospitalID = (Integer) map.get("auditHospitalID");
		//是否需要收取远程书写费用
		boolean write = true;
		//是否需要收取远程审核费用
		boolean audit = true;
		//未指定或与本院相同时无需支付
		if(writeHospitalID ==null||writeHospitalID.equals(hospitalID)) {write = false;}
		if(auditHospitalID ==null||auditHospitalID.equals(hospitalID)) {audit = false;}
		
		
		//支付阶段
		if(ProcessEnum.SERVICE_FEE.getName().equals(djPay.getServiceNode())) {
			//走主流程的逻辑判断
			payOrderID = (String) map.get("examinePayOrderID");
			if(StringUtils.isNotBlank(payOrderID)) {
				logger.info("检查流水{}已经支付过服务费，服务费流水{}",examineID,payOrderID);
				return map;
			}else {
				djPay.setTargetHospitalName(djPay.getOriginHospitalName());
				//支付
				payOrderID = useCurrencyForDiagnosis(djPay);
				//修改
				map.put("examinePayOrderID", payOrderID);
				getReportInfoAssistService().updatePayOrderIDByExamineID(map);
			}
		//远程书写
		}else if(1 == djPay.getType()) {
			// Types 1 and 2 open a remote write or audit charge and record its order ID together
			// with the target hospital.
			payOrderID = useCurrencyForDiagnosis(djPay);
			logger.info("检查流水{}发起远程书写成功，交易流水{}",examineID,payOrderID);
			//修改
			map.put("writePayOrderID", payOrderID);
			map.put("writeHospitalID", djPay.getTargetHospitalID ());
			map.put("writeHospitalName", djPay.getTargetHospitalName());
			getReportInfoAssistService().updatePayOrderIDByExamineID(map);
		//远程审核
		}else if(2 == djPay.getType()){
			payOrderID = useCurrencyForDiagnosis(djPay);
			logger.info("检查流水{}发起远程审核成功，交易流水{}",examineID,payOrderID);
			//修改
			map.put("auditPayOrderID", payOrderID);
			map.put("auditHospitalID", djPay.getTargetHospitalID ());
			map.put("auditHospitalName", djPay.getTargetHospitalName());
			getReportInfoAssistService().updatePayOrderIDByExamineID(map);
		}
		//远程书写完成
		else if(3 == djPay.getType()){
			// Types 3 and 4 complete an earlier write or audit charge by sending its stored order
			// ID again, only when that work went to another hospital; otherwise payOrderID stays
			// empty.
			if(write) {
				djPay.setPayOrderID((String)map.get("writePayOrderID"));
				payOrderID = useCurrencyForDiagnosis(djPay);
				logger.info("检查流水{}远程书写完成，交易流水{}",examineID,payOrderID);
			}
		}
		//远程审核完成
		else if(4 == djPay.getType()){
			if(audit) {
				djPay.setPayOrderID((String)map.get("auditPayOrderID"));
				payOrderID = useCurrencyForDiagnosis(djPay);
				logger.info("检查流水{}远程审核完成，交易流水{}",examineID,payOrderID);
			}
		}
		// payOrderID is empty when no branch charged, for example type 3 with the write done by
		// the examination's own hospital.
		map.put("payOrderID", payOrderID);
		return map;
	}
	
	
	
	/**
	 * 发起收款
	 * @param djPay 支付类
	 * @return String
	 * @throws PayException
	 */
	public static String useCurrencyForDiagnosis(DJPay djPay) throws PayException {
		if(!isPayState()) {
			return "";
		}
		//请求接口
		String url = payIP + useCurrencyForDiagnosisURL;
		// djPay's toString output is passed as the query parameters.
		String param = djPay.toString();
		try {
			String result = HttpRequest.sendGet(url, param);
			JSONObject json = JSON.parseObject(result);
			logger.info("请求url{}，请求参数{}",url,param);
			// A reply whose httpCode is not OK becomes a PayException carrying the service
			// message; parse or transport errors are wrapped in a generic PayException, while
			// PayException itself passes through unchanged.
			if(!"OK".equals(json.get("httpCode"))) {
				throw new PayException(json.get("message").toString());
			}
			return json.get("data").toString();
		}catch(PayException e){
			throw e;
		}catch(Exception e){
			throw new PayException("调用支付接口失败！");
		}
	}
	
	
	
	/**
	 * 发起退款
	 * @param djPay 支付类
	 * @return String
	 * @throws PayException
	 */
	public static String cancelCurrencyForDiagnosis(DJPay djPay) throws PayException {
		if(!isPayState()) {
			return "";
		}
		//请求接口
		String url = payIP + cancelCurrencyForDiagnosisURL;
		String param = djPay.toString();
		//检查流水
		Long examineID = djPay.getExamineID();
		//检查阶段
		int type = djPay.getType();
		//获取订单信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineID);
		map.put("type", djPay.getType());
		Map<String, Object> payMap = getReportInfoAssistService().getPayOrderID (map);
		if(payMap!=null && payMap.size()!=0) {
			map.putAll(payMap);
		}
		//支付ID
		//服务费
		String examinePayOrderID =(String) map.get("examinePayOrderID");
		//远程书写费
		String writePayOrderID = (String) map.get("writePayOrderID");
		//远程审核费
		String auditPayOrderID = (String) map.get("auditPayOrderID");
		boolean flag = true;
		//服务费退款
		if(type==0) {
			if(StringUtils.isNotBlank(examinePayOrderID)){
				djPay.setPayOrderID(examinePayOrderID);
			}else {
				flag =false;
			}
		}
		//检查发起书写
		else if(type==1) {
			if(StringUtils.isNotBlank(writePayOrderID)){
				djPay.setPayOrderID(writePayOrderID);
			}else {
				flag =false;
			}
		}
		//检查发起审核
		else if(type==2) {
			if(StringUtils.isNotBlank(auditPayOrderID)){
				djPay.setPayOrderID(auditPayOrderID);
			}else {
				flag =false;
			}
		}else {
			flag =false;
		}
		logger.info("用户"+djPay.getFullname()+"给检查流水{}退费，交易内码{}",djPay.getExamineID(),djPay.getPayOrderID());
		//进行退费
		if(flag) {
			try {
				//退费请求参数
				param = djPay.toString();
				String result = HttpRequest.sendGet(url, param);
				JSONObject json = JSON.parseObject(result);
				if(!"OK".equals(json.get("httpCode"))) {
					throw new PayException(json.get("message").toString());
				}
				// Unlike a charge, a successful refund returns the service message rather than
				// data.
				return json.get("message").toString();
			}catch(PayException e){
				throw e;
			}catch(Exception e){
				throw new PayException("调用退费接口接口失败！");
			}
		}
		return "";
	}
	




	public String getPayIP() {
		return payIP;
	}
	@Value("${pay.ip:http://192.168.1.68:8004}")
	public void setPayIP(String payIP) {
		DJPayUtil.payIP = payIP;
	}
	
	public static boolean isPayState() {
		return payState;
	}

	@Value("${pay.state:false}")
	public void setPayState(boolean payState) {
		DJPayUtil.payState = payState;
	}

}
