/*
 * Carries one entry's identifiers, number and counters, all read through getters, plus the sign-up
 * form fields (name, birthday, parentName, tell, idCard, title, explanation), which also have
 * setters so a form can fill an instance. Serializable with serialVersionUID fixed at 1.
 */
package com.privenor.children.data;

import java.io.Serializable;

/**
 * A contestant of an event (an entry): who signed up, the entry's media, and its counts; also the
 * sign-up form's fields.
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The only public field, read and written without accessors. It is separate from the string
	 * userId.
	 */
	public int id;
	private String userId;
	private String mediaId;
	private int columnId;
	private int number;
	/**
	 * voteds, likes and visits are plain ints defaulting to 0, so an entry that was never filled
	 * reads as having none rather than failing.
	 */
	private int voteds;
	private int likes;
	private int visits;
	private String image;
	private String name;
	/**
	 * Held as free text, with no date format enforced here.
	 */
	private String birthday;
	private String parentName;
	private String tell;
	/**
	 * Form fields are stored exactly as given, with no validation in this class.
	 */
	private String idCard;
	private String explanation;
	private String title;
	private String marked;

	public String getUserId() {
		return userId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public int getColumnId() {
		return columnId;
	}

	public int getNumber() {
		return number;
	}

	public int getVoteds() {
		return voteds;
	}

	public int getLikes() {
		return likes;
	}

	public int getVisits() {
		return visits;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getParentName() {
		return parentName;
	}

	public String getTell() {
		return tell;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getTitle() {
		return title;
	}

	public String getMarked() {
		return marked;
	}

	/**
	 * Only the form fields have setters; identifiers and counters can be read but not changed
	 * through methods.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
}
