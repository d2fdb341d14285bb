package com.renn.rennsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.BatchUserParam;
import com.renn.rennsdk.param.ListUserFriendParam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in SDK's request service. The signed-in user's friends come from
 * <files dir>/renn_friends.json, an array of {"id": 123, "name": "...", "birthday": "yyyy-M-d"}
 * (no file: no friends). A friend-list page answers [{"id": ..}, ..]; a batch of users answers
 * [{"id": .., "name": .., "basicInformation": {"birthday": ..}}, ..]. Answers reach the callback
 * on the main thread; an unreadable file throws RennException.
 */
public class RennService {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    RennService(Context context) {
        this.context = context;
    }

    /**
     * Unlike the SDK, which sends this request over the network, this stub builds the answer from
     * the local file and only ever calls onSuccess, never onFailed.
     */
    public void sendAsynRequest(ListUserFriendParam param, RennExecutor.CallBack callBack)
            throws RennException {
        JSONArray friends = readFriends();
        JSONArray page = new JSONArray();
        int from = (param.getPageNumber() - 1) * param.getPageSize();
        try {
            for (int i = from; i < friends.length() && i < from + param.getPageSize(); i++) {
                page.put(new JSONObject().put("id", friends.getJSONObject(i).getLong("id")));
            }
        } catch (JSONException e) {
            throw new RennException(e.toString());
        }
        answer(page, callBack);
    }

    public void sendAsynRequest(BatchUserParam param, RennExecutor.CallBack callBack)
            throws RennException {
        JSONArray friends = readFriends();
        JSONArray users = new JSONArray();
        List<Long> ids = Arrays.asList(param.getUserIds());
        try {
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.getJSONObject(i);
                if (ids.contains(friend.getLong("id"))) {
                    users.put(new JSONObject().put("id", friend.getLong("id"))
                            .put("name", friend.optString("name"))
                            .put("basicInformation", new JSONObject().put("birthday", friend.optString("birthday"))));
                }
            }
        } catch (JSONException e) {
            throw new RennException(e.toString());
        }
        answer(users, callBack);
    }

    private JSONArray readFriends() throws RennException {
        File file = new File(context.getFilesDir(), "renn_friends.json");
        if (!file.exists()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (IOException e) {
            throw new RennException(e.toString());
        } catch (JSONException e) {
            throw new RennException(e.toString());
        }
    }

    private void answer(JSONArray array, final RennExecutor.CallBack callBack) {
        final RennResponse response = new RennResponse(array.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(response);
            }
        });
    }
}
