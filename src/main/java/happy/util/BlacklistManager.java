package happy.util;

import java.util.ArrayList;

import happy.entity.SimpleUser;

/**
 * The users whose room chat the user has hidden. While it holds anyone, chat lines from them are
 * not shown.
 */
public class BlacklistManager {
    private static BlacklistManager instance;
    private final ArrayList<SimpleUser> users = new ArrayList<>();

    public static synchronized BlacklistManager getInstance() {
        if (instance == null) {
            instance = new BlacklistManager();
        }
        return instance;
    }

    public ArrayList<SimpleUser> getUsers() {
        return users;
    }

    public boolean isEnabled() {
        return !users.isEmpty();
    }

    public boolean isBlocked(int uid) {
        for (SimpleUser user : users) {
            if (user.uid == uid) return true;
        }
        return false;
    }

    public void removeUser(int uid) {
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).uid == uid) users.remove(i);
        }
    }
}
