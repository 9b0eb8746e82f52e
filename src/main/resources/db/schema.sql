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
