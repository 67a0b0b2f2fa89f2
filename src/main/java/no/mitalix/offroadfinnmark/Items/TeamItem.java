/*
 * Describes a team by id, number, name and homepage, plus a list of strings under the name
 * flagCollection. Values are stored exactly as given.
 */
package no.mitalix.offroadfinnmark.Items;

import java.util.ArrayList;

public class TeamItem {
	
	private String teamId;
	private String teamNr;
	private String teamName;
	private String homepageUrl;
	/**
	 * The constructor, setter and getter all pass the same list reference without copying, so
	 * changes made through any holder show in all of them.
	 */
	private ArrayList<String> flagCollection;
	
	
	/**
	 * Leaves every field null, including flagCollection, which must be checked before iterating.
	 */
	public TeamItem(){}

	public TeamItem(String teamId, String teamNr, String teamName, String homepageUrl, ArrayList<String> flagCollection){
		this.teamId = teamId;
		this.teamNr = teamNr;
		this.teamName = teamName;
		this.homepageUrl = homepageUrl;
		this.flagCollection = flagCollection;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamNr() {
		return teamNr;
	}

	public void setTeamNr(String teamNr) {
		this.teamNr = teamNr;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getHomepageUrl() {
		return homepageUrl;
	}

	public void setHomepageUrl(String homepageUrl) {
		this.homepageUrl = homepageUrl;
	}

	public void setFlagCollection(ArrayList<String> flagCollection) {
		this.flagCollection = flagCollection;
	}

	public ArrayList<String> getFlagCollection() {
		return flagCollection;
	}
}
