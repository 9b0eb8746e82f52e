-- WebUIS schema: one section per module, CREATE TABLE IF NOT EXISTS, run at every start (spring.sql.init).

-- ---------------------------------------------------------------- core: system parameters
CREATE TABLE IF NOT EXISTS Sys_Para (
    SysParaID BIGINT NOT NULL PRIMARY KEY,
    ParaCode VARCHAR(100) NOT NULL,
    ParaName VARCHAR(200),
    ParaValue VARCHAR(4000),
    ParaDesc VARCHAR(500),
    ParaValueType INT,
    ParaOptions VARCHAR(2000),
    Sort BIGINT,
    UNIQUE KEY uk_sys_para_code (ParaCode)
);

-- ---------------------------------------------------------------- core: hospitals, areas, departments, users
CREATE TABLE IF NOT EXISTS Sys_AreaManager (
    AreaID BIGINT NOT NULL,
    AreaCode VARCHAR(255),
    AreaName VARCHAR(255),
    ParentAreaID BIGINT,
    PRIMARY KEY (AreaID)
);
CREATE TABLE IF NOT EXISTS Sys_HospitalManager (
    HospitalID BIGINT NOT NULL,
    HospitalCode VARCHAR(255),
    HospitalName VARCHAR(255),
    PostCode VARCHAR(255),
    Phone VARCHAR(255),
    HospitalGradeID INT,
    ProvinceID BIGINT,
    CityID BIGINT,
    CountyID BIGINT,
    StreetID BIGINT,
    DeleteFlag INT,
    PRIMARY KEY (HospitalID)
);
CREATE TABLE IF NOT EXISTS Sys_DepartmentManager (
    DepID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepCode VARCHAR(255),
    DepName VARCHAR(255),
    ParentDepID BIGINT,
    IsPACS INT,
    DeleteFlag INT,
    Wdid INT,
    PRIMARY KEY (DepID)
);
CREATE TABLE IF NOT EXISTS Sys_UserInfo (
    UserInfoID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    LoginName VARCHAR(255),
    Password VARCHAR(255),
    UserName VARCHAR(255),
    NameAbbr VARCHAR(255),
    JobNumber VARCHAR(255),
    Sex INT,
    Station VARCHAR(255),
    UserType INT,
    InputMethod VARCHAR(255),
    Phone VARCHAR(255),
    ShortPhone VARCHAR(255),
    ForeverState INT,
    StartDate DATETIME,
    EndDate DATETIME,
    State INT,
    Resume VARCHAR(255),
    SignImage LONGBLOB,
    CANumber VARCHAR(255),
    AssistHospitalID BIGINT,
    AssistDepartmentID BIGINT,
    AssistDiagnosisFlag INT,
    AssistAuditFlag INT,
    PRIMARY KEY (UserInfoID)
);

-- ---------------------------------------------------------------- core: dictionaries and parameters
-- system dictionary: types (Sys_DataDic) and their values (Sys_DataDicValue)
CREATE TABLE IF NOT EXISTS Sys_DataDic (
    DataDicID BIGINT NOT NULL,
    DataDicCode VARCHAR(100),
    DataDicName VARCHAR(255),
    Sort BIGINT,
    OperateFlag BIGINT,
    PRIMARY KEY (DataDicID)
);
CREATE TABLE IF NOT EXISTS Sys_DataDicValue (
    DataDicValueID BIGINT NOT NULL,
    DataDicID BIGINT,
    DataDicValueCode VARCHAR(100),
    DataDicValueName VARCHAR(255),
    Sort BIGINT,
    State INT,
    PRIMARY KEY (DataDicValueID)
);
-- department dictionary: types (Sys_DepDataDic) and each department's values (Sys_DepDataDicValue)
CREATE TABLE IF NOT EXISTS Sys_DepDataDic (
    DepTypeID BIGINT NOT NULL,
    DepTypeGroup VARCHAR(100),
    DepTypeBelong INT,
    DepTypeCode VARCHAR(100),
    DepTypeName VARCHAR(255),
    DepTypeParent VARCHAR(100),
    Sort BIGINT,
    PRIMARY KEY (DepTypeID)
);
CREATE TABLE IF NOT EXISTS Sys_DepDataDicValue (
    DepDataDicValueID BIGINT NOT NULL,
    DepTypeID BIGINT,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    DepDataDicValueCode VARCHAR(100),
    DepDataDicValueName VARCHAR(255),
    DepDataDicParent VARCHAR(100),
    Sort BIGINT,
    State INT,
    PRIMARY KEY (DepDataDicValueID)
);
-- department parameters: definitions (Sys_DepParaInfo) and each department's values (Sys_DepPara)
CREATE TABLE IF NOT EXISTS Sys_DepParaInfo (
    ParaID BIGINT NOT NULL,
    ParaCode VARCHAR(100),
    ParaName VARCHAR(255),
    ParaGroup VARCHAR(100),
    ParaDefaultValue VARCHAR(4000),
    ParaValueType INT,
    ParaOptions VARCHAR(2000),
    ParaDesc VARCHAR(500),
    Sort BIGINT,
    PRIMARY KEY (ParaID),
    UNIQUE KEY uk_sys_depparainfo_code (ParaCode)
);
CREATE TABLE IF NOT EXISTS Sys_DepPara (
    ID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ParaID BIGINT,
    ParaValue VARCHAR(4000),
    PRIMARY KEY (ID),
    UNIQUE KEY uk_sys_deppara (HospitalID, DepartmentID, ParaID)
);
-- sequence numbers per type (and hospital, department, sub type)
CREATE TABLE IF NOT EXISTS Numberring (
    HospitalID BIGINT NOT NULL DEFAULT 0,
    DepartmentID BIGINT NOT NULL DEFAULT 0,
    NumType VARCHAR(100) NOT NULL,
    SubType VARCHAR(100) NOT NULL DEFAULT '',
    `MaxValue` BIGINT,
    SystemTime DATETIME,
    PRIMARY KEY (HospitalID, DepartmentID, NumType, SubType)
);
CREATE TABLE IF NOT EXISTS Sys_ServerLog (
    LogID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    LogType INT,
    EventTime DATETIME,
    UserInfoID BIGINT,
    UserName VARCHAR(255),
    IPAddress VARCHAR(255),
    Description LONGTEXT,
    TitleContent VARCHAR(255),
    PRIMARY KEY (LogID)
);

-- ---------------------------------------------------------------- core: patients, exams, reports
CREATE TABLE IF NOT EXISTS PatientInfo (
    Puid BIGINT NOT NULL,
    HisID VARCHAR(255),
    PatientID VARCHAR(255),
    CardType VARCHAR(255),
    CardNo VARCHAR(255),
    InsuranceCardNo VARCHAR(255),
    PatientName VARCHAR(255),
    ChineseName VARCHAR(255),
    Birthdate DATE,
    PatientSex VARCHAR(255),
    IdentityCard VARCHAR(255),
    InsuKind VARCHAR(255),
    Phone VARCHAR(255),
    Married VARCHAR(255),
    PatientIdentity VARCHAR(255),
    Address VARCHAR(255),
    Company VARCHAR(255),
    Allergic VARCHAR(255),
    Description LONGTEXT,
    Age INT,
    AgeUnit VARCHAR(255),
    PRIMARY KEY (Puid)
);
CREATE TABLE IF NOT EXISTS StudyInfo (
    ExamineID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    Puid BIGINT,
    Age INT,
    AgeUnit VARCHAR(255),
    AccessionNumber VARCHAR(255),
    OutPatientNo VARCHAR(255),
    InPatientNo VARCHAR(255),
    Area VARCHAR(255),
    BedNo VARCHAR(255),
    HisExamineID VARCHAR(255),
    PatientType VARCHAR(255),
    ExamineType VARCHAR(255),
    StayInsu VARCHAR(255),
    ExamineItem VARCHAR(255),
    ExaminePart VARCHAR(255),
    ExaminePartCount INT,
    RegExamineRoom VARCHAR(255),
    ExamineRoom VARCHAR(255),
    RegExamineDoctor VARCHAR(255),
    ExamineDoctorID VARCHAR(255),
    ExamineDoctor VARCHAR(255),
    ReqOffice VARCHAR(255),
    ReqDoctorPhone VARCHAR(255),
    ReqDoctor VARCHAR(255),
    ExamineFees DOUBLE,
    GreenPass INT,
    ClinicDiagnose LONGTEXT,
    MedicalRecord LONGTEXT,
    Description LONGTEXT,
    ExamineStart DATETIME,
    ExamineEnd DATETIME,
    Modality VARCHAR(255),
    TraceFlag VARCHAR(255),
    TracePhone VARCHAR(255),
    TraceResult VARCHAR(255),
    TraceConfirm VARCHAR(255),
    IsDeveloped INT,
    Priority BIGINT,
    ImageState INT,
    VolumeLabel VARCHAR(255),
    RegisterSource VARCHAR(255),
    HasCaseDiagnosis INT,
    State INT,
    RegTime DATETIME,
    RegisterID VARCHAR(255),
    Register VARCHAR(255),
    Annotation LONGTEXT,
    ChargeFlag VARCHAR(255),
    MergeFlag INT,
    MergerHisExamineID VARCHAR(255),
    MergerExamineID VARCHAR(255),
    ExaminePrintFlag INT,
    PathologicalPrintFlag INT,
    BiopsylabelPrintFlag INT,
    InformedconsentPrintFlag INT,
    ReqHospitalID VARCHAR(255),
    PublishTime DATETIME,
    MasterdrawPath VARCHAR(255),
    PublishFlag INT,
    PRIMARY KEY (ExamineID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_Ex (
    StudyExID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineDT DATETIME,
    Precontract VARCHAR(255),
    PrefixQueueNo VARCHAR(255),
    QueueNo BIGINT,
    AfternoonExam INT,
    HaveCall INT,
    PrecontractDT DATETIME,
    SpecialFlag INT,
    RegSource VARCHAR(255),
    ReMark VARCHAR(255),
    PRIMARY KEY (StudyExID)
);
CREATE TABLE IF NOT EXISTS ReportInfo (
    ExamineID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    Puid BIGINT,
    WriteStart DATETIME,
    WriteEnd DATETIME,
    WriteDoctorID VARCHAR(255),
    WriteDoctor VARCHAR(255),
    ConsulDocID VARCHAR(255),
    ConsulDoc VARCHAR(255),
    AuditStart DATETIME,
    AuditEnd DATETIME,
    AuditDoctorID VARCHAR(255),
    AuditDoctor VARCHAR(255),
    ReviseRequest VARCHAR(255),
    ReviseReqDoctorID VARCHAR(255),
    ReviseReqDoctor VARCHAR(255),
    ReviseStart DATETIME,
    ReviseEnd DATETIME,
    ReviseDoctorID VARCHAR(255),
    ReviseDoctor VARCHAR(255),
    AchiveStart DATETIME,
    AchiveEnd DATETIME,
    AchiveDoctorID VARCHAR(255),
    AchiveDoctor VARCHAR(255),
    ModifyDatetime DATETIME,
    ModifyDoctorID VARCHAR(255),
    ModifyDoctor VARCHAR(255),
    RecordDT DATETIME,
    RecordPersonID VARCHAR(255),
    RecordPerson VARCHAR(255),
    ShorthandKeyWord LONGTEXT,
    FindingsFontSize INT,
    WriteTemplateID BIGINT,
    Findings LONGTEXT,
    DiagnosisFontSize INT,
    Diagnosis LONGTEXT,
    SurgerySight LONGTEXT,
    DocAdvice LONGTEXT,
    PathologyNO VARCHAR(255),
    CaseDiagnosis LONGTEXT,
    PathologyAudit INT,
    CaseType VARCHAR(255),
    CaseResult LONGTEXT,
    CASign LONGTEXT,
    PatientFlag VARCHAR(255),
    HPValue VARCHAR(255),
    IsMasculine VARCHAR(255),
    PrintFlag INT,
    PrintCount INT,
    ReportLockFlag INT,
    ReportFlag INT,
    Remark LONGTEXT,
    ReportTitle VARCHAR(255),
    RewriteReason LONGTEXT,
    EditFindings LONGTEXT,
    EditDiagnosis LONGTEXT,
    EditDocAdvice LONGTEXT,
    AssistDiagnosisReqFlag INT,
    AssistAuditReqFlag INT,
    AppendExamineStart DATETIME,
    AppendExamineEnd DATETIME,
    StructureIDs VARCHAR(255),
    State INT,
    PRIMARY KEY (ExamineID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_Image (
    ImageID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ComputerName VARCHAR(255),
    IPAdress VARCHAR(255),
    CapImgTime DATETIME,
    CapImgType VARCHAR(255),
    CurrImgType VARCHAR(255),
    AbsoluteDir VARCHAR(255),
    RelativeFileName VARCHAR(255),
    ImgSource INT,
    MasterdrawManagerID BIGINT,
    Coordinate VARCHAR(255),
    OrganNumber VARCHAR(255),
    OrganName VARCHAR(255),
    SelectedFlag INT,
    ArchiveFlag INT,
    BurnFlag INT,
    UploadFlag INT,
    VolumeLabel VARCHAR(255),
    DelFlag INT,
    Sort BIGINT,
    Remark VARCHAR(255),
    RecordID VARCHAR(255),
    FilePath VARCHAR(255),
    PRIMARY KEY (ImageID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_ListerizeRecord (
    ListerizeRecordID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    EndoscapicNO VARCHAR(255),
    OperaNurses VARCHAR(255),
    CleanSterilizeName VARCHAR(255),
    CleanSterilizeValue VARCHAR(255),
    PRIMARY KEY (ListerizeRecordID)
);

-- ---------------------------------------------------------------- core: settings that BaseService reads
CREATE TABLE IF NOT EXISTS Sys_ExamineBodyPart (
    PartID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    PartCode VARCHAR(255),
    PartName VARCHAR(255),
    ParentPartID BIGINT,
    EnglishName VARCHAR(255),
    Spell VARCHAR(255),
    HISCode VARCHAR(255),
    CheckFee VARCHAR(255),
    BandExamRoom VARCHAR(255),
    ExamineItem VARCHAR(255),
    ExamineRatio VARCHAR(255),
    WriteRatio VARCHAR(255),
    AuditRatio VARCHAR(255),
    ClassifyPartName VARCHAR(255),
    ClassifyExamineRatio VARCHAR(255),
    ClassifyWriteRatio VARCHAR(255),
    ClassifyAuditRatio VARCHAR(255),
    Attention LONGTEXT,
    PartSort BIGINT,
    DeleteFlag INT,
    State INT,
    Abbreviation VARCHAR(255),
    PRIMARY KEY (PartID)
);
CREATE TABLE IF NOT EXISTS Sys_TemplateBind (
    TemplateBindID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    TemplateType VARCHAR(255),
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    TemplateName VARCHAR(255),
    DefaultTemplate INT,
    ImageCount INT,
    State INT,
    PRIMARY KEY (TemplateBindID)
);
CREATE TABLE IF NOT EXISTS Sys_ReportItem (
    ReportItemID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    ContentItem VARCHAR(255),
    State INT,
    PRIMARY KEY (ReportItemID)
);
CREATE TABLE IF NOT EXISTS MasterdrawManager (
    ImageID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    PictureName VARCHAR(255),
    Picture LONGBLOB,
    State INT,
    PictureState INT,
    PRIMARY KEY (ImageID)
);
CREATE TABLE IF NOT EXISTS RoomValidExaminRoom (
    ValidID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineRoom VARCHAR(255),
    AMState INT,
    PMState INT,
    DateState INT,
    ForeverState INT,
    PRIMARY KEY (ValidID)
);
CREATE TABLE IF NOT EXISTS Sys_LocalParam (
    LocalID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    AETitle VARCHAR(255),
    MACAddress VARCHAR(255),
    XMLContent LONGTEXT,
    State INT,
    PRIMARY KEY (LocalID)
);
CREATE TABLE IF NOT EXISTS Sys_LocalParam_Ex (
    LocalID BIGINT NOT NULL,
    RoomName VARCHAR(255),
    VideoName VARCHAR(255),
    VideoUrl VARCHAR(255),
    VideoFlag INT,
    PRIMARY KEY (LocalID)
);

-- ---------------------------------------------------------------- login: rights and the user-role and role-right links
CREATE TABLE IF NOT EXISTS Sys_RightInfo (
    RightID BIGINT NOT NULL,
    RightName VARCHAR(255),
    RightDesc VARCHAR(500),
    RightType INT,
    ParentRightID BIGINT,
    State INT,
    Visiable INT,
    DeleteFlag INT,
    Sort BIGINT,
    PRIMARY KEY (RightID)
);
CREATE TABLE IF NOT EXISTS Sys_UserRelatedRole (
    RelatedID BIGINT NOT NULL,
    UserInfoID BIGINT,
    RoleID BIGINT,
    PRIMARY KEY (RelatedID)
);
CREATE TABLE IF NOT EXISTS Sys_RoleRelatedRight (
    RelatedID BIGINT NOT NULL,
    RoleID BIGINT,
    RightID BIGINT,
    PRIMARY KEY (RelatedID)
);

-- ---------------------------------------------------------------- statistics: parameters, exam part details and the statistics view
-- statistics parameters of each department by statistics type (StatType): dimensions, items and totals
CREATE TABLE IF NOT EXISTS StatDimension (
    StateID BIGINT,
    StatType VARCHAR(255),
    State INT,
    DimensionID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    DimensionName VARCHAR(255),
    DimensionField VARCHAR(255),
    NeedStat INT,
    PRIMARY KEY (DimensionID)
);
CREATE TABLE IF NOT EXISTS StatItem (
    StateID BIGINT,
    StatType VARCHAR(255),
    State INT,
    ItemID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ItemName VARCHAR(255),
    ItemField VARCHAR(255),
    NeedStat INT,
    PRIMARY KEY (ItemID)
);
CREATE TABLE IF NOT EXISTS StatTotal (
    StateID BIGINT,
    StatType VARCHAR(255),
    State INT,
    TotalID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    TotalName VARCHAR(255),
    TotalField VARCHAR(255),
    NeedStat INT,
    PRIMARY KEY (TotalID)
);
-- the parts of an exam with their workload ratios (DeleteFlag 1 = valid, 0 = deleted)
CREATE TABLE IF NOT EXISTS StudyInfo_PartDetail (
    StudyPartDetailID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    PartID BIGINT,
    PartCode VARCHAR(255),
    PartName VARCHAR(255),
    ExamineRatio DOUBLE,
    WriteRatio DOUBLE,
    AuditRatio DOUBLE,
    ClassifyPartName VARCHAR(255),
    ClassifyExamineRatio DOUBLE,
    ClassifyWriteRatio DOUBLE,
    ClassifyAuditRatio DOUBLE,
    DeleteFlag INT,
    PRIMARY KEY (StudyPartDetailID)
);
-- one row per exam for the statistics (bean ViewStatistic): patient, exam, report, and the workload ratios summed
-- over the exam's valid parts; a part classification counts once per exam (ClassifyPartNameCount, Classify*Ratio)
CREATE OR REPLACE VIEW V_Statistic AS
SELECT s.ExamineID, s.HospitalID, s.DepartmentID, s.Puid,
    p.PatientID, p.HisID, p.PatientName, p.ChineseName, p.PatientSex, p.PatientIdentity,
    s.Age, s.AgeUnit, s.AccessionNumber, s.OutPatientNo, s.InPatientNo, s.Area, s.BedNo, s.PatientType,
    s.ExamineType, s.StayInsu, s.ExamineItem, s.ExaminePart, COALESCE(s.ExaminePartCount, 0) AS ExaminePartCount,
    s.ExamineRoom, s.ExamineDoctor, s.ReqOffice, s.ReqDoctor, COALESCE(s.ExamineFees, 0) AS ExamineFees,
    s.Modality, s.TraceFlag, s.TraceResult, s.TraceConfirm, s.RegTime, s.ExamineStart, s.ExamineEnd, s.State,
    e.ExamineDT,
    r.WriteStart, r.WriteEnd, r.WriteDoctor, r.ConsulDoc, r.AuditStart, r.AuditEnd, r.AuditDoctor, r.ReviseDoctor,
    r.Diagnosis, r.PathologyNO, r.CaseType, r.CaseResult, r.PatientFlag, r.IsMasculine,
    COALESCE(d.ExamineRatio, 0) AS ExamineRatio, COALESCE(d.WriteRatio, 0) AS WriteRatio,
    COALESCE(d.AuditRatio, 0) AS AuditRatio, COALESCE(d.ClassifyPartNameCount, 0) AS ClassifyPartNameCount,
    COALESCE(d.ClassifyExamineRatio, 0) AS ClassifyExamineRatio, COALESCE(d.ClassifyWriteRatio, 0) AS ClassifyWriteRatio,
    COALESCE(d.ClassifyAuditRatio, 0) AS ClassifyAuditRatio
FROM StudyInfo s
LEFT JOIN PatientInfo p ON p.Puid = s.Puid
LEFT JOIN StudyInfo_Ex e ON e.ExamineID = s.ExamineID
LEFT JOIN ReportInfo r ON r.ExamineID = s.ExamineID
LEFT JOIN (
    SELECT c.ExamineID, SUM(c.ExamineRatio) AS ExamineRatio, SUM(c.WriteRatio) AS WriteRatio,
        SUM(c.AuditRatio) AS AuditRatio, COUNT(c.ClassifyPartName) AS ClassifyPartNameCount,
        SUM(c.ClassifyExamineRatio) AS ClassifyExamineRatio, SUM(c.ClassifyWriteRatio) AS ClassifyWriteRatio,
        SUM(c.ClassifyAuditRatio) AS ClassifyAuditRatio
    FROM (
        SELECT ExamineID, NULLIF(ClassifyPartName, '') AS ClassifyPartName, SUM(ExamineRatio) AS ExamineRatio,
            SUM(WriteRatio) AS WriteRatio, SUM(AuditRatio) AS AuditRatio,
            MAX(ClassifyExamineRatio) AS ClassifyExamineRatio, MAX(ClassifyWriteRatio) AS ClassifyWriteRatio,
            MAX(ClassifyAuditRatio) AS ClassifyAuditRatio
        FROM StudyInfo_PartDetail
        WHERE DeleteFlag = 1
        GROUP BY ExamineID, NULLIF(ClassifyPartName, '')
    ) c
    GROUP BY c.ExamineID
) d ON d.ExamineID = s.ExamineID;
