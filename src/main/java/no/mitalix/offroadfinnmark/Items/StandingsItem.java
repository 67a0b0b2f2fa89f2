/*
 * Holds one team's live standing: position, identity, clock, distances, time behind, pit-stop time
 * and last GPS position. Every value is a string exactly as supplied, so any arithmetic or numeric
 * sorting needs parsing by the caller. Two setters, setTeamId and setLastGpsPos, are also used by
 * the constructor and only assign.
 */
package no.mitalix.offroadfinnmark.Items;

public class StandingsItem {
	
	/**
	 * Compared as text, "10" orders before "2".
	 */
	private String standingNr;
	private String teamId;
	private String teamNr;
	private String teamName;
	private String clock;
	private String kmBiked;
	private String kmNextCheckpoint;
	private String timeBehind;
	private String pitstopTime;
	/**
	 * The whole position is a single string; no latitude or longitude split is done here.
	 */
	private String lastGpsPos;
	
	/**
	 * teamId is the second argument, before teamNr, whereas StageResultItem takes it last; swapped
	 * string arguments would compile without error.
	 */
	public StandingsItem(String standingNr, String teamId, String teamNr, String teamName, String clock, String kmBiked, String kmNextCheckpoint, String timeBehind, String pitstopTime, String lastGpsPos) {
		this.standingNr = standingNr;
		setTeamId(teamId);
		this.teamNr = teamNr;
		this.teamName = teamName;
		this.clock = clock;
		this.kmBiked = kmBiked;
		this.kmNextCheckpoint = kmNextCheckpoint;
		this.timeBehind = timeBehind;
		this.pitstopTime = pitstopTime;
		setLastGpsPos(lastGpsPos);
	}
	
	/**
	 * Leaves every field null.
	 */
	public StandingsItem() {
		
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getClock() {
		return clock;
	}

	public void setClock(String clock) {
		this.clock = clock;
	}

	public String getKmBiked() {
		return kmBiked;
	}

	public void setKmBiked(String kmBiked) {
		this.kmBiked = kmBiked;
	}

	public String getKmNextCheckpoint() {
		return kmNextCheckpoint;
	}

	public void setKmNextCheckpoint(String kmNextCheckpoint) {
		this.kmNextCheckpoint = kmNextCheckpoint;
	}

	public String getTimeBehind() {
		return timeBehind;
	}

	public void setTimeBehind(String timeBehind) {
		this.timeBehind = timeBehind;
	}

	public String getPitstopTime() {
		return pitstopTime;
	}

	public void setPitstopTime(String pitstopTime) {
		this.pitstopTime = pitstopTime;
	}

	public String getTeamNr() {
		return teamNr;
	}

	public void setTeamNr(String teamNr) {
		this.teamNr = teamNr;
	}

	public String getStandingNr() {
		return standingNr;
	}

	public void setStandingNr(String standingNr) {
		this.standingNr = standingNr;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setLastGpsPos(String lastGpsPos) {
		this.lastGpsPos = lastGpsPos;
	}

	public String getLastGpsPos() {
		return lastGpsPos;
	}
}
