/*
 * Holds the data for one checkpoint row. It keeps the checkpoint's id, its stage number and name,
 * and the name and time of the arriving team and of the departing team. The times are kept as
 * ready-made text. Values come in through the constructor or the setters and are read back
 * unchanged, with no checks or formatting.
 */
package no.mitalix.offroadfinnmark.Items;

public class CheckpointItem {

	/**
	 * Every argument is stored as given. CheckpointItemAdapter calls trim() on both team names, so
	 * pass an empty string rather than null when no team is recorded. The adapter shows an empty
	 * name as a dash.
	 */
	public CheckpointItem(long _checkpointId, int _stageNumber, String _name, String _teamArrivedName, String _arrivedTime, 
			String _teamDepartedName, String _departedTime) {
		
		this.checkpointId = _checkpointId;
		this.stageNumber = _stageNumber;
		this.name = _name;
		this.teamArrivedName = _teamArrivedName;
		this.arrivedTime = _arrivedTime;
		this.teamDepartedName = _teamDepartedName;
		this.departedTime = _departedTime;
	}

    //Set item default contructor
	public CheckpointItem() {}

    //Set item variables
	private long checkpointId;
	private int stageNumber;
	private String name;
	private String teamArrivedName;
	/**
	 * The time is shown only when the matching team name is non-blank, in parentheses after that
	 * name.
	 */
	private String arrivedTime; 
	private String teamDepartedName;
	private String departedTime;
	
	//Set methods
    public long getCheckpointId() { return checkpointId; }
	public void setCheckpointId(long checkpointId) { this.checkpointId = checkpointId; }	
	public int getStageNumber() { return stageNumber; }
	public void setStageNumber(int stageNumber) { this.stageNumber = stageNumber; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }	
	public String getTeamArrivedName() { return teamArrivedName; }
	public void setTeamArrivedName(String teamArrivedName) { this.teamArrivedName = teamArrivedName; }
	public String getArrivedTime() { return arrivedTime; }
	public void setArrivedTime(String arrivedTime) { this.arrivedTime = arrivedTime; }
	public String getTeamDepartedName() { return teamDepartedName; }
	public void setTeamDepartedName(String teamDepartedName) { this.teamDepartedName = teamDepartedName; }
	public String getDepartedTime() { return departedTime; }
	public void setDepartedTime(String departedTime) { this.departedTime = departedTime; }
}
