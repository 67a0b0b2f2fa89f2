/*
 * Describes one stage of the route with a numeric id and string fields for order, name, distance
 * and its two checkpoints. Nothing here checks or converts the values.
 */
package no.mitalix.offroadfinnmark.Items;

public class StagesItem {


	/**
	 * The only int field; it is 0 when the no-argument constructor is used.
	 */
	private int stageId;
	/**
	 * Kept as a string, so ordering stages by it compares text: "10" sorts before "9".
	 */
	private String trackOrder;
	private String name;
	private String distance;
	private String checkpointA;
	private String checkpointB;
	
	public StagesItem(int stageId, String trackOrder, String name, String distance, String checkpointA, String checkpointB) {
		this.stageId = stageId;
		this.trackOrder = trackOrder;
		this.name = name;
		this.distance = distance;
		this.checkpointA = checkpointA;
		this.checkpointB = checkpointB;
	}
	
	/**
	 * Leaves stageId at 0 and every string field null.
	 */
	public StagesItem() {
		
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
