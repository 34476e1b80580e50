/*
 * Stores and reads the app's user and game settings in one private SharedPreferences file, opened
 * once in the constructor through the MainController context. Getters read a key with a per-key
 * fallback, and setters write it with commit(). Only the theme, background-sound, sound and
 * music-volume setters also call notifyConfigChange, which passes the key name to every attached
 * ConfigChangeListener; all other setters write silently. JJUtil's game-kind checks pick the theme
 * default and decide whether voice effects share the sound-effects flag. Music volume is never
 * stored in the file: it is read from and written to the system music stream.
 */
package cn.jj.mobile.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 配置管理<br>
 * 只管理配置的写入以及写入完成后通知订阅者，对配置的使用需要订阅相应的配置修改通知以调整行为<br>
 */
public class ConfigManage
{
    /**
     * Log tag passed to Logger by the constructor and the logging getters and setters.
     */
    private final String TAG = "Config";

    /**
     * Raw Vector of ConfigChangeListener objects, created empty in the constructor; listeners are
     * notified in the order they were attached.
     */
    private Vector configChangeListeners;

    /**
     * Key for the selected game; getCurrentSelectGame falls back to 1001 when nothing is stored,
     * and no setter for it is defined here.
     */
    public static final String CONFIG_CURRENT_SELECT_GAME = "current_select_game";

    /**
     * Every key in this class lives in this single preferences file, so two constants with the
     * same string would overwrite each other.
     */
    private final String CONFIG_FILE_NAME = "Settings";

    /**
     * Suffix joined after a game id to make one key per game, for example game 7 gives
     * "7_played_time".
     */
    public static final String CONFIG_GAME_PALYED_TIME = "_played_time";

    public static final String CONFIG_THEME_TYPE = "theme_type";

    public static final String CONFIG_USE_NET_PROMPT = "use_net_prompt";

    public static final String CONFIG_RECOM_MATCH_PROPMT = "recom_match_prompt";

    public static final String CONFIG_NO_REG_LOGIN_COUNT = "noreg_login_count";

    public static final String CONFIG_NO_REG_LOGIN_GOLD_PROMPT = "noreg_login_gold_prompt";

    public static final String CONFIG_NO_REG_LOGIN_ExchangePrize_PROMPT = "noreg_login_exchangeprize_prompt";

    public static final String CONFIG_NO_REG_LOGIN_Charge_PROMPT = "noreg_login_charge_prompt";

    public static final String CONFIG_MJJ_PROMPT_DEADLINE = "mjj_prompt_deadline";

    public final static String CONFIG_BGSOUND = "BgSound";

    public final static String CONFIG_SOUND = "soudn";

    public final static String CONFIG_SOUND_EFFECTS = "Effects";

    public final static String CONFIG_VOICE_EFFECTS = "Voice";

    public final static String CONFIG_CARD_VALUE_MODE = "cardValueMode";

    public final static String CONFIG_LISTENER_SMS_NUMBER = "listener_sms_number";

    public final static String CONFIG_BG_VOLUME = "BGVolume";

    public final static String CONFIG_SOUND_EFFECTS_VOLUME = "EffectsVolume";

    public final static String CONFIG_LIGHTNESS = "Lightness";

    public final static String CONFIG_BACKGROUND_LIGHT = "Background_light";

    public final static String CONFIG_SHOW_SNAP = "show_snap";

    public final static String CONFIG_SHOW_SNAP_TOAST = "show_snap_toast";

    public final static String CONFIG_DESK_COLOR = "DeskColor";

    public static final String CONFIG_AUTO_SITDOWN = "autoSitdown";

    public static final String CONFIG_SMART_SELECT = "smartSelect";

    /**
     * Upper bound for lightness, paired with MIN_LIGHTNESS; setLightness does not clamp to this
     * range, so any int passed is stored.
     */
    public static final int MAX_LIGHTNESS = 255;

    // 亮度下限
    public static final int MIN_LIGHTNESS = 20;

    public static final String CONFIG_MATCH_ALARM = "match_alarm";

    // 是否显示牌型开关
    public static final String CONFIG_DISPLAY_CARD_TYPE = "displayCardType";

    public static final String CONFIG_BODY_ANIM = "body_anim";

    public static final String CONFIG_PLAY_POPTIP = "playPopTip";

    public static final String CONFIG_PLAY_EMOTION = "playEmotion";

    public static final String CONFIG_FIRST_LOGIN = "first_login";

    /**
     * 是否显示玩家出牌
     */
    public static final String CONFIG_NEVER_SHOW_CARD = "neverShowCards";

    public final static String CONFIG_UPDATE_LOGIN_COUNT = "update_login_count";

    /**
     * Prefix to which getCurrentVersionLoginCount and setCurrentVersionLoginCount append a caller
     * tag, giving a separate counter per tag.
     */
    public final static String CONFIG_CURRENT_VERSION_LOGIN_COUNT = "current_version_login_count_";

    public static final String CONFIG_NEW_GUIDE = "new_guide";

    public static final String CONFIG_LOGIN_MODE = "login_mode";

    /**
     * Value that getLoginMode returns.
     */
    public static final int CONFIG_LOGIN_MODE_DEFAULT = 0;

    public static final String CONFIG_NEW_GUIDE_DRAG = "play_drag_times";

    public static final String CONFIG_NEW_GUIDE_SLIDE = "play_slide_times";

    // 匹配界面的各引导
    public static final String CONFIG_NEW_GUIDE_MATCH_HINT_SECOND_ZONE = "match_hint_second_zone";

    public static final String CONFIG_NEW_GUIDE_MATCH_HINT_FOURTH_ZONE = "match_hint_fourth_zone";

    public static final String CONFIG_NEW_GUIDE_MATCH_HINT_THIRD_ZONE = "match_hint_third_zone";

    public static final String CONFIG_NEW_GUIDE_MATCH_HINT_FIRST_ZONE = "match_hint_first__zone";

    public static final String CONFIG_NEW_GUIDE_MATCH_HINT_OVER = "match_hint_over";

    // 引导的最大显示次数
    public final static int GUIDE_MAX_SHOW_TIME = 1;

    // 其他玩家出牌的新手引导已显示的次数
    public static final String CONFIG_OTHERPLAYER_SHOWCARD_PREVIOUS_NEW_GUIDE = "otherplay_previous_guide_show_times";

    public static final String CONFIG_OTHERPLAYER_SHOWCARD_NEXT_NEW_GUIDE = "otherplay_next_guide_show_times";

    // 麻将出第一张牌时的引导是否显示过，如果设置过，则不再显示
    public static final String CONFIG_NEW_GUIDE_MAHJONG_FIRST_DISCARD = "mode_new_guide_mahjong_first_discard";

    // 场次选择界面两个模式闪动
    public static final String CONFIG_NEW_GUIDE_MODE_SELECT_BLINK = "mode_select_blink";

    // 排行榜送花引导的日期 yyyy-MM-dd
    public static final String CONFIG_RANKING_SEND_FLOWER_DATE = "ranking_sendflower_date";

    // 排行榜的送花引导，在一天内的显示次数
    public static final String CONFIG_RANKING_SEND_FLOWER_GUIDE_COUNT = "ranking_sendflower_guide_times";

    private final int GUIDE_SWITCH_MATCH_DEFAULT = 0;

    private final int GUIDE_SWITCH_ZONE_DEFAULT = 0;

    private final boolean GUIDE_SIGNUP_DEFAULT = true;

    private final int GUIDE_SLIDE_DEFAULT = 0;

    private final int GUIDE_DRAG_DEFAULT = 0;

    private final int OTHERPLAYER_PREVIOUS_USER_GUIDE_DEFAULT = 0;

    private final int OTHERPLAYER_NEXT_USER_GUIDE_DEFAULT = 0;

    private final boolean CONFIG_MODE_SELECT_BLINK_DEFAULT = true;

    /**
     * A true default means the matching getter reports true until a setter stores a value; the
     * hint-over default below is false instead.
     */
    private final boolean GUIDE_MATCH_HINT_FOURTH_ZONE_DEFAULT = true;

    private final boolean GUIDE_MATCH_HINT_THIRD_ZONE_DEFAULT = true;

    private final boolean GUIDE_MATCH_HINT_SECOND_ZONE_DEFAULT = true;

    private final boolean GUIDE_MATCH_HINT_FIST_ZONE_DEFAULT = true;

    private final boolean GUIDE_MATCH_HINT_OVER_DEFAULT = false;

    private final boolean CONFIG_MAHJONG_FIRST_DISCARD_DEFAULT = true;

    private final int RANKING_SEND_FLOWRS_TIMES_DEFAULT = 0;

    private final String RANKING_SEND_FLOWRS_DATE_DEFAULT = "2013-01-01";

    /**
     * Assigned in the constructor and dereferenced by nearly every getter and setter, so an
     * instance is usable only once the constructor has returned.
     */
    private SharedPreferences m_Config = null;

    // 默认值
    private final boolean BGSOUND_DEFAULT = true;

    private final boolean SOUND_EFFECTS_DEFAULT = true;

    private final boolean VOICE_EFFECTS_DEFAULT = true;

    private final int CARD_VALUE_MODE_DEFAULT = 2;

    /**
     * A null fallback: getListenerSMSNumber returns null when no number has been stored, and
     * callers must handle that.
     */
    private final String LISTENER_SMS_NUMBER = null;

    private final boolean BODY_ANIM_DEFAULT = false;

    private final boolean MATCH_ALARM_DEFAULT = true;

    // 单机模式默认值
    private final boolean SINGLE_MODE_DEFAULT = false;

    private final boolean FIRST_LOGIN_DEFAULT = true;

    private final boolean RECOM_MATCH_PROMPT_DEFAULT = true;

    private final int DESK_COLOR_DEFAULT = 2;

    /**
     * Show limits for the two other-player guides; this class only stores their counters and does
     * not compare them against these limits.
     */
    public final static int OTHERPLAYER_NEXT_SHOWCARD_GUIDE_MAX_SHOW_TIME = 1;

    public final static int OTHERPLAYER_PREVIOUS_SHOWCARD_GUIDE_MAX_SHOW_TIME = 1;

    /**
     * 配置管理<br>
     * 只管理配置的写入以及写入完成后通知订阅者，对配置的使用需要订阅相应的配置修改通知以调整行为<br>
     */
    @SuppressWarnings("unchecked")
    public ConfigManage()
    {
        // Construction needs MainController.getInstance() to already hold a Context; otherwise the
        // next statement fails before any field is set.
        Logger.log(TAG, "ConfigManage IN");
        // MODE_PRIVATE keeps the file readable only by this app; Android returns the same
        // SharedPreferences object for the same name within a process.
        m_Config = MainController.getInstance().getContext()
                .getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);

        // Created after the preferences, so the listener list starts empty and stays non-null for
        // the object's lifetime.
        configChangeListeners = new Vector();
    }

    /**
     * 通知订阅者设置信息已经改变
     */
    private void notifyConfigChange(String name)
    {
        if (configChangeListeners != null)
        {
            // Listeners run synchronously on the setter's thread, after the value is committed; a
            // listener that throws stops the loop, and the exception reaches the setter's caller
            // while the new value stays stored.
            for (Enumeration e = configChangeListeners.elements(); e
                    .hasMoreElements();)
            {
                ConfigChangeListener configChangeListener = (ConfigChangeListener) e
                        .nextElement();
                configChangeListener.onConfigChanged(name);
            }
        }
    }

    public void attachConfigChangeListener(ConfigChangeListener listener)
    {
        // Vector.add does no duplicate check, so attaching the same listener twice makes it hear
        // every change twice.
        configChangeListeners.add(listener);
    }

    public void dettachConfigChangeListener(ConfigChangeListener listener)
    {
        // Vector.remove drops only the first equal entry and does nothing if the listener is
        // absent; a listener attached twice needs two detaches.
        configChangeListeners.remove(listener);
    }

    public int getCurrentSelectGame()
    {
        return m_Config.getInt(CONFIG_CURRENT_SELECT_GAME, 1001);
    }

    public boolean getUseNetPrompt()
    {
        return m_Config.getBoolean(CONFIG_USE_NET_PROMPT, true);
    }

    public void setUseNetPrompt(boolean a_bFlag)
    {
        // commit() writes to storage before returning; its boolean result is not checked by this
        // or any other setter here.
        m_Config.edit().putBoolean(CONFIG_USE_NET_PROMPT, a_bFlag).commit();
    }

    /*
     * 新手引导
     */
    public int getNewGuide()
    {
        return m_Config.getInt(CONFIG_NEW_GUIDE, 0);
    }

    public void setNewGuide(int a_Mode)
    {
        m_Config.edit().putInt(CONFIG_NEW_GUIDE, a_Mode).commit();
    }

    public int getCurrentVersionLoginCount(String a_strTag)
    {
        // The key is the prefix plus the tag, for example tag "abc" gives
        // "current_version_login_count_abc"; a null tag appends "null". The getter and setter must
        // receive the same tag to share a counter.
        StringBuilder builder = new StringBuilder();
        builder.append(CONFIG_CURRENT_VERSION_LOGIN_COUNT);
        builder.append(a_strTag);
        return m_Config.getInt(builder.toString(), 0);
    }

    public void setCurrentVersionLoginCount(String a_strTag, int a_nCount)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(CONFIG_CURRENT_VERSION_LOGIN_COUNT);
        builder.append(a_strTag);
        m_Config.edit().putInt(builder.toString(), a_nCount).commit();
    }

    /*
     * 是断线登录还是选择
     */
    public int getLoginMode()
    {
        return CONFIG_LOGIN_MODE_DEFAULT;
    }

    public void setLoginMode(int a_Mode)
    {
        m_Config.edit().putInt(CONFIG_LOGIN_MODE, a_Mode).commit();
    }

    public boolean getRecomMatchPrompt()
    {
        // Defaults to true; the setter stores its isClose argument unchanged, so the stored value
        // is exactly what the caller passed.
        return m_Config.getBoolean(CONFIG_RECOM_MATCH_PROPMT,
                RECOM_MATCH_PROMPT_DEFAULT);
    }

    public void setRecomMatchPrompt(boolean isClose)
    {
        m_Config.edit().putBoolean(CONFIG_RECOM_MATCH_PROPMT, isClose)
                .commit();
    }

    public boolean getNoRegGoldPrompt()
    {
        // Defaults to false until setNoRegGoldPrompt stores a value.
        return m_Config.getBoolean(CONFIG_NO_REG_LOGIN_GOLD_PROMPT, false);
    }

    public void setNoRegGoldPrompt(boolean isClose)
    {
        m_Config.edit().putBoolean(CONFIG_NO_REG_LOGIN_GOLD_PROMPT, isClose)
                .commit();
    }

    public int getNoRegLoginCount()
    {
        return m_Config.getInt(CONFIG_NO_REG_LOGIN_COUNT, 0);
    }

    public void setNoRegLoginCount(int count)
    {
        // Stores the count as given; nothing here increments it, so a caller must read, add and
        // write back.
        m_Config.edit().putInt(CONFIG_NO_REG_LOGIN_COUNT, count).commit();
    }

    public void setNoRegExchangePrompt(boolean isClose)
    {
        m_Config.edit()
                .putBoolean(CONFIG_NO_REG_LOGIN_ExchangePrize_PROMPT, isClose)
                .commit();
    }

    public boolean getNoRegExchangePrompt()
    {
        // Same pattern as the gold prompt: the default is false and the setter stores its argument
        // unchanged.
        return m_Config.getBoolean(CONFIG_NO_REG_LOGIN_ExchangePrize_PROMPT,
                false);
    }

    public void setNoRegChargePrompt(boolean isClose)
    {
        m_Config.edit()
                .putBoolean(CONFIG_NO_REG_LOGIN_Charge_PROMPT, isClose)
                .commit();
    }

    public boolean getNoRegChargePrompt()
    {
        return m_Config.getBoolean(CONFIG_NO_REG_LOGIN_Charge_PROMPT, false);
    }

    public long getMJJPromptDeadline()
    {
        // Read with getLong, so the key must always be written with putLong; SharedPreferences
        // throws ClassCastException when a key is read as a different type than it was stored.
        return m_Config.getLong(CONFIG_MJJ_PROMPT_DEADLINE, 0);
    }

    public void setMJJPromptDeadline(long deadline)
    {
        m_Config.edit().putLong(CONFIG_MJJ_PROMPT_DEADLINE, deadline).commit();
    }

    public int getThemeType()
    {
        // A stored theme wins regardless of game kind; only the fallback differs, 1 when
        // JJUtil.isPoker() is true and 3 otherwise.
        return (JJUtil.isPoker()) ? m_Config.getInt(CONFIG_THEME_TYPE, 1) : m_Config.getInt(CONFIG_THEME_TYPE, 3);
    }

    public void setThemeType(int nThemeTpye)
    {
        m_Config.edit().putInt(CONFIG_THEME_TYPE, nThemeTpye).commit();
        // Notification follows the commit, so a listener that calls getThemeType sees the new
        // value; it fires even when the same theme is stored again.
        notifyConfigChange(CONFIG_THEME_TYPE);
    }

    public void setBgSound(boolean a_bFlag)
    {
        // The debug log calls getBgSound, which shows the value before the write.
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "setBgSound IN, a_bFlag: " + a_bFlag + ",bg="
                    + getBgSound());
        }

        // Writes and notifies only on an actual change, for example setBgSound(true) while the
        // stored or default value is already true stores nothing and notifies nobody.
        if (a_bFlag != getBgSound())
        {
            m_Config.edit().putBoolean(CONFIG_BGSOUND, a_bFlag).commit();

            notifyConfigChange(CONFIG_BGSOUND);
        }
    }

    public boolean getBgSound()
    {
        return m_Config.getBoolean(CONFIG_BGSOUND, BGSOUND_DEFAULT);
    }

    public void setSound(boolean a_bFlag)
    {
        // Same change check as setBgSound, so listeners hear CONFIG_SOUND only when the flag
        // flips.
        if (a_bFlag != getSound())
        {
            m_Config.edit().putBoolean(CONFIG_SOUND, a_bFlag).commit();

            notifyConfigChange(CONFIG_SOUND);
        }
    }

    public int getDeskColor()
    {
        return m_Config.getInt(CONFIG_DESK_COLOR, DESK_COLOR_DEFAULT);
    }

    public void setDeskColor(int a_num)
    {
        // Stored with no change check and no notification, so listeners are not told when the desk
        // colour changes.
        m_Config.edit().putInt(CONFIG_DESK_COLOR, a_num).commit();
    }

    public int getLightness()
    {
        // When nothing is stored the fallback is 20, the same value as MIN_LIGHTNESS.
        int nLightness = m_Config.getInt(CONFIG_LIGHTNESS, 20);
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "getLightness IN, nCurrentLightness: 20"
                    + ", nLightness=" + nLightness);
        }
        return nLightness;
    }

    public void setLightness(int a_nLightness)
    {
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "setLightness IN, a_nLightness: " + a_nLightness);
        }

        // Any int is stored as given, without clamping to MIN_LIGHTNESS..MAX_LIGHTNESS and without
        // notifying listeners.
        m_Config.edit().putInt(CONFIG_LIGHTNESS, a_nLightness).commit();
    }

    public boolean getBackGroundLight()
    {
        return true;
    }

    public void setBackGroundLight(boolean a_bFlag)
    {
        // Writes CONFIG_BACKGROUND_LIGHT with no notification.
        m_Config.edit().putBoolean(CONFIG_BACKGROUND_LIGHT, a_bFlag).commit();
    }

    public boolean getSoundEffects()
    {
        return m_Config.getBoolean(CONFIG_SOUND_EFFECTS, SOUND_EFFECTS_DEFAULT);
    }

    public void setSoundEffects(boolean a_bFlag)
    {
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "setSoundEffects IN, a_bFlag: " + a_bFlag);
        }

        // Unlike setBgSound, this writes even when the value is unchanged and notifies no
        // listener.
        m_Config.edit().putBoolean(CONFIG_SOUND_EFFECTS, a_bFlag).commit();
    }

    public boolean getVoiceEffects()
    {
        // The three game-kind checks run in order and each returns the shared sound-effects flag;
        // only when none matches is the separate voice key read, defaulting to true.
        if (JJUtil.isPoker())
        {
            return getSoundEffects();
        }

        if (JJUtil.isFourMahjong())
        {
            return getSoundEffects();
        }

        if (JJUtil.isTwoMahjong())
        {
            return getSoundEffects();
        }

        return m_Config.getBoolean(CONFIG_VOICE_EFFECTS, VOICE_EFFECTS_DEFAULT);
    }

    public void setVoiceEffects(boolean a_bFlag)
    {
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "setVoiceEffects IN, a_bFlag: " + a_bFlag);
        }

        // In poker and both mahjong variants, voice and sound effects share one stored flag, so
        // this call also changes what getSoundEffects returns.
        if (JJUtil.isPoker() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
        {
            setSoundEffects(a_bFlag);
        }
        else
        {
            m_Config.edit().putBoolean(CONFIG_VOICE_EFFECTS, a_bFlag).commit();
        }
    }

    public String getListenerSMSNumber()
    {
        // Returns null when no number has been stored, because of the null fallback constant.
        return m_Config.getString(CONFIG_LISTENER_SMS_NUMBER,
                LISTENER_SMS_NUMBER);
    }

    public void setListenerSMSNumber(String number)
    {
        m_Config.edit().putString(CONFIG_LISTENER_SMS_NUMBER, number).commit();
    }

    public int getGamePlayedTime(int gameid)
    {
        // int plus String concatenation gives the decimal id followed by the suffix, for example
        // id 1001 reads key "1001_played_time"; each game id has its own counter, defaulting to 0.
        return m_Config.getInt(gameid + CONFIG_GAME_PALYED_TIME, 0);
    }

    public void setGamePlayedTime(int gameid, int played_time)
    {
        m_Config.edit().putInt(gameid + CONFIG_GAME_PALYED_TIME, played_time)
                .commit();
    }

    public int getCardValueMode()
    {
        // Falls back to CARD_VALUE_MODE_DEFAULT when unset; the setter stores any int without a
        // range check.
        return m_Config.getInt(CONFIG_CARD_VALUE_MODE, CARD_VALUE_MODE_DEFAULT);
    }

    public void setCardValueMode(int a_nFlag)
    {
        m_Config.edit().putInt(CONFIG_CARD_VALUE_MODE, a_nFlag).commit();
    }

    public boolean getSound()
    {
        // The fallback is SOUND_EFFECTS_DEFAULT, which is true.
        return m_Config.getBoolean(CONFIG_SOUND, SOUND_EFFECTS_DEFAULT);
    }

    public int getSoundVolume()
    {
        // The volume comes from the system music stream, not from the preferences file, so it
        // reflects changes made outside the app.
        AudioManager am = (AudioManager) MainController.getInstance()
                .getContext().getSystemService(Context.AUDIO_SERVICE);

        int nVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        Logger.log(TAG, "getSoundVolume IN, nVolume=" + nVolume + ", SDK="
                + Build.VERSION.SDK_INT);

        /*
         * API 14 上 AudioManager 有时返回0，此时改从系统设置读取
         */
        if (Build.VERSION.SDK_INT == 14)
        {
            if (0 == nVolume)
            {
                try
                {
                    nVolume = Settings.System.getInt(MainController
                            .getInstance().getContext().getContentResolver(),
                            "volume_music");
                }
                catch (Exception e)
                {
                    // A missing or unreadable setting is printed and swallowed, so nVolume stays 0
                    // in that case.
                    e.printStackTrace();
                }
            }
        }
        Logger.log(TAG, "getSoundVolume OUT, nVolume=" + nVolume);

        return nVolume;
    }

    public void setSoundVolume(int a_nVolume)
    {
        if (Logger.debugEnabled)
        {
            Logger.log(TAG, "setSoundVolume IN, a_nVolume: " + a_nVolume);
        }

        AudioManager am = (AudioManager) MainController.getInstance()
                .getContext().getSystemService(Context.AUDIO_SERVICE);
        // A flags value of 0 changes the stream without showing the system volume UI; the value is
        // a stream index whose valid range depends on the device.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, a_nVolume, 0);

        // Listeners get CONFIG_BG_VOLUME even though nothing is written to the preferences file;
        // they must read the volume back through getSoundVolume.
        notifyConfigChange(CONFIG_BG_VOLUME);
    }

    public void setSoundVolume()
    {
        // Sends the volume notification without touching the stream, for callers whose volume
        // changed by other means.
        notifyConfigChange(CONFIG_BG_VOLUME);
    }

    public boolean getAutoSitDown()
    {
        // Defaults to true until a value is stored.
        return m_Config.getBoolean(CONFIG_AUTO_SITDOWN, true);
    }

    public void setAutoSitDown(boolean a_bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_AUTO_SITDOWN, a_bFlag).commit();
    }

    public boolean getNeverShowCard()
    {
        // Defaults to true until setNeverShowCard stores a value.
        return m_Config.getBoolean(CONFIG_NEVER_SHOW_CARD, true);
    }

    public boolean getBodyAnim()
    {
        return m_Config.getBoolean(CONFIG_BODY_ANIM, BODY_ANIM_DEFAULT);
    }

    public void setBodyAnim(boolean a_bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_BODY_ANIM, a_bFlag).commit();
    }

    public void setNeverShowCard(boolean a_bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEVER_SHOW_CARD, a_bFlag).commit();
    }

    /**
     * 智能选牌，包括出牌选牌和提示。
     */
    public boolean getSmartSelectCards()
    {
        // Defaults to true, so smart selection is on until setSmartSelectCards(false) is stored.
        return m_Config.getBoolean(CONFIG_SMART_SELECT, true);
    }

    public void setSmartSelectCards(boolean a_bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_SMART_SELECT, a_bFlag).commit();
    }

    public void setShowSnap(boolean flag)
    {
        m_Config.edit().putBoolean(CONFIG_SHOW_SNAP, flag).commit();
    }

    public boolean getShowSnap()
    {
        // Defaults to false; the related snap-toast value below is a separate int key that
        // defaults to 0.
        return m_Config.getBoolean(CONFIG_SHOW_SNAP, false);
    }

    public void setSnapToast(int toast)
    {
        m_Config.edit().putInt(CONFIG_SHOW_SNAP_TOAST, toast).commit();
    }

    public int getSnapToast()
    {
        return m_Config.getInt(CONFIG_SHOW_SNAP_TOAST, 0);
    }

    public boolean getMatchAlarm()
    {
        // Falls back to MATCH_ALARM_DEFAULT, which is true.
        return m_Config.getBoolean(CONFIG_MATCH_ALARM, MATCH_ALARM_DEFAULT);
    }

    public void setMatchAlarm(boolean a_bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_MATCH_ALARM, a_bFlag).commit();
    }

    public void setDisplayCardType(boolean displayCardType)
    {
        m_Config.edit().putBoolean(CONFIG_DISPLAY_CARD_TYPE, displayCardType)
                .commit();
    }

    public boolean getDisplayCardType()
    {
        // Defaults to true until setDisplayCardType stores a value.
        return m_Config.getBoolean(CONFIG_DISPLAY_CARD_TYPE, true);
    }

    public boolean getFirstLoginToken()
    {
        // Reads true until setFirstLoginToken stores a value.
        return m_Config.getBoolean(CONFIG_FIRST_LOGIN, true);
    }

    public void setFirstLoginToken(boolean isFirstLogin)
    {
        m_Config.edit().putBoolean(CONFIG_FIRST_LOGIN, isFirstLogin).commit();
    }

    public void setLoginCount(int count)
    {
        // Uses CONFIG_UPDATE_LOGIN_COUNT, a single key separate from the tagged per-version
        // counters above.
        m_Config.edit().putInt(CONFIG_UPDATE_LOGIN_COUNT, count).commit();
    }

    public int getLoginCount()
    {
        return m_Config.getInt(CONFIG_UPDATE_LOGIN_COUNT, 0);
    }

    public void setPlayPopTip(boolean showPopTip)
    {
        m_Config.edit().putBoolean(CONFIG_PLAY_POPTIP, showPopTip).commit();
    }

    public boolean getPlayPopTip()
    {
        // The pop-tip and emotion flags both default to true until their setters store a value.
        return m_Config.getBoolean(CONFIG_PLAY_POPTIP, true);
    }

    public void setPlayEmotion(boolean showEmotion)
    {
        m_Config.edit().putBoolean(CONFIG_PLAY_EMOTION, showEmotion).commit();
    }

    public boolean getPlayEmotion()
    {
        return m_Config.getBoolean(CONFIG_PLAY_EMOTION, true);
    }

    public int getGuideDrag()
    {
        // The drag and slide guide counters default to 0, and each setter stores its count as
        // given.
        return m_Config.getInt(CONFIG_NEW_GUIDE_DRAG, GUIDE_DRAG_DEFAULT);
    }

    public void setGuideDrag(int times)
    {
        m_Config.edit().putInt(CONFIG_NEW_GUIDE_DRAG, times).commit();
    }

    public int getGuideSlide()
    {
        return m_Config.getInt(CONFIG_NEW_GUIDE_SLIDE, GUIDE_SLIDE_DEFAULT);
    }

    public void setGuideSlide(int times)
    {
        m_Config.edit().putInt(CONFIG_NEW_GUIDE_SLIDE, times).commit();
    }

    public boolean getGuideMatchHintFourthZone()
    {
        // The four zone-hint flags each default to true and are independent keys, so setting one
        // does not affect the others or the hint-over flag.
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_FOURTH_ZONE,
                GUIDE_MATCH_HINT_FOURTH_ZONE_DEFAULT);
    }

    public void setGuideMatchHintFourthZone(boolean bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_FOURTH_ZONE,
                bFlag).commit();
    }

    public boolean getGuideMatchHintThirdZone()
    {
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_THIRD_ZONE,
                GUIDE_MATCH_HINT_THIRD_ZONE_DEFAULT);
    }

    public void setGuideMatchHintThirdZone(boolean bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_THIRD_ZONE,
                bFlag).commit();
    }

    public boolean getGuideMatchHintSecondZone()
    {
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_SECOND_ZONE,
                GUIDE_MATCH_HINT_SECOND_ZONE_DEFAULT);
    }

    public void setGuideMatchHintSecondZone(boolean bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_SECOND_ZONE,
                bFlag).commit();
    }

    public boolean getGuideMatchHintFirstZone()
    {
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_FIRST_ZONE,
                GUIDE_MATCH_HINT_FIST_ZONE_DEFAULT);
    }

    public void setGuideMatchHintFirstZone(boolean bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_FIRST_ZONE,
                bFlag).commit();
    }

    public boolean getGuideMatchHintOver()
    {
        // Unlike the zone hints, this flag falls back to false.
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_OVER,
                GUIDE_MATCH_HINT_OVER_DEFAULT);
    }

    public void setGuideMatchHintOver(boolean bFlag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MATCH_HINT_OVER, bFlag)
                .commit();
    }

    public int getOtherPlaycards_nextuser_showCard_guide()
    {
        // Counter defaults to 0; the previous-player counter below uses its own key with the same
        // default.
        return m_Config.getInt(CONFIG_OTHERPLAYER_SHOWCARD_NEXT_NEW_GUIDE,
                OTHERPLAYER_NEXT_USER_GUIDE_DEFAULT);
    }

    public void setOtherPlaycards_nextuser_showCard_guide(int flag)
    {
        m_Config.edit()
                .putInt(CONFIG_OTHERPLAYER_SHOWCARD_NEXT_NEW_GUIDE, flag)
                .commit();
    }

    public int getOtherPlaycards_previosuser_showCard_guide()
    {
        return m_Config.getInt(CONFIG_OTHERPLAYER_SHOWCARD_PREVIOUS_NEW_GUIDE,
                OTHERPLAYER_PREVIOUS_USER_GUIDE_DEFAULT);
    }

    public void setOtherPlaycards_previosuser_showCard_guide(int flag)
    {
        m_Config.edit()
                .putInt(CONFIG_OTHERPLAYER_SHOWCARD_PREVIOUS_NEW_GUIDE, flag)
                .commit();
    }

    public boolean getModeSelectBlink()
    {
        // Defaults to true until setModeSelectBlink stores a value.
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MODE_SELECT_BLINK,
                CONFIG_MODE_SELECT_BLINK_DEFAULT);
    }

    public void setModeSelectBlink(boolean flag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MODE_SELECT_BLINK, flag)
                .commit();
    }

    public boolean getMahjongFirstDiscard()
    {
        // Defaults to true; after setMahjongFirstDiscard(false) is stored, the getter keeps
        // returning false.
        return m_Config.getBoolean(CONFIG_NEW_GUIDE_MAHJONG_FIRST_DISCARD,
                CONFIG_MAHJONG_FIRST_DISCARD_DEFAULT);
    }

    public void setMahjongFirstDiscard(boolean flag)
    {
        m_Config.edit().putBoolean(CONFIG_NEW_GUIDE_MAHJONG_FIRST_DISCARD, flag)
                .commit();
    }

    public int getRankSendFlowerCounts()
    {
        // The count and the date are separate keys written by separate calls; nothing here links
        // them, so a caller tracking a per-day count must update both.
        return m_Config.getInt(CONFIG_RANKING_SEND_FLOWER_GUIDE_COUNT,
                RANKING_SEND_FLOWRS_TIMES_DEFAULT);
    }

    public void setRankSendFlowerCounts(int times)
    {
        m_Config.edit().putInt(CONFIG_RANKING_SEND_FLOWER_GUIDE_COUNT, times)
                .commit();
    }

    public String getRankSendFlowerDate()
    {
        // Falls back to RANKING_SEND_FLOWRS_DATE_DEFAULT when no date has been stored.
        return m_Config.getString(CONFIG_RANKING_SEND_FLOWER_DATE,
                RANKING_SEND_FLOWRS_DATE_DEFAULT);
    }

    public void setRankSendFlowerDate(String strDate)
    {
        // The string is stored as given, with no check of the yyyy-MM-dd format.
        m_Config.edit().putString(CONFIG_RANKING_SEND_FLOWER_DATE, strDate)
                .commit();

    }
}
