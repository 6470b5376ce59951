package com.GetSet;

/**
 * One message of a conversation thread: the writer's name, subject, message, the writer's user id
 * and entity id, is_main_thread, created_at, "To"/"From" of the conversation and is_read ("1"/"0").
 */
public class InBoxThreadGetSet {

	public String FromName, Subject, Message, From_user_id, From_en_id, Is_main_thread, Createdat, Check_to_from,
			Isread_msg;

	public InBoxThreadGetSet(String name, String subject, String message, String from_user_id,
			String from_user_entity_id, String is_main_thread, String created_at, String check_to_from,
			String is_read) {
		FromName = name;
		Subject = subject;
		Message = message;
		From_user_id = from_user_id;
		From_en_id = from_user_entity_id;
		Is_main_thread = is_main_thread;
		Createdat = created_at;
		Check_to_from = check_to_from;
		Isread_msg = is_read;
	}

	public String getFromName() {
		return FromName;
	}

	public String getMessage() {
		return Message;
	}

	public String getFrom_en_id() {
		return From_en_id;
	}

	public String getCreatedat() {
		return Createdat;
	}

	public String getIsread_msg() {
		return Isread_msg;
	}
}
