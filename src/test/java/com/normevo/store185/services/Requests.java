package com.normevo.store185.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.normevo.store185.Screens;
import com.normevo.store185.data.FragmentRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Sends request codes to ShopifyService as the screens do (a Messenger whose reply Handler runs on the main
 * thread) and waits for the replies, answered from the stand-in; the app starts behind the expiry check.
 */
final class Requests {
    final Context app = RuntimeEnvironment.getApplication();
    private final List<Message> replies = new ArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));
    private final Messenger service;

    Requests() throws Exception {
        Screens.behindExpiryCheck(app);
        ShopifyService shop = Robolectric.buildService(ShopifyService.class).create().get();
        FragmentRouter.getInstance(app).loadEcommerceConfig(); // as the main menu does when it opens
        service = new Messenger(shop.onBind(null));
    }

    /** A bundle of key/value pairs, put as the screens put them. */
    static Bundle bundle(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else b.putSerializable(k, (Serializable) v);
        }
        return b;
    }

    /** Sends the code with the bundle (null as several screens send) and gives the first reply of that code. */
    Bundle send(int what, Bundle data) throws Exception {
        replies.clear();
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        msg.replyTo = replyTo;
        service.send(msg);
        return reply(what, null);
    }

    /** Waits for a (further) reply of the code to the last request, with this TAG unless tag is null. */
    Bundle reply(int what, String tag) {
        Message[] found = new Message[1];
        Screens.waitFor(() -> {
            for (Message m : replies)
                if (m.what == what && (tag == null || tag.equals(m.getData().get("TAG")))) {
                    found[0] = m;
                    break;
                }
            return found[0] != null;
        });
        replies.remove(found[0]);
        return found[0].getData();
    }

    String str(int id) {
        return app.getString(id);
    }
}
