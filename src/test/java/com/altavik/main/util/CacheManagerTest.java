/*
 * Checks CacheManager as a cache kept in a folder. A bean, a string and a JSONObject written by
 * one instance are read by a second instance opened on the same folder. remove and clear make
 * reads return null, and an entry whose file is older than the maximum age reads as missing. Each
 * test works in its own temporary folder.
 */
package com.altavik.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.altavik.main.bean.DepositAccountInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void whatIsPutComesBackUntilRemovedOrCleared() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        // Going by the expiry test, 3600 is the maximum age in seconds.
        CacheManager cache = CacheManager.open(dir, 3600, Integer.MAX_VALUE);
        DepositAccountInfo account = new DepositAccountInfo();
        account.setRealName("Alice");
        cache.put("default_depositcash_account", account);
        cache.put("market_goods", "[{\"id\":1}]");
        cache.put("weixin_user", new JSONObject("{\"nickname\":\"a\"}"));

        // A second cache on the same folder reads what the first wrote.
        CacheManager reopened = CacheManager.open(dir, 3600, Integer.MAX_VALUE);
        DepositAccountInfo read = reopened.get("default_depositcash_account");
        assertEquals("Alice", read.getRealName());
        String goods = reopened.get("market_goods");
        assertEquals("[{\"id\":1}]", goods);
        // The JSONObject comes back in its String form and is parsed again here.
        String user = reopened.get("weixin_user");
        assertEquals("a", new JSONObject(user).getString("nickname"));

        reopened.remove("market_goods");
        assertNull(reopened.get("market_goods"));
        reopened.clear();
        assertNull(reopened.get("default_depositcash_account"));
        assertNull(reopened.get("never_put"));
    }

    @Test
    public void entriesOlderThanTheMaximumAgeReadAsMissing() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        CacheManager cache = CacheManager.open(dir, 60, Integer.MAX_VALUE);
        cache.put("banner", "old");
        // The entry lives in a file named after its key, so backdating that file by 120 s puts it
        // past the 60 s maximum.
        new File(dir, "banner").setLastModified(System.currentTimeMillis() - 120000);
        assertNull(cache.get("banner"));
    }
}
