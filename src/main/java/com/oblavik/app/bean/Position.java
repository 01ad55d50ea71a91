/*
 * Pairs a position with a top offset and can mark an instance as empty.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class Position implements Serializable {
	public int position = 0;
	public int top = 0;
	private boolean empty = false;

	public Position(int top, int position) {
		this.top = top;
		this.position = position;
	}

	@Override
	public String toString() {
		return "first position :" + position + "; top=" + top;
	}

	/**
	 * Returns (0, 0) flagged as empty, so isEmpty tells it apart from a real Position(0, 0).
	 */
	public static Position empty(){
		Position position = new Position(0, 0);
		position.empty = true;
		return position;
	}

	public boolean isEmpty(){
		return this.empty;
	}
}
