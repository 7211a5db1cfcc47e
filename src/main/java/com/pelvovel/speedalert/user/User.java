package com.pelvovel.speedalert.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.utils.Current;
import com.pelvovel.speedalert.utils.Strings;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class User implements Parcelable {
	public static final Creator CREATOR = new Creator();

	// KEYS
	private static final String EMAIL_KEY = "EMAIL";
	private static final String PASSWORD_KEY = "PASSWORD";
	private static final String UID_KEY = "UID";
	private static final String NEWSENABLED_KEY = "NEWSENABLED";
	private static final String VEHICLETYPE_KEY = "VEHICLETYPE";
	private static final String LICENCETYPE_KEY = "LICENCETYPE";
	private static final String GENDER_KEY = "GENDER";
	private static final String PETROL_KEY = "PETROL";
	private static final String HOMEPOSTCODE_KEY = "HOMEPOSTCODE";
	private static final String INSURER_KEY = "INSURER";
	private static final String DOB_KEY = "DOB";
	
	private static final String USER_PREFERENCES = User.class.getName();

	// USER DATA
	/** User Email */
	private String email;
	/** User Password */
	private String password;
	/** User Unique Identifier */
	private long uid;
	/** News notifications flag */
	private byte newsEnabled;
	/** The type of vehicle they drive */
	private String vehicleType;
	/** The type of driving licence they have */
	private String licenceType;
	/** Date of Birth */
	private String dob;
	/** Gender */
	private String gender;
	/** The type of fuel they use */
	private String petrol;
	/** The Postcode for their home */
	private String homePostcode;
	/** The company they have insurance with */
	private String insurer;

	public long getUid() {
		return uid;
	}

	public Map<String, String> getCustomParameters() {
		Map<String, String> customParameters = new Hashtable<String, String>();
		customParameters.put("Vehicle", vehicleType);
		customParameters.put("License", licenceType);
		customParameters.put("Gender", gender);
		customParameters.put("Age", String.valueOf(getAge(dob)));
		customParameters.put("Petrol", petrol);
		customParameters.put("HomePostcode", homePostcode);
		customParameters.put("Insurer", insurer);
		return customParameters;
	}
	
	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public byte getNewsEnabled() {
		return newsEnabled;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public String getLicenceType() {
		return licenceType;
	}

	public String getGender() {
		return gender;
	}

	public String getDOB() {
		return dob;
	}

	public String getDOBYear() {
		return dob.substring(0, 4);
	}

	public String getDOBMonth() {
		return dob.substring(5, 7);
	}

	public String getDOBDayOfMonth() {
		return dob.substring(8, 10);
	}
	
	public String getPetrol() {
		return petrol;
	}

	public String getHomePostcode() {
		return homePostcode;
	}

	public String getInsurer() {
		return insurer;
	}

	private int getAge(String DOB) {
		int yearDOB = Integer.parseInt(DOB.substring(0,4));
		int monthDOB = Integer.parseInt(DOB.substring(5, 7));
		int dayDOB = Integer.parseInt(DOB.substring(8, 10));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	    Date result = new Date();
	    int year = Integer.parseInt(sdf.format(result));

	    SimpleDateFormat sdfM = new SimpleDateFormat("MM");
	    int month = Integer.parseInt(sdfM.format(result));
	    
	    SimpleDateFormat sdfD = new SimpleDateFormat("dd");
	    int day = Integer.parseInt(sdfD.format(result));
	    
	    int age = year - yearDOB;
	    if( month < monthDOB ){
	        age--;
	    }
	    if( (month == monthDOB) && (day < dayDOB) ){
	        age--;
	    }

	    return age;
	}
	
	public void write(ByteBuffer buf) {
		Strings.put(email, buf);
		Strings.put(password, buf);
		buf.putLong(uid);
		buf.put(newsEnabled);
		Strings.put(vehicleType, buf);
		Strings.put(licenceType, buf);
		Strings.put(dob, buf);
		Strings.put(gender, buf);
		Strings.put(petrol, buf);
		Strings.put(homePostcode, buf);
		Strings.put(insurer, buf);
	}

	public void writeUID(ByteBuffer buf) {
		buf.putLong(uid);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(email);
		parcel.writeString(password);
		parcel.writeLong(uid);
		parcel.writeByte(newsEnabled);
		parcel.writeString(vehicleType);
		parcel.writeString(licenceType);
		parcel.writeString(dob);
		parcel.writeString(gender);
		parcel.writeString(petrol);
		parcel.writeString(homePostcode);
		parcel.writeString(insurer);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private User(String email, String password, long uid, byte newsEnabled, String vehicleType, String licenceType,
			String dob, String gender, String petrol,
			String homePostcode, String insurer) {
		this.email = email;
		this.password = password;
		this.uid = uid;
		this.newsEnabled = newsEnabled;
		this.vehicleType = vehicleType;
		this.licenceType = licenceType;
		this.dob = dob;
		this.gender = gender;
		this.petrol = petrol;
		this.homePostcode = homePostcode;
		this.insurer = insurer;
	}

	private static class Creator implements Parcelable.Creator<User> {
		public User[] newArray(int size) {
			return new User[size];
		}

		public User createFromParcel(Parcel parcel) {
			return new User(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readByte(),
					parcel.readString(), parcel.readString(),
					parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
		}
	}

	/**
	 * Save user data to preferences
	 *
	 * @param ctx Context
	 */
	public void save(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();

		ed.putString(EMAIL_KEY, email);
		ed.putString(PASSWORD_KEY, password);
		ed.putLong(UID_KEY, uid);
		ed.putInt(NEWSENABLED_KEY, newsEnabled);
		ed.putString(VEHICLETYPE_KEY, vehicleType);
		ed.putString(LICENCETYPE_KEY, licenceType);
		ed.putString(DOB_KEY, dob);
		ed.putString(GENDER_KEY, gender);
		ed.putString(PETROL_KEY, petrol);
		ed.putString(HOMEPOSTCODE_KEY, homePostcode);
		ed.putString(INSURER_KEY, insurer);

		ed.commit();
	}

	public void update(Context ctx, byte newsEnabled, String vehicleType, String licenceType, String dob, String gender, String petrol,
			String homePostcode, String insurer) {
		this.newsEnabled = newsEnabled;
		this.vehicleType = vehicleType;
		this.licenceType = licenceType;
		this.dob = dob;
		this.gender = gender;
		this.petrol = petrol;
		this.homePostcode = homePostcode;
		this.insurer = insurer;
		save(ctx);
	}

	/**
	 * Clear data from preferences and current user data
	 * 
	 * @param ctx Context
	 */
	public void logout(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();

		ed.remove(EMAIL_KEY);
		ed.remove(PASSWORD_KEY);
		ed.remove(UID_KEY);
		ed.remove(NEWSENABLED_KEY);
		ed.remove(VEHICLETYPE_KEY);
		ed.remove(LICENCETYPE_KEY);
		ed.remove(DOB_KEY);
		ed.remove(GENDER_KEY);
		ed.remove(PETROL_KEY);
		ed.remove(HOMEPOSTCODE_KEY);
		ed.remove(INSURER_KEY);

		ed.commit();

		Current.remove(User.class);
	}

	/**
	 * Log User in and set as the current user
	 *
	 * @param email			User Email Address
	 * @param password		User Password
	 * @param uid			User UID
	 * @param newsEnabled	News enabled or disabled
	 * @param vehicleType	The type of vehicle used by the user
	 * @param licenceType	The type of driving licence the user has
	 * @param dob			The users date of birth
	 * @param gender		The users gender
	 * @param petrol		The type of fuel the user uses
	 * @param homePostcode	The users home post code
	 * @param insurer		The company the user gets car insurance through
	 * @return				Current User
	 */
	public static User login(String email, String password, long uid, byte newsEnabled, String vehicleType, String licenceType,
			String dob, String gender, String petrol,
			String homePostcode, String insurer) {
		User user = new User(email, password, uid, newsEnabled, vehicleType, licenceType, dob, gender, petrol, homePostcode, insurer);
		Current.update(User.class, user);
		return user;
	}

	/**
	 * Get Logged In User
	 * @return Current User
	 */
	public static User getLoggedIn() {
		return Current.get(User.class);
	}

	/**
	 * Log User In if data saved in preferences
	 * @param ctx Context
	 * @return true if data was saved and user logged in
	 */
	public static boolean checkSavedAndLogin(Context ctx) {
		boolean logged = false;
		SharedPreferences sp = ctx.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);

		long uid = sp.getLong(UID_KEY, 0);

		if (uid != 0) {
			String email = sp.getString(EMAIL_KEY, "");
			String password = sp.getString(PASSWORD_KEY, "");
			byte newsEnabled = (byte)sp.getInt(NEWSENABLED_KEY, 0);
			String vehicleType = sp.getString(VEHICLETYPE_KEY, "");
			String licenceType = sp.getString(LICENCETYPE_KEY, "");
			String dob = sp.getString(DOB_KEY, "");
			String gender = sp.getString(GENDER_KEY, "");
			String petrol = sp.getString(PETROL_KEY, "");
			String homePostcode = sp.getString(HOMEPOSTCODE_KEY, "");
			String insurer = sp.getString(INSURER_KEY, "");

			User.login(email, password, uid, newsEnabled, vehicleType, licenceType, dob, gender, petrol, homePostcode, insurer);
			logged = true;
		}

		return logged;
	}
	
	
	public static String getVehicleType(Context ctx) {
		String vt = "";
		SharedPreferences sp = ctx.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
		long uid = sp.getLong(UID_KEY, 0);
		if (uid != 0) {
			vt = sp.getString(VEHICLETYPE_KEY, "");
		}
		return vt;
	}
}
