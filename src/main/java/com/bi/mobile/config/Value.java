/*
 * Static helpers convert arbitrary objects into numbers, dates, booleans and strings, mostly by
 * parsing toString() and falling back to a default when StringHelper reports the input null or
 * empty. Most typed getters come in pairs, where the one-argument form delegates with a zero,
 * false or null default. get(value, Type) picks a conversion by target type and backs compareTo,
 * which converts the second operand to the first one's class before ordering them; the operator
 * form and equals build on that result. The remaining methods format dates and build single XML
 * elements or JSON members as text. No state is kept, so calls may come in any order.
 */
package com.bi.mobile.config;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 类型转换工具
 */
public class Value
{
	public static int getInt(Object obj){
		return getInt(obj,0);
	}
	public static int getInt(Object obj,int defaultInt){
		// Non-blank input is parsed from its text, so "12" gives 12 while "1.5" or "abc" throws
		// NumberFormatException to the caller; only getLong swallows that error.
		if(StringHelper.isNullOrEmpty(obj))
			return defaultInt;
		else
			return Integer.valueOf(obj.toString());
	}
	
	public static Date getDate(Object obj){
		return getDate(obj, null);
	}
	/**
	 * A Date is returned as is and a Long is read as epoch milliseconds; other values are parsed
	 * from their text. On a parse failure the result is null, not defaultDate.
	 */
	public static Date getDate(Object obj,Date defaultDate){
		if (StringHelper.isNullOrEmpty(obj)){
			return defaultDate;
		}else if (obj instanceof Date){
			return (Date)obj;
		}else if (obj instanceof Long){
			return new Date((Long)obj);
		}else{
			String dateStr = obj.toString();
			SimpleDateFormat format = null;
			// The check is > 0, so "GMT" must appear after the first character, as in the text of
			// Date.toString().
			if (dateStr.indexOf("GMT") > 0){
				//Thu May 17 09:56:41 GMT+08:00 2018
				format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",Locale.ENGLISH);
			}else{
				// Cutting at the first dot drops fractional seconds: "2018-03-25 00:00:00.000000"
				// becomes "2018-03-25 00:00:00".
				if (dateStr.indexOf(".") > 0){
					dateStr = dateStr.substring(0, dateStr.indexOf(".")); //2018-03-25 00:00:00.000000
				}
				String formatStr = "yyyy-MM-dd";
				if (dateStr.indexOf("/") > 0){
					formatStr = "yyyy/MM/dd"; //2018/11/28
				}
				// The count of colon-separated pieces picks the time part: "2018-03-25 00:00:00"
				// splits into 3 pieces and gives "yyyy-MM-dd HH:mm:ss", "2018/11/28 09:56" gives 2
				// and "yyyy/MM/dd HH:mm", and a date without a colon gives 1 and keeps the
				// date-only pattern.
				int spaIndex = dateStr.split(":").length;
				if (spaIndex == 2){
					formatStr = formatStr + " HH:mm";
				}else if (spaIndex == 3){
					formatStr = formatStr + " HH:mm:ss";
				}
				format = new SimpleDateFormat(formatStr);
			}
			try{
				return format.parse(dateStr);
			}catch (ParseException e){
				e.printStackTrace();
				return null;
			}
		}
	}
	public static Integer getInteger(Object obj){
		return getInteger(obj,new Integer(0));
	}

	public static Integer getInteger(Object obj,Integer defaultInt){
		if (StringHelper.isNullOrEmpty(obj)){
			return defaultInt;
		}else{
			// An Integer is handed back unchanged; any other type goes through its text.
			if(obj instanceof Integer){
				return (Integer)obj;
			}else{
				return Integer.valueOf(obj.toString());
			}
		}
	}
	public static Double getDouble(Object obj){
		return getDouble(obj,new Double(0.00d));
	}
	public static Double getDouble(Object obj,Double defaultDB){
		if(StringHelper.isNullOrEmpty(obj))
			return defaultDB;
		else
			return Double.valueOf(obj.toString());
	}
	
	public static Byte getByte(Object obj){
		return getByte(obj,new Byte("0"));
	}
	public static Byte getByte(Object obj,Byte defaultValue){
		if(StringHelper.isNullOrEmpty(obj))
			return defaultValue;
		else
			return Byte.valueOf(obj.toString());
	}
	
	public static Short getShort(Object obj){
		return getShort(obj,new Short("0"));
	}
	public static Short getShort(Object obj,Short defaultValue){
		if(StringHelper.isNullOrEmpty(obj))
			return defaultValue;
		else
			return Short.valueOf(obj.toString());
	}
	public static Long getLong(Object obj){		
		return getLong(obj,0l);
	}
	/**
	 * This is the only numeric getter that falls back to the default when parsing fails, so
	 * getLong("abc", 7) returns 7. A Date becomes its epoch milliseconds.
	 */
	public static Long getLong(Object obj,long defaultlong){
		if (StringHelper.isNullOrEmpty(obj)){
			return defaultlong;
		}else if (obj instanceof Long){
			return (Long)obj;
		}else if (obj instanceof Date){
			return ((Date)obj).getTime();
		}else{
			try{
				return Long.valueOf(obj.toString());
			}catch (Exception e){
				return defaultlong;
			}
		}
	}

	public static Float getFloat(Object obj){		
		return getFloat(obj,0f);
	}
	public static Float getFloat(Object obj,float defaultfloat){
		if (StringHelper.isNullOrEmpty(obj)){
			return defaultfloat;
		}else{
			if(obj instanceof Float){
				return (Float)obj;
			}else{
				return Float.valueOf(obj.toString());
			}
		}
	}
	
	public static BigDecimal getBigDecimal(Object obj) {
		return getBigDecimal(obj, new BigDecimal(0));
	}
	
	public static BigDecimal getBigDecimal(Object obj, BigDecimal defa){
		if (StringHelper.isNullOrEmpty(obj))
			return defa;
		else
			return new BigDecimal(obj.toString());
	}
	public static BigInteger getBigInteger(Object obj){
		return getBigInteger(obj, new BigInteger("0"));
	}

	public static BigInteger getBigInteger(Object obj, BigInteger defa){
		if(StringHelper.isNullOrEmpty(obj))
			return defa;
		else
			return new BigInteger(obj.toString());
	}
	
	public static Boolean getBoolean(Object obj){
		return getBoolean(obj, new Boolean(false));
	}
	public static Boolean getBoolean(Object obj, Boolean defaultBoolean){
		if(StringHelper.isNullOrEmpty(obj)){
			return defaultBoolean;
		}else{
			// A byte array whose first byte is 0x01 counts as true.
			if (obj instanceof byte[] && ((byte[])obj)[0] == 0x01){
				return true;
			}else if ("1".equals(obj.toString()) || "true".equalsIgnoreCase(obj.toString())){
				return true;
			}else{
				return Boolean.valueOf(obj.toString());
			}
		}
	}
	
	
	public static String getString(Object obj){
		if(StringHelper.isNullOrEmpty(obj))
			return "";
		else
			return obj.toString();
		}
	
	/**
	 * Only a Date with a non-empty format is formatted; every other value falls back to
	 * toString(), and blank input gives "".
	 */
	public static String getString(Object obj, String format){
		if(StringHelper.isNullOrEmpty(obj)){
			return "";
		}else{
			if (StringHelper.isNotNullAndEmpty(format) && (obj instanceof Date)){
				return format((Date)obj,format);
			}else{
				return obj.toString();
			}
		}
	}
	
	/**
	 * Formats with Locale.CHINA. A null date or mask gives null, and an invalid mask makes
	 * SimpleDateFormat throw, which is caught and also turns into null.
	 */
	public static String format(Date aDate, String aMask) {
		String strDate = null;
		if (aDate != null && aMask != null) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(aDate);
				SimpleDateFormat df = new SimpleDateFormat(aMask, Locale.CHINA);
				strDate = df.format(cal.getTime());
				return strDate;
			} catch (Exception e) {
				return null;
			}
		}
		return null;

	}
	
	/**
	 * Unlike getString(obj), null input gives null here. The text is encoded with charset from and
	 * the bytes decoded as charset to; when both names are equal ignoring case, or either is
	 * empty, the text is returned as is.
	 */
	public static String getString(Object obj, String from, String to){
		if(obj==null) return null;
		String str;
		if(obj instanceof String){
			str=(String) obj;
		}else{
			str=obj.toString();
		}
		if(StringHelper.isNotNullAndEmpty(from) && StringHelper.isNotNullAndEmpty(to) && !from.equalsIgnoreCase(to)){
			try
			{
				// If either charset name is unknown, the stack trace is printed and str is
				// returned unconverted.
				str = new String(str.getBytes(from), to);
			} catch (UnsupportedEncodingException e)
			{e.printStackTrace();}
		}
		return str;
	}
	
	public static Boolean isEmpty(Object obj){
		if(obj==null) return true;
		// Trimming makes whitespace-only text count as empty, so isEmpty("  ") is true.
		return obj.toString().trim().isEmpty();
	}
	
	public static int compareTo(Object arg1, Object arg2){
		return compareTo(arg1,arg2,false);
	}
	public static int compareTo(Object arg1, Object arg2,boolean ignoreCase){
		// A null arg1 equals a blank arg2 and sorts below anything else.
		if(arg1==null){
			return isEmpty(arg2)?0:-1;
		}else{
			// arg2 is converted to arg1's class first, so compareTo(5, "7") compares two Integers.
			// For a type that get cannot convert, arg2 becomes null.
			arg2=Value.get(arg2, arg1.getClass());//arg2将arg1牵引过去
			// A null or blank arg2 equals a blank arg1 and sorts below any other.
			if(arg2==null) return isEmpty(arg1)?0:1;
			if(arg1 instanceof Integer){
				if((Integer)arg1 > (Integer)arg2) return 1;
				else if((Integer)arg1 < (Integer)arg2) return -1;
				else return 0;
			}else if(arg1 instanceof Long){
				if((Long)arg1 > (Long)arg2) return 1;
				else if((Long)arg1 < (Long)arg2) return -1;
				else return 0;
			}else if(arg1 instanceof Double){
				if((Double)arg1 > (Double)arg2)return 1;
				else if((Double)arg1 < (Double)arg2)return -1;
				else return 0;
			}else if(BigDecimal.class==arg1.getClass()){
				return ((BigDecimal)arg1).compareTo((BigDecimal)arg2);
			}else if(BigInteger.class==arg1.getClass()){
				return ((BigInteger)arg1).compareTo((BigInteger)arg2);
			}else if(String.class==arg1.getClass()){
				return ignoreCase?((String)arg1).compareToIgnoreCase((String)arg2):((String)arg1).compareTo((String)arg2);
			}
			// For classes not listed above, such as Date or Boolean, the result is 0 when equals
			// holds and -1 otherwise, so it never reports arg1 as greater.
			if(!(arg1.equals(arg2))) return -1;
			else return 0;
		}
	}
	public static boolean compareTo(Object arg1, String OP, Object arg2){
		return compareTo(arg1,OP,arg2,false);
	}
	/**
	 * OP is one of ">=", "<=", ">" or "<"; any other string, "=" included, tests for equality.
	 * Example: compareTo(5, "<", "7") converts "7" to 7, the comparison gives -1, and "<" returns
	 * true.
	 */
	public static boolean compareTo(Object arg1, String OP, Object arg2,boolean ignoreCase){
		 int flg=compareTo(arg1, arg2,ignoreCase);
		 if(">=".equals(OP)){
			 if(flg < 0) return false; else return true;
		 }else if("<=".equals(OP)){
			 if(flg > 0) return false; else return true;
		 }else if(">".equals(OP)){
			 if(flg<=0) return false; else return true;
		 }else if("<".equals(OP)){
			 if(flg >= 0) return false; else return true;
		 }
		return flg==0?true:false;
	}
	public static boolean equals(Object arg1, Object arg2){
		return Value.compareTo(arg1,"=",arg2);
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public static Object get(Object value, Type type){
		Object defa=null;
		if(type==Long.TYPE||type==Long.class||type==Integer.TYPE||type==Integer.class||type==Double.TYPE||type==Double.class
				||type==BigDecimal.class||type==BigInteger.class||type==Byte.TYPE||type==Byte.class
				||type==Short.TYPE||type==Short.class||type==Float.TYPE||type==Float.class){
			if(StringHelper.isNullOrEmpty(value)){
				if(type==Long.TYPE||type==Long.class) defa = new Long(0l);
				else if(type==Integer.TYPE||type==Integer.class) defa= new Integer(0);
				else if(type==Double.TYPE||type==Double.class) defa=new Double(0d);
				else if(type==Byte.TYPE||type==Byte.class) defa= new Byte("0");
				else if(type==Short.TYPE||type==Short.class) defa= new Short("0");
				else if(type==Float.TYPE||type==Float.class) defa=new Float(0f);
				else if(type==BigDecimal.class) defa= new BigDecimal(0);
				else if(type==BigInteger.class) defa= new BigInteger("0");
			}else if(int.class==type || Integer.class==type){
				if(value instanceof Integer) defa= (Integer)value;
				else defa= Integer.valueOf(value.toString());
			}else if(long.class==type || Long.class==type){
				if(value instanceof Long) defa=(Long)value;
				else defa=Long.valueOf(value.toString());
			}else if(byte.class==type || Byte.class==type){
				if(value instanceof Byte) defa=(Byte)value;
				else defa=Byte.valueOf(value.toString());
			}else if(double.class==type || Double.class==type){
				if(value instanceof Double) defa=(Double)value;
				else defa=Double.valueOf(value.toString());
			}else if(short.class==type || Short.class==type){
				if(value instanceof Short) defa=(Short)value;
				else defa=Short.valueOf(value.toString());
			}else if(float.class==type || Float.class==type){
				if(value instanceof Float) defa=(Float)value;
				else defa=Float.valueOf(value.toString());
			}else if(BigDecimal.class==type){
				if(value instanceof BigDecimal)
					defa=(BigDecimal)value;
				else
					defa=Value.getBigDecimal(value);
			}else if(BigInteger.class==type){
				if(value instanceof BigInteger)
					defa=(BigInteger)value;
				else
					defa=Value.getBigInteger(value);
			}
		}else if(boolean.class==type || Boolean.class==type){
			// A boolean target never yields null: null input gives false.
			defa=false;//boolean类型非空
			if(value==null) return defa;
			if(value instanceof Boolean){
				defa=(Boolean)value;
			}else{
				// Among non-Boolean values only the text "1" turns into true; every other value
				// leaves false.
				if("1".equals(value.toString()))
					defa=true;
			}
		}else if(String.class==type){
			// A String passes through even when empty; a non-String that is blank gives null.
			if(value instanceof String) defa= (String)value;
			else if(!StringHelper.isNullOrEmpty(value)) defa= value.toString();
		}else if(Date.class==type){
			if(value instanceof Date) defa= (Date)value;
			else if(value instanceof Long) defa=new Date((Long)value);
			else if(value instanceof String){
				try{
					// Strings are parsed with the MEDIUM date style of Locale.CHINA; on failure
					// the trace is printed and null is returned. Other value types, such as
					// Integer, also give null.
					defa= DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA).parse(value.toString());
				}catch (ParseException e){
					e.printStackTrace();
				}
			}
		}else if(Timestamp.class==type){
			if(value instanceof Timestamp) defa= (Timestamp)value;
			else if(value instanceof Long) defa=new Timestamp((Long)value);
			else if(value instanceof String){
				try{
					// Same parsing as the Date branch, with the result wrapped as a Timestamp of
					// the same milliseconds.
					defa= new Timestamp(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA).parse(value.toString()).getTime());
				}catch (ParseException e){
					e.printStackTrace();
				}
			}
		}else{
			// Any other target type yields null; a message naming the type is printed only when
			// there was a value to convert.
			defa=null;
			if(value!=null)
				System.out.println("未支持的对象类型" + type.toString());
		}
		return defa;
	}
	
	public static String getXMLValue(String key,Object value){
		if (StringHelper.isNotNullAndEmpty(value)){
			// The ampersand is replaced first so that the entities added next are not escaped
			// twice; "a<b" with key "k" gives "<k>a&lt;b</k>". The key itself is not escaped.
			return "<" + key + ">" + value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + key +">";
		}else{
			return "";
		}
	}
	public static String getJSONValue(String key,Object value){
		if (StringHelper.isNotNullAndEmpty(value)){
			// Blank values are left out entirely rather than written as null or "".
			return "\"" + key + "\":" + getJSONValue(value);
		}else{
			return "";
		}
	}
	public static String getJSONValue2(String key,Object value){
		if (StringHelper.isNotNullAndEmpty(value)){
			// The leading comma lets a caller append this member after an earlier one when
			// building an object by concatenation.
			return ",\"" + key + "\":" + getJSONValue(value);
		}else{
			return "";
		}
	}
	public static String getJSONValue(Object value){
		if (value == null){
			return "null";
		}else if ((value instanceof Long) || (value instanceof Double) || (value instanceof Long) || (value instanceof Integer)){
			return value.toString();
		}else if (value instanceof Boolean){			
			boolean b = (Boolean)value;
			return b ? "true" : "false";
		}else{
			// Everything that is not a number or a Boolean is written as a quoted string, with
			// backslashes, quotes, CR and LF escaped.
			return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n") + "\"";
		}
	}
	/**
	 * Prints "ok" because the first byte of the array is 0x01, the same test getBoolean applies to
	 * byte arrays.
	 */
	public static void main(String[] args)
	{
		byte[] b = new byte[]{0x01}; 
		if (b[0] == 0x01){
			System.out.print("ok");
		}
	}
}
