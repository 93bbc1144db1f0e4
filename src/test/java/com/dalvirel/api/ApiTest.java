/*
 * Calls DalviRelAPI directly as the logged-in app would, checking device registration, task list
 * fetch, response posting and media upload against the stub server. Every call reports to one
 * listener, which stores into a one-slot array. await waits for that slot and clears it, so calls
 * must be awaited one at a time, in order.
 */
package com.dalvirel.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.dalvirel.AppHost;
import com.dalvirel.CLUtils;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.api.tools.UploadFile;
import com.dalvirel.managers.CLManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The client's requests that no screen makes yet, against the server, as the logged-in app makes them. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private final BaseWebResponse[] answer = new BaseWebResponse[1];
    private final RunnableService.ResponseListener listener = response -> answer[0] = response;

    private BaseWebResponse await() {
        AppHost.waitFor(() -> answer[0] != null);
        BaseWebResponse response = answer[0];
        // Clearing the slot makes the next await wait for a new answer instead of returning the
        // previous one.
        answer[0] = null;
        return response;
    }

    @Test
    public void deviceTaskListsAndMediaUploadReachTheServer() throws Exception {
        String email = AppHost.newUser(true);
        AppHost.startToProjectList(email, "password9");
        DalviRelAPI api = CLManager.getDalviRelApi();
        AccountManager accounts = CLManager.getAccountManager(AppHost.context());

        api.postDevice(accounts, listener, "device-1", "push-1", "1.0");
        assertTrue(await() instanceof SuccessWebResponse);
        api.getTaskLists(accounts, 1, listener);
        BaseWebResponse taskLists = await();
        assertTrue(taskLists instanceof SuccessWebResponse);
        assertTrue(String.valueOf(taskLists.getBody()), String.valueOf(taskLists.getBody()).contains("\"label\":\"Tasks\""));

        // started_at goes out in the same form the client sends dates, and file_name matches the
        // file uploaded below.
        JSONObject body = new JSONObject("{\"response\":{\"started_at\":\"" + CLUtils.longToDateTime(1700000000L) + "\",\"iteration\":7,\"answers\":"
                + "[{\"question_id\":202,\"selections\":[{\"option_id\":2021,\"file_name\":\"trip.jpg\"}]}]}}");
        // The parser skips the whole response body and returns nothing, since only the success
        // type is checked here.
        api.postResponse(listener, body, 1, 12, (command, context, reader) -> {
            reader.skipValue();
            return null;
        }, AppHost.context());
        assertTrue(await() instanceof SuccessWebResponse);
        List<Map<String, Object>> stored = AppHost.server().store.responses(email);
        Map<String, Object> response = stored.get(stored.size() - 1);
        Map<?, ?> answer = (Map<?, ?>) ((List<?>) response.get("answers")).get(0);
        // The server assigns the selection id, which is read from the last stored response and
        // links the upload to this answer.
        long selectionId = ((Number) ((Map<?, ?>) ((List<?>) answer.get("selections")).get(0)).get("id")).longValue();

        File photo = new File(AppHost.context().getFilesDir(), "trip.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        api.uploadMedia(accounts, listener, new UploadFile(photo, "image/jpeg", 4, selectionId), null);
        assertTrue(await() instanceof SuccessWebResponse);
        // The server must hold exactly the four bytes written, which ties the upload to the
        // selection.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, AppHost.server().store.selectionUpload(selectionId));
    }
}
