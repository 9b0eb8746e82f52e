-- The least seed a fresh start needs; idempotent (INSERT IGNORE), run at every start.

-- system parameters read at login, and the HIS upload switches of the SOAP registration (off, as the department's OpenMirth)
INSERT IGNORE INTO Sys_Para (SysParaID, ParaCode, ParaName, ParaValue, Sort) VALUES
    (1, 'Open_Log', '日志开关', '1', 1),
    (2, 'Open_ConverUTF8', 'HQMS转UTF-8', '0', 2),
    (3, 'Open_Mirth', 'HIS接口上传', '0', 3),
    (4, 'OpenMirth', 'HIS接口上传（自助机）', '0', 4);

-- one hospital, one department (endoscopy), one administrator (login admin / webuis, MD5 without prefix;
-- its assist hospital / department, where it audits and writes, is its own)
INSERT IGNORE INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) VALUES
    (1, 'H001', '示例医院', 1);
INSERT IGNORE INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag) VALUES
    (1, 1, 'D001', '内镜中心', 0, 1, 1);
INSERT IGNORE INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, JobNumber, Sex,
    UserType, ForeverState, State, AssistHospitalID, AssistDepartmentID) VALUES
    (1, 1, 1, 'admin', '{MD5}b3b7c0be7c207bf41ae083678a789ab0', '管理员', '0001', 1, 0, 1, 1, 1, 1);

-- department parameters the code reads (definitions), and the values of the seeded department
INSERT IGNORE INTO Sys_DepParaInfo (ParaID, ParaCode, ParaName, Sort) VALUES
    (1, 'AgeIsNull', 'AgeIsNull', 1),
    (2, 'AllowDiagnosisNull', 'AllowDiagnosisNull', 2),
    (3, 'AllowExamineRoomNull', 'AllowExamineRoomNull', 3),
    (4, 'AllowFindingsNull', 'AllowFindingsNull', 4),
    (5, 'AllowMasculineHPNull', 'AllowMasculineHPNull', 5),
    (6, 'AllowRepeatAudit', 'AllowRepeatAudit', 6),
    (7, 'AuditAllReport', 'AuditAllReport', 7),
    (8, 'AuditDoctor', 'AuditDoctor', 8),
    (9, 'AuditNextExamine', 'AuditNextExamine', 9),
    (10, 'AutoAssistAudit', 'AutoAssistAudit', 10),
    (11, 'AutoPopupCallCofirm', 'AutoPopupCallCofirm', 11),
    (12, 'BJCaSignVerifyUrl', 'BJCaSignVerifyUrl', 12),
    (13, 'BJCaWebServiceAppName', 'BJCaWebServiceAppName', 13),
    (14, 'BJCaWebServiceEndpoint', 'BJCaWebServiceEndpoint', 14),
    (15, 'CJCleanSterilizeUrl', 'CJCleanSterilizeUrl', 15),
    (16, 'CaFlag', 'CaFlag', 16),
    (17, 'CallInfoFormat', 'CallInfoFormat', 17),
    (18, 'CallScreenShowByRoom', 'CallScreenShowByRoom', 18),
    (19, 'ClinicDiagnoseIsNull', 'ClinicDiagnoseIsNull', 19),
    (20, 'ComputaCost', 'ComputaCost', 20),
    (21, 'DISTRIBUTION_EXAMINEROOM', 'DISTRIBUTION_EXAMINEROOM', 21),
    (22, 'DJCOPPrecontractURL', 'DJCOPPrecontractURL', 22),
    (23, 'DJCOPResultQueryURL', 'DJCOPResultQueryURL', 23),
    (24, 'DJCOPWSURL', 'DJCOPWSURL', 24),
    (25, 'ElectronicMedicalRecordsURL', 'ElectronicMedicalRecordsURL', 25),
    (26, 'EnableDJCOPWSURL', 'EnableDJCOPWSURL', 26),
    (27, 'EnableHospitalQuery', 'EnableHospitalQuery', 27),
    (28, 'EnablePrecontract', 'EnablePrecontract', 28),
    (29, 'EveryDayExamineDT', 'EveryDayExamineDT', 29),
    (30, 'ExamineDoctor', 'ExamineDoctor', 30),
    (31, 'FILE_URL', 'FILE_URL', 31),
    (32, 'FILE_URL_STATE', 'FILE_URL_STATE', 32),
    (33, 'HasHIS', 'HasHIS', 33),
    (34, 'HasPathology', 'HasPathology', 34),
    (35, 'HasRequestBill', 'HasRequestBill', 35),
    (36, 'HisIDIsNull', 'HisIDIsNull', 36),
    (37, 'HisIDQueryScope', 'HisIDQueryScope', 37),
    (38, 'HistoryExamineType', 'HistoryExamineType', 38),
    (39, 'ImageAmplificeMode', 'ImageAmplificeMode', 39),
    (40, 'ImageCenterURL', 'ImageCenterURL', 40),
    (41, 'IsCleanInputRegiste', 'IsCleanInputRegiste', 41),
    (42, 'IsReplaceBlankLine', 'IsReplaceBlankLine', 42),
    (43, 'IsShowCostConfirm', 'IsShowCostConfirm', 43),
    (44, 'MaxMeyerDataSource', 'MaxMeyerDataSource', 44),
    (45, 'MergeHisExamine', 'MergeHisExamine', 45),
    (46, 'MergeHisExamineCheckBox', 'MergeHisExamineCheckBox', 46),
    (47, 'MiddleDate', 'MiddleDate', 47),
    (48, 'MiddleNumber', 'MiddleNumber', 48),
    (49, 'MirthWSURL', 'MirthWSURL', 49),
    (50, 'NeedPSWChangeExamineDoctor', 'NeedPSWChangeExamineDoctor', 50),
    (51, 'NeedPSWChangeWriteDoctor', 'NeedPSWChangeWriteDoctor', 51),
    (52, 'OpenMirth', 'OpenMirth', 52),
    (53, 'Page_Size', 'Page_Size', 53),
    (54, 'PrecontractConfirm', 'PrecontractConfirm', 54),
    (55, 'PrecontractRegisterType', 'PrecontractRegisterType', 55),
    (56, 'PrecontractRuleClass', 'PrecontractRuleClass', 56),
    (57, 'PrintFontSize', 'PrintFontSize', 57),
    (58, 'PrnBSPLBLAfterRptPrn', 'PrnBSPLBLAfterRptPrn', 58),
    (59, 'PrnPatReqAfterRptPrn', 'PrnPatReqAfterRptPrn', 59),
    (60, 'ProduceQueueNoTime', 'ProduceQueueNoTime', 60),
    (61, 'RegisterInterval', 'RegisterInterval', 61),
    (62, 'ReqDoctorIsNull', 'ReqDoctorIsNull', 62),
    (63, 'ReqOfficeIsNull', 'ReqOfficeIsNull', 63),
    (64, 'RuleType', 'RuleType', 64),
    (65, 'SelectedImage', 'SelectedImage', 65),
    (66, 'SharedDirectory', 'SharedDirectory', 66),
    (67, 'ShowAllAssistDoctor', 'ShowAllAssistDoctor', 67),
    (68, 'ShowAuditDoctor', 'ShowAuditDoctor', 68),
    (69, 'StatisticState', 'StatisticState', 69),
    (70, 'SystemID', 'SystemID', 70),
    (71, 'System_Name', 'System_Name', 71),
    (72, 'WJCleanSterilizeUrl', 'WJCleanSterilizeUrl', 72),
    (73, 'WaitPatientCount', 'WaitPatientCount', 73),
    (74, 'WriteTemplateLoadMode', 'WriteTemplateLoadMode', 74),
    (75, 'WriterDoctor', 'WriterDoctor', 75),
    (76, 'WriterTemplateSource', 'WriterTemplateSource', 76),
    (77, 'callType', 'callType', 77),
    (78, 'hisApplyMethod', 'hisApplyMethod', 78),
    (79, 'tianjinAppId', 'tianjinAppId', 79),
    (80, 'tianjinDeptID', 'tianjinDeptID', 80),
    (81, 'tianjinHisUrl', 'tianjinHisUrl', 81),
    (82, 'tianjinSk', 'tianjinSk', 82);
INSERT IGNORE INTO Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)
    SELECT i.ParaID, 1, 1, i.ParaID, v.ParaValue FROM Sys_DepParaInfo i JOIN (
        SELECT 'SystemID' AS ParaCode, 'EIS' AS ParaValue UNION ALL
        SELECT 'System_Name', '内窥镜信息系统' UNION ALL
        SELECT 'Page_Size', '10' UNION ALL
        SELECT 'OpenMirth', '0'
    ) v ON v.ParaCode = i.ParaCode;

-- rights the code checks by ID, and the settings menus (the seeded administrator, UserType 0, has all of them)
INSERT IGNORE INTO Sys_RightInfo (RightID, RightName, RightDesc, RightType, ParentRightID, State, Visiable, DeleteFlag, Sort) VALUES
    (1, '检查登记', '检查登记与报告书写', 1, 0, 1, 1, 1, 1),
    (2, '书写医生', '报告书写医生', 1, 0, 1, 1, 1, 2),
    (3, '报告解锁', '解锁他人书写中的报告', 1, 0, 1, 1, 1, 3),
    (4, '追加检查', '追加检查', 1, 0, 1, 1, 1, 4),
    (5, '检查医生', '检查医生、删除检查', 1, 0, 1, 1, 1, 5),
    (6, '审核医生', '报告审核医生', 1, 0, 1, 1, 1, 6),
    (7, '审核解锁', '解锁他人审核中的报告', 1, 0, 1, 1, 1, 7);
INSERT IGNORE INTO Sys_MenuManager (MenuID, MenuName, UrlAdress, MenuClass, Visiable, State, DeleteFlag, ImageSrc, ParentMenuID, MenuSort) VALUES
    (1, '系统设置', '', 1, 1, 1, 1, '', 0, 1),
    (2, '用户管理', 'systemmanagement/systemsetting/sysUserInfo.html', 2, 1, 1, 1, '', 1, 1),
    (3, '角色管理', 'systemmanagement/systemsetting/sysRoleManager.html', 2, 1, 1, 1, '', 1, 2),
    (4, '插件管理', 'systemmanagement/systemsetting/sysMenuManager.html', 2, 1, 1, 1, '', 1, 3),
    (5, '院区管理', 'systemmanagement/systemsetting/sysHospitalManager.html', 2, 1, 1, 1, '', 1, 4),
    (6, '科室管理', 'systemmanagement/systemsetting/sysDepartmentManager.html', 2, 1, 1, 1, '', 1, 5),
    (7, '系统参数', 'systemmanagement/systemsetting/sysPara.html', 2, 1, 1, 1, '', 1, 6);
-- computerroommanagement: the rule classes of the queue-number rules (dictionary RuleID), offered when a rule is added
INSERT IGNORE INTO Sys_DataDic (DataDicID, DataDicCode, DataDicName, Sort)
    SELECT 1001, 'RuleID', '排队规则分类', 1001 FROM DUAL
    WHERE NOT EXISTS (SELECT 1 FROM Sys_DataDic WHERE DataDicCode = 'RuleID');
INSERT IGNORE INTO Sys_DataDicValue (DataDicValueID, DataDicID, DataDicValueCode, DataDicValueName, Sort, State) VALUES
    (10011, 1001, '0', '检查类型', 0, 1),
    (10012, 1001, '1', '就诊类别', 1, 1),
    (10013, 1001, '2', '检查项目', 2, 1),
    (10014, 1001, '3', '检查机房', 3, 1);

-- ---- system settings: system dictionary types and values whose names the settings pages show
INSERT IGNORE INTO Sys_DataDic (DataDicID, DataDicCode, DataDicName, Sort, OperateFlag) VALUES
    (501, 'HospitalGradeID', '院区等级', 501, 1),
    (502, 'IsPACS', '是否影像科室', 502, 1),
    (503, 'State', '启用状态', 503, 1),
    (504, 'DepTypeGroup', '科室字典分组', 504, 1),
    (505, 'ParaGroup', '科室参数分组', 505, 1),
    (506, 'LogType', '日志类型', 506, 1),
    (507, 'ExamineType', '检查类型', 507, 1);
INSERT IGNORE INTO Sys_DataDicValue (DataDicValueID, DataDicID, DataDicValueCode, DataDicValueName, Sort, State) VALUES
    (5011, 501, '1', '三级甲等', 5011, 1),
    (5012, 501, '2', '三级乙等', 5012, 1),
    (5013, 501, '3', '二级甲等', 5013, 1),
    (5014, 501, '4', '二级乙等', 5014, 1),
    (5015, 501, '5', '一级', 5015, 1),
    (5021, 502, '0', '否', 5021, 1),
    (5022, 502, '1', '是', 5022, 1),
    (5031, 503, '0', '停用', 5031, 1),
    (5032, 503, '1', '启用', 5032, 1),
    (5041, 504, '1', '登记', 5041, 1),
    (5042, 504, '2', '检查', 5042, 1),
    (5043, 504, '3', '报告', 5043, 1),
    (5044, 504, '4', '随访', 5044, 1),
    (5051, 505, '1', '基本参数', 5051, 1),
    (5052, 505, '2', '登记参数', 5052, 1),
    (5053, 505, '3', '报告参数', 5053, 1),
    (5054, 505, '4', '接口参数', 5054, 1),
    (5061, 506, '0', '登录', 5061, 1),
    (5062, 506, '1', '添加', 5062, 1),
    (5063, 506, '2', '修改', 5063, 1),
    (5064, 506, '3', '删除', 5064, 1),
    (5065, 506, '4', '查询', 5065, 1),
    (5071, 507, 'US', '超声', 5071, 1),
    (5072, 507, 'ES', '内镜', 5072, 1);

-- ---- system settings: department dictionary types (the values of a new department come from DepDataDicValueEnum)
INSERT IGNORE INTO Sys_DepDataDic (DepTypeID, DepTypeGroup, DepTypeBelong, DepTypeCode, DepTypeName, DepTypeParent, Sort) VALUES
    (501, '1', 1, 'SickType', '病人类型', NULL, 501),
    (502, '1', 1, 'PatientType', '患者类型', NULL, 502),
    (503, '1', 1, 'PatientFlag', '病人标识', NULL, 503),
    (504, '1', 1, 'SourceFlag', '病人来源', NULL, 504),
    (505, '3', 1, 'CaseType', '病理符合类型', NULL, 505),
    (506, '1', 1, 'Priority', '优先级', NULL, 506),
    (507, '3', 1, 'ReportTitle', '报告标题', NULL, 507),
    (508, '1', 1, 'PatientIdentity', '患者职业', NULL, 508),
    (509, '1', 1, 'InsuKindItem', '医保类别', NULL, 509),
    (510, '4', 1, 'TrackingTags', '随访标签', NULL, 510),
    (511, '4', 1, 'TrackingResult', '随访结果', NULL, 511),
    (512, '2', 1, 'ExamineType', '检查类型', NULL, 512),
    (513, '2', 1, 'ExamineItem', '检查项目', 'ExamineType', 513),
    (514, '2', 1, 'PartsClassification', '部位分类', 'ExamineType', 514),
    (515, '2', 1, 'ExamineRoom', '检查机房', 'ExamineType', 515),
    (516, '2', 1, 'ExamineModality', '检查设备', 'ExamineType', 516);

-- statistics types (StatParameterServiceImpl.getStateTypeByStateID): the statistics-parameter page lists them
INSERT IGNORE INTO StatParameter (StateID, StatType, StatName, State) VALUES
    (1, 'DoctorWorkLoad', '医生工作量', 1),
    (2, 'DateWorkLoad', '日期工作量', 1),
    (3, 'RoomItemWorkLoad', '机房项目工作量', 1),
    (4, 'ConsultantWorkLoad', '会诊医生工作量', 1),
    (5, 'ZeroCostWorkLoad', '零费用工作量', 1),
    (6, 'OtherWorkLoad', '其他工作量', 1),
    (7, 'WorkSummary', '工作量汇总', 1),
    (8, 'CostSummary', '费用汇总', 1),
    (9, 'OtherCostSummary', '其他费用汇总', 1),
    (10, 'WorkProgressTotal', '工作进度', 1),
    (11, 'SeePeople', '就诊人次', 1),
    (12, 'PatientTag', '病人标记', 1),
    (13, 'MasculineTotal', '阴阳性统计', 1),
    (14, 'PatientProfessional', '患者职业', 1),
    (15, 'PathologicalDiagnosisCoincidenceRate', '病理诊断符合率', 1),
    (16, 'EndoscopicDisinfectionTotal', '内镜消毒', 1),
    (17, 'TrackCoincidenceRate', '追踪符合率', 1),
    (18, 'ExaminePartTotal', '检查部位', 1),
    (19, 'AuditCount', '重复审核统计', 1),
    (20, 'ReqDoctorWorkLoad', '申请医生工作量统计', 1);

-- ---- casesquery: the image server replacement (stubs/FileServer.java) that report printing downloads images from
INSERT IGNORE INTO Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)
    SELECT 1100, 1, 1, i.ParaID, 'http://localhost:8190' FROM Sys_DepParaInfo i WHERE i.ParaCode = 'SharedDirectory';

-- ---- report audit: the administrator seeded before its assist hospital / department were set (own ones)
UPDATE Sys_UserInfo SET AssistHospitalID = 1, AssistDepartmentID = 1
    WHERE UserInfoID = 1 AND AssistHospitalID IS NULL AND AssistDepartmentID IS NULL;
-- ---- SOAP interface service: the workflow-state names (dictionary WorkState) the queue-information service reads without a session
INSERT IGNORE INTO Sys_DataDic (DataDicID, DataDicCode, DataDicName, Sort)
    SELECT 1700, 'WorkState', '工作流状态', 1700 FROM DUAL
    WHERE NOT EXISTS (SELECT 1 FROM Sys_DataDic WHERE DataDicCode = 'WorkState');
INSERT IGNORE INTO Sys_DataDicValue (DataDicValueID, DataDicID, DataDicValueCode, DataDicValueName, Sort, State) VALUES
    (1701, 1700, '-1', '已删除', 1, 1),
    (1702, 1700, '0', '已预约', 2, 1),
    (1703, 1700, '20', '已签到', 3, 1),
    (1704, 1700, '50', '检查中', 4, 1),
    (1705, 1700, '80', '已检查', 5, 1),
    (1706, 1700, '160', '书写中', 6, 1),
    (1707, 1700, '165', '追加检查', 7, 1),
    (1708, 1700, '170', '待审核', 8, 1),
    (1709, 1700, '175', '追加待审核', 9, 1),
    (1710, 1700, '190', '审核完成', 10, 1);
-- ---- scheduled fuse push: department 1's first department dictionary values (DepDataDicValueEnum's InsuKindItem), so that
-- its dictionary cache is not empty when the report PDF of an exam is made in a job, without a session
INSERT IGNORE INTO Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode, DepDataDicValueName, Sort, State) VALUES
    (18101, 509, 1, 1, '1', '低保', 1, 1), (18102, 509, 1, 1, '2', '农保', 2, 1), (18103, 509, 1, 1, '3', '医保', 3, 1),
    (18104, 509, 1, 1, '4', '自费', 4, 1), (18105, 509, 1, 1, '5', '其他医保', 5, 1);
-- ---- casesquery: default templates for batch printing (templates shipped in template/示例医院/内镜中心/<类型>/):
-- 3 知情同意书, 4 活检标签, 5 病理申请单 (BaseService.getTemplateName: hospital, department, template type, DefaultTemplate 1)
INSERT IGNORE INTO Sys_TemplateBind (TemplateBindID, HospitalID, DepartmentID, TemplateType, ExamineType, ExamineItem,
    TemplateName, DefaultTemplate, ImageCount, State) VALUES
    (1101, 1, 1, '3', '', '', '知情同意书', 1, 0, 1),
    (1102, 1, 1, '4', '', '', '活检标签', 1, 0, 1),
    (1103, 1, 1, '5', '', '', '病理申请单', 1, 0, 1);
-- ---- registration: the default exam form (template shipped in template/示例医院/内镜中心/检查单/) for PatientList printForm
INSERT IGNORE INTO Sys_TemplateBind (TemplateBindID, HospitalID, DepartmentID, TemplateType, ExamineType, ExamineItem,
    TemplateName, DefaultTemplate, ImageCount, State) VALUES
    (904, 1, 1, '1', '', '', '检查单', 1, 0, 1);
-- ---- casesquery: default graphic report (TemplateType 2 图文报告) with two pictures, shipped as
-- template/示例医院/内镜中心/图文报告/图文报告_2 (the _2 of the name is the number of pictures BaseService prints)
INSERT IGNORE INTO Sys_TemplateBind (TemplateBindID, HospitalID, DepartmentID, TemplateType, ExamineType, ExamineItem,
    TemplateName, DefaultTemplate, ImageCount, State) VALUES
    (1104, 1, 1, '2', '', '', '图文报告_2', 1, 2, 1);
-- ---- system dictionaries the code reads by code (BaseService getSessionSysDataDicContent / getSessionSysDataDicList /
-- findByDataDicCode), with the value codes the code compares, writes or maps; AgeUnit and Married are kept as the HIS
-- sends them and the reports print them (code = name); WeekRange codes are what the week-schedule form sends
INSERT IGNORE INTO Sys_DataDic (DataDicID, DataDicCode, DataDicName, Sort, OperateFlag) VALUES
    (2201, 'Enabled', '是否', 2201, 1),
    (2202, 'Masculine', '阴阳性', 2202, 1),
    (2203, 'TimeType', '时间类型', 2203, 1),
    (2204, 'Sex', '性别', 2204, 1),
    (2205, 'AgeUnit', '年龄单位', 2205, 1),
    (2206, 'ChargeFlag', '收费状态', 2206, 1),
    (2207, 'PrintFlag', '打印状态', 2207, 1),
    (2208, 'WordBaseGroup', '词库类别', 2208, 1),
    (2209, 'IsEnabled', '是否标志', 2209, 1),
    (2210, 'ImageState', '影像状态', 2210, 1),
    (2211, 'WorkMode', '工作模式', 2211, 1),
    (2212, 'WeekRange', '星期', 2212, 1),
    (2213, 'UserType', '用户类别', 2213, 1),
    (2214, 'DataType', '数据类型', 2214, 1),
    (2215, 'TemplateType', '模板类型', 2215, 1),
    (2216, 'TimeFormat', '时间格式', 2216, 1),
    (2217, 'MeasureType', '测值类型', 2217, 1),
    (2218, 'Married', '婚否', 2218, 1),
    (2219, 'AuditFlag', '审核状态', 2219, 1),
    (2220, 'Visiable', '菜单可见', 2220, 1),
    (2221, 'NotifyState', '通知状态', 2221, 1),
    (2222, 'MenuClass', '菜单分类', 2222, 1),
    (2223, 'CardType', '证件类型', 2223, 1),
    (2224, 'ForeverState', '永久标识', 2224, 1);
INSERT IGNORE INTO Sys_DataDicValue (DataDicValueID, DataDicID, DataDicValueCode, DataDicValueName, Sort, State) VALUES
    (22011, 2201, '0', '否', 22011, 1), (22012, 2201, '1', '是', 22012, 1),
    (22021, 2202, '1', '阴性', 22021, 1), (22022, 2202, '2', '阳性', 22022, 1),
    (22031, 2203, '1', '登记时间', 22031, 1), (22032, 2203, '2', '检查时间', 22032, 1), (22033, 2203, '3', '书写时间', 22033, 1),
    (22041, 2204, '1', '男', 22041, 1), (22042, 2204, '2', '女', 22042, 1), (22043, 2204, '0', '不详', 22043, 1),
    (22051, 2205, '岁', '岁', 22051, 1), (22052, 2205, '月', '月', 22052, 1), (22053, 2205, '周', '周', 22053, 1),
    (22054, 2205, '天', '天', 22054, 1),
    (22061, 2206, '0', '未收费', 22061, 1), (22062, 2206, '1', '已收费', 22062, 1),
    (22071, 2207, '0', '未打印', 22071, 1), (22072, 2207, '1', '已打印', 22072, 1),
    (22081, 2208, '1', '检查所见', 22081, 1), (22082, 2208, '2', '检查诊断', 22082, 1), (22083, 2208, '3', '术后医嘱', 22083, 1),
    (22084, 2208, '4', '病理诊断', 22084, 1), (22085, 2208, '5', '活检部位', 22085, 1),
    (22091, 2209, '0', '否', 22091, 1), (22092, 2209, '1', '是', 22092, 1),
    (22101, 2210, '0', '未存档', 22101, 1), (22102, 2210, '1', '已存档', 22102, 1),
    (22111, 2211, '0', '同步', 22111, 1), (22112, 2211, '1', '异步', 22112, 1),
    (22121, 2212, '1', '周一', 22121, 1), (22122, 2212, '2', '周二', 22122, 1), (22123, 2212, '3', '周三', 22123, 1),
    (22124, 2212, '4', '周四', 22124, 1), (22125, 2212, '5', '周五', 22125, 1), (22126, 2212, '6', '周六', 22126, 1),
    (22127, 2212, '7', '周日', 22127, 1),
    (22131, 2213, '0', '管理员', 22131, 1), (22132, 2213, '1', '普通用户', 22132, 1),
    (22141, 2214, '1', '文本', 22141, 1), (22142, 2214, '2', '单选', 22142, 1), (22143, 2214, '3', '多选', 22143, 1),
    (22144, 2214, '4', '日期', 22144, 1),
    (22151, 2215, '0', '预约单', 22151, 1), (22152, 2215, '1', '检查单', 22152, 1), (22153, 2215, '2', '图文报告', 22153, 1),
    (22154, 2215, '3', '知情同意书', 22154, 1), (22155, 2215, '4', '活检标签', 22155, 1), (22156, 2215, '5', '病理申请单', 22156, 1),
    (22157, 2215, '6', '质控模版', 22157, 1),
    (22161, 2216, 'yyyy-MM-dd', '日期', 22161, 1), (22162, 2216, 'yyyy-MM-dd HH:mm:ss', '日期时间', 22162, 1),
    (22163, 2216, 'HH:mm', '时间', 22163, 1),
    (22171, 2217, '1', '末次月经', 22171, 1), (22172, 2217, '2', '孕周', 22172, 1), (22173, 2217, '3', '腹围', 22173, 1),
    (22174, 2217, '4', '双顶径', 22174, 1), (22175, 2217, '5', '股骨长', 22175, 1),
    (22181, 2218, '未婚', '未婚', 22181, 1), (22182, 2218, '已婚', '已婚', 22182, 1),
    (22191, 2219, '0', '未审核', 22191, 1), (22192, 2219, '1', '已审核', 22192, 1),
    (22201, 2220, '0', '不可见', 22201, 1), (22202, 2220, '1', '可见', 22202, 1),
    (22211, 2221, '0', '未通知', 22211, 1), (22212, 2221, '1', '已通知', 22212, 1),
    (22221, 2222, '1', '一级菜单', 22221, 1), (22222, 2222, '2', '二级菜单', 22222, 1),
    (22231, 2223, '0', '身份证', 22231, 1), (22232, 2223, '1', '护照', 22232, 1), (22233, 2223, '2', '军官证', 22233, 1),
    (22234, 2223, '3', '驾驶证', 22234, 1), (22235, 2223, '4', '其他', 22235, 1),
    (22241, 2224, '0', '不永久', 22241, 1), (22242, 2224, '1', '永久', 22242, 1);
-- ---- SOAP generatePDF / generatePDFList: this program's own address (uis.url) for the report PDF and picture links
INSERT IGNORE INTO Sys_Para (SysParaID, ParaCode, ParaName, ParaValue, Sort) VALUES
    (2201, 'System_URL', '系统访问地址', 'http://localhost:8080', 5);
-- ---- report audit: the department dictionary type of the return-to-writer templates (per exam type), read by retrunWriteLoad
INSERT IGNORE INTO Sys_DepDataDic (DepTypeID, DepTypeGroup, DepTypeBelong, DepTypeCode, DepTypeName, DepTypeParent, Sort) VALUES
    (2201, '3', 1, 'RetrunWriteTemplate', '退回重写模板', 'ExamineType', 2201);
