/*
 * Reads and writes player options in the app's default SharedPreferences, taking every key from a
 * string resource; each boolean option reads false when its key is unset.
 */
package com.teldeto.xiaovo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private Context context;
    private SharedPreferences preferences;

    /**
     * Keeps the application context, so the object holds no reference to an activity passed in.
     */
    public Settings(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return preferences.getBoolean(key, false);
    }

    /**
     * The player is stored as a string and parsed here; an unset key or any non-numeric text
     * yields 0, so a stored "2" gives 2 and "abc" gives 0.
     */
    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        String value = preferences.getString(key, "");

        int player;
        try {
            player = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            player = 0;
        }
        return player;
    }

    /**
     * Writes the number as a string to match the parsing in getPlayer; commit writes synchronously
     * before returning.
     */
    public void setPlayer(int newValue) {
        String key = context.getString(R.string.pref_key_player);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, String.valueOf(newValue));
        editor.commit();
    }

    public boolean isUsingMediaCodec() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return preferences.getBoolean(key, false);
    }

    public boolean isUsingOpenSlEs() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns the stored text unparsed, empty when unset.
     */
    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return preferences.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return preferences.getBoolean(key, false);
    }

    /**
     * Each view flag is read independently; nothing here keeps the no-view, surface and texture
     * options mutually exclusive.
     */
    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return preferences.getBoolean(key, false);
    }
}
