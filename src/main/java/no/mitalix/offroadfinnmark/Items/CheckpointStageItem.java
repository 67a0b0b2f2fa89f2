/*
 * Combines a checkpoint's data with an optional stage that is shown under it. The checkpoint part
 * has the same fields as CheckpointItem. The stage part adds an id, a track order, a name, a
 * distance and two checkpoint references. The seven-argument constructor fills only the checkpoint
 * part, so the stage fields stay at their defaults until their setters run.
 * CheckpointStageItemAdapter shows the stage only when the stage name is non-blank, and sends the
 * two checkpoint references on when the stage is tapped.
 */
package no.mitalix.offroadfinnmark.Items;

public class CheckpointStageItem {
	private int stageId;
	/**
	 * Track order is text. It appears between the stage label and the stage name, for example
	 * order "3" gives "… 3. name".
	 */
	private String trackOrder;
	/**
	 * A null or blank stage name hides the whole stage section in the adapter. Leave it unset for
	 * checkpoints that have no stage.
	 */
	private String stagename;
	/**
	 * Distance is kept without a unit. The adapter adds "km" both when it displays the value and
	 * when it passes it to StageResult.
	 */
	private String distance;
	/**
	 * checkpointA and checkpointB are passed unchanged as the "cpa" and "cpb" extras when the
	 * stage is opened.
	 */
	private String checkpointA;
	private String checkpointB;
	
	public int getStageId() {
		return stageId;
	}
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	public String getTrackOrder() {
		return trackOrder;
	}
	public void setTrackOrder(String trackOrder) {
		this.trackOrder = trackOrder;
	}
	public String getStagename() {
		return stagename;
	}
	public void setStagename(String stagename) {
		this.stagename = stagename;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCheckpointA() {
		return checkpointA;
	}
	public void setCheckpointA(String checkpointA) {
		this.checkpointA = checkpointA;
	}
	public String getCheckpointB() {
		return checkpointB;
	}
	public void setCheckpointB(String checkpointB) {
		this.checkpointB = checkpointB;
	}

    //Set item constructors
    public CheckpointStageItem(long _checkpointId, int _stageNumber, String _name, String _teamArrivedName, String _arrivedTime, 
			String _teamDepartedName, String _departedTime) {
		
		// Only the checkpoint fields are set here. stageId stays 0, and trackOrder, stagename,
		// distance and both checkpoint references stay null.
		this.checkpointId = _checkpointId;
		this.stageNumber = _stageNumber;
		this.name = _name;
		this.teamArrivedName = _teamArrivedName;
		this.arrivedTime = _arrivedTime;
		this.teamDepartedName = _teamDepartedName;
		this.departedTime = _departedTime;
	}

    //Set item default contructor
	public CheckpointStageItem() {}

    //Set item variables
	private long checkpointId;
	private int stageNumber;
	private String name;
	private String teamArrivedName;
	private String arrivedTime; 
	private String teamDepartedName;
	private String departedTime;
	
	//Set checkpoint methods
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
