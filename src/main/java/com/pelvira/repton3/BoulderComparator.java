package com.pelvira.repton3;

import com.pelvira.repton3.model.Boulder;

import java.util.Comparator;

public class BoulderComparator implements Comparator<Boulder> {

	/**
	 * Lowest boulder first (ascending map Y), so a stack falls together.
	 */
	public int compare(Boulder b1, Boulder b2) {
		return b1.arrayPosY - b2.arrayPosY;
	}
}
