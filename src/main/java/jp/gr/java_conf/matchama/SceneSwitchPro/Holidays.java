/*
 * Computes the public holidays of Japan or the United States for a given year, either as a list of
 * dates with matching display names or as a yes/no answer for a single day. Each holiday has its
 * own static builder that returns a new Calendar for the year. Weekday-based holidays are found by
 * checking the weekday of a fixed anchor day in a switch, and substitute-day builders start from
 * the base date and shift it. HolidayList and the five-argument isHoliday both call these builders
 * and compare results with isSameCalendarDate, which looks only at year, month and day. isHoliday
 * also checks up to ten extra dates stored in shared preferences.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Has no fields and only static methods. Every date method returns a Calendar it has just created,
 * directly or through another builder, so callers can shift a result with add() without affecting
 * any later call.
 */
public class Holidays {

    /***
     * 指定した年の休日リストを取得
     *
     * @param context
     * @param Loc
     * @param year
     * @param Names
     * @return  休日を表すCalendarリスト(Locale 0:JP/1:US)
     */
    public static List<Calendar> HolidayList(Context context, final int Loc, final int year, final List<String> Names) {
        List<Calendar> hlist = new ArrayList<Calendar>();
        hlist.clear();
        // Names is cleared here, and every add to it below is paired with an add to hlist, so
        // after the call both lists have the same length.
        Names.clear();


        // Only 0 takes the Japanese branch. Any other value, not only 1, produces the US list.
        if(Loc == 0){
/* *****************************************************************************
            Japan
***************************************************************************** */

            // 元旦
            Calendar NewYears = Jp_NewYearsDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_NewYearsDay));
            hlist.add(NewYears);
            // 元旦の振替休日
            Calendar NewYearsSub = Jp_NewYearsDaySubstitute(year);
            // The Japanese substitute builders only move a date when it falls on a Sunday, so an
            // extra entry appears only then. For example, in 2023 January 1 is a Sunday, so
            // January 2 is added.
            if(!isSameCalendarDate(NewYears, NewYearsSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_NewYearsDay_Sub));
                hlist.add(NewYearsSub);
            }

            // 成人の日
            Calendar ComingOfAge = Jp_ComingOfAgeDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_ComingOfAgeDay));
            hlist.add(ComingOfAge);

            // 建国記念の日
            Calendar NationalFoundation = Jp_NationalFoundationDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_NationalFoundationDay));
            hlist.add(NationalFoundation);
            // 建国記念の日の振替休日
            Calendar NationalFoundationSub = Jp_NationalFoundationDaySubstitute(year);
            if(!isSameCalendarDate(NationalFoundation, NationalFoundationSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_NationalFoundationDay_Sub));
                hlist.add(NationalFoundationSub);
            }

            // 天皇誕生日(2020版)
            if (year >= 2020) {
                Calendar TennouBirthDay_2020 = Jp_2020_TennouBirthDay(year);
                Names.add(context.getString(R.string.txt_Holidays_Jp_TennouBirthday));
                hlist.add(TennouBirthDay_2020);
                // 天皇誕生日(2020版)の振替休日
                Calendar TennouBirthDay_2020_Sub = Jp_2020_TennouBirthDaySubstitute(year);
                if (!isSameCalendarDate(TennouBirthDay_2020, TennouBirthDay_2020_Sub)) {
                    Names.add(context.getString(R.string.txt_Holidays_Jp_TennouBirthday_Sub));
                    hlist.add(TennouBirthDay_2020_Sub);
                }
            }

            // 春分の日
            Calendar Sfe = Jp_SpringEquinoxDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_SpringEquinoxDay));
            hlist.add(Sfe);
            // 春分の日の振替休日
            Calendar SfeSub = Jp_SpringEquinoxDaySubstitute(year);
            if(!isSameCalendarDate(Sfe, SfeSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_SpringEquinoxDay_Sub));
                hlist.add(SfeSub);
            }

            // 昭和の日
            Calendar Syouwa = Jp_ShouwaDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_ShouwaDay));
            hlist.add(Syouwa);
            // 昭和の日の振替休日
            Calendar SyouwaSub = Jp_ShouwaDaySubstitute(year);
            if(!isSameCalendarDate(Syouwa, SyouwaSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_ShouwaDay_Sub));
                hlist.add(SyouwaSub);
            }

            // 2019年の祝日
            if (year == 2019) {
                Calendar Jp2019Apr30 = Jp_2019_Apr_30_Holiday();
                Names.add(context.getString(R.string.txt_Holidays_Jp_NationalHoliday));
                hlist.add(Jp2019Apr30);

                Calendar Jp2019Sokui = Jp_2019_SokuiDay();
                Names.add(context.getString(R.string.txt_Holidays_Jp_SokuiDay));
                hlist.add(Jp2019Sokui);

                Calendar Jp2019May2 = Jp_2019_May_02_Holiday();
                Names.add(context.getString(R.string.txt_Holidays_Jp_NationalHoliday));
                hlist.add(Jp2019May2);
            }

            // 憲法記念の日
            Calendar Kenpou = Jp_KenpouKinenDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_KenpouKinenDay));
            hlist.add(Kenpou);
            // みどりの日
            Calendar Midori = Jp_MidoriDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_MidoriDay));
            hlist.add(Midori);
            // こどもの日
            Calendar Kodomo = Jp_KodomoDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_KodomoDay));
            hlist.add(Kodomo);
            // 憲法記念の日の振替休日
            Calendar KenpouSub = Jp_KenpouKinenDaySubstitute(year);
            if(!isSameCalendarDate(Kenpou, KenpouSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_KenpouKinenDay_Sub));
                hlist.add(KenpouSub);
            }
            // みどりの日の振替休日
            Calendar MidoriSub = Jp_MidoriDaySubstitute(year);
            if(!isSameCalendarDate(Midori, MidoriSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_MidoriDay_Sub));
                hlist.add(MidoriSub);
            }
            // こどもの日の振替休日
            Calendar KodomoSub = Jp_KodomoDaySubstitute(year);
            if(!isSameCalendarDate(Kodomo, KodomoSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_KodomoDay_Sub));
                hlist.add(KodomoSub);
            }

            // 海の日
            Calendar SeaDay = Jp_SeaDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_SeaDay));
            hlist.add(SeaDay);

            // 祝日臨時対応(2020・2021年)
            if (year == 2020 || year == 2021) {
                Calendar Jp2020_SportsDay = Jp_HealthSportsDay(year);
                Names.add(context.getString(R.string.txt_Holidays_Jp_SportsDay));
                hlist.add(Jp2020_SportsDay);
            }

            // 山の日
            if(year >= 2016) {
                Calendar MountainDay = Jp_MountainDay(year);
                Names.add(context.getString(R.string.txt_Holidays_Jp_MountainDay));
                hlist.add(MountainDay);
                // 山の日の振替休日
                Calendar MountainDaySub = Jp_MountainDaySubstitute(year);
                if (!isSameCalendarDate(MountainDay, MountainDaySub)) {
                    Names.add(context.getString(R.string.txt_Holidays_Jp_MountainDay_Sub));
                    hlist.add(MountainDaySub);
                }
            }

            // 敬老の日
            Calendar Keirou = Jp_RespectForAgeDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_RespectForAgeDay));
            hlist.add(Keirou);
            // 敬老の日の翌日
            final Calendar BefKeirou = Calendar.getInstance();
            BefKeirou.set(Calendar.YEAR, Keirou.get(Calendar.YEAR));
            BefKeirou.set(Calendar.MONTH, Keirou.get(Calendar.MONTH));
            // 1日後
            BefKeirou.set(Calendar.DAY_OF_MONTH, Keirou.get(Calendar.DAY_OF_MONTH)+1);


            // 秋分の日
            Calendar Afe = Jp_AutumnEquinoxDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_AutumnEquinoxDay));
            hlist.add(Afe);
            // 秋分の日の振替休日
            Calendar AfeSub = Jp_AutumnEquinoxDaySubstitute(year);
            if(!isSameCalendarDate(Afe, AfeSub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_AutumnEquinoxDay_Sub));
                hlist.add(AfeSub);
            }

            // 秋分の日の前日
            final Calendar BefAfe = Calendar.getInstance();
            BefAfe.set(Calendar.YEAR, Afe.get(Calendar.YEAR));
            BefAfe.set(Calendar.MONTH, Afe.get(Calendar.MONTH));
            // 1日前
            BefAfe.set(Calendar.DAY_OF_MONTH, Afe.get(Calendar.DAY_OF_MONTH)-1);
            // 敬老の日と秋分の日に挟まれて、かつ、そこが日曜ではない場合は休日にする
            if(isSameCalendarDate(BefKeirou, BefAfe) && (BefAfe.get(Calendar.DAY_OF_WEEK)!=Calendar.SUNDAY)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_NationalHoliday));
                hlist.add(BefAfe);
            }

            // スポーツの日
            if (year != 2020 && year != 2021) {
                Calendar SportsDay = Jp_HealthSportsDay(year);
                Names.add(year >= 2020
                        ? context.getString(R.string.txt_Holidays_Jp_SportsDay)
                        : context.getString(R.string.txt_Holidays_Jp_HealthSportsDay));
                hlist.add(SportsDay);
            }

            // 即位礼正殿の儀
            if (year == 2019) {
                Calendar Jp2019SokuireiseidenNoGi = Jp_2019_SokuiReiseidenNoGiDay();
                Names.add(context.getString(R.string.txt_Holidays_Jp_SokuiReuseidenNoGiDay));
                hlist.add(Jp2019SokuireiseidenNoGi);
            }

            // 文化の日
            Calendar CultureDay = Jp_CultureDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_CultureDay));
            hlist.add(CultureDay);
            // 文化の日の振替休日
            Calendar CultureDaySub = Jp_CultureDaySubstitute(year);
            if(!isSameCalendarDate(CultureDay, CultureDaySub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_CultureDay_Sub));
                hlist.add(CultureDaySub);
            }

            // 勤労感謝の日
            Calendar LaborDay = Jp_LaborThanksDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Jp_LaborThanksDay));
            hlist.add(LaborDay);
            // 勤労感謝の日の振替休日
            Calendar LaborDaySub = Jp_LaborThanksDaySubstitute(year);
            if(!isSameCalendarDate(LaborDay, LaborDaySub)){
                Names.add(context.getString(R.string.txt_Holidays_Jp_LaborThanksDay_Sub));
                hlist.add(LaborDaySub);
            }

            // 天皇誕生日(2018までの仕様)
            if (year <= 2018) {
                Calendar TennouBirthDay = Jp_TennouBirthDay(year);
                Names.add(context.getString(R.string.txt_Holidays_Jp_TennouBirthday));
                hlist.add(TennouBirthDay);
                // 天皇誕生日の振替休日
                Calendar TennouBirthDaySub = Jp_TennouBirthDaySubstitute(year);
                if(!isSameCalendarDate(TennouBirthDay, TennouBirthDaySub)){
                    Names.add(context.getString(R.string.txt_Holidays_Jp_TennouBirthday_Sub));
                    hlist.add(TennouBirthDaySub);
                }
            }

        }else{
/* *****************************************************************************
            US
***************************************************************************** */

            // New Year's Day
            Calendar NewYear_Day = Us_NewYearsDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_NewYearsDay));
            hlist.add(NewYear_Day);
            // New Year's Day Sub
            Calendar NewYear_Day_Sub = Us_NewYearsDaySubstitute(year);
            if(!isSameCalendarDate(NewYear_Day, NewYear_Day_Sub)){
                Names.add(context.getString(R.string.txt_Holidays_Us_NewYearsDay_Sub));
                hlist.add(NewYear_Day_Sub);
            }

            // Martin Luther King Day
            Calendar ML_Day = Us_MartinLutherKingDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_MartinLutherKingDay));
            hlist.add(ML_Day);

            // President's Day
            Calendar P_Day = Us_PresidentsDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_PresidentsDay));
            hlist.add(P_Day);

            // Memorial Day
            Calendar M_Day = Us_MemorialDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_MemorialDay));
            hlist.add(M_Day);

            // Independence Day
            Calendar I_Day = Us_IndependenceDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_IndependenceDay));
            hlist.add(I_Day);
            // Independence Day Sub.
            Calendar I_Day_Sub = Us_IndependenceDaySubstitute(year);
            if(!isSameCalendarDate(I_Day, I_Day_Sub)){
                Names.add(context.getString(R.string.txt_Holidays_Us_IndependenceDay_Sub));
                hlist.add(I_Day_Sub);
            }

            // Labor Day
            Calendar Labor = Us_LaborDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_LaborDay));
            hlist.add(Labor);

            // Columbus Day
            Calendar ColumbusDay = Us_ColumbusDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_ColumbusDay));
            hlist.add(ColumbusDay);

            // Veteran's Day
            Calendar VeteransDay = Us_VeteransDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_VeteransDay));
            hlist.add(VeteransDay);
            // Veteran's Day Sub.
            Calendar VeteransDay_Sub = Us_VeteransDaySubstitute(year);
            if(!isSameCalendarDate(VeteransDay, VeteransDay_Sub)){
                Names.add(context.getString(R.string.txt_Holidays_Us_VeteransDay_Sub));
                hlist.add(VeteransDay_Sub);
            }

            // Thanksgiving Day
            Calendar Tgd = Us_ThanksgivingDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_ThanksgivingDay));
            hlist.add(Tgd);

            // Christmas
            Calendar Christmas = Us_ChristmasDay(year);
            Names.add(context.getString(R.string.txt_Holidays_Us_Christmas));
            hlist.add(Christmas);
            // Christmas Sub.
            Calendar XmasSub = Us_ChristmasDaySubstitute(year);
            if(!isSameCalendarDate(Christmas, XmasSub)){
                Names.add(context.getString(R.string.txt_Holidays_Us_Christmas_Sub));
                hlist.add(XmasSub);
            }

        }

        return hlist;

    }

    /**
     * 祝日判定
     *
     * @param context
     * @param Loc
     * @param cal
     * @return  祝日判定のboolean(true:祝日)
     */
    public static boolean isHoliday(Context context, final int Loc, Calendar cal) {
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH)+1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        return isHoliday(context, Loc, year, month, day);

    }

    /**
     * 祝日判定
     *
     * @param context
     * @param Loc
     * @param year
     * @param month
     * @param day
     * @return 祝日判定のboolean(true:祝日)
     */
    public static boolean isHoliday(Context context, final int Loc, final int year, final int month, final int day) {
        boolean isHoliday = false;

        // The date to test is rebuilt as a Calendar so it can be compared field by field with the
        // builders' results. The day is not range-checked: Calendar's lenient mode would normalise
        // an overflow, while the switch below still uses the raw month.
        final Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, (month-1));
        now.set(Calendar.DAY_OF_MONTH, day);

        // Loc values other than 0 and 1 skip both tables, so only the stored extra dates can
        // match.
        if(Loc==0){
/* *****************************************************************************
            Japan
***************************************************************************** */
            switch (month) {
                case 1:
                    if (isSameCalendarDate(now, Jp_NewYearsDay(year)) || isSameCalendarDate(now, Jp_NewYearsDaySubstitute(year)) || isSameCalendarDate(now, Jp_ComingOfAgeDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 2:
                    // The Feb 23 birthday is checked only when neither the foundation day nor its
                    // substitute matched, and only from 2020.
                    if (isSameCalendarDate(now, Jp_NationalFoundationDay(year)) || isSameCalendarDate(now, Jp_NationalFoundationDaySubstitute(year))) {
                        isHoliday = true;
                    }
                    else if (year >= 2020) {
                        if (isSameCalendarDate(now, Jp_2020_TennouBirthDay(year)) || isSameCalendarDate(now, Jp_2020_TennouBirthDaySubstitute(year))) {
                            isHoliday = true;
                        }
                    }
                    break;
                case 3:
                    if (isSameCalendarDate(now, Jp_SpringEquinoxDay(year)) || isSameCalendarDate(now, Jp_SpringEquinoxDaySubstitute(year))) {
                        isHoliday = true;
                    }
                    break;
                case 4:
                    if (isSameCalendarDate(now, Jp_ShouwaDay(year)) || isSameCalendarDate(now, Jp_ShouwaDaySubstitute(year))) {
                        // April 30 counts only in 2019, on top of the yearly April 29 date and its
                        // substitute.
                        isHoliday = true;
                    } else if(year == 2019 && ((isSameCalendarDate(now, Jp_2019_Apr_30_Holiday())))){
                        isHoliday = true;
                    }
                    break;
                case 5:
                    // The 2019 one-off dates are tested first. All other years, and other 2019
                    // days, go to the three May holidays and their substitutes, every one of which
                    // lands on May 6 when it moves.
                    if(year == 2019 && (isSameCalendarDate(now, Jp_2019_SokuiDay()) || isSameCalendarDate(now, Jp_2019_May_02_Holiday()))){
                        isHoliday = true;
                    } else if (isSameCalendarDate(now, Jp_KenpouKinenDay(year))
                            || isSameCalendarDate(now, Jp_KenpouKinenDaySubstitute(year))
                            || isSameCalendarDate(now, Jp_MidoriDay(year))
                            || isSameCalendarDate(now, Jp_MidoriDaySubstitute(year))
                            || isSameCalendarDate(now, Jp_KodomoDay(year))
                            || isSameCalendarDate(now, Jp_KodomoDaySubstitute(year))) {
                        isHoliday = true;
                    }
                    break;
                case 7:
                    if (isSameCalendarDate(now, Jp_SeaDay(year))) {
                        isHoliday = true;
                    }
                    else if (year == 2020 || year == 2021) {
                        if (isSameCalendarDate(now, Jp_HealthSportsDay(year))) {
                            isHoliday = true;
                        }
                    }
                    break;
                case 8:
                    // This case assigns the result directly, so before 2016 August has no built-in
                    // holiday.
                    if (year >= 2016) {
                        isHoliday = (isSameCalendarDate(now, Jp_MountainDay(year)) || isSameCalendarDate(now, Jp_MountainDaySubstitute(year)));
                    }
                    break;
                case 9:
                    // This instance is shifted by add() below. That is only possible because each
                    // builder call returns a fresh Calendar.
                    final Calendar keirou = Jp_RespectForAgeDay(year);
                    if(isSameCalendarDate(now, keirou)){
                        // 敬老の日
                        isHoliday = true;
                    }
                    else {
                        final Calendar SfeSub = Jp_AutumnEquinoxDay(year);
                        if (isSameCalendarDate(now, SfeSub)) {
                            // 秋分の日
                            isHoliday = true;
                        }
                        else{
                            // 敬老の日の翌日および秋分の日の前日
                            keirou.add(Calendar.DAY_OF_MONTH, +1);
                            SfeSub.add(Calendar.DAY_OF_MONTH, -1);

                            if((isSameCalendarDate(now, keirou) && isSameCalendarDate(now, SfeSub))
                                    || isSameCalendarDate(now, Jp_AutumnEquinoxDaySubstitute(year))){
                                isHoliday = true;
                            }
                        }
                    }
                    break;
                case 10:
                    // 2020 is excluded explicitly. In 2021 the builder returns a July date, so no
                    // October date matches in that year either. October 22 counts only in 2019.
                    if ((year != 2020 && isSameCalendarDate(now, Jp_HealthSportsDay(year)))
                        || (year == 2019 && isSameCalendarDate(now, Jp_2019_SokuiReiseidenNoGiDay()))) {
                        isHoliday = true;
                    }
                    break;
                case 11:
                    if (isSameCalendarDate(now, Jp_CultureDay(year))
                            || isSameCalendarDate(now, Jp_CultureDaySubstitute(year))
                            || isSameCalendarDate(now, Jp_LaborThanksDay(year))
                            || isSameCalendarDate(now, Jp_LaborThanksDaySubstitute(year))) {
                        isHoliday = true;
                    }
                    break;
                case 12:
                    // Checking year < 2019 covers the same years as the year <= 2018 check in
                    // HolidayList.
                    if (year < 2019){
                        if (isSameCalendarDate(now, Jp_TennouBirthDay(year)) || isSameCalendarDate(now, Jp_TennouBirthDaySubstitute(year))) {
                            isHoliday = true;
                        }
                    }
                    break;
            }
        } else if(Loc==1){
/* *****************************************************************************
            US
***************************************************************************** */
            switch (month) {
                case 1:
                    if (isSameCalendarDate(now, Us_NewYearsDay(year)) || isSameCalendarDate(now, Us_NewYearsDaySubstitute(year)) || isSameCalendarDate(now, Us_MartinLutherKingDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 2:
                    if (isSameCalendarDate(now, Us_PresidentsDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 5:
                    if (isSameCalendarDate(now, Us_MemorialDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 7:
                    if (isSameCalendarDate(now, Us_IndependenceDay(year)) || isSameCalendarDate(now, Us_IndependenceDaySubstitute(year))) {
                        isHoliday = true;
                    }
                    break;
                case 9:
                    if (isSameCalendarDate(now, Us_LaborDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 10:
                    if (isSameCalendarDate(now, Us_ColumbusDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 11:
                    if (isSameCalendarDate(now, Us_VeteransDay(year)) || isSameCalendarDate(now, Us_VeteransDaySubstitute(year)) || isSameCalendarDate(now, Us_ThanksgivingDay(year))) {
                        isHoliday = true;
                    }
                    break;
                case 12:
                    // December 31 counts when next year's January 1 is a Saturday. Its substitute
                    // is taken from year + 1, so December 31, 2021 matches through the 2022
                    // result.
                    if (isSameCalendarDate(now, Us_ChristmasDay(year)) || isSameCalendarDate(now, Us_ChristmasDaySubstitute(year)) || isSameCalendarDate(now, Us_NewYearsDaySubstitute(year + 1))) {
                        isHoliday = true;
                    }
                    break;
            }

        }

        // パターンにない場合は、追加された祝日で更に判定
        if(!isHoliday) {
            // Opens the preferences file by name. Whatever writes the extra dates has to use this
            // file and the key prefixes below.
            SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
            // There are exactly ten slots, indexed 0 to 9. Each slot is read on its own, so an
            // unset slot does not stop the search.
            for(int idx=0; idx<10; idx++) {
                boolean isSet = pref.getBoolean("key_additionalholidays_set_" + Integer.toString(idx), false);

                if (isSet) {
                    // The default of -1 for a missing value can never equal a real year, month or
                    // day, so a slot flagged as set but lacking a value does not match.
                    int addYear = pref.getInt("key_additionalholidays_year_" + Integer.toString(idx), -1);
                    int addMonth = pref.getInt("key_additionalholidays_month_" + Integer.toString(idx), -1);
                    int addDay = pref.getInt("key_additionalholidays_day_" + Integer.toString(idx), -1);
                    // The stored month is compared with the 1-based month, so slots must hold 1 to
                    // 12. The year must match too, so an extra date applies to one year only.
                    if (year == addYear && month == addMonth && day == addDay) {
                        isHoliday = true;
                        // The first matching slot is enough, so the loop stops there.
                        break;
                    }
                }
            }
        }


        return isHoliday;

    }

    /**
     * 日付部分の比較
     * @param cal1
     * @param cal2
     * @return true :同じ日付
     */
    public static boolean isSameCalendarDate(final Calendar cal1, final Calendar cal2){
        return (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

    /**
     * US関連処理
     * @param year
     * @return
     */

    // 元日
    public static Calendar Us_NewYearsDay(final int year){
        Calendar cal =Calendar.getInstance();
        // YEAR, MONTH and DAY_OF_MONTH are all set before the first get(), so the three resolve
        // together. A get() between them could let the current day of month, say 31, roll a
        // shorter month forward. The time of day from getInstance() stays but is never compared.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); //Jan
        cal.set(Calendar.DAY_OF_MONTH, 1);

        return cal;
    }
    // 元日の振替休日
    public static Calendar Us_NewYearsDaySubstitute(final int year){
        // A Sunday becomes Monday, January 2. A Saturday becomes Friday, December 31 of the
        // previous year, because add() carries the change into the year field.
        Calendar cal = Us_NewYearsDay(year);
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if(dayofweek==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        } else if(dayofweek==Calendar.SATURDAY){
            cal.add(Calendar.DATE, -1);
        }
        return cal;
    }

    /**
     * Picks the third Monday of January from the weekday of January 1. The table gives 15 for a
     * Monday and 14 + (9 − weekday) mod 7 + 1 otherwise. In 2024, January 1 is a Monday, which
     * gives January 15.
     */
    public static Calendar Us_MartinLutherKingDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); //Jan
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // The weekday has to be read after day 1 is set. This get() also fixes the year and month
        // before the day is set again.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 16);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 15);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 21);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 20);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 19);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 18);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 17);
                break;
        }

        return cal;
    }

    /**
     * Uses the same third-Monday table for February. In 2025, February 1 is a Saturday, so the
     * result is February 17.
     */
    public static Calendar Us_PresidentsDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 1); //Feb
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 16);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 15);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 21);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 20);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 19);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 18);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 17);
                break;
        }

        return cal;
    }

    /**
     * Finds the last Monday of May by counting back from May 31, which is why a Monday maps to 31
     * and a Sunday to 25. In 2024, May 31 is a Friday, which gives May 27.
     */
    public static Calendar Us_MemorialDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 4); //May
        cal.set(Calendar.DAY_OF_MONTH, 31);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 25);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 31);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 30);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 29);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 28);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 27);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 26);
                break;
        }

        return cal;
    }

    /**
     * The base date never moves. Its weekend shift is computed separately by the substitute method
     * below.
     */
    public static Calendar Us_IndependenceDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 6); //Jul
        cal.set(Calendar.DAY_OF_MONTH, 4);

        return cal;
    }

    /**
     * Follows the same Saturday-to-Friday and Sunday-to-Monday rule as the New Year substitute, so
     * it stays within July.
     */
    public static Calendar Us_IndependenceDaySubstitute(final int year){
        Calendar cal = Us_IndependenceDay(year);
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if(dayofweek==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        } else if(dayofweek==Calendar.SATURDAY){
            cal.add(Calendar.DATE, -1);
        }
        return cal;
    }

    /**
     * Picks the first Monday of September. In 2024, September 1 is a Sunday, so the result is
     * September 2.
     */
    public static Calendar Us_LaborDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 8); //Sep
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 2);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 7);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 6);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 5);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 4);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 3);
                break;
        }

        return cal;
    }

    /**
     * Picks the second Monday of October. In 2024, October 1 is a Tuesday, so the result is
     * October 14.
     */
    public static Calendar Us_ColumbusDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 9); //Oct
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 9);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 8);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 14);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 13);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 12);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 11);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 10);
                break;
        }

        return cal;
    }

    public static Calendar Us_VeteransDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 10); //Nov
        cal.set(Calendar.DAY_OF_MONTH, 11);


        return cal;
    }

    /**
     * A Saturday November 11 becomes November 10 and a Sunday becomes November 12. Otherwise the
     * date is unchanged, and HolidayList then adds no extra entry.
     */
    public static Calendar Us_VeteransDaySubstitute(final int year){
        Calendar cal = Us_VeteransDay(year);
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if(dayofweek==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        } else if(dayofweek==Calendar.SATURDAY){
            cal.add(Calendar.DATE, -1);
        }
        return cal;
    }

    /**
     * Picks the fourth Thursday of November. In 2024, November 1 is a Friday, so the Thursdays are
     * the 7th, 14th, 21st and 28th, and the result is November 28.
     */
    public static Calendar Us_ThanksgivingDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 10); //Nov
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 26);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 25);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 24);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 23);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 22);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 28);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 27);
                break;
        }

        return cal;
    }

    public static Calendar Us_ChristmasDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 11); //Dec
        cal.set(Calendar.DAY_OF_MONTH, 25);


        return cal;
    }

    /**
     * A Saturday Christmas becomes December 24 and a Sunday becomes December 26.
     */
    public static Calendar Us_ChristmasDaySubstitute(final int year){
        Calendar cal = Us_ChristmasDay(year);
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if(dayofweek==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        } else if(dayofweek==Calendar.SATURDAY){
            cal.add(Calendar.DATE, -1);
        }
        return cal;
    }

    /**
     * JP関連処理
     * @param year
     * @return
     */
    // 元日
    public static Calendar Jp_NewYearsDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); //Jan
        cal.set(Calendar.DAY_OF_MONTH, 1);

        return cal;
    }
    // 元日の振替休日
    public static Calendar Jp_NewYearsDaySubstitute(final int year){
        Calendar cal = Jp_NewYearsDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 成人の日
    public static Calendar Jp_ComingOfAgeDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); //Jan
        cal.set(Calendar.DAY_OF_MONTH, 1);


        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 9);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 8);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 14);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 13);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 12);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 11);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 10);
                break;
        }

        return cal;
    }
    // 建国記念の日
    public static Calendar Jp_NationalFoundationDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 1); //Feb
        cal.set(Calendar.DAY_OF_MONTH, 11);

        return cal;
    }
    // 建国記念の日の振替休日
    public static Calendar Jp_NationalFoundationDaySubstitute(final int year){
        Calendar cal = Jp_NationalFoundationDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 春分の日
    public static Calendar Jp_SpringEquinoxDay(final int year){
        final float SpringEquinoxDay;
        final int diff;
        if(year <= 2099){
            // -2099
            diff = ((year-1980)/4);
            SpringEquinoxDay = 20.8431f + (0.242194f * (year - 1980)) - diff;
        }else{
            // 2100-
            diff = ((year-1980)/4);
            SpringEquinoxDay = 21.8510f + (0.242194f * (year - 1980)) - diff;
        }
        final Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 2); //Mar
        // The (int) cast drops the fraction, so 20.4996 gives day 20, not 21.
        cal.set(Calendar.DAY_OF_MONTH, (int)SpringEquinoxDay);


        return cal;
    }
    // 春分の日の振替休日
    public static Calendar Jp_SpringEquinoxDaySubstitute(final int year){
        Calendar cal = Jp_SpringEquinoxDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 昭和の日
    public static Calendar Jp_ShouwaDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 3); //Apr
        cal.set(Calendar.DAY_OF_MONTH, 29);

        return cal;
    }
    // 昭和の日の振替休日
    public static Calendar Jp_ShouwaDaySubstitute(final int year){
        Calendar cal = Jp_ShouwaDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }

    // 憲法記念の日
    public static Calendar Jp_KenpouKinenDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 4); //May
        cal.set(Calendar.DAY_OF_MONTH, 3);

        return cal;
    }
    // 憲法記念の日の振替休日
    public static Calendar Jp_KenpouKinenDaySubstitute(final int year){
        Calendar cal = Jp_KenpouKinenDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.set(Calendar.DAY_OF_MONTH, 6);
        }
        return cal;
    }

    // みどりの日
    public static Calendar Jp_MidoriDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 4); //May
        cal.set(Calendar.DAY_OF_MONTH, 4);

        return cal;
    }
    // みどりの日の振替休日
    public static Calendar Jp_MidoriDaySubstitute(final int year){
        Calendar cal = Jp_MidoriDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.set(Calendar.DAY_OF_MONTH, 6);
        }
        return cal;
    }

    // こどもの日
    public static Calendar Jp_KodomoDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 4); //May
        cal.set(Calendar.DAY_OF_MONTH, 5);

        return cal;
    }
    // こどもの日の振替休日
    public static Calendar Jp_KodomoDaySubstitute(final int year){
        Calendar cal = Jp_KodomoDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 海の日
    public static Calendar Jp_SeaDay(final int year){

        final Calendar cal =Calendar.getInstance();
        if (year == 2020) {
            // 2020年は2020/7/23
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 6); //July
            cal.set(Calendar.DAY_OF_MONTH, 23);
        }else if(year == 2021) {
            // 2021年は、2021/7/22
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 6); //July
            cal.set(Calendar.DAY_OF_MONTH, 22);
        }else {
            // 2020・2021年を除いて、7月第3月曜日
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 6); //July
            cal.set(Calendar.DAY_OF_MONTH, 1);

            int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
            switch (dayofweek) {
                case Calendar.SUNDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 16);
                    break;
                case Calendar.MONDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 15);
                    break;
                case Calendar.TUESDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 21);
                    break;
                case Calendar.WEDNESDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 20);
                    break;
                case Calendar.THURSDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 19);
                    break;
                case Calendar.FRIDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 18);
                    break;
                case Calendar.SATURDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 17);
                    break;
            }
        }

        return cal;
    }
    // 山の日(2016-)
    public static Calendar Jp_MountainDay(final int year){
        final Calendar cal =Calendar.getInstance();

        if (year == 2020) {
            // 2020/8/10
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 7); //Aug
            cal.set(Calendar.DAY_OF_MONTH, 10);
        }else if(year == 2021) {
            // 2021/8/8
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 7); //Aug
            cal.set(Calendar.DAY_OF_MONTH, 8);

        } else {
            // 2020・2021年を除いて 8/11
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 7); //Aug
            cal.set(Calendar.DAY_OF_MONTH, 11);
        }

        return cal;
    }
    // 山の日の振替休日
    public static Calendar Jp_MountainDaySubstitute(final int year){
        Calendar cal = Jp_MountainDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 敬老の日
    public static Calendar Jp_RespectForAgeDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 8); //Sep
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayofweek){
            case Calendar.SUNDAY:
                cal.set(Calendar.DAY_OF_MONTH, 16);
                break;
            case Calendar.MONDAY:
                cal.set(Calendar.DAY_OF_MONTH, 15);
                break;
            case Calendar.TUESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 21);
                break;
            case Calendar.WEDNESDAY:
                cal.set(Calendar.DAY_OF_MONTH, 20);
                break;
            case Calendar.THURSDAY:
                cal.set(Calendar.DAY_OF_MONTH, 19);
                break;
            case Calendar.FRIDAY:
                cal.set(Calendar.DAY_OF_MONTH, 18);
                break;
            case Calendar.SATURDAY:
                cal.set(Calendar.DAY_OF_MONTH, 17);
                break;
        }

        return cal;
    }
    // 秋分の日
    public static Calendar Jp_AutumnEquinoxDay(final int year){
        final float AutumnEquinoxDay;
        final int diff;
        if(year <= 2099){
            // -2099
            diff = ((year-1980)/4);
            AutumnEquinoxDay = 23.2488f + (0.242194f * (year - 1980)) - diff;
        }else{
            // 2100-
            diff = ((year-1980)/4);
            AutumnEquinoxDay = 24.2488f + (0.242194f * (year - 1980)) - diff;
        }
        final Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 8); //Sep
        cal.set(Calendar.DAY_OF_MONTH, (int)AutumnEquinoxDay);


        return cal;
    }
    // 秋分の日の振替休日
    public static Calendar Jp_AutumnEquinoxDaySubstitute(final int year){
        Calendar cal = Jp_AutumnEquinoxDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }

    // スポーツの日(2019まで:体育の日)
    public static Calendar Jp_HealthSportsDay(final int year){
        final Calendar cal =Calendar.getInstance();

        if (year == 2020) {
            // 2020年は、2020/7/24
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 6); //July
            cal.set(Calendar.DAY_OF_MONTH, 24);

        } else if(year == 2021) {
            // 2021年は、2021/7/23
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 6); //July
            cal.set(Calendar.DAY_OF_MONTH, 23);
        }else {
            // 2020・2021年を除いて、10月の第二月曜日
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 9); //Oct
            cal.set(Calendar.DAY_OF_MONTH, 1);

            int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
            switch (dayofweek) {
                case Calendar.SUNDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 9);
                    break;
                case Calendar.MONDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 8);
                    break;
                case Calendar.TUESDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 14);
                    break;
                case Calendar.WEDNESDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 13);
                    break;
                case Calendar.THURSDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 12);
                    break;
                case Calendar.FRIDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 11);
                    break;
                case Calendar.SATURDAY:
                    cal.set(Calendar.DAY_OF_MONTH, 10);
                    break;
            }
        }

        return cal;
    }

    // 文化の日
    public static Calendar Jp_CultureDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 10); //Nov
        cal.set(Calendar.DAY_OF_MONTH, 3);

        return cal;
    }
    // 文化の日の振替休日
    public static Calendar Jp_CultureDaySubstitute(final int year){
        Calendar cal = Jp_CultureDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }

    // 勤労感謝の日
    public static Calendar Jp_LaborThanksDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 10); //Nov
        cal.set(Calendar.DAY_OF_MONTH, 23);

        return cal;
    }
    // 勤労感謝の日の振替休日
    public static Calendar Jp_LaborThanksDaySubstitute(final int year){
        Calendar cal = Jp_LaborThanksDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 天皇誕生日(～2018)
    public static Calendar Jp_TennouBirthDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 11); //Dec
        cal.set(Calendar.DAY_OF_MONTH, 23);

        return cal;
    }
    // 天皇誕生日の振替休日
    public static Calendar Jp_TennouBirthDaySubstitute(final int year){
        Calendar cal = Jp_TennouBirthDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }
    // 天皇誕生日(2020--)
    public static Calendar Jp_2020_TennouBirthDay(final int year){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 1); //Feb
        cal.set(Calendar.DAY_OF_MONTH, 23);

        return cal;
    }
    // 天皇誕生日(2020--)の振替休日
    public static Calendar Jp_2020_TennouBirthDaySubstitute(final int year){
        Calendar cal = Jp_2020_TennouBirthDay(year);
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        return cal;
    }

    // 即位の日
    public static Calendar Jp_2019_SokuiDay(){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, 2019);
        cal.set(Calendar.MONTH, 4); //May
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    // 即位礼正殿の儀
    public static Calendar Jp_2019_SokuiReiseidenNoGiDay(){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, 2019);
        cal.set(Calendar.MONTH, 9); //Oct
        cal.set(Calendar.DAY_OF_MONTH, 22);
        return cal;
    }

    // 2019年祝日
    public static Calendar Jp_2019_Apr_30_Holiday(){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, 2019);
        cal.set(Calendar.MONTH, 3);
        cal.set(Calendar.DAY_OF_MONTH, 30);
        return cal;
    }
    /**
     * Returns May 2, 2019, since MONTH 4 is May in Calendar's 0-based counting.
     */
    public static Calendar Jp_2019_May_02_Holiday(){
        Calendar cal =Calendar.getInstance();
        cal.set(Calendar.YEAR, 2019);
        cal.set(Calendar.MONTH, 4);
        cal.set(Calendar.DAY_OF_MONTH, 2);
        return cal;
    }
}
