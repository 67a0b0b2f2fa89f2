package no.mitalix.offroadfinnmark.Utils;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.CheckpointItem;
import no.mitalix.offroadfinnmark.Items.CheckpointStatusItem;
import no.mitalix.offroadfinnmark.Items.FinalResultItem;
import no.mitalix.offroadfinnmark.Items.NewsListItem;
import no.mitalix.offroadfinnmark.Items.RiderItem;
import no.mitalix.offroadfinnmark.Items.StageResultItem;
import no.mitalix.offroadfinnmark.Items.StagesItem;
import no.mitalix.offroadfinnmark.Items.StandingsItem;
import no.mitalix.offroadfinnmark.Items.TeamItem;

/**
 * Class for access to the data by calling web service at server
 *
 */
public class DataProvider {

	/**
	 * Get news list
	 * @return List of news items
	 */
	public static ArrayList<NewsListItem> getNewsList(){

		ArrayList<NewsListItem> newsList = new ArrayList<NewsListItem>();

		ConnectorHelper ch = new ConnectorHelper("?operasjon=getnewslist");
		StringBuffer sb = ch.getSB();

		if(sb != null && sb.length() > 0){
			String[] sa = sb.toString().split("\\|");

			if(sa != null && sa.length > 0){

				try{
				// The step is 2 plus the i++, so each news item has three fields. For example,
				// "a|b|c|d|e|f" gives items at 0 and 3. If the fields run out mid-record, the
				// exception below ends the loop and keeps the items already read.
				for(int i=0;i<sa.length;i=i+2, i++){
					NewsListItem nli = new NewsListItem(sa[i], sa[i+1], sa[i+2]);
					newsList.add(nli);
				}
				}catch(Exception e){
					// an incomplete last record ends the list
				}
			}
		}

		return newsList;
	}

	/**
	 * Get news content
	 * @param url from the news item
	 * @return News HTML
	 */
	public static String getNews(String url){

		// url is appended as given, so the caller must do any escaping.
		ConnectorHelper ch = new ConnectorHelper("?operasjon=getnews&url="+url);

		StringBuffer sb = ch.getSB();
		String news = "";
		if(sb != null && sb.length() > 0){

			String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			// The reply is wrapped with an XML declaration in front and closing body and html tags
			// after. An empty reply gives "" rather than a bare wrapper.
			news = header + sb.toString() + "</body></html>";
		}

		return news;
	}

	/**
	 * Get standing list for a race
	 * @param raceId of the race
	 * @param classId of the selected class
	 * @return Standing list items
	 */
	public static ArrayList<StandingsItem> getStandings(String raceId, String classId){

		ArrayList<StandingsItem> list = new ArrayList<StandingsItem>();

		String operasjon = "getstandings2";

		// classId is sent in both cases. Only whether it is empty picks the "withclass" operation,
		// here and in the methods below.
		if(classId != null && classId.length() > 0){
			operasjon = "getstandingswithclass2";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&raceid="+raceId+"&classid="+classId);
		StringBuffer sb = ch.getSB();

		if(sb != null && sb.length() > 0){
			String stringFeed = sb.toString();


			String[] sa = stringFeed.split("\\|");

			if(sa != null && sa.length > 0){
				 // Ten fields a standing: step 9 plus the i++. With no split limit, trailing empty
				 // strings are dropped, so the reply must hold whole records or sa[i+9] falls
				 // outside the array.
				 for(int i=0;i<sa.length;i=i+9, i++){
					 StandingsItem si = new StandingsItem(sa[i], sa[i+1], sa[i+2], sa[i+3], sa[i+4], sa[i+5], sa[i+6], sa[i+7], sa[i+8], sa[i+9]);
					 list.add(si);
				 }
			}
		}

		return list;
	}

	/**
	 * Get final result list for a race

	 * @param raceId of the race
	 * @param classId of the selected class
	 * @return Final result list items
	 */
	public static ArrayList<FinalResultItem> getFinalResult(String raceId, String classId){

		ArrayList<FinalResultItem> list = new ArrayList<FinalResultItem>();

		String operasjon = "getfinalresult";

		if(classId != null && classId.length() > 0){
			operasjon = "getfinalresultwithclass";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&raceid="+raceId+"&classid="+classId);
		StringBuffer sb = ch.getSB();


		if(sb != null && sb.length() > 0){

			String[] sa = sb.toString().split("\\|");

			if(sa != null && sa.length > 0){
				 // Six fields a record: step 5 plus the i++.
				 for(int i=0;i<sa.length;i=i+5, i++){
					 FinalResultItem fri = new FinalResultItem(sa[i],sa[i+1],sa[i+2],sa[i+3],sa[i+4],sa[i+5]);
					 list.add(fri);
				 }
			}
		}

		return list;
	}

	/**
	 * Get checkpoints list for a race
	 * @param raceId of the race
	 * @param classId of the selected class
	 * @return CheckpointList
	 */
	public static ArrayList<CheckpointItem> getCheckpoints(String raceId, String classId){

		ArrayList<CheckpointItem> cpl = new ArrayList<CheckpointItem>();

		String operasjon = "getcheckpoints";

		if(classId != null && classId.length() > 0){
			operasjon = "getcheckpointswithclass";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&raceid="+raceId+"&classid="+classId);

		StringBuffer sb = ch.getSB();

		if(sb != null && sb.length() > 0){
			String stringFeed = sb.toString();

			String[] sa = stringFeed.split("\\|",-1);

			if(sa != null && sa.length > 0){
				 // The -1 limit keeps a trailing empty field, so a reply ending in '|' has one
				 // extra element, and this bound leaves it out. Each pass reads seven fields and
				 // steps by seven (6 plus the i++). For example, "1|2|a|b|c|d|e|" gives eight
				 // elements and one item.
				 for(int i=0;i<sa.length-1;i=i+6, i++){

					CheckpointItem cpi = new CheckpointItem(Util.CLong(sa[i]), Util.CInt(sa[i+1]), sa[i+2], sa[i+3],sa[i+4],sa[i+5],sa[i+6]);
					cpl.add(cpi);
				 }
			}
		}

		return cpl;
	}

	/**
	 * Get current status for a given class in a checkpoint list
	 * @param checkpointId
	 * @param classId of the selected class
	 * @return Checkpoint status list items
	 */
	public static ArrayList<CheckpointStatusItem> getCheckpointStatus(String checkpointId, String classId){

		ArrayList<CheckpointStatusItem> csl = new ArrayList<CheckpointStatusItem>();

		String operasjon = "getcheckpointstatus";

		if(classId != null && classId.length() > 0){
			operasjon = "getcheckpointstatuswithclass";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&cid="+checkpointId+"&classid="+classId);

		StringBuffer sb = ch.getSB();

		if(sb != null && sb.length() > 0){

			String[] sa = sb.toString().split("\\|",-1);

			if(sa != null && sa.length > 0){
				 // Same layout as the checkpoint list, with five fields a record: step 4 plus the
				 // i++.
				 for(int i=0;i<sa.length-1;i=i+4, i++){

					CheckpointStatusItem csi = new CheckpointStatusItem(sa[i], sa[i+1], sa[i+2], sa[i+3],sa[i+4]);
					csl.add(csi);
				 }
			}
		}

		return csl;
	}

	/**
	 * Get stage list for a race
	 * @param raceId of the race
	 * @return Stage list items
	 */
	public static ArrayList<StagesItem> getStages(String raceId){

		ArrayList<StagesItem> list = new ArrayList<StagesItem>();

		ConnectorHelper ch = new ConnectorHelper("?operasjon=getstages&raceid="+raceId);
		StringBuffer sb = ch.getSB();


		if(sb != null && sb.length() > 0){

			String[] sa = sb.toString().split("\\|");

			if(sa != null && sa.length > 0){
				 // Six fields a stage: step 5 plus the i++. The first field is turned into an int.
				 for(int i=0;i<sa.length;i=i+5, i++){

					StagesItem si = new StagesItem(Util.CInt(sa[i]),sa[i+1],sa[i+2],sa[i+3],sa[i+4],sa[i+5]);
					list.add(si);
				 }
			}

		}

		return list;
	}

	/**
	 * Get stage result list for a given stage
	 * @param raceId of the race
	 * @param checkpointaId - checkpointId A
	 * @param checkpointbId - checkpointId B
	 * @param classId of the selected class
	 * @return StageResultItem list
	 */
	public static ArrayList<StageResultItem> getStageResult(String raceId, String checkpointaId, String checkpointbId, String classId){

		ArrayList<StageResultItem> list = new ArrayList<StageResultItem>();

		String operasjon = "getstageresult";

		if(classId != null && classId.length() > 0){
			operasjon = "getstageresultwithclass";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&raceid="+raceId+"&cpa="+checkpointaId+"&cpb="+checkpointbId+"&classid="+classId);
		StringBuffer sb = ch.getSB();


		if(sb != null && sb.length() > 0){

			String[] sa = sb.toString().split("\\|");

			if(sa != null && sa.length > 0){
				 // Six fields a record: step 5 plus the i++.
				 for(int i=0;i<sa.length;i=i+5, i++){
					 StageResultItem sri = new StageResultItem(sa[i],sa[i+1],sa[i+2],sa[i+3],sa[i+4],sa[i+5]);
					 list.add(sri);
				 }
			}
		}

		return list;
	}

	/**
	 * Get team list for a class in a race
	 * TeamId | teamNr | team name | home page url § Country code|
	 * @param raceId of the race
	 * @param classId of the class
	 * @return TeamItem list
	 */
	public static ArrayList<TeamItem> getTeamList(String raceId, String classId){

		ArrayList<TeamItem> teamList = new ArrayList<TeamItem>();

		String operasjon = "getteamlist";

		if(classId != null && classId.length() > 0){
			operasjon = "getteamlistwithclass";
		}

		ConnectorHelper ch = new ConnectorHelper("?operasjon="+operasjon+"&raceid="+raceId+"&classid="+classId);
		StringBuffer sb = ch.getSB();


		if(sb != null && sb.length() > 0){
			//TeamId | teamNr | team name | home page url § Country code|
			String[] sa = sb.toString().split("\\§",-1);

			if(sa != null && sa.length > 0){
				int i = 0;
				// Segments come in pairs split by '§': the team fields, then that team's flag
				// codes. The -1 limit keeps the empty segment after the final '§', which this
				// bound skips. For example, "1|7|Name|url§NO|SE|§" gives three segments and one
				// team with flags NO and SE.
				while(i < sa.length-1){
					//TeamId | teamNr | team name | home page url §
					String[] tinfo = sa[i].split("\\|",-1);
					TeamItem ti = new TeamItem();
					ti.setTeamId(tinfo[0]);
					ti.setTeamNr(tinfo[1]);
					ti.setTeamName(tinfo[2]);
					ti.setHomepageUrl(tinfo[3]);

					// Steps to the flag segment; with the i++ below, each team uses two segments.
					tinfo = sa[++i].split("\\|",-1);
					ArrayList<String> cl = new ArrayList<String>();
					if(tinfo != null && tinfo.length > 0){
						for(int j = 0; j < tinfo.length; j++){
							// Blank codes, such as the one after a trailing '|', are left out.
							if(!tinfo[j].trim().equals(""))
								cl.add(tinfo[j]);
						}
						ti.setFlagCollection(cl);
					}

					teamList.add(ti);
					i++;
				}
			}
		}

		return teamList;
	}

	/**
	 * Get rider list for a team
	 * @param teamId
	 * @return Rider list for the given team
	 */
	public static ArrayList<RiderItem> getRiders(String teamId){

		ArrayList<RiderItem> riderList = new ArrayList<RiderItem>();

		ConnectorHelper ch = new ConnectorHelper("?operasjon=getriders&teamid="+teamId);
		StringBuffer sb = ch.getSB();

		if(sb != null && sb.length() > 0){
			String stringFeed = sb.toString();
			String[] sa = stringFeed.split("\\|",-1);

			if(sa != null && sa.length > 0){
				 // Eight fields a record: step 7 plus the i++. The teamId from the call is stored
				 // with each rider.
				 for(int i=0;i<sa.length-1;i=i+7, i++){

					 RiderItem fri = new RiderItem(teamId, sa[i],sa[i+1],sa[i+2],sa[i+3],sa[i+4],sa[i+5], sa[i+6], sa[i+7]);
					 riderList.add(fri);
				 }
			}
		}

		return riderList;
	}

	/**
	 * Get map URL
	 * @return URL
	 */
	public static String getMapUrl(){
		ConnectorHelper ch = new ConnectorHelper("?operasjon=getmapurl");
		StringBuffer url = ch.getSB();
		// An empty or missing reply gives null here, while the list methods give an empty list.
		if(url != null && url.length() > 0){
			return url.toString();
		}

		return null;

	}
}
