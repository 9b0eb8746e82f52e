/*
 * Exposes the registration endpoints under /registrationcheck/registerInfo as a thin layer. Each
 * method binds its request parameters or JSON body and returns the map produced by
 * NewRegisterInfoService unchanged, with no logic of its own.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.nb.service.registrationcheck.NewRegisterInfoService;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 下午登记
 */
@RestController
@RequestMapping(value="/registrationcheck/registerInfo")
@Api(tags = "下午检查")
public class RegisterInfoController {

	/**
	 * The only collaborator; all of the work behind these endpoints is done inside this service.
	 */
	@Autowired
	private NewRegisterInfoService newRegisterInfoService;
	
	/**
	 * 初始化准备科室诊室等信息
	 */
	@GetMapping("/insertReady")
	public Map<String, Object> insertReady(){
		return newRegisterInfoService.insertReady();
	}
	
	/**
	 * 加载查询已检查的信息
	 */
	@GetMapping("/loadExamineDT")
	public Map<String, Object> loadExamineDT(@RequestParam String examineDate){
		// examineDate is required, so Spring rejects a request without it with a 400 before the
		// service is reached. The same holds for every @RequestParam here not marked
		// required=false.
		return newRegisterInfoService.loadExamineDT(examineDate);
	}
	
	/**
	 * 加载部位信息
	 */
	@GetMapping("/loadExaminePart")
	public Map<String, Object> loadExaminePart(@RequestParam String examineType){
		return newRegisterInfoService.loadExaminePart(examineType);
	}
	
	/**
	 * 加载诊室信息
	 */
	@GetMapping("/loadExamineRoom")
	public Map<String, Object> loadExamineRoom(@RequestParam(required=false) String examineType,@RequestParam(required=false) String examineItem){
		// Both filters are optional and reach the service as null when absent.
		return newRegisterInfoService.loadExamineRoom(examineType,examineItem);
	}
	
	/**
	 * HIS中查询此患者都做过什么检查
	 */
	@GetMapping("/patientHisQuery")
	public Map<String, Object> patientHisQuery(@RequestParam String queryName){
		return newRegisterInfoService.patientHisQuery(queryName);
	}
	
	/**
	 * 号码查询方式
	 */
	@GetMapping("/formHisQuery")
	public Map<String, Object> formHisQuery(@RequestParam(required=false) String hisID,@RequestParam(required=false) String hisExamineID,@RequestParam(required=false) String selectHisExamineID){
		// All three numbers are optional, so any combination, including none at all, may reach the
		// service as nulls.
		return newRegisterInfoService.formHisQuery(hisID,hisExamineID,selectHisExamineID);
	}
	
	/**
	 * 患者姓名查询方式
	 */
	@GetMapping("/patientNameQuery")
	public Map<String, Object> patientNameQuery(@RequestParam String queryName){
		return newRegisterInfoService.patientNameQuery(queryName);
	}
	
	/**
	 * 点击患者姓名查询
	 */
	@GetMapping("/patientInfoQuery")
	public Map<String, Object> patientInfoQuery(@RequestParam Long puid){
		// puid binds as a Long, so a non-numeric value fails conversion and the service is not
		// called.
		return newRegisterInfoService.patientInfoQuery(puid);
	}
	
	/**
	 * 点击患者HISID查询
	 */
	@GetMapping("/patientHisIDQuery")
	public Map<String, Object> patientHisIDQuery(@RequestParam String hisID){
		return newRegisterInfoService.patientHisIDQuery(hisID);
	}
	
	/**
	 * 申请单保存 
	 */
	@PostMapping("/insertOrUpdate")
	public Map<String, Object> insertOrUpdate(@RequestBody final ExamineRegister examineRegister){
		// The JSON request body is deserialized into an ExamineRegister and passed to the service
		// unchanged.
		return newRegisterInfoService.insertOrUpdate(examineRegister);
	}
	
	/**
	 * 获取打印说明
	 */
	@GetMapping("/printQuery")
	public Map<String, Object> printQuery(@RequestParam String number){
		return newRegisterInfoService.printQuery(number);
	}
	
	/**
	 * 预约检查标志
	 */
	@GetMapping("/appointmentSign")
	public Map<String, Object> appointmentSign(@RequestParam String examineID){
		return newRegisterInfoService.appointmentSign(examineID);
	}
	
	/**
	 * 获取收费状态
	 */
	@GetMapping("/getPaymentFlag")
	public Map<String, Object> getPaymentFlag(@RequestParam(required=false) String hisExamineID,@RequestParam(required=false) String patientType){
		// Both values are optional and arrive as null when omitted.
		return newRegisterInfoService.getPaymentFlag(hisExamineID,patientType);
	}
	
}
