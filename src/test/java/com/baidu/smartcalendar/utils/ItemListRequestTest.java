package com.baidu.smartcalendar.utils;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.StandInServerRule;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.UserInterest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel's item list, requested as the app requests it, parses into the server's records. */
@RunWith(RobolectricTestRunner.class)
public class ItemListRequestTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private JSONObject answer;

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void channelItemListMatchesTheRecords() throws Exception {
        String url = UrlConstants.getUserInterestListUrl(3, 0, 10, RuntimeEnvironment.getApplication());
        MainApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        answer = response;
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        throw new AssertionError(error);
                    }
                }));
        TestHelp.waitUntil("the answer", () -> answer != null);

        List<UserInterest> items = NetProtocol.parseItemList(answer, 3).items;
        List<String[]> records = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(server.dataDir(), "items.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t", -1);
            if (cells[0].equals("3")) {
                records.add(cells);
            }
        }
        assertEquals(records.size(), items.size());
        for (int i = 0; i < records.size(); i++) {
            UserInterest item = items.get(i);
            assertEquals(records.get(i)[1], item.getId());
            assertEquals(records.get(i)[2], item.getName());
            assertEquals(records.get(i)[3], item.getExtra());
            assertEquals(Integer.parseInt(records.get(i)[5]), item.getPosition());
            assertEquals(3, item.getType());
        }
    }
}
