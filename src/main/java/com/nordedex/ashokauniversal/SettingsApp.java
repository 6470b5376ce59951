/*
 * Stores server base addresses and a school id in the app's default SharedPreferences and builds
 * endpoint URLs by appending AppConstant suffixes to them. Every getter falls back to "0", so
 * before setApiType runs, getLogInApi returns "0" followed by Login_Url_1. Most endpoints build on
 * base. getImageUrl, getNotifImageUrl and the two graph URLs use base1, and getVersionApiType uses
 * version. The category and shop URLs take both parts from AppConstant.
 */
package com.nordedex.ashokauniversal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsApp {

	private SharedPreferences settings;

	public SettingsApp(Context context) {

		settings = PreferenceManager.getDefaultSharedPreferences(context); 
		
		
	}

	/**
	 * Each key gets its own editor and synchronous commit, so the three values are stored as three
	 * separate writes rather than one.
	 */
	public void setApiType(String base,String base1,String version) {
		
		settings.edit().putString("base", base).commit();
		settings.edit().putString("base1", base1).commit();
		settings.edit().putString("version", version).commit();

	
		
		
	}
	/**
	 * Kept under Sid, which getSchooolId reads back with "0" when unset.
	 */
	public void saveSchoolId(String id) {
		
		settings.edit().putString("Sid", id).commit();
		
		
	}

	/**
	 * The stored base prefix that most URL getters build on.
	 */
	public String getApiType() {

		return settings.getString("base", "0");

	}
	public String getApiTypeBase() {

		return settings.getString("base1", "0");

	}
	
	
	public String getApiTypeVersion() {

		return settings.getString("version", "0");

	}
	public String getSchooolId() {

		return settings.getString("Sid", "0");

	}
	/**
	 * Depends only on the version key, not on base or base1.
	 */
	public String getVersionApiType() {

		return getApiTypeVersion() +AppConstant.Version_Url;

	}
	/**
	 * Concatenation adds no separator. If base were h/api/ and the suffix login, the result would
	 * be h/api/login, so the stored base must already end the way the suffixes expect.
	 */
	public String getLogInApi() {

		return getApiType() +AppConstant.Login_Url_1;

	}
	
	public String getInfoApi() {

		return getApiType() +AppConstant.Information_Url_1;

	}
	public String getDashNoticeApi() {

		return getApiType() +AppConstant.Dash_Notice_1;

	}
	public String getAllNoticeApi() {

		return getApiType() +AppConstant.All_Notice_1;

	}
	public String getAllFeedback() {

		return getApiType() +AppConstant.get_feedback_sugg_url;

	}
	public String getAttendanceApi() {

		return getApiType() +AppConstant.Attendace_Url_1;

	}
	
	public String getCalenderApi() {

		return getApiType() +AppConstant.Calender_Url_1;

	}
	
	public String getExamScheduleApi() {

		return getApiType() +AppConstant.Exam_Sechdule_1;

	}
	
	public String getExamScheduleDetailsApi() {

		return getApiType() +AppConstant.Exam_Sechdule_Details_1;

	}
	
	
	public String getExamResultApi() {

		return getApiType() +AppConstant.Exam_Result_1;

	}
	
	public String getProfileDetailApi() {

		return getApiType() +AppConstant.Profile_Detail_1;

	}
	
	
	/**
	 * Uses base1 rather than base.
	 */
	public String getImageUrl() {

		return  getApiTypeBase() +AppConstant.Image_Url_1;

	}

	
	public String getForgotUrl() {

		return getApiType() +AppConstant.Forgot_url_1;

	}


	public String getGcmUrl() {
		return getApiType() + AppConstant.Gcm_Wadala;

	}
	public String getBubbleCount() {

		return getApiType() +AppConstant.BubbleCount_Wadala;

	}
	
	public String getCalenderYear() {
		
		return getApiType() +AppConstant.Caly_Wadala;
		
	}
	public String getTeacher_feedback_Submit() {
		return getApiType() + AppConstant.Teacher_Feedback_submit_Wadala;

	}

	public String getTeacher_Feedback_Parameter() {
		return getApiType() + AppConstant.Teacher_Feedback_Parameter_Wadala;
	}

	public String getTeacher_Feedback_Exam() {
		return getApiType() + AppConstant.Teacher_Feedback_Exam_Wadala;
	}

	public String getTeacher_Feedback_Subject() {
		return getApiType() + AppConstant.Teacher_Feedback_Subject_Wadala;
	}

	public String getExtraCurriListing() {
		return getApiType() + AppConstant.ExtraCurri_Listing_Wadala;
	
	
}

	/**
	 * Also built on base1, like getGraphOverall.
	 */
	public String getGraphUrl() {
		return getApiTypeBase() + AppConstant.GraphUrl_Wadala;
	
	
	}

	public String getFeedbackFromStudentPara() {
		return getApiType() + AppConstant.FeedbackFromTeacher_Student_Parameter_Wadala;
	}

	public String getInboxDelete() {
		return getApiType() + AppConstant.InboxDelete_Wadala;

	}

	public String getSentMsgDelete() {
		return getApiType() + AppConstant.SentMsgDelete_Wadala;

	}

	public String getInboxliString() {
		return getApiType() + AppConstant.InboxListing_Wadala;
	}
	public String getSentMsgliString() {
		return getApiType() + AppConstant.SentMsgListing_Wadala;
	}

	public String getFeedbackSugg() {
		return getApiType() + AppConstant.feedback_sugg_url;
	}

	/**
	 * Only returns the URL; nothing is cleared here.
	 */
	public String clearGCMdb() {
		return getApiType() + AppConstant.clear_gcm_url;
	}

	public String getInboxliReplay() {
		return getApiType() + AppConstant.InboxReplay_Wadala;
	}

	public String getInboxThread() {
		return getApiType() + AppConstant.InboxThread_Wadala;
	}

	public String getCreateMsg() {
		return getApiType() + AppConstant.CreateMsg_Wadala;
	}

	public String getSubjectTeacher() {
		return getApiType() + AppConstant.SubjectTeacher_Wadala;
	}

	public String getCommunication_Type() {
		return getApiType() + AppConstant.Communication_type_Wadala;
	}

	public String getEventListing() {
		return getApiType() + AppConstant.EventListing_Wadala;
	}

	public String getEventGetData() {
		return getApiType() + AppConstant.EventGetData_Wadala;
	}

	public String getEventDetail() {
		return getApiType()  +  AppConstant.EventDetail_Wadala;
	}

	public String getGraphOverall() {
		return getApiTypeBase()  +  AppConstant.GraphUrl_Overall_Wadala;
	}

	public String getDocumentListing() {
		return getApiType()  +  AppConstant.Documentlisting_Wadala;
	}

	public String getDocumentGetData() {
		return getApiType()  +  AppConstant.DocumentGetData_Wadala;
	}
	
	public String getDocumentDetail() {
		return getApiType()  +  AppConstant.DocsDetail_Wadala;
	}

	public String getAboutUs() {
		return getApiType()  +  AppConstant.AboutUs_url;
	}

	public String getEdit_information() {
		return getApiType()  +  AppConstant.INFORMATION_EDIT_ashoka;
	}
	
	public String getverifyCodeUrl() {
		return getApiType()  +  AppConstant.verificationcode_url_1;
	}
	
	public String getnewpasswordUrl() {
		return getApiType()  +  AppConstant.newpassword_url_1;
	}
	
	/**
	 * Built on base1, like getImageUrl.
	 */
	public String getNotifImageUrl() {
		return getApiTypeBase()  +  AppConstant.Notif_Image_Url_1;
	}
	
	public String get_student() {
		return getApiType()  +  AppConstant.Get_Student;
	}
	
	
	public String getSchoolResourcesGetData() {
		return getApiType()  +  AppConstant.SchoolResourcesGetData_Wadala;
	}
	
	public String getSchoolResourcesSubjectGetData() {
		return getApiType()  +  AppConstant.SchoolResourcesSubjectGetData_Wadala;
	}
	
	public String getSchoolResourcesDocDetail() {
		return getApiType()  +  AppConstant.SchoolResourcesDocsDetail_Wadala;
	}
	
	public String getChangepwd() {
		return getApiType()  +  AppConstant.change_pwd_url;
	}
	
/**
 * Only returns the URL; nothing is stored here.
 */
public String Storeimeino() {
	return getApiType()  +  AppConstant.store_imeino;
	}
	
/**
 * Both parts come from AppConstant, so saved settings never affect this or the shop URLs below.
 */
public String getCategoryUrl() {
	return AppConstant.OFFERS_URL  +  AppConstant.GetCategories_URL;
}


/**
 * Uses OFFERS_img_URL, as the two category image URLs do, while the other shop URLs use
 * OFFERS_URL.
 */
public String getShopBannerUrl() {
	return AppConstant.OFFERS_img_URL  +  AppConstant.GetShopBanner_URL;
}

public String getShopsUrl() {
	return AppConstant.OFFERS_URL  +  AppConstant.GetShops_URL;
}

public String getShopOffers() {
	return AppConstant.OFFERS_URL  +  AppConstant.GetShopOffers_URL;
}

public String getShopProfile() {
	return AppConstant.OFFERS_URL  +  AppConstant.GetShopProfile_URL;
}


/**
 * The black and white variants differ only in the suffix constant.
 */
public String getCategoryimageUrlBlack() {
	return AppConstant.OFFERS_img_URL  +  AppConstant.GetCategoryImage_URL_black;
}


public String getCategoryimageUrlWhite() {
	return AppConstant.OFFERS_img_URL  +  AppConstant.GetCategoryImage_URL_white;
}
	
}
