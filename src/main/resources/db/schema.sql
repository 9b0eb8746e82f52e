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
    DataDicID BIGINT,
    AssistHospitalID BIGINT,
    AssistDepartmentID BIGINT,
    AssistDiagnosisFlag INT,
    AssistAuditFlag INT,
    Wdid INT,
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
    RoomId BIGINT,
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

-- ---------------------------------------------------------------- users, roles, menus: roles and their links
CREATE TABLE IF NOT EXISTS Sys_RoleMananger (
    RoleID BIGINT NOT NULL,
    RoleName VARCHAR(255),
    State INT,
    RoleDesc VARCHAR(255),
    HospitalID BIGINT,
    DepartmentID BIGINT,
    PRIMARY KEY (RoleID)
);
CREATE TABLE IF NOT EXISTS Sys_MenuManager (
    MenuID BIGINT NOT NULL,
    MenuName VARCHAR(255),
    UrlAdress VARCHAR(255),
    MenuClass INT,
    Visiable INT,
    State INT,
    DeleteFlag INT,
    ImageSrc VARCHAR(255),
    ParentMenuID BIGINT,
    MenuSort BIGINT,
    PRIMARY KEY (MenuID)
);
CREATE TABLE IF NOT EXISTS Sys_RoleRelatedMenu (
    RelatedID BIGINT NOT NULL,
    RoleID BIGINT,
    MenuID BIGINT,
    PRIMARY KEY (RelatedID)
);
-- the hospitals/departments a role may assist in diagnosis (DiagnosisFlag) or audit (AuditFlag)
CREATE TABLE IF NOT EXISTS Sys_RoleRelatedHospital (
    RelatedID BIGINT NOT NULL,
    RoleID BIGINT,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    DiagnosisFlag INT,
    AuditFlag INT,
    PRIMARY KEY (RelatedID)
);
-- ---------------------------------------------------------------- othersetting: cleaning and disinfection, custom items, endoscopes, sample drawing marks, measure values
-- (sample drawings themselves: MasterdrawManager, core section)
CREATE TABLE IF NOT EXISTS CleanSterilize (
    SterilizeID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    FieldUnit VARCHAR(255),
    FieldCode VARCHAR(255),
    FieldName VARCHAR(255),
    FieldType INT,
    State INT,
    DefaultV VARCHAR(255),
    DateTimeType VARCHAR(255),
    PRIMARY KEY (SterilizeID)
);
CREATE TABLE IF NOT EXISTS CleanSterilize_Value (
    SterilizeValueID BIGINT NOT NULL,
    SterilizeID BIGINT,
    SterilizeValue VARCHAR(255),
    DefaultValue INT,
    PRIMARY KEY (SterilizeValueID)
);
CREATE TABLE IF NOT EXISTS CustomItem (
    CustomItemID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    FieldGroup INT,
    FieldName VARCHAR(255),
    FieldType INT,
    OccupyState BIGINT,
    DefaultV VARCHAR(255),
    DateTimeType VARCHAR(255),
    PRIMARY KEY (CustomItemID)
);
CREATE TABLE IF NOT EXISTS CustomItem_Value (
    CustomItemValueID BIGINT NOT NULL,
    CustomItemID BIGINT,
    CustomValue VARCHAR(255),
    DefaultValue INT,
    PRIMARY KEY (CustomItemValueID)
);
CREATE TABLE IF NOT EXISTS EndoscopeInformation (
    EndoscapicID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    EndoscapicNO VARCHAR(255),
    EndotencileNO VARCHAR(255),
    EndoscapicCardNo VARCHAR(255),
    EndoscapicType VARCHAR(255),
    EndoscapicName VARCHAR(255),
    RepairScope VARCHAR(255),
    State INT,
    PRIMARY KEY (EndoscapicID)
);
CREATE TABLE IF NOT EXISTS MasterdrawMark (
    RecordID BIGINT NOT NULL,
    ImageID BIGINT,
    OrganGroup VARCHAR(255),
    OrganNumber VARCHAR(255),
    OrganName VARCHAR(255),
    Coordinate VARCHAR(2000),
    State INT,
    DefaultValue INT,
    PRIMARY KEY (RecordID)
);
CREATE TABLE IF NOT EXISTS MeasureValueManage (
    MeasureID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    MeasureName VARCHAR(255),
    MeasureUnit VARCHAR(255),
    BivariateTable INT,
    AxialState INT,
    NormalRange VARCHAR(255),
    MeasureJS LONGTEXT,
    MeasureType VARCHAR(255),
    PRIMARY KEY (MeasureID)
);
-- ---------------------------------------------------------------- templatesetting: common signs, key words, template classes, word base, writing templates
CREATE TABLE IF NOT EXISTS Sys_CommonSign (
    SignID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    SignName VARCHAR(255),
    State INT,
    Sort BIGINT,
    PRIMARY KEY (SignID)
);
CREATE TABLE IF NOT EXISTS Sys_KeyWord (
    KeyWordID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    KeyWordName VARCHAR(255),
    ParentKeyWordID BIGINT,
    State INT,
    Sort BIGINT,
    PRIMARY KEY (KeyWordID)
);
CREATE TABLE IF NOT EXISTS Sys_TemplateClass (
    TemplateClassID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    TemplateClassName VARCHAR(255),
    State INT,
    ParentID BIGINT,
    Sort BIGINT,
    ExaminePart VARCHAR(255),
    PRIMARY KEY (TemplateClassID)
);
CREATE TABLE IF NOT EXISTS Sys_WordBase (
    WordBaseID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    WordBaseName VARCHAR(2000),
    ParentID BIGINT,
    WordBaseGroup VARCHAR(255),
    ExamineItem VARCHAR(255),
    ExaminePart VARCHAR(255),
    State INT,
    Sort BIGINT,
    PRIMARY KEY (WordBaseID)
);
-- TemplateSource: 0 = ClassRealtedID is an examine body part, 1 = a template class; UserInfoID set = personal template
CREATE TABLE IF NOT EXISTS Sys_WriteTemplate (
    WriteTemplateID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    TemplateName VARCHAR(255),
    Findings LONGTEXT,
    Diagnosis LONGTEXT,
    Postoperative LONGTEXT,
    HintInfo LONGTEXT,
    Masculine VARCHAR(255),
    ExamineItem VARCHAR(255),
    TemplateSource INT,
    ClassRealtedID BIGINT,
    UserInfoID BIGINT,
    DefaultTemplate INT,
    Sort BIGINT,
    State INT,
    PRIMARY KEY (WriteTemplateID)
);

-- ---------------------------------------------------------------- sys: structured reports, user parameters, table field configuration
-- a structure is a grid: columns (Sys_Structure_Col) x rows (Sys_Structure_Row), one item per cell (Sys_Structure_Item, ColIndex/RowIndex)
CREATE TABLE IF NOT EXISTS Sys_Structure (
    Id VARCHAR(64) NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineTypeID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItemID BIGINT,
    ExamineItem VARCHAR(255),
    MeasureTypeID BIGINT,
    MeasureType VARCHAR(255),
    MeasureName VARCHAR(255),
    IsHideCol INT,
    IsHideRow INT,
    State INT,
    Sort INT,
    PRIMARY KEY (Id)
);
CREATE TABLE IF NOT EXISTS Sys_Structure_Col (
    Id VARCHAR(64) NOT NULL,
    StructureID VARCHAR(64),
    ParentID VARCHAR(64),
    ColName VARCHAR(255),
    Level INT,
    ColWidth INT,
    ColSort INT,
    ColIndex INT,
    State INT,
    ColType INT,
    FieldType INT,
    PRIMARY KEY (Id),
    KEY idx_sys_structure_col (StructureID)
);
CREATE TABLE IF NOT EXISTS Sys_Structure_Row (
    Id VARCHAR(64) NOT NULL,
    StructureID VARCHAR(64),
    ParentID VARCHAR(64),
    RowName VARCHAR(255),
    Level INT,
    RowWidth INT,
    RowSort INT,
    RowIndex INT,
    State INT,
    RowType INT,
    PRIMARY KEY (Id),
    KEY idx_sys_structure_row (StructureID)
);
CREATE TABLE IF NOT EXISTS Sys_Structure_Item (
    Id VARCHAR(64) NOT NULL,
    StructureID VARCHAR(64),
    ColIndex INT,
    RowIndex INT,
    FieldType INT,
    State INT,
    DeleteFlag INT,
    DefaultValue LONGTEXT,
    PRIMARY KEY (Id),
    KEY idx_sys_structure_item (StructureID)
);
-- option values of a cell; Seq keeps the order they were entered in (the first option is a dropdown's default)
CREATE TABLE IF NOT EXISTS Sys_Structure_Option_Value (
    Id VARCHAR(64) NOT NULL,
    StructureItemID VARCHAR(64),
    OptionValue VARCHAR(255),
    DefaultValue INT,
    Seq BIGINT NOT NULL AUTO_INCREMENT,
    PRIMARY KEY (Id),
    UNIQUE KEY uk_sys_structure_option_value_seq (Seq),
    KEY idx_sys_structure_option_value (StructureItemID)
);
-- the values an examination's report filled in, one row per cell
CREATE TABLE IF NOT EXISTS StudyInfo_Structure (
    Id VARCHAR(64) NOT NULL,
    ExamineID BIGINT,
    StructureID VARCHAR(64),
    ColIndex INT,
    RowIndex INT,
    FieldType INT,
    ExamineValue LONGTEXT,
    State INT,
    PRIMARY KEY (Id),
    KEY idx_studyinfo_structure (ExamineID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_Structure_Option_Value (
    Id VARCHAR(64) NOT NULL,
    StructureItemID VARCHAR(64),
    OptionValue VARCHAR(255),
    DefaultValue INT,
    Seq BIGINT NOT NULL AUTO_INCREMENT,
    PRIMARY KEY (Id),
    UNIQUE KEY uk_studyinfo_structure_option_value_seq (Seq),
    KEY idx_studyinfo_structure_option_value (StructureItemID)
);
-- user parameters: definitions with their default value, and each user's value
CREATE TABLE IF NOT EXISTS sys_user_para (
    Id VARCHAR(64) NOT NULL,
    ParaCode VARCHAR(100),
    ParaName VARCHAR(255),
    ParaValueType INT,
    ParaOptions VARCHAR(2000),
    ParaDefaultValue VARCHAR(2000),
    PRIMARY KEY (Id),
    UNIQUE KEY uk_sys_user_para_code (ParaCode)
);
CREATE TABLE IF NOT EXISTS sys_user_para_value (
    Id VARCHAR(64) NOT NULL,
    UserID BIGINT,
    ParaID VARCHAR(64),
    ParaValue VARCHAR(2000),
    PRIMARY KEY (Id),
    KEY idx_sys_user_para_value (ParaID, UserID)
);
-- grid columns of a table (TableName, e.g. PatientList, CasesQuery) per user; UserID 0 = the default set
CREATE TABLE IF NOT EXISTS Sys_ConfigTable (
    Id VARCHAR(64) NOT NULL,
    TableName VARCHAR(100),
    FieldName VARCHAR(100),
    DisplayName VARCHAR(255),
    DisplayWidth INT,
    FieldVisible INT,
    DisplayOrder INT,
    IsFixed INT,
    SortType INT,
    AlignType INT,
    UserID BIGINT,
    PRIMARY KEY (Id),
    KEY idx_sys_configtable (TableName, UserID)
);
-- ---------------------------------------------------------------- computerroommanagement: room arrangement rules, queue-number rules
-- (RoomValidExaminRoom, the valid rooms, is in the core section above)
CREATE TABLE IF NOT EXISTS RoomExamineArrangeRule (
    ArrangeRuleID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(2000),
    ExaminePart VARCHAR(2000),
    ExamineRoom VARCHAR(255),
    AMCount BIGINT,
    PMCount BIGINT,
    WaitCount BIGINT,
    PRIMARY KEY (ArrangeRuleID)
);
-- queue-number rules: RuleID 0 exam type, 1 visit class (SickType), 2 exam item, 3 exam room; RuleItem the matching value;
-- ReserveNo reserved numbers separated by ^; Priority 0 is the highest
CREATE TABLE IF NOT EXISTS RoomQueueNum (
    QueueNoManagerID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    RuleID VARCHAR(255),
    RuleItem VARCHAR(255),
    PrefixQueueNo VARCHAR(255),
    ReserveNo VARCHAR(2000),
    Priority BIGINT,
    State INT,
    PRIMARY KEY (QueueNoManagerID)

-- ---------------------------------------------------------------- other settings: statistics parameters, appointment week schedules, MAC binding, local resources
-- 统计类型（全院通用），其下的维度、项目、合计字段按院区科室设置
);
CREATE TABLE IF NOT EXISTS StatParameter (
    StateID BIGINT NOT NULL,
    StatType VARCHAR(255),
    StatName VARCHAR(255),
    State INT,
    PRIMARY KEY (StateID)
);
CREATE TABLE IF NOT EXISTS StatDimension (
    DimensionID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    StatType VARCHAR(255),
    DimensionName VARCHAR(255),
    DimensionField VARCHAR(255),
    State INT,
    NeedStat INT,
    PRIMARY KEY (DimensionID)
);
CREATE TABLE IF NOT EXISTS StatItem (
    ItemID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    StatType VARCHAR(255),
    ItemName VARCHAR(255),
    ItemField VARCHAR(255),
    State INT,
    NeedStat INT,
    PRIMARY KEY (ItemID)
);
CREATE TABLE IF NOT EXISTS StatTotal (
    TotalID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    StatType VARCHAR(255),
    TotalName VARCHAR(255),
    TotalField VARCHAR(255),
    State INT,
    NeedStat INT,
    PRIMARY KEY (TotalID)
);
-- 排班表（每个星期一行）与排班细表（按时间间隔切分的时段）
CREATE TABLE IF NOT EXISTS Sys_ScheduleWeek (
    ScheduleID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineType VARCHAR(255),
    ScheduleName VARCHAR(255),
    ScheduleWeek VARCHAR(20),
    StartTime VARCHAR(10),
    EndTime VARCHAR(10),
    TimeSpace INT,
    Quantity INT,
    RuleID VARCHAR(20),
    RuleItem VARCHAR(255),
    State INT,
    PRIMARY KEY (ScheduleID)
);
CREATE TABLE IF NOT EXISTS Sys_ScheduleWeekDetail (
    DetailID BIGINT NOT NULL,
    ScheduleID BIGINT,
    StartTime VARCHAR(10),
    EndTime VARCHAR(10),
    Quantity INT,
    DetailSort BIGINT,
    State INT,
    PRIMARY KEY (DetailID)
);
CREATE TABLE IF NOT EXISTS Sys_MACBind (
    MACBindID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    MACAddress VARCHAR(255),
    LocalID BIGINT,
    PRIMARY KEY (MACBindID)
);
-- 工作站的打印机（ResourceType 0）与输入法（1）
CREATE TABLE IF NOT EXISTS Sys_LocalResource (
    ResourceID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    MACAddress VARCHAR(255),
    ResourceName VARCHAR(255),
    ResourceType VARCHAR(10),
    PRIMARY KEY (ResourceID)
);

-- ---------------------------------------------------------------- statistics: parameters, exam part details and the statistics view
-- (statistics parameters StatDimension, StatItem, StatTotal: other settings section)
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

-- ---------------------------------------------------------------- statistics: report audit history (the audit counts read it; report writing writes it, M_ columns as the SQL spells them)
CREATE TABLE IF NOT EXISTS ReportInfo_History (
    HistoryID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineDoctorID VARCHAR(255),
    ExamineDoctor VARCHAR(255),
    WriteDoctorID VARCHAR(255),
    WriteDoctor VARCHAR(255),
    ExamineStart DATETIME,
    ExamineEnd DATETIME,
    WriteStart DATETIME,
    WriteEnd DATETIME,
    ModifyDatetime DATETIME,
    M_ExamineDoctorID VARCHAR(255),
    M_ExamineDoctor VARCHAR(255),
    M_WriteDoctorID VARCHAR(255),
    M_WriteDoctor VARCHAR(255),
    Findings LONGTEXT,
    Diagnosis LONGTEXT,
    DocAdvice LONGTEXT,
    CaseDiagnosis LONGTEXT,
    State INT,
    PRIMARY KEY (HistoryID)
);

-- ---------------------------------------------------------------- qc: quality-control scoring, score templates and norms; film: film reading assessment
-- tk.mybatis entities (bean.qc, bean.film): column names as their @Column spell them, ids are UUID strings
CREATE TABLE IF NOT EXISTS qc_info (
    id VARCHAR(64) NOT NULL,
    name VARCHAR(255),
    createTime DATETIME,
    creator VARCHAR(255),
    creatorName VARCHAR(255),
    updateTime DATETIME,
    updater VARCHAR(255),
    updaterName VARCHAR(255),
    PRIMARY KEY (id)
);
-- the reports scored in a quality control (QCID = qc_info.id)
CREATE TABLE IF NOT EXISTS ReportInfo_qc (
    id VARCHAR(64) NOT NULL,
    QCID VARCHAR(64),
    ExamineID VARCHAR(255),
    ChineseName VARCHAR(255),
    PatientSex VARCHAR(255),
    Age INT,
    AgeUnit VARCHAR(255),
    InPatientNo VARCHAR(255),
    OutPatientNo VARCHAR(255),
    ExamineDT DATETIME,
    ExamineDoctorID VARCHAR(255),
    ExamineDoctor VARCHAR(255),
    WriteDoctorID VARCHAR(255),
    WriteDoctor VARCHAR(255),
    TextDesc VARCHAR(255),
    DataError VARCHAR(255),
    TextError VARCHAR(255),
    PictureSpec VARCHAR(255),
    BloodFlowDesc VARCHAR(255),
    IsMasculineError VARCHAR(255),
    PRIMARY KEY (id),
    KEY IX_ReportInfo_qc_QCID (QCID)
);
CREATE TABLE IF NOT EXISTS qc_score_template (
    id VARCHAR(64) NOT NULL,
    systemId VARCHAR(255),
    templateName VARCHAR(255),
    examineType VARCHAR(255),
    qCScoreType INT,
    totalScore INT,
    excellentScope VARCHAR(255),
    goodScope VARCHAR(255),
    passScope VARCHAR(255),
    failScope VARCHAR(255),
    evaContent LONGTEXT,
    sort INT,
    state INT,
    deleteFlag INT,
    PRIMARY KEY (id)
);
-- the scoring norms of a template (qCTemplateId = qc_score_template.id)
CREATE TABLE IF NOT EXISTS qc_score_norm (
    id VARCHAR(64) NOT NULL,
    qCScoreNormName VARCHAR(255),
    qCTemplateId VARCHAR(64),
    normScore INT,
    remark VARCHAR(255),
    sort INT,
    state INT,
    deleteFlag INT,
    PRIMARY KEY (id)
);
-- film reading: one assessment of an exam's images (assessType 0 first reading, 1 revision) and its norm scores
CREATE TABLE IF NOT EXISTS film_assess_result (
    id VARCHAR(64) NOT NULL,
    examineID VARCHAR(255),
    hospitalID VARCHAR(255),
    departmentID VARCHAR(255),
    assessType INT,
    assessLevel INT,
    assessScore INT,
    excellentQuantity INT,
    goodQuantity INT,
    failQuantity INT,
    wasteQuantity INT,
    assessorId VARCHAR(255),
    assessTime DATETIME,
    assessor VARCHAR(255),
    evaContent LONGTEXT,
    partakeAssessorID VARCHAR(255),
    partakeAssessor VARCHAR(255),
    isCorrect INT,
    deleteFlag INT,
    PRIMARY KEY (id),
    KEY IX_film_assess_result_examineID (examineID)
);
CREATE TABLE IF NOT EXISTS film_assess_detail (
    id VARCHAR(64) NOT NULL,
    filmAssessId VARCHAR(64),
    qCScoreTemplateId VARCHAR(64),
    qCScoreNormId VARCHAR(64),
    qCScoreNormName VARCHAR(255),
    normScore VARCHAR(255),
    deleteFlag INT,
    PRIMARY KEY (id),
    KEY IX_film_assess_detail_filmAssessId (filmAssessId)
);
-- an exam's film reading state (1 = assessed), set when its assessment is saved
ALTER TABLE StudyInfo ADD COLUMN IF NOT EXISTS AssessState INT;

-- ---- SOAP interface service and scheduled jobs: push flags of the fuse and display platforms
ALTER TABLE ReportInfo ADD COLUMN IF NOT EXISTS FuseFlag INT DEFAULT 0;
ALTER TABLE ReportInfo ADD COLUMN IF NOT EXISTS DisplayFlag INT DEFAULT 0;

-- ---------------------------------------------------------------- reportwrite: report history, AI assist, measures, biopsy labels, custom items, critical values, CA signing history, call screens
CREATE TABLE IF NOT EXISTS ReportInfo_Assist (
    ExamineID BIGINT NOT NULL,
    AssistDiagnosisFlag INT,
    AssistAuditFlag INT,
    AssistExamineDoctorID VARCHAR(255),
    AssistExamineDoctor VARCHAR(255),
    AssistAuditDoctorID VARCHAR(255),
    AssistAuditDoctor VARCHAR(255),
    AssistExamineStart DATETIME,
    AssistExamineEnd DATETIME,
    AssistAuditStart DATETIME,
    AssistAuditEnd DATETIME,
    AEHospitalID BIGINT,
    AEDepartmentID BIGINT,
    AAHospitalID BIGINT,
    AADepartmentID BIGINT,
    PRIMARY KEY (ExamineID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_Measure (
    MeasureID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    MeasureName VARCHAR(255),
    MeasureUnit VARCHAR(255),
    MeasureValue VARCHAR(255),
    MeasureFlag VARCHAR(255),
    NormalRange VARCHAR(255),
    MeasureType VARCHAR(255),
    PRIMARY KEY (MeasureID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_BiopsylabelInfo (
    BiopsylabelID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    BiopsylabelName VARCHAR(255),
    BiopsylabelCount VARCHAR(255),
    BiopsylabelUnit VARCHAR(255),
    RecieveTime DATETIME,
    RecieveDoctor VARCHAR(255),
    SendTime DATETIME,
    PRIMARY KEY (BiopsylabelID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_CustomItem (
    CustomItemID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    FieldGroup VARCHAR(255),
    OccupyState INT,
    CustomItemName VARCHAR(255),
    CustomItemValue LONGTEXT,
    PRIMARY KEY (CustomItemID)
);
CREATE TABLE IF NOT EXISTS StudyInfo_SupExceptionalReport (
    SupExceptionalReportID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    Puid BIGINT,
    ExamineID BIGINT,
    HisID VARCHAR(255),
    PatientID VARCHAR(255),
    PatientName VARCHAR(255),
    ExceptionalInfo LONGTEXT,
    NotifiedDoctor VARCHAR(255),
    NotifyTel VARCHAR(255),
    NotifyState INT,
    DisposeExplain LONGTEXT,
    RecordPersonID VARCHAR(255),
    RecordPerson VARCHAR(255),
    RecordTime DATETIME,
    PRIMARY KEY (SupExceptionalReportID)
);
CREATE TABLE IF NOT EXISTS RisReportCAHistory (
    ID VARCHAR(255) NOT NULL,
    ExamineID INT,
    PUID INT,
    ChineseName VARCHAR(255),
    PatientSex VARCHAR(255),
    Age INT,
    AgeUnit VARCHAR(255),
    ExamineItem VARCHAR(255),
    ExamineType VARCHAR(255),
    ExaminePart VARCHAR(255),
    Modality VARCHAR(255),
    ExamineDoctor VARCHAR(255),
    WriteDoctor VARCHAR(255),
    AuditDoctor VARCHAR(255),
    IsMasculine VARCHAR(255),
    HPValue VARCHAR(255),
    MarkupItem VARCHAR(255),
    WriteTemplateID INT,
    CaseType VARCHAR(255),
    ImageList LONGTEXT,
    ReportTitle VARCHAR(255),
    EndoscapicNO VARCHAR(255),
    RecordId VARCHAR(255),
    MasterdrawManagerID INT,
    OperaNurses VARCHAR(255),
    FindingsFontSize INT,
    DiagnosisFontSize INT,
    Salt LONGTEXT,
    DoctorCertId VARCHAR(255),
    DoctorCaNumber VARCHAR(255),
    SignedData LONGTEXT,
    ProcessTime DATETIME,
    Findings LONGTEXT,
    EditFindings LONGTEXT,
    Diagnosis LONGTEXT,
    EditDiagnosis LONGTEXT,
    DocAdvice LONGTEXT,
    CaseDiagnosis LONGTEXT,
    EditDocAdvice LONGTEXT,
    DoctorSignKey VARCHAR(255),
    SignInfo LONGTEXT,
    TssData LONGTEXT,
    DoctorSignImage LONGTEXT,
    PRIMARY KEY (ID)
);
CREATE TABLE IF NOT EXISTS sys_screen_info (
    ScreenNo VARCHAR(255) NOT NULL,
    ScreeenParam LONGTEXT,
    DeviceID VARCHAR(255),
    DeleteFlag INT DEFAULT 0,
    PRIMARY KEY (ScreenNo)
);
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS ExaminePayOrderID VARCHAR(255);
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS WritePayOrderID VARCHAR(255);
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS WriteHospitalID INT;
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS WriteHospitalName VARCHAR(255);
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS AuditPayOrderID VARCHAR(255);
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS AuditHospitalID INT;
ALTER TABLE ReportInfo_Assist ADD COLUMN IF NOT EXISTS AuditHospitalName VARCHAR(255);

-- ---------------------------------------------------------------- casesquery: biopsy labels, call records, scan sheets
CREATE TABLE IF NOT EXISTS StudyInfo_BiopsylabelInfo (
    BiopsylabelID BIGINT NOT NULL,
    HospitalID BIGINT,
    DepartmentID BIGINT,
    ExamineID BIGINT,
    ExamineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    BiopsylabelName VARCHAR(255),
    BiopsylabelCount VARCHAR(255),
    BiopsylabelUnit VARCHAR(255),
    RecieveTime DATETIME,
    RecieveDoctor VARCHAR(255),
    SendTime DATETIME,
    PRIMARY KEY (BiopsylabelID)
);
CREATE TABLE IF NOT EXISTS studyinfo_call (
    ExamineID VARCHAR(64) NOT NULL,
    AccessionNumber VARCHAR(255),
    PatientID VARCHAR(255),
    PatientSex INT,
    Age INT,
    AgeUnit VARCHAR(255),
    WorkState INT,
    AfternoonExam TINYINT,
    ExmaineType VARCHAR(255),
    ExamineItem VARCHAR(255),
    ExamineRoom VARCHAR(255),
    ExaminePart VARCHAR(255),
    StayInsu VARCHAR(255),
    QueueNo VARCHAR(255),
    PrefixQueueNo VARCHAR(255),
    ChineseName VARCHAR(255),
    HaveCall TINYINT,
    CallTime DATETIME,
    CallMessage VARCHAR(1000),
    Remark VARCHAR(255),
    CreateUser VARCHAR(255),
    UpdateTime DATETIME,
    DeleteFlag INT DEFAULT 0,
    PRIMARY KEY (ExamineID)
);
CREATE TABLE IF NOT EXISTS scan_info (
    ID VARCHAR(64) NOT NULL,
    ExamineID VARCHAR(64),
    RBType INT,
    SavePath VARCHAR(255),
    RBFileName VARCHAR(255),
    CreateDate VARCHAR(64),
    FileUrl LONGTEXT,
    DeleteFlag INT DEFAULT 0,
    PRIMARY KEY (ID)
);


-- ---- reportaudit: the latest-cases report view the audit page reads (queryStudyReportView); the same definition as the
-- scheduled job's createStudyReportView (TaskScheduledMapper.xml), exams of the last year
CREATE OR REPLACE VIEW V_ExamReportInfo AS
SELECT s.ExamineID, s.HospitalID, s.DepartmentID, p.HisID, p.ChineseName, p.PatientSex, s.Age, s.AgeUnit, s.ExamineType,
       s.ExamineItem, s.ExaminePart, s.ExamineStart, s.RegTime, s.State, r.WriteDoctor, r.AuditDoctor, r.Findings, r.Diagnosis
FROM StudyInfo s JOIN PatientInfo p ON p.Puid = s.Puid LEFT JOIN ReportInfo r ON r.ExamineID = s.ExamineID
WHERE s.RegTime >= DATE_SUB(NOW(), INTERVAL 1 YEAR);
-- ---- SOAP interface service and scheduled jobs: the report file the new-report job publishes
ALTER TABLE ReportInfo ADD COLUMN IF NOT EXISTS ReportPath VARCHAR(1000);
