-- The least seed a fresh start needs; idempotent (INSERT IGNORE), run at every start.

-- system parameters read at login
INSERT IGNORE INTO Sys_Para (SysParaID, ParaCode, ParaName, ParaValue, Sort) VALUES
    (1, 'Open_Log', '日志开关', '1', 1),
    (2, 'Open_ConverUTF8', 'HQMS转UTF-8', '0', 2);
