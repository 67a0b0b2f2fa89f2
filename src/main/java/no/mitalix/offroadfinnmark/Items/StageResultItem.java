/*
 * Holds one team's result on a stage, all as strings; StageResultItemAdapter renders the standing
 * number, team name, average speed and stage time.
 */
package no.mitalix.offroadfinnmark.Items;

public class StageResultItem {
	
	private String standingNr;
	private String teamNr;
	private String teamName;
	private String stageTime;
	private String averageSpeed;
	/**
	 * Not used in the row text built by StageResultItemAdapter.
	 */
	private String teamId;
	
	/**
	 * Values are stored as given, nulls included; setTeamId only assigns, so it acts like the
	 * other lines.
	 */
	public StageResultItem(String standingNr, String teamNr, String teamName, String stageTime, String averageSpeed, String teamId) {
		this.standingNr = standingNr;
		this.teamNr = teamNr;
		this.teamName = teamName;
		this.stageTime = stageTime;
		this.averageSpeed = averageSpeed;
		setTeamId(teamId);
	}
	
	/**
	 * Leaves every field null; the adapter's title would then read "null. null".
	 */
	public StageResultItem() {
		
	}

	public String getStandingNr() {
		return standingNr;
	}

	public void setStandingNr(String standingNr) {
		this.standingNr = standingNr;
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

	public String getStageTime() {
		return stageTime;
	}

	public void setStageTime(String stageTime) {
		this.stageTime = stageTime;
	}

	public String getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamId() {
		return teamId;
	}
}
