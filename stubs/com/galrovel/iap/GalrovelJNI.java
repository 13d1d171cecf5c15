/*
 * Stand-in for the native game's side of the JNI bridge, which is not rebuilt here.
 * sendMessage and sendData record what Java tells the game, in order ("601" for a message,
 * "150=text" for data); getMessage hands Java the next message that the game posted, 0 when
 * there is none. post lets the start and the tests post a game message, as the native game would.
 */
package com.galrovel.iap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GalrovelJNI {

    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static final ConcurrentLinkedQueue<Integer> posted = new ConcurrentLinkedQueue<Integer>();

    public static void sendMessage(int message) {
        received.add(String.valueOf(message));
    }

    public static void sendData(int id, String data) {
        received.add(id + "=" + data);
    }

    public static int getMessage() {
        Integer message = posted.poll();
        return message == null ? 0 : message;
    }

    public static void post(int message) {
        posted.add(message);
    }
}
