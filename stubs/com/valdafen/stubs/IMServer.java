// Stand-in for the IM server: it keeps the IMManagers of the users connected to it, by BB number,
// and passes what one user sends to the others.
package com.valdafen.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMServer {
    private final Map<Integer, IMManager> users = new ConcurrentHashMap<>();

    void join(int bbNo, IMManager user) {
        users.put(bbNo, user);
    }

    void leave(int bbNo) {
        users.remove(bbNo);
    }

    IMManager user(int bbNo) {
        return users.get(bbNo);
    }

    /** The connected users other than bbNo. */
    List<IMManager> others(int bbNo) {
        List<IMManager> others = new ArrayList<>(users.values());
        others.remove(users.get(bbNo));
        return others;
    }
}
