/*
 * Smoke test that the shared test context starts against the real database with seed data and a
 * reachable Redis.
 */
package com.elrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 程序在MariaDB和Redis上启动：建表脚本、种子数据已执行，Redis可连接
 */
class WebServerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RedisConnectionFactory redisConnectionFactory;

    @Test
    void contextStartsOnMariaDBAndRedis() {
        // A seeded Sys_Para row proves the schema and seed scripts ran.
        assertEquals("1", jdbcTemplate.queryForObject("select ParaValue from Sys_Para where ParaCode = 'Open_Log'", String.class));
        // A value of 1 makes table names case-insensitive, so mixed-case names in SQL match the
        // stored tables.
        assertEquals(1, jdbcTemplate.queryForObject("select @@lower_case_table_names", Integer.class));
        // PING answers PONG only over a working connection.
        assertEquals("PONG", redisConnectionFactory.getConnection().ping());
    }
}
