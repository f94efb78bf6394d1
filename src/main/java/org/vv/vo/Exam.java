package org.vv.vo;

import java.io.Serializable;

/**
 * One question of the bank. options holds the choices joined by "@@", answer the 1-based number
 * of the right one, and type is 0 for true/false or 1 for choice.
 */
public class Exam implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final String question;
	private final String imgName;
	private final String options;
	private final int type;
	private final String answer;
	private final String answerDesc;

	public Exam(int id, String question, String imgName, String options, int type, String answer, String answerDesc) {
		this.id = id;
		this.question = question;
		this.imgName = imgName;
		this.options = options;
		this.type = type;
		this.answer = answer;
		this.answerDesc = answerDesc;
	}

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getImgName() {
		return imgName;
	}

	public String getOptions() {
		return options;
	}

	public int getType() {
		return type;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerDesc() {
		return answerDesc;
	}
}
