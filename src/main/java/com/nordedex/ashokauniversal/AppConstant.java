/*
 * Holds values shared across the whole application as public static, non-final fields: the server
 * roots for three campuses and a separate offers service, relative endpoint paths, and mutable
 * selection state such as the current student, school, class, exam, shop and message thread. None
 * of it computes anything. The root strings end in a slash and the path strings start without one,
 * so they concatenate directly into full addresses. Any code can reassign any field, and there is
 * no synchronization, so these fields behave as process-wide global variables.
 */
package com.nordedex.ashokauniversal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConstant {

	
	
	
	/**
	 * Starts as the string "0" rather than null, so it can be compared or concatenated before
	 * anything assigns it.
	 */
	public static String response = "0";
	public static String response1 = "";

	public static int istablet =0;

	public static int Which_data = 1;
	
	

	public static String WADALA_BASE_URL = "http://campus-one.portal.example/Webservice3/";
	public static String CHANDSI_BASE_URL = "http://campus-two.portal.example/Webservice3/";
	public static String SINNAR_BASE_URL = "http://www.campus-three.portal.example/Webservice3/";
	
	
	/**
	 * These hold the same text as the three roots above, but they are separate fields, so
	 * reassigning one set leaves the other unchanged.
	 */
	public static String WADALA_VERSION_BASE_URL = "http://campus-one.portal.example/Webservice3/";
	public static String CHANDSI_VERSION_BASE_URL = "http://campus-two.portal.example/Webservice3/";
	public static String SINNAR_VERSION_BASE_URL = "http://www.campus-three.portal.example/Webservice3/";
	
	
	
	/**
	 * These are site roots without the Webservice3 segment; upload paths such as Image_Url_1 and
	 * Notif_Image_Url_1 begin with "public/" and join onto them.
	 */
	public static String WADALA_BASE_URL1 = "http://campus-one.portal.example/";
	public static String CHANDSI_BASE_URL1 = "http://campus-two.portal.example/";
	public static String SINNAR_BASE_URL1 = "http://www.campus-three.portal.example/";
	

	
	/**
	 * The offers service has its own host; OFFERS_URL carries the "webservices/" segment that the
	 * offer_* paths need, while OFFERS_img_URL is the bare host for paths such as
	 * GetShopBanner_URL and the category image folders.
	 */
	public static String OFFERS_URL = "http://promo.portal.example/webservices/";
	public static String OFFERS_img_URL = "http://promo.portal.example/";
	
	
	public static String Version_Url = "getVersion.php?message="; 
	
	/**
	 * The _1 and _2 variants hold identical text but remain distinct fields, so each can be
	 * repointed on its own.
	 */
	public static String Login_Url_1 = "login.php?message="; 
	public static String Login_Url_2 = "login.php?message="; 
	
	public static String Information_Url_1 = "GetDashboard.php?message="; 
	public static String Information_Url_2 = "GetDashboard.php?message="; 
	
	public static String Dash_Notice_1= "GetNotice.php?message="; 
	public static String Dash_Notice_2= "GetNotice.php?message="; 
	
	public static String All_Notice_1= "GetAllNotice.php?message="; 
	public static String All_Notice_2= "GetAllNotice.php?message="; 
	
	
	public static String Attendace_Url_1 = "GetAttendance.php?message="; 
	public static String Attendace_Url_2 = "GetAttendance.php?message="; 
	
	public static String Calender_Url_1 = "GetCalendar.php?message="; 
	public static String Calender_Url_2 = "GetCalendar.php?message="; 
	
	
	/**
	 * Unlike most paths, this one ends in "?" rather than "message=", so whatever is appended
	 * becomes the whole query string.
	 */
	public static String Gcm_Url_1= "gcm_server_php/register.php?"; 
	public static String Gcm_Url_2= "gcm_server_php/register.php?"; 
	
	public static String Forgot_url_1 = "forgot_pwd_new.php?message=" ; 
	public static String Exam_Sechdule_1= "GetExam.php?message="; 
	public static String Exam_Sechdule_2= "GetExam.php?message="; 
	
	public static String Exam_Sechdule_Details_1= "GetExamDetail.php?message="; 
	public static String Exam_Sechdule_Details_2= "GetExamDetail.php?message="; 
	
	public static String Exam_Result_1= "GetExamResult.php?message="; 
	public static String Exam_Result_2= "GetExamResult.php?message="; 
	
	public static String Profile_Detail_1= "GetProfile.php?message="; 
	public static String Profile_Detail_2= "GetProfile.php?message="; 
	
	
	public static String Gcm_Wadala= "gcm_server_php/register.php?"; 
	public static String Gcm_Chandsi= "gcm_server_php/register.php?"; 
	
	
	/**
	 * Ends with the "thumb_" prefix, so appending a file name such as "a.jpg" gives
	 * public/uploads/1/images/thumb_a.jpg.
	 */
	public static String Image_Url_1= "public/uploads/1/images/thumb_"; 
	public static String Image_Url_2= "public/uploads/1/images/thumb_"; 
	
	public static String INFORMATION_EDIT_ashoka = "Edit_information_Detail.php?message="; 
	
	public static String verificationcode_url_1 = "check_varificationcode.php?message=" ; 
	
	public static String newpassword_url_1 = "resetpassword.php?message=" ; 
	
	
	public static String feedback_sugg_url = "insert_feedback.php?message=" ; 
	
	
	public static String get_feedback_sugg_url = "GetFeedback_app.php?message=" ;
	public static String clear_gcm_url = "clear_gcm.php?message=" ;
	
	
	public static String SentMsgDelete_Wadala = "DeleteConversationSentMsg.php?message=" ;
	public static String SentMsgListing_Wadala = "GetSentMsg_conversation.php?message=" ;
	
	
	public static String Notif_Image_Url_1= "public/uploads/notice_img/"; 
	
	public static String Get_Student = "Get_student.php?message="; 
	
	
	public static String SchoolResourcesGetData_Wadala = "GetSchoolResources.php?message=" ;
	public static String SchoolResourcesSubjectGetData_Wadala = "GetSchoolResourcesSubject.php?message=" ;
	public static String SchoolResourcesDocsDetail_Wadala = "GetSchoolResourcesDocDetail.php?message=" ;
	public static String change_pwd_url = "change_password.php?message=" ;
	
	public static String store_imeino = "StoreIMEIno.php?message=";
	
	/*-------------------------------OFFERS-------------------------------*/		
			public static String GetCategories_URL= "offer_getCategory.php?message="; 
				
			public static String GetShopBanner_URL= "admin/web/uploads/"; 
			
			public static String GetShops_URL= "offer_getStoreList.php?message="; 
			
			public static String GetShopOffers_URL= "offer_getStoreOfferList.php?message="; 
			
			public static String GetShopProfile_URL= "offer_getStoreProfile.php?message="; 
			
			public static String GetCategoryImage_URL_black= "category_images_black/"; 
			public static String GetCategoryImage_URL_white= "category_images_white/"; 
			
			
			/*---------------------------------------------------------------------*/
			
			
			public static String BubbleCount_Wadala= "GetUnreadCount.php?message="; 
			public static String Caly_Wadala= "GetCalendarMonths.php?message="; 

			
			public static String Teacher_Feedback_submit_Wadala= "GetTeacherFeedback_Submit.php?message="; 

			public static String Teacher_Feedback_Parameter_Wadala= "GetTeacherFeedback_Parameter.php?message="; 

			
			public static String Teacher_Feedback_Exam_Wadala= "GetTeacherFeedback_Exam.php?message="; 
			
			public static String Teacher_Feedback_Subject_Wadala= "GetTeacherFeedback_Subject.php?message="; 

			public static String ExtraCurri_Listing_Wadala= "GetExtraCurriculum.php?message="; 

			public static String FeedbackFromTeacher_Student_Parameter_Wadala= "GetStudentFeedback_Parameter.php?message="; 

			public static String InboxDelete_Wadala= "DeleteConversation.php?message="; 

			public static String InboxListing_Wadala= "GetInbox_conversation.php?message="; 
			public static String InboxReplay_Wadala= "SendReply.php?message="; 
			public static String InboxThread_Wadala= "GetInbox_Thread.php?message="; 
			
			
			public static String CreateMsg_Wadala= "CreateMessage.php?message="; 
			public static String SubjectTeacher_Wadala= "GetSubjectTeachers.php?message="; 
			public static String Communication_type_Wadala= "GetCommunicationType.php?message="; 
			public static String EventListing_Wadala= "GetEvent_Dashboard.php?message="; 
			public static String EventGetData_Wadala= "GetEvent_GetData.php?message="; 

			public static String EventDetail_Wadala= "GetEvent_Detail.php?message="; 
			public static String Documentlisting_Wadala= "GetGeneralDocument.php?message="; 

			public static String DocumentGetData_Wadala= "GetGeneralDocument.php?message="; 
			public static String DocsDetail_Wadala= "GetDocuments.php?message="; 
			/**
			 * These chart paths have no ".php" and end in "?", so parameters follow immediately.
			 */
			public static String GraphUrl_Wadala= "stud-feedback-charts-app?"; 
			public static String GraphUrl_Overall_Wadala= "stud-attendance-charts-app?"; 
			/**
			 * Takes "sid=" as its parameter instead of "message=".
			 */
			public static String AboutUs_url= "about_us.php?sid="; 
			
			
	
	/**
	 * Identifiers are kept as strings, with "0" as the default before a selection; the name and
	 * image default to empty strings.
	 */
	public static String Student_id = "0";
	public static String School_id = "0";
	public static String Class_id = "0";
	public static String Student_name = ""; 
	public static String Student_image = "";
	/**
	 * Created eagerly, so it is non-null until something assigns null to it.
	 */
	public static JSONObject Student_array = new JSONObject();
	
	
	public static String present_d = "0";
	public static String absent_d = "0"; 
	public static String Month_name = "0";
	public static String attendance_d = "0";
	
	
	/**
	 * This is a separate object from Student_array even though both start empty, so writing to one
	 * does not affect the other.
	 */
	public static JSONObject student_data = new JSONObject();
	
	public static String Exam_id = "0";
	public static String top_label = "";
	
	public static String Grading = "0";
	
	public static String notice_image_url ="";
	
	public static String video_url_sresources = "";
	public static String audio_url_sresources = "";
	public static String audio_name_sresources = "";
	
	/**
	 * Declared as the Boolean wrapper; if null were assigned, unboxing it in a condition would
	 * throw NullPointerException.
	 */
	public static Boolean version_flag = false;
	
	
	
	
	public static String Offer_Category_Id = "0";
	public static String Offer_Category_Name = ""; 
	public static String Shop_Id = "0";
	public static String Shop_Name = "";
	public static String Shop_Image = "";
	/**
	 * A single shared, initially empty list; anything added stays in it for the life of the
	 * process unless code clears or replaces it.
	 */
	public static ArrayList<OfferCategoriesGetSet> list_data = new ArrayList<OfferCategoriesGetSet>();
	
	
	
	
	public static String Division_id = "0";
	/**
	 * Defaults to the letter "A", whereas Division_id defaults to "0".
	 */
	public static String Division_Show = "A"; 
	public static String academic_year_id = "0";


	public static String Standard="";
	
	
	/**
	 * Both thread objects start empty and non-null, so reading keys from them before assignment
	 * finds nothing rather than failing on null.
	 */
	public static JSONObject  For_InboxThread_obj = new JSONObject();;
	public static JSONObject  For_InboxReplay_obj = new JSONObject();;
	
	public static JSONObject  Event_detail= new JSONObject();
	public static JSONObject  Docs_detail= new JSONObject();
	
	/**
	 * Starts at 0, the first position of a zero-based index.
	 */
	public static int pic_pos = 0;
	
	public static JSONObject A_V_object= new JSONObject();
	public static int a_v =0;
	
	/**
	 * A YouTube embed prefix; appending a video id gives an embeddable address.
	 */
	public static String YouTub_Url ="http://www.youtube.com/embed/";
	public static JSONArray Pic_array = new JSONArray();

	/**
	 * Matches the package declared at the top of this class.
	 */
	public static String packagename = "com.nordedex.ashokauniversal";
	
	
	
}
