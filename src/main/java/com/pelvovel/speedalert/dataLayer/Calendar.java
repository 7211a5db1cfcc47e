package com.pelvovel.speedalert.dataLayer;

import java.util.HashMap;
import java.util.Vector;

/**
 * One inclusive date range inside a single year. iYear is the offset from 2000, so as a byte it
 * reaches years 2000 to 2127. Months are 1 to 12 and days 1 to 31, compared as plain numbers by
 * isWithin.
 */
public class Calendar {
	public byte iYear;
	public byte iStartMonth;
	public byte iStartDay;
	public byte iEndMonth;
	public byte iEndDay;
	// Date ranges keyed by calendar name ("SC<year>-<id>" school terms, "PH<year>" public holidays)
	private static HashMap<String,Vector<Calendar>> iCalendarInfo;

	static {
		// Filled only in this static block. The map is private and nothing else in the class
		// writes to it, so lookups see exactly these lists.
		iCalendarInfo = new HashMap<String,Vector<Calendar>>();
		Vector<Calendar> cal;
		Calendar c;
		c = new Calendar();
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c.iYear = 13;
		// Each term is one inclusive range; weekdays between terms are not school days because no
		// entry covers them.
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 4;
		c.iEndDay = 12;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 29;
		c.iEndMonth = 6;
		c.iEndDay = 28;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 15;
		c.iEndMonth = 9;
		c.iEndDay = 20;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 8;
		c.iEndMonth = 12;
		c.iEndDay = 20;
		cal.add(c);
		// isSchoolDay builds the key as "SC" + four-digit year + "-" + pStateUID, so the key
		// carries the full year even though iYear keeps only the offset from 2000. An entry whose
		// iYear differs from the key's year never matches there, because the same year is compared
		// in isWithin.
		iCalendarInfo.put("SC2013-1", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 11;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 28;
		c.iEndMonth = 6;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 14;
		c.iEndMonth = 9;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 12;
		c.iEndDay = 19;
		cal.add(c);
		iCalendarInfo.put("SC2014-1", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 27;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 20;
		c.iEndMonth = 6;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 13;
		c.iEndMonth = 9;
		c.iEndDay = 18;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 6;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2015-1", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 2;
		c.iStartDay = 1;
		c.iEndMonth = 4;
		c.iEndDay = 12;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 29;
		c.iEndMonth = 7;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 22;
		c.iEndMonth = 9;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 14;
		c.iEndMonth = 12;
		c.iEndDay = 20;
		cal.add(c);
		iCalendarInfo.put("SC2013-2", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 31;
		c.iEndMonth = 4;
		c.iEndDay = 11;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 28;
		c.iEndMonth = 7;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 21;
		c.iEndMonth = 9;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 13;
		c.iEndMonth = 12;
		c.iEndDay = 17;
		cal.add(c);
		iCalendarInfo.put("SC2014-2", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 30;
		c.iEndMonth = 4;
		c.iEndDay = 10;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 27;
		c.iEndMonth = 7;
		c.iEndDay = 3;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 20;
		c.iEndMonth = 9;
		c.iEndDay = 25;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 12;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2015-2", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 3;
		c.iEndDay = 28;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 15;
		c.iEndMonth = 6;
		c.iEndDay = 28;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 15;
		c.iEndMonth = 9;
		c.iEndDay = 20;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 12;
		c.iEndDay = 20;
		cal.add(c);
		iCalendarInfo.put("SC2013-3", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 22;
		c.iEndMonth = 6;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 14;
		c.iEndMonth = 9;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 6;
		c.iEndMonth = 12;
		c.iEndDay = 19;
		cal.add(c);
		iCalendarInfo.put("SC2014-3", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 3;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 13;
		c.iEndMonth = 6;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 13;
		c.iEndMonth = 9;
		c.iEndDay = 18;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 5;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2015-3", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 3;
		c.iEndDay = 28;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 15;
		c.iEndMonth = 6;
		c.iEndDay = 21;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 8;
		c.iEndMonth = 9;
		c.iEndDay = 20;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 8;
		c.iEndMonth = 12;
		c.iEndDay = 13;
		cal.add(c);
		iCalendarInfo.put("SC2013-4", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 22;
		c.iEndMonth = 6;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 14;
		c.iEndMonth = 9;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 12;
		c.iEndDay = 12;
		cal.add(c);
		iCalendarInfo.put("SC2014-4", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 27;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 20;
		c.iEndMonth = 6;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 13;
		c.iEndMonth = 9;
		c.iEndDay = 18;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 6;
		c.iEndMonth = 12;
		c.iEndDay = 11;
		cal.add(c);
		iCalendarInfo.put("SC2015-4", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 2;
		c.iStartDay = 4;
		c.iEndMonth = 4;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 5;
		c.iStartDay = 6;
		c.iEndMonth = 7;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 22;
		c.iEndMonth = 9;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 14;
		c.iEndMonth = 12;
		c.iEndDay = 19;
		cal.add(c);
		iCalendarInfo.put("SC2013-5", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 2;
		c.iStartDay = 3;
		c.iEndMonth = 4;
		c.iEndDay = 11;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 28;
		c.iEndMonth = 7;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 21;
		c.iEndMonth = 9;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 13;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2014-5", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 2;
		c.iStartDay = 2;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 20;
		c.iEndMonth = 7;
		c.iEndDay = 3;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 20;
		c.iEndMonth = 9;
		c.iEndDay = 25;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 12;
		c.iEndMonth = 12;
		c.iEndDay = 17;
		cal.add(c);
		iCalendarInfo.put("SC2015-5", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 4;
		c.iEndDay = 12;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 29;
		c.iEndMonth = 7;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 22;
		c.iEndMonth = 9;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 14;
		c.iEndMonth = 12;
		c.iEndDay = 13;
		cal.add(c);
		iCalendarInfo.put("SC2013-6", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 11;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 28;
		c.iEndMonth = 7;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 21;
		c.iEndMonth = 9;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 13;
		c.iEndMonth = 12;
		c.iEndDay = 12;
		cal.add(c);
		iCalendarInfo.put("SC2014-6", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 27;
		c.iEndMonth = 4;
		c.iEndDay = 10;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 27;
		c.iEndMonth = 7;
		c.iEndDay = 3;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 20;
		c.iEndMonth = 9;
		c.iEndDay = 25;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 12;
		c.iEndMonth = 12;
		c.iEndDay = 11;
		cal.add(c);
		iCalendarInfo.put("SC2015-6", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 2;
		c.iStartDay = 5;
		c.iEndMonth = 4;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 5;
		c.iStartDay = 6;
		c.iEndMonth = 7;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 22;
		c.iEndMonth = 9;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 14;
		c.iEndMonth = 12;
		c.iEndDay = 19;
		cal.add(c);
		iCalendarInfo.put("SC2013-7", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 2;
		c.iStartDay = 4;
		c.iEndMonth = 4;
		c.iEndDay = 17;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 5;
		c.iStartDay = 5;
		c.iEndMonth = 7;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 21;
		c.iEndMonth = 9;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 13;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2014-7", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 2;
		c.iStartDay = 3;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 20;
		c.iEndMonth = 7;
		c.iEndDay = 3;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 20;
		c.iEndMonth = 9;
		c.iEndDay = 25;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 12;
		c.iEndMonth = 12;
		c.iEndDay = 17;
		cal.add(c);
		iCalendarInfo.put("SC2015-7", cal);
		
		cal = new Vector<Calendar>();
		// 2013 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 4;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 15;
		c.iEndMonth = 6;
		c.iEndDay = 21;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 23;
		c.iEndMonth = 9;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 12;
		c.iEndDay = 13;
		cal.add(c);
		iCalendarInfo.put("SC2013-8", cal);
		
		cal = new Vector<Calendar>();
		// 2014 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 4;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 14;
		c.iEndMonth = 6;
		c.iEndDay = 20;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 22;
		c.iEndMonth = 9;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 6;
		c.iEndMonth = 12;
		c.iEndDay = 12;
		cal.add(c);
		iCalendarInfo.put("SC2014-8", cal);
		
		cal = new Vector<Calendar>();
		// 2015 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 27;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 13;
		c.iEndMonth = 6;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 21;
		c.iEndMonth = 9;
		c.iEndDay = 25;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 5;
		c.iEndMonth = 12;
		c.iEndDay = 11;
		cal.add(c);
		iCalendarInfo.put("SC2015-8", cal);
		
		cal = new Vector<Calendar>();
		// 2013 Public Holidays
		// January 01 New Year’s Day Tuesday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Saturday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		// Weekend days inside a holiday range change nothing, since isSchoolDay rejects Saturday
		// and Sunday before it reads a "PH" list.
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 28;
		cal.add(c);
		// March 29 Good Friday Friday 
		// March 31 Easter Sunday Sunday  
		// April 1 Easter Monday Monday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 3;
		c.iStartDay = 29;
		// 3+1 is April, so this single entry covers March 29 through April 1; isWithin takes days
		// >= 29 in March and days <= 1 in April.
		c.iEndMonth = 3+1;
		c.iEndDay = 1;
		cal.add(c);
		// April 25 Anzac Day Thursday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 25;
		c.iEndMonth = 4;
		c.iEndDay = 25;
		cal.add(c);
		// June 10 Queen’s Birthday Monday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 6;
		c.iStartDay = 10;
		c.iEndMonth = 6;
		c.iEndDay = 10;
		cal.add(c);
		// October 07
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 10;
		c.iEndDay = 7;
		cal.add(c);
		// December 25 Christmas Day Wednesday
		// December 26 Boxing Day Thursday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 26;
		cal.add(c);
		// A later put under "PH2013" further down this block replaces this list, because HashMap
		// keeps one value per key; both lists hold the same ranges, and only the later one is ever
		// read.
		iCalendarInfo.put("PH2013", cal);
		
		cal = new Vector<Calendar>();
		// 2014 Public Holidays
		// January 01 New Year’s Day Wednesday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Sunday
		// January 27 Australia Day holiday Monday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 27;
		cal.add(c);
		// December 25 Christmas Day Thursday
		// December 26 Boxing Day Friday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 26;
		cal.add(c);
		// Replaced by the later put under "PH2014" further down; edits here have no effect on
		// lookups.
		iCalendarInfo.put("PH2014", cal);
		
		cal = new Vector<Calendar>();
		// 2015 Public Holidays
		// January 01 New Year’s Day Thursday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Monday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 26;
		cal.add(c);
		// December 25 Christmas Day Friday
		// Dec 28 Boxing Day Monday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 28;
		cal.add(c);
		// Replaced by the later put under "PH2015" further down; edits here have no effect on
		// lookups.
		iCalendarInfo.put("PH2015", cal);
		
		
		cal = new Vector<Calendar>();
		// 2012 school terms
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 2;
		c.iStartDay = 3;
		c.iEndMonth = 4;
		c.iEndDay = 5;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 4;
		c.iStartDay = 23;
		c.iEndMonth = 6;
		c.iEndDay = 29;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 7;
		c.iStartDay = 16;
		c.iEndMonth = 9;
		c.iEndDay = 21;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 10;
		c.iStartDay = 8;
		c.iEndMonth = 12;
		c.iEndDay = 21;
		cal.add(c);
		// Keys without the "-<id>" suffix are never built by isSchoolDay; they match only when
		// this exact name is passed to isWithinTheCalendar.
		iCalendarInfo.put("SC2012", cal);
		
		/////////// 2013 school terms
		cal = new Vector<Calendar>();
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 29;
		c.iEndMonth = 4;
		c.iEndDay = 12;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 29;
		c.iEndMonth = 6;
		c.iEndDay = 28;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 7;
		c.iStartDay = 15;
		c.iEndMonth = 9;
		c.iEndDay = 20;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 8;
		c.iEndMonth = 12;
		c.iEndDay = 20;
		cal.add(c);
		iCalendarInfo.put("SC2013", cal);
		
		
		/////////// 2014 school terms
		cal = new Vector<Calendar>();
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 28;
		c.iEndMonth = 4;
		c.iEndDay = 11;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 4;
		c.iStartDay = 28;
		c.iEndMonth = 6;
		c.iEndDay = 27;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 7;
		c.iStartDay = 14;
		c.iEndMonth = 9;
		c.iEndDay = 19;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 12;
		c.iEndDay = 19;
		cal.add(c);
		iCalendarInfo.put("SC2014", cal);
		
		
		/////////// 2015 school terms
		cal = new Vector<Calendar>();
		// QUARTER 1 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 27;
		c.iEndMonth = 4;
		c.iEndDay = 2;
		cal.add(c);
		// QUARTER 1 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 4;
		c.iStartDay = 20;
		c.iEndMonth = 6;
		c.iEndDay = 26;
		cal.add(c);
		// QUARTER 2 PERIOD 1
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 7;
		c.iStartDay = 13;
		c.iEndMonth = 9;
		c.iEndDay = 18;
		cal.add(c);
		// QUARTER 2 PERIOD 2
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 10;
		c.iStartDay = 6;
		c.iEndMonth = 12;
		c.iEndDay = 18;
		cal.add(c);
		iCalendarInfo.put("SC2015", cal);
		
		
		/////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////// Public holidays since 2011 //////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////
		///////////////////////// 2011 ///////////////////////////////////
		//////////////////////////
		cal = new Vector<Calendar>();
		// Public holidays 2011
		// December 25 Christmas Day Sunday
		// Dec 26 Boxing Day Monday
		// Dec 27 Christmas Day holiday Tuesday
		c = new Calendar();
		c.iYear = 11;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 27;
		cal.add(c);
		// Holds only late-December dates. With no "SC2011-..." list, isSchoolDay returns false for
		// every 2011 day whatever this list says.
		iCalendarInfo.put("PH2011", cal);
		//////////////////////////
		///////////////////////// 2012 ///////////////////////////////////
		//////////////////////////
		cal = new Vector<Calendar>();
		// Public holidays 2012
		// January 01 New Year’s Day Sunday
		// January 02 New Year’s Day Monday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 2;
		cal.add(c);
		// January 26 Australia Day Thursday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 26;
		cal.add(c);
		// April 06 Good Friday Friday 
		// April 08 Easter Sunday Sunday
		// April 09 Easter Monday Monday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 4;
		c.iStartDay = 6;
		c.iEndMonth = 4;
		c.iEndDay = 9;
		cal.add(c);
		// April 25 Anzac Day Wednesday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 4;
		c.iStartDay = 25;
		c.iEndMonth = 4;
		c.iEndDay = 25;
		cal.add(c);
		// June 11 Queen’s Birthday Monday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 6;
		c.iStartDay = 11;
		c.iEndMonth = 6;
		c.iEndDay = 11;
		cal.add(c);
		// October 01
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 10;
		c.iStartDay = 1;
		c.iEndMonth = 10;
		c.iEndDay = 1;
		cal.add(c);
		// December 25 Christmas Day Tuesday
		// December 26 Boxing Day Wednesday
		c = new Calendar();
		c.iYear = 12;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 26;
		cal.add(c);
		iCalendarInfo.put("PH2012", cal);
		//////////////////////////
		///////////////////////// 2013 ///////////////////////////////////
		//////////////////////////
		cal = new Vector<Calendar>();
		// 2013 Public Holidays
		// January 01 New Year’s Day Tuesday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Saturday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 28;
		cal.add(c);
		// March 29 Good Friday Friday 
		// March 31 Easter Sunday Sunday  
		// April 1 Easter Monday Monday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 3;
		c.iStartDay = 29;
		// Same month-spanning range as above: 3+1 is April, so March 29 through April 1 are all
		// covered by one entry.
		c.iEndMonth = 3+1;
		c.iEndDay = 1;
		cal.add(c);
		// April 25 Anzac Day Thursday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 4;
		c.iStartDay = 25;
		c.iEndMonth = 4;
		c.iEndDay = 25;
		cal.add(c);
		// June 10 Queen’s Birthday Monday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 6;
		c.iStartDay = 10;
		c.iEndMonth = 6;
		c.iEndDay = 10;
		cal.add(c);
		// October 07
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 10;
		c.iStartDay = 7;
		c.iEndMonth = 10;
		c.iEndDay = 7;
		cal.add(c);
		// December 25 Christmas Day Wednesday
		// December 26 Boxing Day Thursday
		c = new Calendar();
		c.iYear = 13;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 26;
		cal.add(c);
		iCalendarInfo.put("PH2013", cal);
		//////////////////////////
		///////////////////////// 2014 ///////////////////////////////////
		//////////////////////////
		cal = new Vector<Calendar>();
		// 2014 Public Holidays
		// January 01 New Year’s Day Wednesday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Sunday
		// January 27 Australia Day holiday Monday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 27;
		cal.add(c);
		// December 25 Christmas Day Thursday
		// December 26 Boxing Day Friday
		c = new Calendar();
		c.iYear = 14;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 26;
		cal.add(c);
		iCalendarInfo.put("PH2014", cal);
		//////////////////////////
		///////////////////////// 2015 ///////////////////////////////////
		//////////////////////////
		cal = new Vector<Calendar>();
		// 2015 Public Holidays
		// January 01 New Year’s Day Thursday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 1;
		c.iEndMonth = 1;
		c.iEndDay = 1;
		cal.add(c);
		// January 26 Australia Day Monday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 1;
		c.iStartDay = 26;
		c.iEndMonth = 1;
		c.iEndDay = 26;
		cal.add(c);
		// December 25 Christmas Day Friday
		// Dec 28 Boxing Day Monday
		c = new Calendar();
		c.iYear = 15;
		c.iStartMonth = 12;
		c.iStartDay = 25;
		c.iEndMonth = 12;
		c.iEndDay = 28;
		cal.add(c);
		iCalendarInfo.put("PH2015", cal);
	}
	/**
	 * Tells whether today is a weekday inside the school terms and not a public holiday.
	 * @param pStateUID number appended to the school calendar name ("SC<year>-<pStateUID>")
	 * @return true if today is a school day
	 */
	public static boolean isSchoolDay(int pStateUID) {
		// Starts true and is cleared on either path that rules the day out; a weekday inside a
		// term with no holiday keeps it true.
		boolean isSchoolDay = true;

		// Fully qualified because this class takes the name Calendar. getInstance uses the default
		// time zone, so "today" is the device's local date.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int day_of_week = cal.get(java.util.Calendar.DAY_OF_WEEK);
		
		// DAY_OF_WEEK counts from SUNDAY = 1, so 2 to 6 is Monday to Friday. Saturday and Sunday
		// return false before any list is read.
		if (day_of_week >= 2 && day_of_week <= 6) {
		
			int year = cal.get(java.util.Calendar.YEAR);
			// MONTH is zero-based (January = 0), while the stored months and isWithin count from
			// 1.
			int month = cal.get(java.util.Calendar.MONTH)+1;
			int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
			// A school day must fall in a term of the list for this year and pStateUID, and in no
			// public-holiday range of the same year. A year or pStateUID with no "SC" list
			// (anything outside 2013 to 2015 with ids 1 to 8) makes every day a non-school day,
			// while a missing "PH" list just means no holidays. The || skips the holiday lookup
			// for dates already outside the terms.
			if ((!isWithinTheCalendar("SC"+year+"-"+pStateUID,year,month,day))
				|| (isWithinTheCalendar("PH"+year,year,month,day))) {
				isSchoolDay = false;
			}
		}
		else {
			isSchoolDay = false;
		}
		
		return isSchoolDay;
	}
	/**
	 * Tells whether the given date falls in any range stored under pCalendarName. pYear is the
	 * full four-digit year and pMonth counts from 1, matching how isWithin compares them.
	 */
	public static boolean isWithinTheCalendar(String pCalendarName,int pYear,int pMonth,int pDay) {
		boolean isWithin = false;
		// An unknown or null name gives false: HashMap.get returns null for a key it does not
		// hold.
		Object value = iCalendarInfo.get(pCalendarName);
		if (value != null) {
			if (!(value instanceof Calendar)) {
				Vector<Calendar> vcalendars = (Vector<Calendar>)value;
				// The first matching entry returns, so the order within a list and any overlap
				// between ranges do not change the result.
				for (int i=0;i<vcalendars.size();i++) {
					Calendar c = vcalendars.elementAt(i);
					if (isWithin(c,pYear,pMonth,pDay)) {
						return true;
					}
				}
			}
			else {
				Calendar calendar = (Calendar)value;
				if (isWithin(calendar,pYear,pMonth,pDay))
					isWithin = true;
			}
		}
		return isWithin;
	}
	/**
	 * A range whose end month comes before its start month never matches, so a span across New
	 * Year has to be stored as two entries, one under each year.
	 */
	private static boolean isWithin(Calendar pCalendar,int pYear,int pMonth,int pDay) {
		// A range matches only in the year 2000 + iYear, with both end days inclusive, and it may
		// span several months. For example, with 1/29 to 4/12 of year 13: 2013-01-20 fails (start
		// month, 20 < 29), 2013-03-05 passes (strictly between the months), 2013-04-12 passes and
		// 2013-04-13 fails.
		if ((pYear == 2000+pCalendar.iYear) 
			&& (pMonth >= pCalendar.iStartMonth) 
			&& (pMonth <= pCalendar.iEndMonth) 
			&& ((pMonth != pCalendar.iStartMonth) || (pDay >= pCalendar.iStartDay)) 
			&& ((pMonth != pCalendar.iEndMonth) || (pDay <= pCalendar.iEndDay))) {
			return true;
		}
		return false;		
	}
}
