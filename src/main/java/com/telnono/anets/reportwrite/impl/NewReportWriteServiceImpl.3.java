package com.telnono.anets.reportwrite.impl;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService
{
	
	@Autowired
	//报告书写服务
	private ReportWriteService reportWriteService;
	
	@Autowired
	//协助诊断服务
	private ReportInfoAssistService reportInfoAssistService;
	
	//公共方法
	@Autowired
	private BaseService baseService;
	
	@Override
	public Map<String, Object> dbClickExamine(Long examineID) 
	{
		//用户实体
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null)
		{
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		
		//书写医生用户实体
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		
		//当前登录的机房
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		
		//当前用户的机房参数
		Long hospitalID = sessionDept.getHospitalID();        //用户登录的院区ID
		Long departmentID = sessionDept.getDepID();           //用户登录的机房ID
		Long assistHospitalID = sessionUser.getAssistHospitalID();//用户协助诊断的院区ID
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();//用户协助诊断的机房ID
		String mac = sessionUser.getMacAddress(); //用户机器的Mac地址  
		//返回值
		Map<String, Object> map = Maps.newHashMap();
		
		//如果选择的患者信息为空，则不执行
		if(examineID != null && !examineID.equals(0L))
		{
			//通过examineID，查找检查信息对象
			ExamineRegister examineRegister =  reportWriteService.findByExamineID(examineID);
			//获取状态
			Integer state = examineRegister.getState();
			String isConfirmWindow = "0";      //是否存在确认弹窗
			String isCallWindow = "0";         //是否存在编辑弹窗
			String tipMessage = "";  		   //确认弹窗提示语
			String tipMessage2 = "";           //报告锁定无法编辑提示语
			String isUnLock = "";              //是否具备锁定图标
			
			//清除会话中存储的图像
			baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
			//清除会话中存储的视频图像
			baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
			
			//获取该机房的工作模式
			String workModeXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"WorkMode");
			
			//检查所在的院区、机房，是否与当前用户协助诊断的院区及机房一致
			if(examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() &&
					examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())
			{
				//检查来源标记
				String registerSourceXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"PatSource");
				//校验来源
				if(registerSourceXML != null && !"".equals(registerSourceXML))
				{
					//检查患者的来源和检查来源，均不为空的情况下
					if((examineRegister.getRegisterSource() != null && !"".equals(examineRegister.getRegisterSource()) && 
							examineRegister.getRegSource() != null && !"".equals(examineRegister.getRegSource())))
					{
						if((registerSourceXML.indexOf(examineRegister.getRegisterSource()) == -1) || 
								(registerSourceXML.indexOf(examineRegister.getRegSource()) == -1))
						{
							//获取字典表
							String registerSource = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"SourceFlag",registerSourceXML,",");
							String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“"+registerSource+"”的患者!";
							throw new ControllerException(msg);
						}
					}
				}
				//检查项目
				String examineItemXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineItem");
				if(examineItemXML.indexOf(examineRegister.getExamineItem()) == -1)
				{
					//获取字典表
					String examineItem = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"ExamineItem",examineItemXML,",");
					String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“"+examineItem+"”的患者!";
					throw new ControllerException(msg);
				}
				//检查医生、书写医生
				if(StringUtils.isNotBlank(examineRegister.getExamineDoctor()) || StringUtils.isNotBlank(examineRegister.getWriteDoctor()))
				{
					//同步操作
					if("0".equals(workModeXML) || "同步".equals(workModeXML))
					{
						//医生姓名
						String examineDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
						String writeDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
						boolean examineFlag = true;
						if(examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor()))
						{
							//影像工作站-检查医生
							//按userName或loginName比较
							if("1".equals("1"))
							{
								if(!examineRegister.getExamineDoctor().equals(sessionUser.getUserName()))
								{
									//不是同一个用户
									examineFlag = false;
								}
							}
							else
							{
								if(!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName()))
								{
									//不是同一个用户
									examineFlag = false;
								}
							}
						}
						boolean writeFlag = true;
						if(examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor()))
						{
							//影像工作站-书写医生
							//按userName或loginName比较
							if("1".equals("1"))
							{
								if(!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
								{
									//不是同一个用户
									writeFlag = false;
								}
							}
							else
							{
								if(!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
								{
									//不是同一个用户
									writeFlag = false;
								}
							}
						}
						//如果不符合检查、书写用户
						if(!examineFlag || !writeFlag)
						{
							tipMessage = "该报告检查医生为“"+examineDoctorName+"”、书写医生为“"+writeDoctorName+"”，是否立即解锁？";
							isConfirmWindow = "1";
						}
					}
					else
					{
						//状态为150、160、165时，校验书写医生
						if(examineRegister.getState() == 150 || examineRegister.getState() == 160 || examineRegister.getState() == 165)
						{
							//书写医生姓名
							String writeDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
							boolean writeFlag = true;
							if(examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor()))
							{
								//影像工作站-书写医生
								//按userName或loginName比较
								if("1".equals("1"))
								{
									if(!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
									{
										//不是同一个用户
										writeFlag = false;
									}
								}
								else
								{
									if(!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
									{
										//不是同一个用户
										writeFlag = false;
									}
								}
							}
							//如果不符合书写用户
							if(!writeFlag)
							{
								tipMessage = "该报告书写医生为“"+writeDoctorName+"”，是否立即解锁？";
								isConfirmWindow = "1";
							}
						}
					}
				}
				
				//当前用户是否具备解锁权限
				boolean result = baseService.IsExistedRightByID(3L);
				if(result)
				{
					isUnLock = "1";
				}
				else
				{
					isUnLock = "0";
					tipMessage2 = "暂无解锁权限!";
				}
				
				//报告状态为0、20、30、40时弹出编辑窗口
				if(state == 0 || state == 20 || state == 30 || state == 40)
				{
					isCallWindow = "1";
				}
				else
				{
					//状态小于160时，按工作模式变更状态
					if(state < 160)
					{
						if("0".equals(workModeXML) || "同步".equals(workModeXML))
						{
							reportWriteService.synchronousByObject(examineRegister);
						}
						else
						{
							reportWriteService.asynchronousByObject(examineRegister);
						}
					}
					isCallWindow = "0";
				}
				
			}
			else
			{
				//检查来源标记
				String registerSourceXML = baseService.getSysLocalParam(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),mac,"PatSource");
				//校验来源
				if(registerSourceXML != null && !"".equals(registerSourceXML))
				{
					//检查患者的来源和检查来源，均不为空的情况下
					if( (examineRegister.getRegisterSource() != null && !"".equals(examineRegister.getRegisterSource()) && 
							examineRegister.getRegSource() != null && !"".equals(examineRegister.getRegSource())))
					{
						if( (registerSourceXML.indexOf(examineRegister.getRegisterSource()) == -1) || 
								(registerSourceXML.indexOf(examineRegister.getRegSource()) == -1))
						{
							//获取字典表
							String registerSource = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"SourceFlag",registerSourceXML,",");
							String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“"+registerSource+"”的患者!";
							throw new ControllerException(msg);
						}
					}
				}
				//检查项目
				String examineItemXML = baseService.getSysLocalParam(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),mac,"ExamineItem");
				if(examineItemXML != null && examineItemXML.indexOf(examineRegister.getExamineItem()) == -1)
				{
					//获取字典表
					String examineItem = baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"ExamineItem",examineItemXML,",");
					String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“"+examineItem+"”的患者!";
					throw new ControllerException(msg);
				}
				//协助诊断信息
				ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
				
				//如果当前存在协助诊断
				if(reportInfoAssist != null && reportInfoAssist.getAssistExamineDoctor() != null && !"".equals(reportInfoAssist.getAssistExamineDoctor()))
				{
					//影像工作站-协助诊断医生
					//按userName或loginName比较
					if("1".equals("1"))
					{
						if( (assistHospitalID.longValue() != reportInfoAssist.getaEHospitalID().longValue()) || 
								(assistDepartmentID.longValue() != reportInfoAssist.getaEDepartmentID().longValue()) ||
								(!sessionUser.getUserName().equals(reportInfoAssist.getAssistExamineDoctor())))
						{
							//协助诊断医生姓名
							String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), reportInfoAssist.getAssistExamineDoctor());
							isConfirmWindow = "1";
							tipMessage = "该报告协助诊断医生为“"+examineDoctorName+"”，是否立即解锁？";
						}
					}
					else
					{
						if( (assistHospitalID.longValue() != reportInfoAssist.getaEHospitalID().longValue()) || 
								(assistDepartmentID.longValue() != reportInfoAssist.getaEDepartmentID().longValue()) ||
								(!sessionUser.getLoginName().equals(reportInfoAssist.getAssistExamineDoctor())))
						{
							//协助诊断医生姓名
							String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), reportInfoAssist.getAssistExamineDoctor());
							isConfirmWindow = "1";
							tipMessage = "该报告协助诊断医生为“"+examineDoctorName+"”，是否立即解锁？";
						}
					}
				}
				//报告状态为0、20、30、40时弹出编辑窗口
				if(state == 0 || state == 20 || state == 30 || state == 40)
				{
					isCallWindow = "1";
				}
				else
				{
					isCallWindow = "0";
					//状态小于160时，按工作模式变更状态
					if(state < 160)
					{
						if("0".equals(workModeXML) || "同步".equals(workModeXML))
						{
							reportWriteService.synchronousAssistByObject(examineRegister);
						}
						else
						{
							reportWriteService.asynchronousAssistByObject(examineRegister);
						}
					}
				}
				//当前用户是否具备解锁权限
				boolean result = baseService.IsExistedRightByID(3L);
				if(result)
				{
					isUnLock = "1";
				}
				else
				{
					isUnLock = "0";
					tipMessage2 = "暂无解锁权限!";
				}
			}
			
			//获取活检标签字典
			List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"Biopsylabel",examineRegister.getExamineItem());
			
			//获取活检单位字典
			List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"BiopsylabelUnit",examineRegister.getExamineType());
			
			map.put("biopsylabeUnitList", biopsylabeUnitList);
			map.put("biopsylabeList", biopsylabeList);
			map.put("isConfirmWindow", isConfirmWindow);
			map.put("isCallWindow", isCallWindow);
			map.put("tipMessage", tipMessage);
			map.put("tipMessage2", tipMessage2);
			map.put("isUnLock", isUnLock);
			
			//报告项目的信息
			String reportItem[] = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
			
			//活检标本信息
			examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
			//图像列表
			examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineID()));
			//上次输入的内镜编号
			examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
			//上次输入的手术护士
			examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
			//获取当前检查项目的坐标参数
			examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID,departmentID,mac,examineRegister.getExamineItem(),"ItemCoordinates"));
			//是否启用病理
			String isHasPathology = baseService.getIsHasPathology();
			//补充患者历史检查的个数
			examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
			
			//保存服务费用
			saveServiceFee(examineRegister);
			
			//补充回调URL
			examineRegister.setCallBackURL(sessionUser.getSystemURL()+"/reportwrite/reportWrite/loadImageReceive?view=1");
			//补充图片服务地址
			examineRegister.setImageURL(baseService.getFileURL(hospitalID,departmentID,1));
			//补充图片浏览地址
			examineRegister.setImageViewURL(baseService.getFileURL(hospitalID,departmentID,2).replaceAll("", ""));
			
			map.put("isHasPathology", isHasPathology);
			map.put("reportItem", reportItem);
	        map.put("examineRegister", examineRegister);
		}
		else
		{
			throw new ControllerException("请选择需要操作的患者!");
		}
		return map;
	}
	
}
