-- The least seed a fresh start needs; idempotent (INSERT IGNORE), run at every start.

-- system parameters read at login
INSERT IGNORE INTO Sys_Para (SysParaID, ParaCode, ParaName, ParaValue, Sort) VALUES
    (1, 'Open_Log', '日志开关', '1', 1),
    (2, 'Open_ConverUTF8', 'HQMS转UTF-8', '0', 2);

-- one hospital, one department (endoscopy), one administrator (login admin / webuis, MD5 without prefix)
INSERT IGNORE INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) VALUES
    (1, 'H001', '示例医院', 1);
INSERT IGNORE INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag) VALUES
    (1, 1, 'D001', '内镜中心', 0, 1, 1);
INSERT IGNORE INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, JobNumber, Sex,
    UserType, ForeverState, State) VALUES
    (1, 1, 1, 'admin', 'b3b7c0be7c207bf41ae083678a789ab0', '管理员', '0001', 1, 0, 1, 1);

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
