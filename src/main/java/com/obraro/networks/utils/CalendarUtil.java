/*
 * Builds date ranges from one shared calendar, and month grids and shifted dates from given
 * values. The select and before methods share the static calendar: calToday must run first to set
 * it to now. Each of them then moves that calendar, writes a start and end date into the _start
 * and _end fields with zero-based months as Calendar gives them, and sets _startcal and _endcal to
 * 1. Because the calendar is left moved, calling two of them in a row starts from the shifted date
 * unless calToday runs between them. The getDates and getDate family are independent of this state
 * and take one-based months.
 */
package com.obraro.networks.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarUtil
{
	private static final String TAG = "CalendarUtil";
	
	public static int _month;
	public static int _day;
	/**
	 * _tm is _month plus one, a month numbered 1 to 12; _td copies _day.
	 */
	public static int _tm;
	public static int _td;
	public static int _calMode;
	public static int _startyear;
	public static int _startmonth;
	public static int _startday;
	/**
	 * When _startcal or _endcal is 1, calToday overwrites that date with today; every range method
	 * sets both to 1.
	 */
	public static int _startcal;
	public static int _endyear;
	public static int _endmonth;
	public static int _endday;
	public static int _endcal;
	public static int _year;
	public static boolean _selectCal = false;
	
	public static Calendar calendar;
	public static int dayOfWeek ;
	public static String korDayOfWeek = "";
	public static int firstday;
	public static int lastday;
	public static int quatermonth;
	public static int halfmonth;
	
	/**
	 * Replaces calendar with a fresh current time, undoing any shift earlier methods made.
	 */
	public static void calToday()
	{
		calendar = Calendar.getInstance(TimeZone.getDefault());
		_day = calendar.get(Calendar.DATE);
		_month = calendar.get(Calendar.MONTH);
		_year = calendar.get(Calendar.YEAR);
		_tm = _month + 1;
		_td = _day;
		
		if( _startcal == 1 )
		{
			_startday = _day;
			_startmonth = _month;
			_startyear = _year;
		}
		if( _endcal == 1 )
		{
			_endday = _day;
			_endmonth = _month;
			_endyear = _year;
		}
	}
	
	/**
	 * Moves calendar back to the Sunday of its week (SUNDAY is 1, so the shift is 1 minus
	 * DAY_OF_WEEK) and takes Sunday to Saturday as the range, leaving calendar on Saturday; for
	 * Tuesday 2 April 2024 the range is 31 March (month 2) to 6 April (month 3).
	 */
	public static void selectWeek()
	{
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeek){
		case Calendar.SUNDAY :

			break;
		case Calendar.MONDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case Calendar.TUESDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -2);
			break;
		case Calendar.WEDNESDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -3);
			break;
		case Calendar.THURSDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -4);
			break;
		case Calendar.FRIDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -5);
			break;
		case Calendar.SATURDAY :
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}

		_startday = calendar.get(Calendar.DAY_OF_MONTH);
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);

		calendar.add(Calendar.DAY_OF_MONTH, 6);
		_endday = calendar.get(Calendar.DAY_OF_MONTH);
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 * Leaves calendar unmoved; the range is the whole month, e.g. 1 to 29 for February 2024.
	 */
	public static void selectMonth()
	{
		firstday = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		_startday = firstday;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		
		_endday = lastday;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 * Moves back to the first month of the calendar quarter (January, April, July and October need
	 * no shift), then forward two months for the end, leaving calendar on the quarter's last
	 * month; from August 2024 the range is 1 July to 30 September. Month shifts may clamp the day
	 * of month, but only month and year are read.
	 */
	public static void selectQuater()
	{
		quatermonth = calendar.get(Calendar.MONTH);
		switch(quatermonth){
		case Calendar.FEBRUARY : calendar.add(Calendar.MONTH, -1);break;
		case Calendar.MARCH : calendar.add(Calendar.MONTH, -2);break;
		case Calendar.MAY : calendar.add(Calendar.MONTH, -1);break;
		case Calendar.JUNE : calendar.add(Calendar.MONTH, -2);break;
		case Calendar.AUGUST : calendar.add(Calendar.MONTH, -1);break;
		case Calendar.SEPTEMBER : calendar.add(Calendar.MONTH, -2);break;
		case Calendar.NOVEMBER : calendar.add(Calendar.MONTH, -1);break;
		case Calendar.DECEMBER : calendar.add(Calendar.MONTH, -2);break;
		}

		firstday = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		_startday = firstday;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		
		calendar.add(Calendar.MONTH, 2);
		lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		_endday = lastday;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);

		_startcal = 1;
		_endcal = 1;
	}
	
	public static void selectHalf()
	{
		halfmonth = calendar.get(Calendar.MONTH);
		// JUNE is month 5, so January to June map to the first half.
		if(halfmonth <= Calendar.JUNE)
		{
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		} 
		else 
		{
			calendar.set(Calendar.MONTH, Calendar.JULY);
		}
		firstday = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		_startday = firstday;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		// Adding 5 months lands on June or December, e.g. October gives 1 July to 31 December.
		calendar.add(Calendar.MONTH, 5);
		lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		_endday = lastday;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 * Only sets korDayOfWeek to the Korean one-letter weekday name of calendar; the range fields
	 * are untouched.
	 */
	public static void selectDay()
	{
		switch (calendar.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY : korDayOfWeek = "일"; break;
			case Calendar.MONDAY :  korDayOfWeek = "월"; break;
			case Calendar.TUESDAY :  korDayOfWeek = "화"; break;
			case Calendar.WEDNESDAY : korDayOfWeek = "수"; break;
			case Calendar.THURSDAY :  korDayOfWeek = "목"; break;
			case Calendar.FRIDAY :  korDayOfWeek = "금"; break;
			case Calendar.SATURDAY : korDayOfWeek = "토"; break;
		}
	}
	
	/**
	 * Moves calendar back one month and leaves it there; start and end are both day 1 of that
	 * month.
	 */
	public static void beforeMonth()
	{
		calendar.add(Calendar.MONTH, -1);
		
		_startday = 1;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		
		_endday = 1;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 * The -3 then +3 pair restores the month but not always the day: 31 May 2024 becomes 29
	 * February and then 29 May. The range runs from day 1 three months back to day 1 of the
	 * current month, e.g. 1 February to 1 May.
	 */
	public static void beforeThreeMonth()
	{
		calendar.add(Calendar.MONTH, -3);
		
		_startday = 1;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		
		calendar.add(Calendar.MONTH, 3);
		_endday = 1;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 * Same as beforeThreeMonth with six months: from August 2024 the range is 1 February to 1
	 * August.
	 */
	public static void beforeSixMonth()
	{
		calendar.add(Calendar.MONTH, -6);
		
		_startday = 1;
		_startmonth = calendar.get(Calendar.MONTH);
		_startyear = calendar.get(Calendar.YEAR);
		
		calendar.add(Calendar.MONTH, 6);
		_endday = 1;
		_endmonth = calendar.get(Calendar.MONTH);
		_endyear = calendar.get(Calendar.YEAR);
		_startcal = 1;
		_endcal = 1;
	}
	
	/**
	 *
	 * @param year
	 *            원하는 년
	 * @param month
	 *            원하는 월
	 */
	public static String[] getDates(int year, int month) {
		// Here month is 1 to 12. The result has 42 cells, six weeks of seven starting on Sunday:
		// blanks before the first weekday, the day numbers, then blanks. February 2024 starts on
		// Thursday (DAY_OF_WEEK 5), so cells 0 to 3 are empty, 4 to 32 hold 1 to 29 and 33 to 41
		// are empty. At most 6 blanks plus 31 days fit.
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);

		int yoil = cal.get(Calendar.DAY_OF_WEEK);
		int day = 1;
		int index;
		String[] dates = new String[7 * 6];
		for (index = 0; index < yoil - 1; index++) {
			dates[index] = "";
		}
		while (day <= cal.getActualMaximum(Calendar.DATE)) {
			dates[index] = day + "";
			++day;
			index++;
		}
		while (index < 7 * 6) {
			dates[index] = "";
			index++;
		}
		return dates;
	}

	/**
	 * 현재 월의 날짜 달력을 구한다.
	 */
	public static String[] getDates() {
		Calendar cal = GregorianCalendar.getInstance();
		// Adds 1 because getDates expects a one-based month.
		return getDates(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
	}

	/**
	 * 현재 년을 구한다.
	 */
	public static int getCurrentYear() {
		Calendar cal = GregorianCalendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	/**
	 * 현재 월을 구한다.
	 */
	public static int getCurrentMonth() {
		Calendar cal = GregorianCalendar.getInstance();
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * 현재 일을 구한다.
	 */
	public static int getCurrentDate() {
		Calendar cal = GregorianCalendar.getInstance();
		return cal.get(Calendar.DATE);
	}

	/**
	 *
	 * @param year
	 *            기준 년
	 * @param month
	 *            기준 월
	 * @param date
	 *            기준 일
	 * @param field
	 *            변경할 캘린더의 필드
	 * @param amount
	 *            변경할 캘린더 필드의 양
	 * @param desireField
	 *            반환하고자 하는 날짜의 필드
	 */
	public static int getDate(int year, int month, int date, int field,
							  int amount, int desireField) {
		// The date argument is not used: the start is always day 1 of the month, so adding months
		// never clamps a day. A MONTH result is made one-based; e.g. 2024, 11 with field MONTH and
		// amount 3 gives February 2025, so getMonth returns 2 and getYear returns 2025.
		GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
		calendar.add(field, amount);
		int result = calendar.get(desireField);
		if (desireField == Calendar.MONTH) {
			result += 1;
		}
		return result;
	}

	public static int getYear(int year, int month, int date, int field,
							  int amount) {
		return getDate(year, month, date, field, amount, Calendar.YEAR);
	}

	public static int getMonth(int year, int month, int date, int field,
							   int amount) {
		return getDate(year, month, date, field, amount, Calendar.MONTH);
	}

}
