/*
 * Lets the account tests reach the server without the screens. ask queues an HttpRequest on the
 * application's request sender and blocks in waitFor until the listener has stored the JSON reply.
 * register and login only build the parameter maps for the two account calls. The tests start
 * StandInServer before using them.
 */
package com.obradex.htwatch.account;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.net.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

/** Steps shared by the account tests: calls to the stand-in through the app's own request path. */
final class Accounts {

    private Accounts() {
    }

    /** Sends a GET through the app's queue and waits for the stand-in's reply. */
    static JSONObject ask(String url, Map<String, String> params) throws InterruptedException {
        // A one-element array, so the listener lambda can store the reply that the polling
        // condition below reads.
        JSONObject[] reply = new JSONObject[1];
        MyApplication.getInstance().getRequestSender().addRequest("test",
                new HttpRequest(0, url, null, o -> reply[0] = (JSONObject) o, params));
        // A request that never delivers a reply leaves reply[0] null and ends in the timed out
        // assertion after ten seconds.
        TestSupport.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    static void register(String userName, String nickName) throws InterruptedException {
        // Map.of takes at most ten pairs; this call uses eight. The password matches the one the
        // tests log in with.
        ask("https://dl.example/open/registUser.action", Map.of("userName", userName, "nickName", nickName,
                "password", "secret", "height", "170", "weight", "60", "birthDate", "1990-05-12", "sex", "0", "flag", "0"));
    }

    static JSONObject login(String userName) throws InterruptedException {
        return ask("https://login.service.example/open/loginUser.action", Map.of("userName", userName, "password", "secret"));
    }
}
