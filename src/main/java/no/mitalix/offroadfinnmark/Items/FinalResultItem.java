/*
 * Carries one team's line in the final results. It holds the standing number, team id, team name,
 * goalTime, timeUser and pitstop time, all as text. The constructor and setters store values as
 * given. FinalResultItemAdapter reads them back to build a row.
 */
package no.mitalix.offroadfinnmark.Items;

public class FinalResultItem {
	/**
	 * Standing is text, so comparing two standings orders them as strings: "10" comes before "9".
	 */
	private String standingNr;
	private String teamId;
	private String teamName;
	private String goalTime;
	private String timeUser;
	private String pitstopTime;

	//Set item constructor
	public FinalResultItem(String _standingNr, String _teamId, String _teamName, String _goalTime, String _timeUser, String _pitstopTime) {
		this.standingNr = _standingNr;
		// Setting the team id through its setter has the same effect as direct assignment, because
		// setTeamId only assigns the field.
		this.setTeamId(_teamId);
		this.teamName = _teamName;
		this.goalTime = _goalTime;
		this.timeUser = _timeUser;
		this.pitstopTime = _pitstopTime;
	}

    //Set item default contructor
	public FinalResultItem() { }

    //Set standing methods
	public String getStandingNr() { return standingNr; }
	public void setStandingNr(String standingNr) { this.standingNr = standingNr; }
	public String getTeamName() { return teamName; }
	public void setTeamName(String teamName) { this.teamName = teamName; }	
	public String getGoalTime() { return goalTime; }
	public void setGoalTime(String goalTime) { this.goalTime = goalTime; }	
	public String getTimeUser() { return timeUser; }
	public void setTimeUser(String timeUser) { this.timeUser = timeUser; }
	public String getPitstopTime() {return pitstopTime; }
	public void setPitstopTime(String pitstopTime) { this.pitstopTime = pitstopTime; }
	public void setTeamId(String teamId) { this.teamId = teamId; }
	public String getTeamId() { return teamId; }
}
