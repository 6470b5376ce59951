package com.GetSet;

/**
 * One sent conversation row, in the same shape as an inbox row: its id, the name shown, subject,
 * the user ids and entity ids of both ends, created_at and the label.
 */
public class SentMsgThreadGetSet {

	public String Id, Title, SubTitle, From_user_id, From_en_id, To_user_id, To_en_id, Createdat, Label_set;

	public SentMsgThreadGetSet(String conversation_id, String name, String subject, String from_user_id,
			String from_user_entity_id, String to_user_id, String to_user_entity_id, String created_at,
			String label) {
		Id = conversation_id;
		Title = name;
		SubTitle = subject;
		From_user_id = from_user_id;
		From_en_id = from_user_entity_id;
		To_user_id = to_user_id;
		To_en_id = to_user_entity_id;
		Createdat = created_at;
		Label_set = label;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public String getLabel_set() {
		return Label_set;
	}
}
