/*
 * Checks that CheckAuthorizeCode.AuthorizeCode returns false for a license file that is absent or
 * holds only whitespace and throws for one with content, and that DateUtils.authorize_date returns
 * false for a past date and for text that is not a date.
 */
package com.elrenia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elrenia.WebUISTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * 授权文件校验：本系统不带密钥，无法校验的授权一律拒绝
 */
class CheckAuthorizeCodeTest extends WebUISTest {

    @Test
    void whatCannotBeVerifiedIsRefused() throws Exception {
        Path dir = Files.createTempDirectory("license");
        assertFalse(CheckAuthorizeCode.AuthorizeCode(dir.resolve("none.lic").toString(), "WebUIS"));
        Path empty = Files.writeString(dir.resolve("empty.lic"), "  \n");
        assertFalse(CheckAuthorizeCode.AuthorizeCode(empty.toString(), "WebUIS"));
        Path written = Files.writeString(dir.resolve("written.lic"), "V2ViVUlTLDEsMiwzLDIwOTktMDEtMDE=");
        // Unlike the absent and blank files, a file with content is expected to make the check
        // throw rather than return false.
        assertThrows(Exception.class, () -> CheckAuthorizeCode.AuthorizeCode(written.toString(), "WebUIS"));
        assertFalse(DateUtils.authorize_date("2000-01-01"));
        assertFalse(DateUtils.authorize_date("not a date"));
    }
}
