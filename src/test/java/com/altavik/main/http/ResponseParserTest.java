/*
 * Unit tests of the static ResponseParser helpers on raw JSON text. They check the status
 * envelope, which of data and result supplies the array, the login answer's user and shop fields,
 * and tip parsing. Malformed or mistyped input is expected to give null, and missing text fields
 * the empty string.
 */
package com.altavik.main.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.UserBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void envelopeFillsMissingKeysWithEmptyTextAndRejectsMalformedText() {
        // Keys missing from the answer, here content and registerStatus, come back as "" and not
        // null.
        ResponseResult result = ResponseParser.parseResponseResult(
                "{\"message\":\"fail\",\"status\":\"6\",\"totleFee\":\"12.5\"}");
        assertEquals("fail", result.getMessage());
        assertEquals("6", result.getStatus());
        assertEquals("12.5", result.getTotleFee());
        assertEquals("", result.getContent());
        assertEquals("", result.getRegisterStatus());

        // Empty text and non-JSON text such as an HTML error page both give null rather than an
        // empty result.
        assertNull(ResponseParser.parseResponseResult(""));
        assertNull(ResponseParser.parseResponseResult("<html>502</html>"));
    }

    @Test
    public void dataArrayPrefersDataThenResult() throws Exception {
        // When both keys are arrays, data wins.
        assertEquals("a", ResponseParser.parseDataArray(
                "{\"data\":[{\"content\":\"a\"}],\"result\":[{},{}]}").getJSONObject(0).getString("content"));
        // Without data, the result array is used, here with 2 entries.
        assertEquals(2, ResponseParser.parseDataArray("{\"result\":[{},{}]}").length());
        // An empty data array is an answer of its own: no fallback to result.
        assertEquals(0, ResponseParser.parseDataArray("{\"data\":[],\"result\":[{}]}").length());
        // A data key that is not an array gives null.
        assertNull(ResponseParser.parseDataArray("{\"data\":\"none\"}"));
        assertNull(ResponseParser.parseDataArray("not json"));

        // parseDataObject needs data to be an object; an array there gives null.
        assertNull(ResponseParser.parseDataObject("{\"data\":[1]}"));
        assertEquals("x", ResponseParser.parseDataObject("{\"data\":{\"k\":\"x\"}}").getString("k"));
        assertEquals(1, ResponseParser.getResultArray(new JSONObject("{\"result\":[3]}")).length());
        // A null object gives null rather than throwing.
        assertNull(ResponseParser.getResultArray(null));
    }

    @Test
    public void loginAnswerYieldsUserWithShopAndTip() throws Exception {
        // Login answer: an empty data array and one userInfo entry carrying the shop and token
        // fields.
        String body = "{\"message\":\"ok\",\"status\":\"1\",\"data\":[],\"userInfo\":[{\"userId\":\"7\","
                + "\"shopId\":\"70\",\"shopName\":\"Corner\",\"token\":\"t1\",\"payFlag\":\"0\",\"oldFlag\":\"1\"}]}";
        JSONArray users = ResponseParser.parseUserInfoArray(body);
        List<UserBean> parsed = ResponseParser.parseUsers(users);
        assertEquals(1, parsed.size());
        UserBean user = parsed.get(0);
        assertEquals("7", user.getUserId());
        assertEquals("t1", user.getToken());
        assertEquals("1", user.getOldFlag());
        // The shop fields of the entry end up in the user's nested shop info.
        assertEquals("70", user.getShopInfo().getShopId());
        assertEquals("Corner", user.getShopInfo().getShopName());
        // The answer has no phone number, so it comes back as "".
        assertEquals("", user.getPhoneNumber());

        // An answer without userInfo gives null.
        assertNull(ResponseParser.parseUserInfoArray("{\"data\":[]}"));
        // Tips come from the data array, each with its content text.
        JSONArray tips = ResponseParser.parseDataArray("{\"data\":[{\"content\":\"code sent\"}]}");
        assertEquals("code sent", ResponseParser.parseRespInfos(tips).get(0).getContent());
    }
}
