/*
 * Keeps daily, weekly and monthly Wo counters, which are stored through DataAdapter together with
 * a recorded tick, in step with server time. onInit either seeds the counters from a starting
 * value or resets those whose period has ended since the tick. onAdd adds to the counters, first
 * rolling over when the day has changed. Period checks compare the stored tick with PlayerStatus
 * server time using the calendar helpers below. onInit always ends by posting a WoRankChangedEvent
 * through JJService, and onAdd does so unless it returned early.
 */
package cn.jj.service.data.lobby;

import cn.jj.service.JJService;
import cn.jj.service.data.db.DataAdapter;
import cn.jj.service.events.lobby.WoRankChangedEvent;
import cn.jj.service.log.Logger;
import cn.jj.service.util.PlayerStatus;

import java.util.Calendar;

public class WoRankManager
{
    private static final String TAG = "WoSDK";
    public static final int WO_LORD_WARE_ID = 3530;
    public static final int WO_MAHJONGTP_WARE_ID = 3531;
    private static WoRankManager instance = null;

    private WoRankManager() {

    }

    public static WoRankManager getInstance()
    {
        if (null == instance) {
            instance = new WoRankManager();
        }
        return instance;
    }

    /**
     * Compares the year and the day of the year in the default time zone.
     */
    private boolean isOneDay(long a_lRecord, long a_lNow)
    {
        Logger.debug("isOneDay, record=" + a_lRecord + ", now=" + a_lNow);

        Calendar calendarRecord = Calendar.getInstance();
        calendarRecord.setTimeInMillis(a_lRecord);
        Logger.debug("isOneDay, calendarRecord year=" + calendarRecord.get(Calendar.YEAR) + ", month="
                + calendarRecord.get(Calendar.MONTH) + ", dayofmonth=" + calendarRecord.get(Calendar.DAY_OF_MONTH)
                + ", dayofyear=" + calendarRecord.get(Calendar.DAY_OF_YEAR) + ", week="
                + calendarRecord.get(Calendar.WEEK_OF_YEAR));
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(a_lNow);
        Logger.debug("isOneDay, calendarNow year=" + calendarNow.get(Calendar.YEAR) + ", month="
                + calendarNow.get(Calendar.MONTH) + ", day=" + calendarNow.get(Calendar.DAY_OF_MONTH) + ", dayofyear="
                + calendarNow.get(Calendar.DAY_OF_YEAR) + ", week=" + calendarNow.get(Calendar.WEEK_OF_YEAR));

        // Both fields must match, so the same day of the year in two different years is not one
        // day.
        if (calendarRecord.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
                && calendarRecord.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }

        return false;
    }

    /**
     * Records from different years never match. May and June count as one period, so a record in
     * May with now in June gives true. Otherwise the month number is compared.
     */
    private boolean isOneMonth(long a_lRecord, long a_lNow)
    {
        Logger.debug("isOneMonth, record=" + a_lRecord + ", now=" + a_lNow);

        Calendar calendarRecord = Calendar.getInstance();
        calendarRecord.setTimeInMillis(a_lRecord);
        Logger.debug("isOneMonth, calendarRecord year=" + calendarRecord.get(Calendar.YEAR) + ", month="
                + calendarRecord.get(Calendar.MONTH) + ", dayofmonth=" + calendarRecord.get(Calendar.DAY_OF_MONTH)
                + ", dayofyear=" + calendarRecord.get(Calendar.DAY_OF_YEAR) + ", week="
                + calendarRecord.get(Calendar.WEEK_OF_YEAR));
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(a_lNow);
        Logger.debug("isOneMonth, calendarNow year=" + calendarNow.get(Calendar.YEAR) + ", month="
                + calendarNow.get(Calendar.MONTH) + ", day=" + calendarNow.get(Calendar.DAY_OF_MONTH) + ", dayofyear="
                + calendarNow.get(Calendar.DAY_OF_YEAR) + ", week=" + calendarNow.get(Calendar.WEEK_OF_YEAR));

        // Checked first, so a May record and a June time from different years still give false.
        if (calendarRecord.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR)) {
            return false;
        }

        // The pairing is symmetric: a June record with a May time also gives true.
        if (calendarRecord.get(Calendar.MONTH) == Calendar.MAY
                || calendarRecord.get(Calendar.MONTH) == Calendar.JUNE) {
            // 如果是5/6月，则特殊处理
            if (calendarNow.get(Calendar.MONTH) == Calendar.MAY || calendarNow.get(Calendar.MONTH) == Calendar.JUNE) {
                return true;
            }
        }

        // Outside that pairing the month numbers must be equal, so a June record with a July time
        // gives false.
        if (calendarRecord.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH)) {
            return true;
        }

        return false;
    }

    /**
     * Compares the week of the year, as reported by the default locale's calendar, for times less
     * than seven days apart; times a week or more apart are never one week.
     */
    private boolean isOneWeek(long a_lRecord, long a_lNow)
    {
        Logger.debug("isOneWeek, record=" + a_lRecord + ", now=" + a_lNow);

        Calendar calendarRecord = Calendar.getInstance();
        calendarRecord.setTimeInMillis(a_lRecord);
        Logger.debug("isOneWeek, calendarRecord year=" + calendarRecord.get(Calendar.YEAR) + ", month="
                + calendarRecord.get(Calendar.MONTH) + ", dayofmonth=" + calendarRecord.get(Calendar.DAY_OF_MONTH)
                + ", dayofyear=" + calendarRecord.get(Calendar.DAY_OF_YEAR) + ", week="
                + calendarRecord.get(Calendar.WEEK_OF_YEAR));
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(a_lNow);
        Logger.debug("isOneWeek, calendarNow year=" + calendarNow.get(Calendar.YEAR) + ", month="
                + calendarNow.get(Calendar.MONTH) + ", day=" + calendarNow.get(Calendar.DAY_OF_MONTH) + ", dayofyear="
                + calendarNow.get(Calendar.DAY_OF_YEAR) + ", week=" + calendarNow.get(Calendar.WEEK_OF_YEAR));

        // Week numbers come from the default locale, so where its first day of the week falls
        // decides the result: two times three days apart on either side of that day get different
        // WEEK_OF_YEAR values and give false.
        if (Math.abs(a_lNow - a_lRecord) < 7L * 24 * 60 * 60 * 1000
                && calendarRecord.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR)) {
            return true;
        }

        return false;
    }

    private void pushRankChanged()
    {
        Logger.info(TAG, "pushRankChanged");
        WoRankChangedEvent event = new WoRankChangedEvent();
        // Posted through JJService.addGlobalEvent; the early returns in onAdd skip this call.
        JJService.getInstance().addGlobalEvent(event);
    }

    public void onAdd(int a_nAdd)
    {
        Logger.info(TAG, "onAdd, add=" + a_nAdd);
        // Zero or negative additions are ignored and post no event.
        if (a_nAdd <= 0) {
            return;
        }

        // lRecord is read before initWoData replaces the tick, so the week and month checks below
        // still compare against the previous record.
        long lRecord = DataAdapter.getInstance().getWoTick();
        long lNow = PlayerStatus.getInstance().getServerTime();
        Logger.info(TAG, "onAdd, record=" + lRecord + ", now=" + lNow);
        // With a zero tick, or one later than server time, nothing is counted and no event is
        // posted.
        if (lRecord == 0 || lRecord > lNow) {
            return;
        }

        /**
         * 判断record和now是否为一天,如果是，则直接加，不是则初始化再加
         */
        if (isOneDay(lRecord, lNow)) {
            // Same calendar day as the tick: the addition goes through addWoDayCount and no period
            // is restarted.
            DataAdapter.getInstance().addWoDayCount(a_nAdd);
        }
        else {
            // 保存当前时刻，当日计数为add
            DataAdapter.getInstance().initWoData(lNow, a_nAdd);

            // 判断是否同周，不是再置为add
            if (!isOneWeek(lRecord, lNow)) {
                // A new week restarts the week count at a_nAdd; within the same week it is not set
                // on this path.
                DataAdapter.getInstance().setWoWeekCount(a_nAdd);
            }

            // 判断是否同月，不是再置为add
            if (!isOneMonth(lRecord, lNow)) {
                // A new month, judged by isOneMonth's May-June rule, restarts the month count at
                // a_nAdd.
                DataAdapter.getInstance().setWoMonthCount(a_nAdd);
            }
        }

        pushRankChanged();
    }

    public void onInit(int a_nVal)
    {
        Logger.info(TAG, "onInit, count=" + a_nVal);
        // With a stored record, a_nVal is not used, and the counters are rolled over only when the
        // tick is not today.
        if (DataAdapter.getInstance().isWoRecord()) {
            long lRecord = DataAdapter.getInstance().getWoTick();
            long lNow = PlayerStatus.getInstance().getServerTime();
            Logger.info(TAG, "onInit, record=" + lRecord + ", now=" + lNow);
            /**
             * 该用户排行榜数据不是今天，初始化
             */
            if (!isOneDay(lRecord, lNow)) {
                // 保存当前时刻，当日计数为0
                DataAdapter.getInstance().initWoData(lNow, 0);

                // 判断是否同周，不是再置为0
                if (!isOneWeek(lRecord, lNow)) {
                    // A new week, or a new month below, resets that counter to 0 rather than to a
                    // seed value.
                    DataAdapter.getInstance().setWoWeekCount(0);
                }

                // 判断是否同月，不是再置为0
                if (!isOneMonth(lRecord, lNow)) {
                    DataAdapter.getInstance().setWoMonthCount(0);
                }

            }

        }
        else {
            /*
             * 没有排行数据，初始化，保存当前时刻，当天，当周，当月为a_nVal
             */
            // 如果超过20，当天置20
            int nWeek = a_nVal;
            int nDay = a_nVal;
            // Caps on the seed: the day count is at most 20, the week count becomes 40 only when
            // a_nVal exceeds 40, and the month count becomes 60 when a_nVal exceeds 60. So a_nVal
            // 50 gives day 20, week 40, month 50, and a_nVal 30 gives day 20, week 30, month 30.
            if (a_nVal > 20) {
                nDay = 20;
                // 如果大于40，周置40
                if (a_nVal > 40) {
                    nWeek = 40;
                    // 如果大于60，月置60
                    if (a_nVal > 60) {
                        a_nVal = 60;
                    }
                }
            }
            Logger.info(TAG, "setTodayStart, day=" + nDay + ", week=" + nWeek + ", month=" + a_nVal);
            // 保存当前时刻，当前月为排行榜数据，day,week到20，40
            long lNow = PlayerStatus.getInstance().getServerTime();
            // initWoData receives the server time and the capped day count; the week and month
            // counts are then set separately.
            DataAdapter.getInstance().initWoData(lNow, nDay);
            DataAdapter.getInstance().setWoWeekCount(nWeek);
            DataAdapter.getInstance().setWoMonthCount(a_nVal);
        }

        // Posted on both branches, whether or not any counter changed.
        pushRankChanged();
    }
}
