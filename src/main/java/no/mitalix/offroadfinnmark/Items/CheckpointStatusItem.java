/*
 * Holds one team's row in a checkpoint status list as five strings set once by the constructor and
 * read through getters. There are no setters, and nothing here parses or checks the values, so
 * blank or null text passes unchanged to whatever displays it.
 */
package no.mitalix.offroadfinnmark.Items;

/**
 * One team's status at a checkpoint. Times are kept as text, blank when not yet known.
 */
public class CheckpointStatusItem {
	private String teamId;
	private String teamName;
	private String arrivedTime;
	private String departedTime;
	private String pitstop;

	public CheckpointStatusItem(String teamId, String teamName, String arrivedTime, String departedTime, String pitstop) {
		this.teamId = teamId;
		this.teamName = teamName;
		this.arrivedTime = arrivedTime;
		this.departedTime = departedTime;
		this.pitstop = pitstop;
	}

	public String getTeamId() { return teamId; }
	public String getTeamName() { return teamName; }
	public String getArrivedTime() { return arrivedTime; }
	public String getDepartedTime() { return departedTime; }
	public String getPitstop() { return pitstop; }
}
