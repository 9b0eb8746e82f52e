/*
 * Opens a JDBC connection from separate type, host, port, database and credential values, and
 * closes one while ignoring errors.
 */
package com.elrenia.common.annotation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 按参数建立的JDBC连接（如内镜洗消系统数据库，科室参数MaxMeyerDataSource：类型;地址;端口;库名;用户;密码）
 */
public class DynamicJDBCConnection {

    private DynamicJDBCConnection() {
    }

    public static Connection getConnections(String type, String addr, String port, String db, String user,
            String pass) throws SQLException {
        String url;
        if ("SqlServer".equalsIgnoreCase(type)) {
            url = "jdbc:sqlserver://" + addr + ":" + port + ";databaseName=" + db;
        } else if ("MySQL".equalsIgnoreCase(type) || "MariaDB".equalsIgnoreCase(type)) {
            url = "jdbc:mariadb://" + addr + ":" + port + "/" + db;
        } else {
            url = "jdbc:" + type.toLowerCase() + "://" + addr + ":" + port + "/" + db;
        }
        return DriverManager.getConnection(url, user, pass);
    }

    /**
     * A null connection is ignored, and a failure on close is swallowed, so this never throws.
     */
    public static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // 连接已关闭
            }
        }
    }
}
