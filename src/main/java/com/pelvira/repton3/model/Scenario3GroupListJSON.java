/*
 * Wraps a list of Scenario3GroupJSON for JSON, and the getter and setter hand the same list object
 * in and out without copying.
 */
package com.pelvira.repton3.model;

import java.util.ArrayList;

public class Scenario3GroupListJSON {

	private ArrayList<Scenario3GroupJSON> scenariosGroupList;

	public ArrayList<Scenario3GroupJSON> getGroupsList() {
		return scenariosGroupList;
	}

	public void setGroupsList(ArrayList<Scenario3GroupJSON> scenariosGrList) {
		scenariosGroupList = scenariosGrList;
	}

}
