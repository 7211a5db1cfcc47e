package com.pelvovel.speedalert.localmap;

/**
 * Where one cell lies in the local cache: its uid and timestamp, and its offset and length in the
 * file FileStore appends to.
 */
public class CellInfo {
	private int uid;
	private int timestamp;
	private int index;
	private int length;

	public int getUID() {
		return uid;
	}

	public void setUID(int pUID) {
		uid = pUID;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int pTimestamp) {
		timestamp = pTimestamp;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int pIndex) {
		index = pIndex;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int pLength) {
		length = pLength;
	}
}
