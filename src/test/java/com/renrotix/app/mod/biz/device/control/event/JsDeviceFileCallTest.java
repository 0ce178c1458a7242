/*
 * Checks the page's fs.* calls end to end: each test opens a page, sends a call with JSON
 * parameters through callAndWait, then checks both the reply and the real files under the app's
 * disk cache folder. Replies are nested. The outer errorCode reports the bridge call, and the
 * result object carries its own errorCode, 4201 on failure. For read and info calls, that result
 * object holds a further result string which is itself JSON. The helpers keep the path resolution
 * and the reply unwrapping in one place so the tests only state inputs and expectations.
 */
package com.renrotix.app.mod.biz.device.control.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.stubserver.H5Area;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page's file calls (fs.*), under the app's cache folder, through an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDeviceFileCallTest {

    /**
     * Resolves a page-relative path against the disk cache folder, so the tests can check on disk
     * what the page addressed as a relative path.
     */
    private static File file(String sub) {
        return new File(CommonUtils.getDiskCacheDir(RuntimeEnvironment.getApplication()), sub);
    }

    /**
     * Every test opens its own page, so no bridge state carries over between tests.
     */
    private static H5Page page() {
        return H5Page.open("https://app.example/webview/v2/files/");
    }

    /**
     * autoMake 1 asks for missing folders to be created. Append 0 writes the file afresh and
     * append 1 adds to its end.
     */
    private static void write(H5Page page, String path, String text, int append) {
        JSONObject q = new JSONObject();
        q.put("filePath", path);
        q.put("encoding", "utf-8");
        q.put("message", text);
        q.put("autoMake", 1);
        q.put("append", append);
        JSONObject reply = page.callAndWait("fs.writeTextFile", q.toJSONString());
        // Only the outer errorCode is checked here, and the reply is not returned. Tests that need
        // the inner code build the call themselves.
        assertEquals(0, reply.getIntValue("errorCode"));
    }

    /** The inner error code the file calls answer with (4201 on failure). */
    private static int innerCode(JSONObject reply) {
        Object r = reply.get("result");
        // A reply whose result is missing or not an object counts as 0, the same as success. So
        // each 4201 check also proves that a result object came back.
        return r instanceof JSONObject ? ((JSONObject) r).getIntValue("errorCode") : 0;
    }

    @Test
    public void writeReadAndInfo() throws Exception {
        H5Page page = page();
        write(page, "notes/today.txt", "买入 600519", 0);
        // The second write appends to the first rather than replacing it, which the read below
        // depends on.
        write(page, "notes/today.txt", "卖出 000002", 1);
        // The read reply is unwrapped in two steps: the result object gives the inner errorCode,
        // and its result string is parsed again for the text.
        JSONObject read = page.callAndWait("fs.readTextFile", "{\"filePath\":\"notes/today.txt\",\"encoding\":\"utf-8\"}").getJSONObject("result");
        assertEquals(0, read.getIntValue("errorCode"));
        // The expected text puts \r\n before each written message, the first one included.
        assertEquals("\r\n买入 600519\r\n卖出 000002", JSON.parseObject(read.getString("result")).getString("result"));
        JSONObject info = JSON.parseObject(page.callAndWait("fs.getFileInfo", "{\"filePath\":\"notes/today.txt\",\"digestAlgorithm\":\"md5\"}")
                .getJSONObject("result").getString("result"));
        // The size comes back as a string. It is parsed as a double and must equal the length of
        // the file on disk exactly.
        assertEquals(file("notes/today.txt").length(), Double.parseDouble(info.getString("size")), 0.0);
        // An md5 digest in hex is 32 characters long. Only the length is checked, not the value.
        assertEquals(32, info.getString("digest").length());
    }

    @Test
    public void removeFileAndDirs() throws Exception {
        H5Page page = page();
        write(page, "box/a/one.txt", "1", 0);
        write(page, "box/b/two.txt", "2", 0);
        assertEquals(0, innerCode(page.callAndWait("fs.removeFile", "{\"filePath\":\"box/a/one.txt\"}")));
        assertFalse(file("box/a/one.txt").exists());
        // cleanMode 1 empties the folder but keeps it, as the next two assertions show.
        assertEquals(0, innerCode(page.callAndWait("fs.cleanDir", "{\"dirPath\":\"box/b\",\"cleanMode\":1}")));
        assertTrue(file("box/b").isDirectory());
        assertFalse(file("box/b/two.txt").exists());
        // Removing box also takes its subfolders a and b, which are both empty by now.
        assertEquals(0, innerCode(page.callAndWait("fs.removeDir", "{\"dirPath\":\"box\"}")));
        assertFalse(file("box").exists());
    }

    @Test
    public void pathsOutsideTheCacheAnswer4201() {
        H5Page page = page();
        // Each call climbs out of the cache folder with "..", and each must answer 4201 whatever
        // the call.
        assertEquals(4201, innerCode(page.callAndWait("fs.removeFile", "{\"filePath\":\"../shared_prefs/x.xml\"}")));
        assertEquals(4201, innerCode(page.callAndWait("fs.removeDir", "{\"dirPath\":\"../files\"}")));
        assertEquals(4201, innerCode(page.callAndWait("fs.cleanDir", "{\"dirPath\":\"../files\",\"cleanMode\":1}")));
        // The write is built inline because write() asserts success and returns no reply.
        JSONObject w = new JSONObject();
        w.put("filePath", "../x.txt");
        w.put("encoding", "utf-8");
        w.put("message", "x");
        w.put("autoMake", 1);
        w.put("append", 0);
        assertEquals(4201, innerCode(page.callAndWait("fs.writeTextFile", w.toJSONString())));
    }

    @Test
    public void downloadFromTheServer() throws Exception {
        H5Page page = page();
        String url = StubServer.shared().baseUrl() + H5Area.FILES + "quote-config.json";
        // Here autoMake is sent as the string "1", whereas writeTextFile gets a number.
        JSONObject reply = page.callAndWait("fs.download", "{\"url\":\"" + url + "\",\"filePath\":\"dl/quote.json\",\"autoMake\":\"1\"}");
        assertEquals(0, innerCode(reply));
        JSONObject got = JSON.parseObject(new String(Files.readAllBytes(file("dl/quote.json").toPath()), StandardCharsets.UTF_8));
        // Reading version 3 from the saved file proves the server's bytes landed at the given
        // path.
        assertEquals(3, got.getIntValue("version"));
        // a file the server doesn't have is answered too
        String none = StubServer.shared().baseUrl() + "/img/none.png";
        reply = page.callAndWait("fs.download", "{\"url\":\"" + none + "\",\"filePath\":\"dl/none.png\",\"autoMake\":\"1\"}");
        // A file the server lacks still gets a reply, with inner code 4201.
        assertEquals(4201, innerCode(reply));
    }

    @Test
    public void downloadIntoAMissingFolderWithoutAutoMakeAnswers4201() throws Exception {
        H5Page page = page();
        String url = StubServer.shared().baseUrl() + H5Area.FILES + "quote-config.json";
        // autoMake "0" with no "none" folder: the call fails with 4201 and, as checked next,
        // writes no file.
        JSONObject reply = page.callAndWait("fs.download", "{\"url\":\"" + url + "\",\"filePath\":\"none/q.json\",\"autoMake\":\"0\"}");
        assertEquals(4201, innerCode(reply));
        assertFalse(file("none/q.json").exists());
    }
}
