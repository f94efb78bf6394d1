package org.vv.vo;

/**
 * The user's pick for one exam question: selId is the 1-based option id, -1 while unanswered.
 */
public class Answer {

	private int selId;
	private boolean wrong;

	public Answer(int selId, boolean wrong) {
		this.selId = selId;
		this.wrong = wrong;
	}

	public int getSelId() {
		return selId;
	}

	public void setSelId(int selId) {
		this.selId = selId;
	}

	public boolean isWrong() {
		return wrong;
	}

	public void setWrong(boolean wrong) {
		this.wrong = wrong;
	}
}
