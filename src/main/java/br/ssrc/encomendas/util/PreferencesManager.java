/*
 * Wraps one private SharedPreferences file holding sign-in, list-reload, first-access, rating and
 * update-check state. Each setter writes with apply(), so the new value is readable at once and is
 * saved to disk in the background. Getters return 0 or null for keys never written.
 */
package br.ssrc.encomendas.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String USER_KEY = "user_key";
    private static final String USER_NAME = "user_name";
    private static final String REFRESH = "refresh";
    private static final String FIRST_ACCESS = "first_access";
    private static final String RATED = "rated";
    private static final String LOGIN = "login";
    private static final String SESSION = "session";
    private static final String NEW_ITEM = "new_item";
    private static final String NEXT_UPDATE_CHECK = "next_update_check";

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        // Every instance opens the same "encomendas" file, so values written through one instance
        // are seen by all others. MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("encomendas", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user's id, which names the user's Firebase nodes; null before sign-in.
     */
    public String getUserKey() {
        // Null here is the signal that no user has signed in yet.
        return preferences.getString(USER_KEY, null);
    }

    public void setUserKey(String userKey) {
        preferences.edit().putString(USER_KEY, userKey).apply();
    }

    public void saveUserName(String name) {
        preferences.edit().putString(USER_NAME, name).apply();
    }

    /**
     * 1 when the parcel list must be reloaded.
     */
    public int getRefreshFlag() {
        // The default 0 means a key never written reads as "no reload needed".
        return preferences.getInt(REFRESH, 0);
    }

    public void setRefreshFlag(int flag) {
        preferences.edit().putInt(REFRESH, flag).apply();
    }

    /**
     * 1 until the first parcel list has been shown.
     */
    public int getFirstAccess() {
        // The default is 0, so without initDefaults a fresh install would not count as a first
        // access.
        return preferences.getInt(FIRST_ACCESS, 0);
    }

    public void setFirstAccess(int flag) {
        preferences.edit().putInt(FIRST_ACCESS, flag).apply();
    }

    /**
     * Marks a fresh install as a first access.
     */
    public void initDefaults() {
        // The check uses presence, not the value, so only a fresh install gets 1. Once the key is
        // written, even as 0 after the first list, it is not reset here.
        if (!preferences.contains(FIRST_ACCESS)) {
            setFirstAccess(1);
        }
    }

    public void setRated(int rated) {
        preferences.edit().putInt(RATED, rated).apply();
    }

    public void setLoginFlag(int flag) {
        preferences.edit().putInt(LOGIN, flag).apply();
    }

    public void setSessionFlag(int flag) {
        preferences.edit().putInt(SESSION, flag).apply();
    }

    public void setNewItemFlag(int flag) {
        preferences.edit().putInt(NEW_ITEM, flag).apply();
    }

    /**
     * "yyyy-MM-dd HH:mm" of the next check for a new version, or null.
     */
    public String getNextUpdateCheck() {
        // Null means no check time has been stored yet.
        return preferences.getString(NEXT_UPDATE_CHECK, null);
    }

    public void setNextUpdateCheck(String date) {
        preferences.edit().putString(NEXT_UPDATE_CHECK, date).apply();
    }
}
