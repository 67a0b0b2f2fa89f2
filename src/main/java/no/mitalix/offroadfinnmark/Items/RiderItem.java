/*
 * Holds one rider's profile: team and rider ids, name, country and country code, merits, age, bike
 * and homepage, all stored as text. Values come in through the nine-argument constructor or the
 * setters and are returned unchanged, with no checks or conversion.
 */
package no.mitalix.offroadfinnmark.Items;

public class RiderItem {
	private String teamId;
	private String riderId;
	private String name;
	private String country;
    private String countryCode;
	private String merits;
	/**
	 * Age is kept as text, so any arithmetic on it needs parsing first.
	 */
	private String age;
	private String bike;
	private String homepage;
	
	public RiderItem() { }

	/**
	 * The parameters are not in field order: countryCode comes last, after homepage. Putting it in
	 * the wrong place still compiles, because every parameter is a String.
	 */
	public RiderItem(String teamId, String riderId, String name, String country, String merits, String age,
			String bike, String homepage, String countryCode) {
		this.teamId = teamId;
		this.riderId = riderId;
		this.name = name;
		this.country = country;
		this.merits = merits;
		this.age = age;
		this.bike = bike;
		this.homepage = homepage;
        this.countryCode = countryCode;
	}

	public String getTeamId() { return teamId; }
	public void setTeamId(String teamId) { this.teamId = teamId; }
	public String getRiderId() { return riderId; }
	public void setRiderId(String riderId) { this.riderId = riderId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
    public String getMerits() { return merits; }
	public void setMerits(String merits) { this.merits = merits; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getBike() { return bike; }
	public void setBike(String bike) { this.bike = bike; }
	public String getHomepage() { return homepage; }
	public void setHomepage(String homepage) { this.homepage = homepage; }
	public void setCountryCode(String countryCode) {this.countryCode = countryCode; }
	public String getCountryCode() { return countryCode; }
}
